package com.ralsalio.lagubugisremix.listener;

import android.widget.SeekBar;

import com.ralsalio.lagubugisremix.activity.PlayerActivity;
import com.ralsalio.lagubugisremix.utils.PlayerService;

/** When the seek bar is let go, seeks the player to the share of the track that the bar shows. */
public class SeekListener implements SeekBar.OnSeekBarChangeListener {
    private final PlayerActivity activity;

    public SeekListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PlayerService service = PlayerService.getInstance();
        service.seekTo(service.getDuration() * seekBar.getProgress() / seekBar.getMax());
        activity.updateProgress();
    }
}
