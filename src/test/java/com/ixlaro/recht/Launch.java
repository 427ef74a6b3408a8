/*
 * Starts whatever activity the manifest names as launcher, inside the application class the
 * manifest names. It prints the application and activity names with the screen title. It then
 * walks the visible view tree under the content area and prints each RelativeLayout as one line of
 * its direct TextView texts, joined by " | ".
 */
package com.ixlaro.recht;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command, not a test: launches the manifest's launcher activity through
 * CacheApplication and prints what its first screen shows, a line for each row.
 */
public class Launch extends AppCase {

    @Test
    public void start() throws ClassNotFoundException {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Resolved from the launch intent rather than named here, so it follows the manifest.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        idle();
        System.out.println(app().getClass().getSimpleName() + " started " + launcher.getSimpleName() + ": "
                + activity.getTitle());
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // A RelativeLayout counts as one row: only its direct TextView children are printed, and
        // deeper views inside it are not visited.
        if (view instanceof RelativeLayout) {
            StringBuilder row = new StringBuilder();
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    row.append(row.length() > 0 ? " | " : "").append(((TextView) group.getChildAt(i)).getText());
                }
            }
            System.out.println(row);
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            // Hidden groups are skipped along with all of their children.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
