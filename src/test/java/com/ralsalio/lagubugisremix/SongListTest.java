/*
 * Starts the app through MainActivity and opens the song list from the intent it fires. The tests
 * check the rows, the search filter, a tap on a song and the Now Playing button. A test that
 * starts playback leaves a player behind, which releasePlayer releases and clears.
 */
package com.ralsalio.lagubugisremix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalio.lagubugisremix.activity.MainActivity;
import com.ralsalio.lagubugisremix.activity.PlayerActivity;
import com.ralsalio.lagubugisremix.activity.SubActivity;
import com.ralsalio.lagubugisremix.model.Playlist;
import com.ralsalio.lagubugisremix.utils.PlayerService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private SubActivity list;

    /** Starts the app as the launcher does and opens the list it asks for. */
    @Before
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Built from the launcher's own intent, so the screen gets the category extra it was sent;
        // visible attaches the views so that rows can be laid out.
        list = Robolectric.buildActivity(SubActivity.class, next).setup().visible().get();
    }

    @After
    public void releasePlayer() {
        // The field is null unless a test here started playback.
        if (PlayerService.player != null) {
            PlayerService.player.release();
            PlayerService.player = null;
        }
    }

    /** Clicks the toolbar's navigation button, the back arrow of every screen. */
    static void clickBackArrow(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    private List<String> rows() {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // Measure and layout make the RecyclerView create its row views, and 1000 by 2000 pixels
        // is room enough for all three rows. Each row is read as the TextView that the adapter
        // inflates.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.add(((TextView) recycler.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void showsTitledListOfShippedSongsWithBanner() {
        Toolbar toolbar = list.findViewById(R.id.toolbar);
        // The launcher sends "All Songs" as the category, and the test expects it as the toolbar
        // title.
        assertEquals("All Songs", toolbar.getTitle());
        assertEquals(List.of("Morning", "Night", "Noon"), rows());
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.banner)).getChildCount());
        clickBackArrow(toolbar);
        assertTrue(list.isFinishing());
    }

    @Test
    public void searchFiltersIgnoringCaseAndBackCollapsesIt() {
        list.searchView.setIconified(false);
        // The query is upper case, and "NI" is found in "morning" and "night" once both sides are
        // lower-cased, but not in "noon".
        list.searchView.setQuery("NI", false);
        assertEquals(List.of("Morning", "Night"), rows());
        list.searchView.setQuery("", false);
        assertEquals(List.of("Morning", "Night", "Noon"), rows());
        // With the search open, back is expected to close the search and leave the screen running.
        list.onBackPressed();
        assertTrue(list.searchView.isIconified());
        assertTrue(!list.isFinishing());
    }

    @Test
    public void tapInFilteredListPlaysThatSongAndOpensPlayer() {
        list.searchView.setQuery("noon", false);
        // Lays out the single filtered row so that it can be clicked.
        rows();
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertSame(Playlist.categorySongs, Playlist.songs);
        // Noon is the first and only row shown, but its index counts in the whole category list,
        // where it is third.
        assertEquals(2, Playlist.currentIndex);
        assertEquals(2, PlayerService.player.getCurrentMediaItemIndex());
        // getPlayWhenReady shows that play was requested, without waiting for the player to become
        // ready.
        assertTrue(PlayerService.player.getPlayWhenReady());
        assertEquals(PlayerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nowPlayingButtonOpensPlayer() {
        list.findViewById(R.id.iv_nowplaying).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
