/*
 * Hosts four action-bar tabs, each backed by a fragment that TabListener creates anew and puts in
 * the content area whenever its tab is selected or reselected. The purchase menu item starts
 * PurchaseActivity for a result. When that screen, or a learning, testing or learn-box screen,
 * returns, onActivityResult reselects the current tab. That goes through onTabReselected into
 * onTabSelected and swaps in a fresh fragment, so the counts it shows include whatever the
 * returning screen stored. The fragments reach the database through getQuestionDao, which uses the
 * helper that BaseActivity holds.
 */
package com.ixlaro.recht.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ixlaro.recht.Const;
import com.ixlaro.recht.R;
import com.ixlaro.recht.dao.QuestionDao;
import com.ixlaro.recht.fragment.LearnFragment;
import com.ixlaro.recht.fragment.SearchFragment;
import com.ixlaro.recht.fragment.SettingFragment;
import com.ixlaro.recht.fragment.TestFragment;

/**
 * The start screen: tabs for learning, testing, search and settings. Each time a tab is shown, or
 * a learning, testing or purchase screen started from it returns, its fragment is made anew, so
 * its totals and locks are current.
 */
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // The order of these calls fixes the tab positions 0 to 3 that the tests' startMain
        // selects by.
        addTab(actionBar, R.string.tab_learn, LearnFragment.class);
        addTab(actionBar, R.string.tab_test, TestFragment.class);
        addTab(actionBar, R.string.tab_search, SearchFragment.class);
        addTab(actionBar, R.string.tab_setting, SettingFragment.class);
    }

    private void addTab(ActionBar actionBar, int text, Class<? extends Fragment> fragmentClass) {
        actionBar.addTab(actionBar.newTab().setText(text).setTabListener(new TabListener(fragmentClass)));
    }

    public QuestionDao getQuestionDao() {
        return getHelper().getQuestionDao();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only one item is added, so onOptionsItemSelected below needs no check of which item was
        // chosen.
        menu.add(R.string.purchase).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item starts the purchase screen, and its request code brings control back
        // to onActivityResult below.
        startActivityForResult(new Intent(this, PurchaseActivity.class), Const.REQ_PURCHASE);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Const.REQ_LEARN_BOXES:
            case Const.REQ_LEARNING:
            case Const.REQ_TESTING:
            case Const.REQ_PURCHASE:
                ActionBar actionBar = getSupportActionBar();
                // Selecting the tab that is already selected calls onTabReselected, which builds
                // its fragment again so its totals and locks are read afresh.
                actionBar.selectTab(actionBar.getSelectedTab());
                break;
            default:
                break;
        }
    }

    private class TabListener implements ActionBar.TabListener {
        private final Class<? extends Fragment> fragmentClass;

        TabListener(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // replace removes the previous tab's fragment, and instantiate by class name gives a
            // new fragment without arguments, so nothing carries over from an earlier selection.
            ft.replace(android.R.id.content, Fragment.instantiate(MainActivity.this, fragmentClass.getName()));
        }

        /**
         * Nothing to undo here, because the next onTabSelected's replace removes this tab's
         * fragment.
         */
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            onTabSelected(tab, ft);
        }
    }
}
