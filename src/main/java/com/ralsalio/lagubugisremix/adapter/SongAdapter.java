/*
 * Keeps the full song list and a filtered copy that the RecyclerView shows. filter rebuilds the
 * copy and makes the view rebind, and each bound row hands its own Song to the click handler.
 */
package com.ralsalio.lagubugisremix.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalio.lagubugisremix.R;
import com.ralsalio.lagubugisremix.listener.SongClickListener;
import com.ralsalio.lagubugisremix.model.Song;

import java.util.ArrayList;
import java.util.Locale;

/** One row per song title; a tap goes to the click handler with the song. */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> {
    private final ArrayList<Song> songs;
    /**
     * Starts as a copy of songs; filter clears and refills it, and songs itself is never changed
     * here.
     */
    private final ArrayList<Song> shown;
    private final SongClickListener clickListener;

    public SongAdapter(ArrayList<Song> songs, SongClickListener clickListener) {
        this.songs = songs;
        this.shown = new ArrayList<>(songs);
        this.clickListener = clickListener;
    }

    /** Shows only the songs whose title contains the text, ignoring case; an empty text shows all. */
    public void filter(String text) {
        // Both sides are lower-cased with Locale.ROOT, so "NI" matches "Morning" and "Night" but
        // not "Noon". An empty query is contained in every title, and text must not be null.
        String query = text.toLowerCase(Locale.ROOT);
        shown.clear();
        for (Song song : songs) {
            if (song.title.toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(song);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast requires the root view of item_song to be a TextView.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Song song = shown.get(position);
        holder.title.setText(song.title);
        // The lambda captures the Song, not the position, so a tap in a filtered list still hands
        // over the right entry.
        holder.title.setOnClickListener(view -> clickListener.onSongClick(song));
    }

    @Override
    public int getItemCount() {
        return shown.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
