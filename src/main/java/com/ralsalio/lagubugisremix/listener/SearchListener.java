/*
 * Passes each change of the search text to the song list's adapter and records it on the activity.
 */
package com.ralsalio.lagubugisremix.listener;

import android.widget.SearchView;

import com.ralsalio.lagubugisremix.activity.SubActivity;

/** Filters the song list as the search text changes. */
public class SearchListener implements SearchView.OnQueryTextListener {
    private final SubActivity activity;

    public SearchListener(SubActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to SearchView's default handling, since filtering
        // already happened as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.searchQuery = newText;
        activity.songAdapter.filter(newText);
        return true;
    }
}
