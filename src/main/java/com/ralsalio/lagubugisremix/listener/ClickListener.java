/*
 * Handles a click on the song list screen according to the action code it was built with.
 */
package com.ralsalio.lagubugisremix.listener;

import android.content.Intent;
import android.view.View;

import com.ralsalio.lagubugisremix.activity.PlayerActivity;
import com.ralsalio.lagubugisremix.activity.SubActivity;

/** The song list's clicks: 0 the back arrow closes the screen, 1 opens Now Playing. */
public class ClickListener implements View.OnClickListener {
    private final SubActivity activity;
    private final int action;

    public ClickListener(SubActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any code other than 0 opens the player screen, and the intent carries no extras.
        if (action == 0) {
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, PlayerActivity.class));
        }
    }
}
