package com.ralsalio.lagubugisremix.model;

import java.util.ArrayList;

/** The songs of the open category, the songs being played and the place of the current one. */
public class Playlist {
    public static ArrayList<Song> categorySongs = new ArrayList<>();
    public static ArrayList<Song> songs = new ArrayList<>();
    public static int currentIndex;
    public static boolean pendingUpdate;
}
