/*
 * A manual run rather than a check: it asserts nothing, so it passes whenever startup throws
 * nothing, and its use is the printed screen name and texts.
 */
package com.app.tuiflycrew;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tuiflycrew.Server.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CrewServer;

/**
 * Starts the app in its host, Robolectric: the server stand-in on a free localhost port, the
 * server setting pointed at it, then the manifest's MAIN/LAUNCHER activity as Android launches it.
 * Prints the screen that shows and its visible texts. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        CrewServer server = new CrewServer();
        // start(0) lets the system pick a port; BASE_URL must be set before the activity is built,
        // or the app's first post would go to the default address.
        Server.BASE_URL = "http://localhost:" + server.start(0) + "/";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws if the manifest declares no launcher activity in
        // this package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Setting the class name makes the intent explicit, matching what the launcher hands the
        // activity.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() runs create, start, resume and makes the window visible, so the tree printed
        // below is the one a user would see first.
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // Hidden views and empty texts are skipped; isShown also requires every ancestor to be
        // visible, so text inside a gone layout is left out.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // The recursion descends only through layouts, visiting children in order, so texts print
        // top to bottom as the layout declares them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
