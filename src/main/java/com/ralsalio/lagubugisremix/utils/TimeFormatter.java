package com.ralsalio.lagubugisremix.utils;

import android.content.Context;

import java.util.Locale;

/** Writes a position in a track as a clock time: m:ss, or h:mm:ss when the track lasts an hour or more. */
public class TimeFormatter {

    /** The context and the mode are the caller's; the format needs neither. */
    public TimeFormatter(Context context, int mode) {
    }

    public String formatTime(long ms, long totalMs) {
        long seconds = ms / 1000;
        if (totalMs >= 3600000L) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
