/*
 * Builds a Song for each file under assets/songs and stores that list as the category for the list
 * screen. It then starts the list screen with "All Songs" as its category and finishes, so back
 * from the list does not return here.
 */
package com.ralsalio.lagubugisremix.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalio.lagubugisremix.model.Playlist;
import com.ralsalio.lagubugisremix.model.Song;

import java.io.IOException;
import java.util.ArrayList;

/** The launcher: fills the song list with the songs shipped in assets/songs and opens it. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Song> songs = new ArrayList<>();
        try {
            for (String name : getAssets().list("songs")) {
                // The title is the file name up to its last dot, so "a.b.ogg" becomes "a.b"; the
                // address points the player at the same asset file.
                songs.add(new Song(name.substring(0, name.lastIndexOf('.')), "asset:///songs/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Playlist.categorySongs = songs;
        startActivity(new Intent(this, SubActivity.class).putExtra("category", "All Songs"));
        finish();
    }
}
