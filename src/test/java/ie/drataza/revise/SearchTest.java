package ie.drataza.revise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import ie.drataza.revise.GridActivities.SearchActivity;

import org.junit.Test;

public class SearchTest extends AppHost {

    @Test
    public void theSearchPageLoadsReportsEachQueryAndRefusesBlockedSites() {
        SearchActivity search = open(home(), 8);
        WebView web = search.findViewById(R.id.webView12);
        assertEquals("https://www.google.com/search?q=", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.google.com/search?ie=UTF-8&q=leaving+cert+maths"));
        idle();
        assertArrayEquals(new String[]{"5001", "leaving cert maths"}, portal.searches().get(0));

        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.youtube.com/results?x=1&q=music"));
    }
}
