/*
 * Opens the privacy screen and checks that the HTML loaded into its WebView asks readers to email
 * the address in the email_dev string resource. It also checks that the toolbar's back arrow
 * finishes the screen.
 */
package com.ralsalio.lagubugisremix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralsalio.lagubugisremix.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    @Test
    public void showsPolicyWithDeveloperAddressAndBackCloses() {
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        WebView webView = screen.findViewById(R.id.webView);
        // Robolectric records the data last passed to loadDataWithBaseURL, and the page text is
        // read from that record.
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("please email us at " + screen.getString(R.string.email_dev) + "."));
        SongListTest.clickBackArrow(screen.findViewById(R.id.toolbar));
        assertTrue(screen.isFinishing());
    }
}
