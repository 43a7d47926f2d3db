/*
 * Checks the search screen and the slow-connection alert of the web screens. The search page's
 * WebViewClient lets search URLs load, reports each query with the client id to the portal, and
 * refuses other sites. The second test starts several web screens, leaves them all before their
 * pages load, and checks that no late alert then appears for any screen that was left.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import ie.drataza.revise.GridActivities.CustomGridActivity;
import ie.drataza.revise.GridActivities.SearchActivity;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppHost {

    @Test
    public void theSearchPageLoadsReportsEachQueryAndRefusesBlockedSites() {
        SearchActivity search = open(home(), 8);
        WebView web = search.findViewById(R.id.webView12);
        assertEquals("https://www.google.com/search?q=", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // False lets the WebView load the URL. The q parameter is found whether it comes first or
        // last, and plus signs become spaces.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.google.com/search?ie=UTF-8&q=leaving+cert+maths"));
        idle();
        assertArrayEquals(new String[]{"5001", "leaving cert maths"}, portal.searches().get(0));
        client.shouldOverrideUrlLoading(web, "https://www.google.com/search?q=irish+verbs&ie=UTF-8");
        idle();
        assertArrayEquals(new String[]{"5001", "irish verbs"}, portal.searches().get(1));

        // True stops the load, so this site is not opened.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.youtube.com/results?x=1&q=music"));
    }

    @Test
    public void aWebScreenLeftOrReloadedBeforeItsPageLoadsGivesNoLateSlowPageAlert() throws InterruptedException {
        MainActivity home = home();
        ListView entries = home.findViewById(R.id.home_list);
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        // Home entries 8, 4, 10 and 11 each open a web screen, and show returns the controller of
        // the screen that was opened.
        for (int entry : new int[]{8, 4, 10, 11}) {
            click(entries, entry);
            screens.add(show(home));
        }
        ((SearchActivity) screens.get(0).get()).onSearchClick(null);
        pickDay(screens.get(1).get(), 2);
        screens.get(3).get().findViewById(R.id.buy).performClick();
        screens.add(show(screens.get(3).get()));
        CustomGridActivity grid = open(home, 0);
        GridViewWithHeaderAndFooter cells = grid.findViewById(R.id.custom_grid);
        cells.performItemClick(row(cells, 4), 4, 0);
        screens.add(show(grid));

        List<Activity> left = new ArrayList<>();
        for (ActivityController<? extends Activity> screen : screens) {
            // Every screen is destroyed before its page loads, which is the case that must not
            // raise the alert.
            left.add(screen.pause().stop().destroy().get());
        }
        // The alerts come after 7 s (search), 15 s and 25 s (browser).
        Thread.sleep(25500);
        idle();
        // Screens of earlier tests are never left, so only the alerts of these screens count.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            Context owner = shown.getContext();
            // A dialog's context can wrap the activity, so the chain is unwrapped until an
            // Activity is reached.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            TextView message = shown.findViewById(android.R.id.message);
            assertFalse(message != null && message.getText().toString().startsWith("Fast Internet connection required!")
                    && left.contains(owner));
        }
    }
}
