/*
 * Drives the Now Playing screen against the real ExoPlayer and event bus under Robolectric, using
 * the three songs the launcher loads. Each test starts with the first song playing, so the screen
 * opens on it. Afterwards the player is released, so the next test's play builds a fresh one. The
 * tests cover the title and counter, sticky delivery tied to the screen's start and stop, the
 * buttons, seeking and progress, buffering and the time format.
 */
package com.ralsalio.lagubugisremix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Player;
import com.ralsalio.lagubugisremix.activity.MainActivity;
import com.ralsalio.lagubugisremix.activity.PlayerActivity;
import com.ralsalio.lagubugisremix.eventbus.EventBus;
import com.ralsalio.lagubugisremix.eventbus.EventBusProvider;
import com.ralsalio.lagubugisremix.model.BufferEvent;
import com.ralsalio.lagubugisremix.model.Playlist;
import com.ralsalio.lagubugisremix.model.Song;
import com.ralsalio.lagubugisremix.utils.PlayerService;
import com.ralsalio.lagubugisremix.utils.TimeFormatter;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity screen;

    /**
     * Plays the first of the launcher's songs, as a tap on the list does, then opens the screen.
     * The player waits paused until the screen is open: the test host's audio output would
     * otherwise play the song to its end at once.
     */
    @Before
    public void playFirstSongAndOpenScreen() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Playlist.songs = Playlist.categorySongs;
        PlayerService.getInstance().play(RuntimeEnvironment.getApplication(), 0);
        PlayerService.player.pause();
        // Runs up to 1000 rounds, each idling every background looper, where the player does its
        // loading, and then advancing the main clock by 10 ms. The wait therefore gives up after
        // about 10 s of fake time.
        for (int i = 0; i < 1000 && PlayerService.player.getPlaybackState() != Player.STATE_READY; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        screen = controller.get();
        PlayerService.player.play();
    }

    @After
    public void releasePlayer() {
        PlayerService.player.release();
        // Cleared because play builds a new player only while this field is null.
        PlayerService.player = null;
    }

    private int playIcon() {
        // Returns the resource id that the play button's current drawable was made from, so the
        // test can tell ic_play from ic_pause.
        return shadowOf(screen.playButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsSongCounterAndBannerAndBackCloses() {
        assertEquals("Morning", screen.titleView.getText().toString());
        // The counter is the current index plus one over the size of the list, here the first of
        // three songs.
        assertEquals("1/3", screen.totalSongView.getText().toString());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.banner)).getChildCount());
        SongListTest.clickBackArrow(screen.findViewById(R.id.toolbar));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stickySongArrivesOnStartAndNoneAfterStop() {
        EventBus bus = EventBusProvider.getEventBus();
        controller.pause().stop();
        // Sent while the screen is stopped, so it must not show until the screen starts again and
        // receives the stored sticky Song.
        bus.postSticky(new Song("Sticky", ""));
        assertEquals("Morning", screen.titleView.getText().toString());
        controller.restart();
        assertEquals("Sticky", screen.titleView.getText().toString());
        controller.stop();
        // A plain post is not stored, and after stop it reaches nothing on this screen.
        bus.post(new Song("Late", ""));
        assertEquals("Sticky", screen.titleView.getText().toString());
    }

    @Test
    public void playButtonTogglesPlayerAndIcon() {
        assertTrue(PlayerService.player.isPlaying());
        screen.playButton.performClick();
        assertFalse(PlayerService.player.isPlaying());
        assertEquals(R.drawable.ic_play, playIcon());
        screen.playButton.performClick();
        assertTrue(PlayerService.player.isPlaying());
        assertEquals(R.drawable.ic_pause, playIcon());
    }

    @Test
    public void nextAndPreviousShowNeighbourSong() {
        screen.nextButton.performClick();
        // Night is the second of the three songs in list order.
        assertEquals("Night", screen.titleView.getText().toString());
        assertEquals("2/3", screen.totalSongView.getText().toString());
        screen.previousButton.performClick();
        assertEquals("Morning", screen.titleView.getText().toString());
        assertEquals("1/3", screen.totalSongView.getText().toString());
    }

    @Test
    public void seekMovesPlayerAndProgressRepeatsOnlyWhilePlaying() {
        // With a 4000 ms track, progress 50 seeks to 4000 * 50 / max = 2000 ms, which puts the
        // bar's max at 100.
        screen.seekBar.setProgress(50);
        shadowOf(screen.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(screen.seekBar);
        assertEquals(2000, PlayerService.player.getCurrentPosition());
        assertEquals("0:02", screen.startTimeView.getText().toString());
        assertEquals("0:04", screen.totalTimeView.getText().toString());
        assertEquals(50, screen.seekBar.getProgress());
        // The buffered position in ms is divided by 40, since one of the 100 steps of a 4000 ms
        // track is 40 ms.
        assertEquals(PlayerService.player.getBufferedPosition() / 40, screen.seekBar.getSecondaryProgress());
        assertTrue(screen.uiHandler.hasCallbacks(screen.progressUpdater));
        PlayerService.player.pause();
        // With both the player and the screen paused, the test expects updateProgress to stop
        // rescheduling progressUpdater.
        screen.onPause();
        screen.updateProgress();
        assertFalse(screen.uiHandler.hasCallbacks(screen.progressUpdater));
    }

    @Test
    public void bufferingDisablesSkipAndSeek() {
        // Posted on the test's main thread, so delivery runs before post returns.
        EventBusProvider.getEventBus().post(new BufferEvent("buffer", true));
        assertFalse(screen.nextButton.isEnabled() || screen.previousButton.isEnabled() || screen.seekBar.isEnabled());
        EventBusProvider.getEventBus().post(new BufferEvent("buffer", false));
        assertTrue(screen.nextButton.isEnabled() && screen.previousButton.isEnabled() && screen.seekBar.isEnabled());
    }

    @Test
    public void headsetHookIsConsumed() {
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
    }

    @Test
    public void timeShowsHoursOnlyForTracksOfAnHourOrMore() {
        TimeFormatter formatter = new TimeFormatter(screen, 0);
        // 3605000 ms is 3605 s, which is 1 h 0 min 5 s, and a total of exactly one hour selects
        // the h:mm:ss form. 65000 ms against a total one ms shorter stays in the m:ss form.
        assertEquals("1:00:05", formatter.formatTime(3605000, 3600000));
        assertEquals("1:05", formatter.formatTime(65000, 3599999));
    }
}
