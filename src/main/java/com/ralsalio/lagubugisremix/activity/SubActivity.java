/*
 * Lists the songs of one category in a RecyclerView backed by Playlist.categorySongs, titled with
 * the launching intent's "category" extra. A search action view from the options menu sends query
 * changes to SearchListener, and a back press first collapses an open search before leaving the
 * screen; toolbar navigation and the now-playing button go to ClickListener with codes 0 and 1.
 */
package com.ralsalio.lagubugisremix.activity;

import com.ralsalio.lagubugisremix.adapter.SongAdapter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalio.lagubugisremix.ads.BannerAds;
import com.ralsalio.lagubugisremix.model.Playlist;

import com.ralsalio.lagubugisremix.R;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalio.lagubugisremix.listener.ClickListener;
import com.ralsalio.lagubugisremix.listener.SearchListener;
import com.ralsalio.lagubugisremix.listener.SongClickListener;

public class SubActivity extends AppCompatActivity {
    public BannerAds bannerAds;
    public SearchView searchView;
    public String searchQuery;
    public SongAdapter songAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);

        Toolbar toolbar =  findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle(getIntent().getStringExtra("category"));
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new ClickListener(this, 0));
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads Playlist.categorySongs directly and gets a SongClickListener bound to
        // this activity for row taps.
        songAdapter = new SongAdapter(Playlist.categorySongs, new SongClickListener(this));
        recyclerView.setAdapter(songAdapter);

        ImageView nowPlayingButton = findViewById(R.id.iv_nowplaying);
        nowPlayingButton.setOnClickListener(new ClickListener(this, 1));

        // Load Banner Ads
        ViewGroup bannerContainer = findViewById(R.id.banner);
        // loadAd runs even without a banner container; only attach is skipped then.
        bannerAds = new BannerAds(this);
        if (bannerContainer != null) {
            bannerAds.attach(bannerContainer);
        }
        bannerAds.loadAd();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        searchView = (SearchView) item.getActionView();
        // Integer.MAX_VALUE lifts the width cap so the expanded search field can span the whole
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search...");

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchListener(this));
        return true;
    }

    @Override
    public final void onBackPressed() {
        // searchView is set in onCreateOptionsMenu; while the search field is expanded, back only
        // collapses it and the activity stays open.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            return;
        }
        super.onBackPressed();
    }
}
