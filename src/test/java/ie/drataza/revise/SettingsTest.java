/*
 * Exercises the settings screen under Robolectric through helpers inherited from AppHost. Each
 * test reaches the screen either as home entry 13 or by building AppSettingsActivity directly,
 * acts on its views, and then checks stored preferences, toasts, dialogs or the next started
 * activity. Preferences written by one activity are read back by a later one in the same test,
 * which the reopen checks depend on. The last test sets the revise.probe.port property to a port
 * that has just been closed, so a browser screen opened afterwards sees no connection.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import ie.drataza.revise.GridActivities.AppSettingsActivity;
import ie.drataza.revise.GridActivities.BrowserActivity;
import ie.drataza.revise.GridActivities.CreditsActivity;
import ie.drataza.revise.GridActivities.CustomGridActivity;
import ie.drataza.revise.GridActivities.ImageActivity;
import ie.drataza.revise.StartFragments.NearbyFragment;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppHost {

    /**
     * Starts a fresh StartActivity and reads the distance text of the first nearby row, so the
     * unit stored in settings is observed as the start screen renders it after each change.
     */
    private static String nearestDistance() {
        StartActivity start = start();
        ListView nearby = clubs(start, NearbyFragment.class);
        return text(row(nearby, 0), R.id.nearby_distance);
    }

    /**
     * Content root of the activity, which clickText and screenText search for visible labels.
     */
    private static View content(android.app.Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void eachSwitchStoresItsValue() {
        // Position 13 of the home list opens AppSettingsActivity, as
        // homeOpensEachScreenWithTheExtrasItReads in StartLoginTest confirms.
        AppSettingsActivity settings = open(home(), 13);
        // boxes and keys are parallel arrays: the checkbox at index i writes the preference key at
        // the same index, so both must keep the same order and length.
        int[] boxes = {R.id.settings_notifications_checkbox, R.id.settings_course_updates_checkbox,
                R.id.settings_ladies_checkbox, R.id.settings_mens_checkbox, R.id.settings_juniors_checkbox,
                R.id.settings_seniors_checkbox, R.id.settings_social_checkbox, R.id.settings_sponsors_checkbox};
        String[] keys = {"notifications", "courseupdates", "ladies", "mens", "juniors", "seniors", "social", "sponsors"};
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = settings.findViewById(boxes[i]);
            // Three clicks flip a box off-on-off or on-off-on, whatever its starting state. After
            // each click the stored string must be "on" when the box is checked and "off"
            // otherwise, so a box that only ever writes one value fails here.
            for (int click = 0; click < 3; click++) {
                box.performClick();
                assertEquals(keys[i], box.isChecked() ? "on" : "off", prefs().getString(keys[i], ""));
            }
        }
        // Reopened, the screen shows the stored choices.
        AppSettingsActivity reopened = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // The third click wrote each key last, so the reopened screen must check a box exactly
        // when its key holds "on".
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(keys[i], prefs().getString(keys[i], "").equals("on"), ((CheckBox) reopened.findViewById(boxes[i])).isChecked());
        }
    }

    @Test
    public void kilometresThenMilesChangeTheUnitOfTheNearbyList() {
        // A screen built directly, without signing in through home(), is enough to write the
        // distance preference.
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_km_checkbox).performClick();
        assertEquals("km", prefs().getString("distance", ""));
        // The pattern pins both unit and scale: 1.6x km for the first club becomes 1.0x miles
        // after the switch, since 1600 to 1699 metres divided by 1609 gives about 1.0.
        assertTrue(nearestDistance().matches("1\\.6\\d km"));

        // The two unit boxes act as one choice: clicking miles replaces the stored "km", and the
        // reopened screen shows miles checked and km cleared.
        settings.findViewById(R.id.settings_miles_checkbox).performClick();
        assertEquals("miles", prefs().getString("distance", ""));
        assertTrue(nearestDistance().matches("1\\.0\\d miles"));
        AppSettingsActivity reopened = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        assertTrue(((CheckBox) reopened.findViewById(R.id.settings_miles_checkbox)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.settings_km_checkbox)).isChecked());
    }

    @Test
    public void clearCacheEmptiesThePreferencesAfterYes() {
        AppSettingsActivity settings = open(home(), 13);
        // Something must be stored before clearing, or the emptiness check below would pass
        // without the dialog doing anything.
        assertTrue(prefs().getAll().size() > 0);
        clickText(content(settings), "Clear Cache");
        // The dialog is found by its exact message, including the trailing space, so any change to
        // the wording breaks this lookup.
        dialog("Are you sure you want to clear cache? You will not lose any study data ")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(prefs().getAll().isEmpty());
        assertEquals("Cache deleted! Please restart application!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportEmailNamesTheClubAndCreditsOpen() {
        AppSettingsActivity settings = open(home(), 13);
        clickText(content(settings), "Support e-mail");
        // The e-mail is not launched; the ACTION_SEND intent is taken from the shadow's queue of
        // started activities, and its subject names the same club that home() shows as the page
        // title.
        Intent email = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Support St. Kevin's College", email.getStringExtra(Intent.EXTRA_SUBJECT));

        clickText(content(settings), "Credits");
        CreditsActivity credits = next(settings);
        assertTrue(screenText(content(credits)).contains("Picasso"));
    }

    @Test
    public void theSettingsBannerShowsAndOpensTheAdvertiserInTurn() throws InterruptedException {
        MainActivity home = home();
        AppSettingsActivity settings = open(home, 13);
        waitForImages();
        assertNotNull(((ImageView) settings.findViewById(R.id.advbanner)).getDrawable());
        settings.findViewById(R.id.advbanner).performClick();
        BrowserActivity bookshop = next(settings);
        assertEquals("https://books.kevins.example/", bookshop.getIntent().getStringExtra("website"));

        // A second opening from the same home shows the next advertiser in turn. This time the
        // click opens a full-page image instead of a website.
        AppSettingsActivity again = open(home, 13);
        again.findViewById(R.id.advbanner).performClick();
        ImageActivity full = next(again);
        assertTrue(full.getIntent().getStringExtra("fullPage").endsWith("/images/grinds-full.png"));
    }

    @Test
    public void withTheProbePointedAtAClosedPortABrowserScreenShowsTheInternetAlert() throws IOException {
        CustomGridActivity grid = open(home(), 0);
        // Binding port 0 gets a free port from the system, and closing the socket when the try
        // block ends leaves nothing listening on the port the probe property now names.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("revise.probe.port", String.valueOf(closed.getLocalPort()));
        }
        GridViewWithHeaderAndFooter cells = grid.findViewById(R.id.custom_grid);
        // Cell 4 of the home grid opens a BrowserActivity; StudyNowTest reaches a browser screen
        // the same way.
        cells.performItemClick(row(cells, 4), 4, 0);
        BrowserActivity browser = next(grid);

        // dialog() finds the alert by its message. With the probe failing, the web view must also
        // have loaded no URL at all.
        dialog("Internet connection required! Please check your internet connection!");
        assertEquals(null, shadowOf((android.webkit.WebView) browser.findViewById(R.id.webView12)).getLastLoadedUrl());
    }
}
