package androidx.activity;

import com.ralsalio.lagubugisremix.activity.PlayerActivity;

/** PlayerActivity's progress refresh: redraws the progress each time it runs. */
public final class e_2 implements Runnable {
    private final PlayerActivity activity;

    /** The kind number is the caller's; this runnable has one job. */
    public e_2(PlayerActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateProgress();
    }
}
