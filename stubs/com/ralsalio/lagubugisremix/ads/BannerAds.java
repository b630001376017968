package com.ralsalio.lagubugisremix.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad network's banner (ad services are not rebuilt here): it shows a plain
 * placeholder bar with the word "Ad" in the container it is attached to.
 */
public class BannerAds {
    private final Activity activity;
    private ViewGroup container;

    public BannerAds(Activity activity) {
        this.activity = activity;
    }

    public void attach(ViewGroup container) {
        this.container = container;
    }

    public void loadAd() {
        if (container == null) {
            return;
        }
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.GRAY);
        banner.setTextColor(Color.WHITE);
        banner.setMinHeight(150);
        container.removeAllViews();
        container.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
