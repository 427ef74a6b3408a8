package com.ixlaro.recht;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixlaro.recht.activity.MainActivity;
import com.ixlaro.recht.dao.DatabaseHelper;
import com.ixlaro.recht.dao.QuestionDao;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app as its manifest joins it, with the shipped questions in a new database per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected static CacheApplication app() {
        return (CacheApplication) RuntimeEnvironment.getApplication();
    }

    protected static QuestionDao dao() {
        return OpenHelperManager.getHelper(app(), DatabaseHelper.class).getQuestionDao();
    }

    /** MainActivity showing the tab at the given position: 0 learn, 1 test, 2 search, 3 settings. */
    protected static MainActivity startMain(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportActionBar().setSelectedNavigationItem(tab);
        idle();
        return main;
    }

    /** Starts the screen that the last action of from asked for, as the system would. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Finishes screen and hands its result back to from, which started it. */
    protected static void returnTo(Activity from, Activity screen) {
        screen.finish();
        shadowOf(from).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @After
    public void closeDatabase() {
        OpenHelperManager.getHelper(app(), DatabaseHelper.class).close();
        OpenHelperManager.setHelper(null);
    }
}
