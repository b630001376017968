package com.ralsalio.lagubugisremix.model;

/** A song of the list: its title and the address it plays from. */
public class Song {
    public final String title;
    public final String url;

    public Song(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
