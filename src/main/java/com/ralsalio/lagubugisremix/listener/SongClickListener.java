package com.ralsalio.lagubugisremix.listener;

import android.content.Intent;

import com.ralsalio.lagubugisremix.activity.PlayerActivity;
import com.ralsalio.lagubugisremix.activity.SubActivity;
import com.ralsalio.lagubugisremix.model.Playlist;
import com.ralsalio.lagubugisremix.model.Song;
import com.ralsalio.lagubugisremix.utils.PlayerService;

/** A tap on a song of the list: plays the category from that song and opens Now Playing. */
public final class SongClickListener {
    private final SubActivity activity;

    public SongClickListener(SubActivity activity) {
        this.activity = activity;
    }

    public void onSongClick(Song song) {
        Playlist.songs = Playlist.categorySongs;
        Playlist.currentIndex = Playlist.songs.indexOf(song);
        PlayerService.getInstance().play(activity, Playlist.currentIndex);
        activity.startActivity(new Intent(activity, PlayerActivity.class));
    }
}
