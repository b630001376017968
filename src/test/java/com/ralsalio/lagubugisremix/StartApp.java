/*
 * Launches the app's launcher activity under Robolectric, follows the activity it starts next,
 * lays that screen out at 1080 by 1920 pixels and prints the text of each shown TextView in
 * depth-first order.
 */
package com.ralsalio.lagubugisremix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a launcher would, and prints what the screen that
 * it opens shows. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that matches the launcher intent; the test fails here if none
        // match.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // The intent the launcher activity started during setup; the next line needs it to name
        // the screen to build.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened).setup().visible().get();
        View content = screen.findViewById(android.R.id.content);
        // A measure spec of 0 means unspecified with size 0, so each view measures at the size it
        // asks for.
        content.measure(0, 0);
        content.layout(0, 0, 1080, 1920);
        print(content);
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible, so text inside hidden containers is
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
