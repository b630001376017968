/*
 * Checks that the bus delivers in order of priority and moves MAIN-mode calls to the main thread.
 * It uses Recorder objects that log their calls into one static list.
 */
package com.ralsalio.lagubugisremix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralsalio.lagubugisremix.eventbus.EventBus;
import com.ralsalio.lagubugisremix.eventbus.SubscriberMethod;
import com.ralsalio.lagubugisremix.model.Song;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    /**
     * The list is static and shared by all Recorders, so each test clears it first.
     */
    private static final List<String> calls = new ArrayList<>();
    private final EventBus bus = new EventBus();

    public static class Recorder {
        private final String name;

        Recorder(String name) {
            this.name = name;
        }

        public void onSong(Song song) {
            // Each entry is the recorder name, the song title and whether the call ran on the main
            // thread.
            calls.add(name + " " + song.title + " " + (Looper.myLooper() == Looper.getMainLooper()));
        }
    }

    private void subscribe(String name, ThreadMode threadMode, int priority) throws Exception {
        Method method = Recorder.class.getMethod("onSong", Song.class);
        // Registers a non-sticky onSong method found by reflection.
        bus.subscribe(new Recorder(name), new SubscriberMethod(method, Song.class, threadMode, priority, false));
    }

    @Test
    public void higherPriorityHearsFirst() throws Exception {
        calls.clear();
        subscribe("low", ThreadMode.POSTING, 1);
        // Registered second but with the higher priority, so it is placed first.
        subscribe("high", ThreadMode.POSTING, 5);
        bus.post(new Song("A", ""));
        assertEquals(List.of("high A true", "low A true"), calls);
    }

    @Test
    public void mainModeEventFromAnotherThreadIsDeliveredOnMainThread() throws Exception {
        calls.clear();
        subscribe("main", ThreadMode.MAIN, 0);
        Thread poster = new Thread(() -> bus.post(new Song("B", "")));
        poster.start();
        poster.join();
        // Nothing is recorded yet, because the MAIN-mode call was queued on the main looper, which
        // runs it only when the test idles it.
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("main B true"), calls);
    }
}
