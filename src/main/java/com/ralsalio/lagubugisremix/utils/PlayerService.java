/*
 * Wraps one ExoPlayer around the current Playlist.songs; the player is created on the first play
 * and shared through a static field. The listener methods turn ExoPlayer callbacks into bus events
 * and keep Playlist.currentIndex in step. The control methods assume that play has already created
 * the player.
 */
package com.ralsalio.lagubugisremix.utils;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.ralsalio.lagubugisremix.eventbus.EventBusProvider;
import com.ralsalio.lagubugisremix.model.BufferEvent;
import com.ralsalio.lagubugisremix.model.Playlist;
import com.ralsalio.lagubugisremix.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one player of Playlist.songs. It tells the screens of each song change and of
 * buffering and playing through the event bus, as sticky events.
 */
public class PlayerService implements Player.Listener {
    public static ExoPlayer player;
    private static PlayerService instance;
    private boolean buffering;

    private PlayerService() {
    }

    public static synchronized PlayerService getInstance() {
        if (instance == null) {
            instance = new PlayerService();
        }
        return instance;
    }

    /** Plays Playlist.songs from the song at index. */
    public void play(Context context, int index) {
        if (player == null) {
            // The player is built from the application context so it does not hold the calling
            // activity, and the listener is added only here, once per player.
            player = new ExoPlayer.Builder(context.getApplicationContext()).build();
            player.addListener(this);
        }
        List<MediaItem> items = new ArrayList<>();
        for (Song song : Playlist.songs) {
            items.add(MediaItem.fromUri(song.url));
        }
        // The whole list is handed over on every call, starting at index from position 0, and
        // prepare comes before playback so the player can load.
        player.setMediaItems(items, index, 0);
        player.prepare();
        player.play();
    }

    public void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play();
        }
    }

    public void previous() {
        player.seekToPreviousMediaItem();
    }

    public void next() {
        player.seekToNextMediaItem();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    /** The length of the current song in ms, 0 while it is not known. */
    public long getDuration() {
        // ExoPlayer reports a negative duration while it is unknown, and clamping to 0 makes a
        // seek computed from it land at 0.
        return Math.max(0, player.getDuration());
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Playlist.currentIndex = player.getCurrentMediaItemIndex();
        // Posts the Song itself as the event, so a screen that subscribes later still receives the
        // current song.
        EventBusProvider.getEventBus().postSticky(Playlist.songs.get(Playlist.currentIndex));
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Posts only when the buffering state flips. IDLE to BUFFERING posts true, BUFFERING to
        // READY posts false, and READY to ENDED posts nothing.
        if (buffering != (state == Player.STATE_BUFFERING)) {
            buffering = !buffering;
            EventBusProvider.getEventBus().postSticky(new BufferEvent("buffer", buffering));
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // Both kinds of BufferEvent share one class, so this sticky event replaces a stored buffer
        // event, and the reverse also holds.
        EventBusProvider.getEventBus().postSticky(new BufferEvent("play", isPlaying));
    }
}
