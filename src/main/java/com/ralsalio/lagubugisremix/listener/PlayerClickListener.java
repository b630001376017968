/*
 * Sends a click on the Now Playing screen either to closing the activity or to the shared
 * PlayerService.
 */
package com.ralsalio.lagubugisremix.listener;

import android.view.View;

import com.ralsalio.lagubugisremix.activity.PlayerActivity;
import com.ralsalio.lagubugisremix.utils.PlayerService;

/** The Now Playing screen's clicks: 0 the back arrow, 1 play/pause, 2 previous, 3 next. */
public class PlayerClickListener implements View.OnClickListener {
    private final PlayerActivity activity;
    private final int action;

    public PlayerClickListener(PlayerActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Codes 1 to 3 use PlayerService's static player, so a song must have been played first.
        // Any code above 2, not only 3, skips to the next song.
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                PlayerService.getInstance().togglePlay();
                break;
            case 2:
                PlayerService.getInstance().previous();
                break;
            default:
                PlayerService.getInstance().next();
                break;
        }
    }
}
