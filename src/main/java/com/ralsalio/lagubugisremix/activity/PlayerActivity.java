/*
 * Drives the now-playing screen: onCreate binds the views, wires the buttons and seek bar to
 * listener objects, and shows the current Playlist entry. onStart registers this activity's
 * @Subscribe methods on the shared EventBus and onStop removes them, so song and buffer events
 * reach onSongChange and onBufferChange only between those two calls. Those handlers refresh the
 * title, counter and controls and call updatePlayButton, which runs updateProgress. updateProgress
 * reads the static PlayerService.player and reposts itself on uiHandler every second while
 * playback continues, and onPause cancels that loop.
 */
package com.ralsalio.lagubugisremix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralsalio.lagubugisremix.ads.BannerAds;
import com.ralsalio.lagubugisremix.model.BufferEvent;
import com.ralsalio.lagubugisremix.model.Playlist;

import com.ralsalio.lagubugisremix.R;
import com.ralsalio.lagubugisremix.utils.PlayerService;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalio.lagubugisremix.eventbus.EventBus;
import com.ralsalio.lagubugisremix.eventbus.FindState;
import org.greenrobot.eventbus.Subscribe;
import com.ralsalio.lagubugisremix.eventbus.SubscriberMethod;
import com.ralsalio.lagubugisremix.eventbus.SubscriberMethodFinder;
import com.ralsalio.lagubugisremix.eventbus.Subscription;

import com.ralsalio.lagubugisremix.utils.TimeFormatter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

import com.ralsalio.lagubugisremix.eventbus.EventBusProvider;

import com.google.android.exoplayer2.ExoPlayer;

import com.ralsalio.lagubugisremix.listener.PlayerClickListener;
import com.ralsalio.lagubugisremix.listener.SeekListener;

import com.ralsalio.lagubugisremix.model.Song;

public class PlayerActivity extends AppCompatActivity {
    public TextView titleView;
    public TextView totalSongView;
    public ImageView playButton;
    public ImageView previousButton;
    public ImageView nextButton;
    public SeekBar seekBar;
    public TextView startTimeView;
    public TextView totalTimeView;
    public BannerAds bannerAds;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Now Playing");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            // Each PlayerClickListener gets this activity plus a distinct integer: 0 for toolbar
            // navigation, and 1 to 3 below for play, previous and next.
            toolbar.setNavigationOnClickListener(new PlayerClickListener(this, 0));
        }

        titleView = findViewById(R.id.tv_title);
        totalSongView = findViewById(R.id.tv_total_song);
        playButton = findViewById(R.id.iv_play_song);
        previousButton = findViewById(R.id.iv_previous);
        nextButton = findViewById(R.id.iv_next);
        seekBar = findViewById(R.id.seekBar_player);
        startTimeView = findViewById(R.id.tv_start_time);
        totalTimeView = findViewById(R.id.tv_total_time);

        seekBar.setOnSeekBarChangeListener(new SeekListener(this));

        playButton.setOnClickListener(new PlayerClickListener(this, 1));
        previousButton.setOnClickListener(new PlayerClickListener(this, 2));
        nextButton.setOnClickListener(new PlayerClickListener(this, 3));

        timeFormatter = new TimeFormatter(this, 0);

        ArrayList<Song> songs = Playlist.songs;
        // Guards against an empty playlist; otherwise Playlist.currentIndex picks the song and the
        // counter is 1-based, so index 0 of 12 songs shows 1/12.
        if (songs.size() > 0) {
            Song song = songs.get(Playlist.currentIndex);
            titleView.setText(song.title);
            totalSongView.setText((Playlist.currentIndex+1) + "/" + songs.size());
        }

        // Load Banner Ads
        ViewGroup bannerContainer = findViewById(R.id.banner);
        // loadAd runs even when the layout has no banner container; only attach is skipped in that
        // case.
        bannerAds = new BannerAds(this);
        if (bannerContainer != null) {
            bannerAds.attach(bannerContainer);
        }
        bannerAds.loadAd();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {

            // Headset button presses are consumed by returning true, so the default key handling
            // never sees them; every other key goes to the superclass.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * uiHandler and progressUpdater are single instances so removeCallbacks can cancel exactly the
     * update posted earlier.
     */
    public final Handler uiHandler = new Handler();
    public final Runnable progressUpdater = this::updateProgress;
    public TimeFormatter timeFormatter;

    /**
     * Redraws the seek bar, the two time labels and the buffered share. It posts itself again
     * after 1000 ms only while PlayerService.player.isPlaying() returns true.
     */
    public final void updateProgress()
    {
        try {
            // Seek bar progress is a 0 to 100 share computed from whole seconds: at 45,000 ms of
            // 180,000 ms, 45 / 180 * 100 gives 25.
            long currentSeconds = PlayerService.player.getCurrentPosition() / 1000L;
            long totalSeconds = PlayerService.getInstance().getDuration() / 1000L;
            this.seekBar.setProgress((int) ((double) currentSeconds / totalSeconds * 100.0));
            this.startTimeView.setText(this.timeFormatter.formatTime(PlayerService.player.getCurrentPosition(), PlayerService.getInstance().getDuration()));
            this.totalTimeView.setText(this.timeFormatter.formatTime(PlayerService.player.getDuration(), PlayerService.getInstance().getDuration()));

            // Buffered share of the track, clamped to 0..100
            ExoPlayer player = PlayerService.player;
            long bufferedPosition = player.getBufferedPosition();
            long duration = player.getDuration();
            int percent;
            // An unknown buffered position or duration shows no buffer, a zero duration shows it
            // all so the division below never divides by zero, and otherwise 90,000 ms buffered of
            // 180,000 ms gives 90,000 * 100 / 180,000 = 50.
            if (bufferedPosition == C.TIME_UNSET || duration == C.TIME_UNSET) {
                percent = 0;
            } else if (duration == 0L) {
                percent = 100;
            } else {
                percent = Util.constrainValue((int) (bufferedPosition * 100L / duration), 0, 100);
            }

            this.seekBar.setSecondaryProgress(percent);

            if (PlayerService.player.isPlaying())
            {
                // Removing before posting keeps at most one update queued, even when
                // updatePlayButton also calls updateProgress; once playback stops, nothing is
                // reposted and the loop ends.
                uiHandler.removeCallbacks(progressUpdater);
                uiHandler.postDelayed(progressUpdater, 1000);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed; since the repost comes last in the try, a
            // failure also ends the per-second loop until updateProgress is called again.
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus eventBus = EventBusProvider.getEventBus();

        boolean androidSdkAvailable;
        // Probes for Android by reflectively calling Looper.getMainLooper; if that yields a
        // looper, the greenrobot Android components class must also be loadable or registration
        // aborts with a RuntimeException.
        try {
            androidSdkAvailable = Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            androidSdkAvailable = false;
        }
        if (androidSdkAvailable) {
            boolean componentsAvailable;
            try {
                Class.forName("org.greenrobot.eventbus.android.AndroidComponentsImpl");
                componentsAvailable = true;
            } catch (ClassNotFoundException e) {
                componentsAvailable = false;
            }
            if (!componentsAvailable) {
                throw new RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.");
            }
        }

        Class<?> subscriberClass = getClass();
        // Subscriber methods are found once per class and cached in
        // SubscriberMethodFinder.METHOD_CACHE, so later onStart calls skip the reflection below.
        List<SubscriberMethod> subscriberMethods = SubscriberMethodFinder.METHOD_CACHE.get(subscriberClass);
        if (subscriberMethods == null) {
            FindState findState = SubscriberMethodFinder.prepareFindState();
            findState.clazz = subscriberClass;
            findState.skipSuperClasses = false;
            // Walks from the runtime class up its superclasses; for PlayerActivity itself the next
            // class is AppCompatActivity, whose name starts with androidx., so only one class is
            // scanned.
            while (findState.clazz != null) {
                Method[] methods;
                try {
                    methods = findState.clazz.getDeclaredMethods();
                } catch (Throwable th) {
                    try {
                        // getMethods already includes inherited public methods, so after this
                        // fallback skipSuperClasses ends the walk at the current class.
                        methods = findState.clazz.getMethods();
                    } catch (LinkageError error) {
                        throw new EventBusException("Could not inspect methods of " + findState.clazz.getName()
                                + ". Please make this class visible to EventBus annotation processor to avoid reflection.", error);
                    }
                    findState.skipSuperClasses = true;
                }
                for (Method method : methods) {
                    int modifiers = method.getModifiers();
                    // public, and neither abstract, static, bridge nor synthetic
                    if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & 0x1448) == 0) {
                        Class<?>[] parameterTypes = method.getParameterTypes();
                        // Only single-parameter methods qualify; that parameter's type is the
                        // event type the method subscribes to.
                        if (parameterTypes.length == 1) {
                            Subscribe subscribeAnnotation = method.getAnnotation(Subscribe.class);
                            if (subscribeAnnotation != null) {
                                Class<?> eventType = parameterTypes[0];
                                HashMap anyMethodByEventType = findState.anyMethodByEventType;
                                // When the previous entry for this event type is a Method, it is
                                // re-checked by signature and the entry is replaced by findState
                                // as a marker; each duplicate is then added only if
                                // checkAddWithMethodSignature accepts it.
                                Object existing = anyMethodByEventType.put(eventType, method);
                                boolean add;
                                if (existing == null) {
                                    add = true;
                                } else {
                                    if (existing instanceof Method) {
                                        if (!findState.checkAddWithMethodSignature((Method) existing, eventType)) {
                                            // A rejected earlier method aborts the scan with
                                            // IllegalStateException instead of being dropped.
                                            throw new IllegalStateException();
                                        }
                                        anyMethodByEventType.put(eventType, findState);
                                    }
                                    add = findState.checkAddWithMethodSignature(method, eventType);
                                }
                                if (add) {
                                    findState.subscriberMethods.add(new SubscriberMethod(method, eventType,
                                            subscribeAnnotation.threadMode(), subscribeAnnotation.priority(),
                                            subscribeAnnotation.sticky()));
                                }
                            }
                        }
                    }
                }
                if (findState.skipSuperClasses) {
                    findState.clazz = null;
                } else {
                    findState.clazz = findState.clazz.getSuperclass();
                    String name = findState.clazz.getName();
                    // Stop at system classes
                    if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                            || name.startsWith("androidx.")) {
                        findState.clazz = null;
                    }
                }
            }
            // An empty result throws EventBusException before caching, so nothing is stored and
            // every onStart would repeat the scan and fail.
            subscriberMethods = SubscriberMethodFinder.getMethodsAndRelease(findState);
            if (subscriberMethods.isEmpty()) {
                throw new EventBusException("Subscriber " + subscriberClass
                        + " and its super classes have no public methods with the @Subscribe annotation");
            }
            SubscriberMethodFinder.METHOD_CACHE.put(subscriberClass, subscriberMethods);
        }
        // Subscribing under the bus lock makes all of this activity's subscriptions appear
        // together with respect to onStop, which takes the same lock.
        synchronized (eventBus) {
            for (SubscriberMethod subscriberMethod : subscriberMethods) {
                eventBus.subscribe(this, subscriberMethod);
            }
        }
    }

    @Override
    public final void onPause() {
        try {
            // Stops the progress loop while the activity is paused; any exception is printed and
            // super.onPause still runs.
            uiHandler.removeCallbacks(progressUpdater);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public final void onStop() {
        EventBus eventBus = EventBusProvider.getEventBus();
        synchronized (eventBus) {
            // typesBySubscriber holds the event types this activity registered for; each type's
            // subscription list is scanned and this activity's entries removed.
            List<Class<?>> subscribedTypes = eventBus.typesBySubscriber.get(this);
            if (subscribedTypes != null) {
                for (Class<?> eventType : subscribedTypes) {
                    List<Subscription> subscriptions = eventBus.subscriptionsByEventType.get(eventType);
                    if (subscriptions != null) {
                        int size = subscriptions.size();
                        for (int i = 0; i < size; i++) {
                            Subscription subscription = subscriptions.get(i);
                            // Matching is by identity; each subscription is marked inactive before
                            // removal, and i and size step back so the element shifted into slot i
                            // is not skipped.
                            if (subscription.subscriber == this) {
                                subscription.active = false;
                                subscriptions.remove(i);
                                i--;
                                size--;
                            }
                        }
                    }
                }
                eventBus.typesBySubscriber.remove(this);
            } else {
                // Stopping without a prior registration only logs a warning rather than failing.
                eventBus.logger.log(Level.WARNING,
                        "Subscriber to unregister was not registered before: " + getClass());
            }
        }

        super.onStop();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the play icon when stopped and the pause icon when playing, then refreshes progress,
     * which also restarts the per-second loop if the player reports it is playing.
     */
    public final void updatePlayButton(boolean playing) {
        if (!playing) {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
        } else {
            playButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
        }

        updateProgress();
    }

    /**
     * Only the title comes from the song argument; the counter uses the static Playlist, e.g.
     * index 2 of 10 songs shows 3/10, and any pending update flag is cleared.
     */
    public final void showSong(Song song) {
        titleView.setText(song.title);

        totalSongView.setText((Playlist.currentIndex+1) + "/" + Playlist.songs.size());

        if (Playlist.pendingUpdate)
            Playlist.pendingUpdate = false;
    }

    /**
     * Registered by onStart with main-thread mode and the sticky flag, so these view updates run
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSongChange(Song song) {
        showSong(song);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onBufferChange(BufferEvent event) {
        // A "buffer" event carries status true while buffering: next, previous and the seek bar
        // are disabled, the pause icon is shown once buffering ends, and the current Playlist song
        // is redrawn either way; any other type passes status to updatePlayButton as the playing
        // flag.
        if (event.type.equals("buffer"))
        {
            boolean buffer = event.status;

            if(!buffer) {
                updatePlayButton(true);
            }

            this.nextButton.setEnabled(!buffer);
            this.previousButton.setEnabled(!buffer);
            this.seekBar.setEnabled(!buffer);

            Song song = Playlist.songs.get(Playlist.currentIndex);
            this.showSong(song);
        }
        else
        {
            updatePlayButton(event.status);
        }
    }
}
