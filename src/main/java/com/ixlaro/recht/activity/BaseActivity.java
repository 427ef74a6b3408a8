package com.ixlaro.recht.activity;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.ixlaro.recht.dao.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Common base of the screens: holds the database helper, taken on first use and released when the
 * screen is destroyed, and sets the action bar's title.
 */
public class BaseActivity extends SherlockFragmentActivity {
    private DatabaseHelper databaseHelper = null;

    protected DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    public void setActionTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}
