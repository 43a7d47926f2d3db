/*
 * Covers the path from the start screen to the home screen: choosing a club in the nearby or
 * search list, signing in on LoginActivity, and opening each home entry. Picking a club stores its
 * id and finishes the start screen, so a later start skips straight to login. A successful login
 * stores the member's id, subjects and the club's JSON document in preferences. Portal requests
 * are counted with queries() to show that refused input never reaches the portal.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import ie.drataza.revise.GridActivities.AddPayments;
import ie.drataza.revise.GridActivities.AppSettingsActivity;
import ie.drataza.revise.GridActivities.BuyTokens;
import ie.drataza.revise.GridActivities.Classroom;
import ie.drataza.revise.GridActivities.CustomGridActivity;
import ie.drataza.revise.GridActivities.NewsActivity;
import ie.drataza.revise.GridActivities.ResultsActivity;
import ie.drataza.revise.GridActivities.SearchActivity;
import ie.drataza.revise.GridActivities.StudyAlone;
import ie.drataza.revise.GridActivities.StudyDashboard;
import ie.drataza.revise.GridActivities.StudyEdit;
import ie.drataza.revise.GridActivities.TimeLine;
import ie.drataza.revise.StartFragments.ByClub;
import ie.drataza.revise.StartFragments.NearbyFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartLoginTest extends AppHost {

    @Test
    public void nearbyListsTheCountrysClubsByDistanceAndPickingOneOpensLogin() {
        StartActivity start = start();
        ListView nearby = clubs(start, NearbyFragment.class);

        // Exactly three clubs are listed, nearest first.
        assertEquals(3, nearby.getAdapter().getCount());
        assertEquals("St. Kevin's College", text(row(nearby, 0), R.id.nearby_title));
        assertEquals("Galway Community School", text(row(nearby, 1), R.id.nearby_title));
        assertEquals("Cork Grammar School", text(row(nearby, 2), R.id.nearby_title));
        // No unit is set, so metres are divided by 1609: about 1.5 miles to the college.
        assertTrue(text(row(nearby, 0), R.id.nearby_distance).startsWith("1."));

        // Choosing row 1 stores that club's id, 102, under "clubId" and finishes the start screen,
        // which aSecondStartGoesStraightToLogin relies on.
        click(nearby, 1);
        LoginActivity login = next(start);
        assertEquals("Galway Community School", ((TextView) login.findViewById(R.id.login_club)).getText().toString());
        assertEquals("102", prefs().getString("clubId", ""));
        assertTrue(start.isFinishing());
    }

    @Test
    public void byClubFiltersAndLoginStoresTheMemberAndTheClubDocument() {
        StartActivity start = start();
        ByClub byClub = fragment(start, ByClub.class);
        ((SearchView) byClub.getView().findViewById(R.id.searchView1)).setQuery("community", false);
        idle();
        ListView clubs = byClub.getView().findViewById(R.id.nearby_list);
        assertEquals(1, clubs.getAdapter().getCount());

        click(clubs, 0);
        // next(start) is the LoginActivity for the chosen club. login() signs in with these
        // credentials, and the MainActivity it starts is taken from that.
        MainActivity main = next(login(next(start), "sean@galway.example", "galway2026"));

        assertEquals("Galway Community School", ((TextView) main.getSupportActionBar().getCustomView()
                .findViewById(R.id.actionbar_textview)).getText().toString());
        SharedPreferences prefs = prefs();
        assertEquals("5101", prefs.getString("linkedid", ""));
        assertEquals("Yes", prefs.getString("studentlogin", ""));
        assertEquals("Physics", prefs.getString("subject1", ""));
        // A subject the member lacks is stored as an empty string, not left absent; the null
        // default would reveal an absent key.
        assertEquals("", prefs.getString("subject2", null));
        // jsonData holds the club's document, recognised by a title it contains.
        assertTrue(prefs.getString("jsonData", "").contains("Open Night"));

        // This school's grid has an odd count and no icon colour: its first item heads it untinted.
        CustomGridActivity grid = open(main, 0);
        assertEquals("Open Night", text(grid.findViewById(R.id.set_background_header), R.id.header_item_title));
    }

    @Test
    public void anEmptyPasswordIsRefusedWithoutARequest() {
        StartActivity start = start();
        click(clubs(start, NearbyFragment.class), 0);
        // An empty password must be refused before any request is made, hence the check that
        // userloginapp_v3.php was never queried.
        LoginActivity login = login(next(start), EMAIL, "");

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(queries("userloginapp_v3.php").isEmpty());
    }

    @Test
    public void aRefusedLoginSaysSoAndStays() {
        StartActivity start = start();
        click(clubs(start, NearbyFragment.class), 0);
        // A wrong password does reach the portal and is refused: the screen stays open, nothing is
        // started, and no linkedid is written.
        LoginActivity login = login(next(start), EMAIL, "wrong");

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_refused), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs().getString("linkedid", null));
    }

    @Test
    public void aSecondStartGoesStraightToLogin() {
        StartActivity first = start();
        // Only the club pick happens here, with no login, and that alone makes the second start
        // finish and forward to LoginActivity.
        click(clubs(first, NearbyFragment.class), 0);

        StartActivity second = start();
        assertTrue(second.isFinishing());
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeOpensEachScreenWithTheExtrasItReads() {
        MainActivity main = home();
        // Array index equals home list position. Entries 4 to 6 all open TimeLine and differ only
        // by their pathtype extra, checked in the order studyline, schoolline, browser.
        Class<?>[] screens = {CustomGridActivity.class, StudyAlone.class, StudyDashboard.class, StudyEdit.class,
                TimeLine.class, TimeLine.class, TimeLine.class, Classroom.class, SearchActivity.class,
                NewsActivity.class, ResultsActivity.class, AddPayments.class, BuyTokens.class, AppSettingsActivity.class};
        ListView entries = main.findViewById(R.id.home_list);
        for (int entry = 0; entry < screens.length; entry++) {
            click(entries, entry);
            // Clicks launch nothing. Each intent is popped from the shadow queue, so the intent
            // for the next click is the one read next.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[entry].getName(), intent.getComponent().getClassName());
            if (entry == 0) {
                // Only the grid entry carries mid and pageTitle, and the title is the signed-in
                // club's name.
                assertEquals("cgridHome", intent.getStringExtra("mid"));
                assertEquals("St. Kevin's College", intent.getStringExtra("pageTitle"));
            }
            if (entry >= 4 && entry <= 6) {
                assertEquals(new String[]{"studyline", "schoolline", "browser"}[entry - 4], intent.getStringExtra("pathtype"));
            }
        }
    }
}
