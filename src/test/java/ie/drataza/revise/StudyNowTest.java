/*
 * Drives the StudyAlone screen through its spinners, switches and start and stop buttons, checking
 * how a study session is started, restored, closed or refused. A live session starts with a
 * studyengineV3.php request and is marked across screens by a red action bar and a second title
 * line; closing it sends a second request carrying the rating. Manual entries go to
 * studyenginemanualV1.php instead. Several tests point the revise.portal property at an
 * unreachable address to show that a failed request leaves the stored studyeventid as it was.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ie.drataza.revise.GridActivities.BrowserActivity;
import ie.drataza.revise.GridActivities.CustomGridActivity;
import ie.drataza.revise.GridActivities.StudyAlone;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StudyNowTest extends AppHost {

    /**
     * Uses reflection to read the private mBackground field of the appcompat action bar container;
     * the cast fails if that field holds anything other than a ColorDrawable.
     */
    static int barColor(Activity activity) throws ReflectiveOperationException {
        View container = activity.findViewById(androidx.appcompat.R.id.action_bar_container);
        Field background = container.getClass().getDeclaredField("mBackground");
        background.setAccessible(true);
        return ((ColorDrawable) background.get(container)).getColor();
    }

    /**
     * Second line of the custom action bar view, which shows the running session's subject or
     * start time and is empty when no session runs.
     */
    static String secondTitle(Activity activity) {
        return ((TextView) ((AppCompatActivity) activity).getSupportActionBar().getCustomView()
                .findViewById(R.id.actionbar_textview2)).getText().toString();
    }

    /** Picks subject, session time and rating by their positions in the arrays; 0 is "None Selected". */
    static void choose(StudyAlone study, int subject, int time, int rating) {
        ((Spinner) study.findViewById(R.id.subjectb)).setSelection(subject);
        ((Spinner) study.findViewById(R.id.sessionb)).setSelection(time);
        ((Spinner) study.findViewById(R.id.rateb)).setSelection(rating);
    }

    /**
     * Message of the most recent alert dialog, whichever screen raised it.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aLiveSessionStartsIsRestoredOnReopeningAndClosesWithARating() throws ReflectiveOperationException {
        MainActivity home = home();
        StudyAlone study = open(home, 1);
        // Subject position 3 is Maths and time position 4 is "1 Hour", as the later stop query
        // shows. Rating stays at 0 for a live start.
        choose(study, 3, 4, 0);
        study.findViewById(R.id.startstudy).performClick();
        idle();

        assertEquals(Color.RED, barColor(study));
        assertTrue(secondTitle(study).endsWith("Subject Maths"));
        // Starting sends exactly one studyengineV3.php request; the stop below sends the second.
        assertEquals(1, queries("studyengineV3.php").size());

        // Other screens show study mode too.
        CustomGridActivity grid = open(home, 0);
        GridViewWithHeaderAndFooter cells = grid.findViewById(R.id.custom_grid);
        // Cell 4 of the home grid opens a browser screen. It also shows study mode, with the start
        // time as its second title.
        cells.performItemClick(row(cells, 4), 4, 0);
        BrowserActivity browser = next(grid);
        assertEquals(Color.RED, barColor(browser));
        assertTrue(secondTitle(browser).startsWith("Start Time  "));

        // A fresh StudyAlone restores the running session: stop is shown, start is hidden, and the
        // subject spinner is back on Maths.
        StudyAlone reopened = open(home, 1);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.startstudystop).getVisibility());
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.startstudy).getVisibility());
        assertEquals("Maths", ((Spinner) reopened.findViewById(R.id.subjectb)).getSelectedItem());

        ((Spinner) reopened.findViewById(R.id.rateb)).setSelection(8);
        reopened.findViewById(R.id.startstudystop).performClick();
        idle();
        assertEquals("Your Study Session is now closed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.startstudy).getVisibility());
        assertEquals("", secondTitle(reopened));
        // The stop request carries studyevent=1, the URL-encoded time and the rating. Rating
        // position 8 is sent as 8, so rating positions equal their values.
        assertTrue(queries("studyengineV3.php").get(1).contains("studyevent=1&timeevent=1%20Hour&rating=8"));
    }

    @Test
    public void aStopThatFailsOrThatThePortalRefusesKeepsTheSession() {
        MainActivity home = home();
        StudyAlone study = open(home, 1);
        choose(study, 3, 4, 0);
        study.findViewById(R.id.startstudy).performClick();
        idle();

        // Port 1 on the loopback address has nothing expected to listen, so the stop request
        // fails, and the stored studyeventid 1001 must survive.
        System.setProperty("revise.portal", "http://127.0.0.1:1");
        ((Spinner) study.findViewById(R.id.rateb)).setSelection(8);
        study.findViewById(R.id.startstudystop).performClick();
        idle();
        assertEquals("Could not set study event, please make sure you are connected to the internet",
                ShadowToast.getTextOfLatestToast());
        assertEquals("1001", prefs().getString("studyeventid", ""));

        // After the portal is reset, the stop is refused by the portal instead of failing to
        // connect. The toast is the same, and the stop button and the id both stay.
        System.setProperty("revise.portal", portal.baseUrl());
        portal.reset();
        // Reopening restores the session from preferences, so only the rating has to be picked
        // again.
        study = open(home, 1);
        ((Spinner) study.findViewById(R.id.rateb)).setSelection(8);
        study.findViewById(R.id.startstudystop).performClick();
        idle();
        assertEquals("Could not set study event, please make sure you are connected to the internet",
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, study.findViewById(R.id.startstudystop).getVisibility());
        assertEquals("1001", prefs().getString("studyeventid", ""));
    }

    @Test
    public void aStartOrManualEntryThatCannotReachThePortalIsNotRecorded() {
        MainActivity home = home();
        // Both the live start and the manual entry below meet the unreachable address.
        System.setProperty("revise.portal", "http://127.0.0.1:1");
        StudyAlone study = open(home, 1);
        choose(study, 3, 4, 0);
        study.findViewById(R.id.startstudy).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not set study event"));
        // A failed start writes no studyeventid; the empty default shows that nothing was stored.
        assertEquals("", prefs().getString("studyeventid", ""));

        study = open(home, 1);
        ((Switch) study.findViewById(R.id.groupliveb)).setChecked(true);
        choose(study, 1, 3, 7);
        study.findViewById(R.id.startstudy).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not set study event"));
    }

    @Test
    public void aSupervisedSessionNeedsAClassCodeThatThePortalKnows() {
        StudyAlone study = open(home(), 1);
        // With the supervised switch on and no class code given, start is refused with a dialog
        // and sends no request.
        choose(study, 3, 2, 0);
        ((Switch) study.findViewById(R.id.groupb)).setChecked(true);
        study.findViewById(R.id.startstudy).performClick();
        idle();
        assertEquals("Please select your Subject, study Session Time and supervised class code if applicable", dialogMessage());
        assertTrue(queries("studyengineV3.php").isEmpty());

        ((EditText) study.findViewById(R.id.joinb)).setText("HISTORY1");
        study.findViewById(R.id.startstudy).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not set study event"));

        ((EditText) study.findViewById(R.id.joinb)).setText("MATHS6A");
        study.findViewById(R.id.startstudy).performClick();
        idle();
        assertEquals(View.VISIBLE, study.findViewById(R.id.startstudystop).getVisibility());
    }

    @Test
    public void aManualEntryWithARatingIsRecorded() {
        StudyAlone study = open(home(), 1);
        ((Switch) study.findViewById(R.id.groupliveb)).setChecked(true);
        assertEquals(View.VISIBLE, study.findViewById(R.id.table4).getVisibility());
        // Position 1 is English, and rating 7 is sent unchanged, as the manual query shows.
        choose(study, 1, 3, 7);
        study.findViewById(R.id.startstudy).performClick();
        idle();

        assertEquals("Manual study entered successfully", ShadowToast.getTextOfLatestToast());
        // After a successful manual entry the subject spinner goes back to None Selected.
        assertEquals("None Selected", ((Spinner) study.findViewById(R.id.subjectb)).getSelectedItem());
        String manual = queries("studyenginemanualV1.php").get(0);
        assertTrue(manual.contains("studysubject=English") && manual.contains("rating=7"));
    }

    @Test
    public void missingSelectionsAreRefused() {
        StudyAlone study = open(home(), 1);
        // A time left at 0 triggers the live-start dialog. In manual mode a missing rating
        // triggers the other message, from the start button and the stop button alike.
        choose(study, 3, 0, 0);
        study.findViewById(R.id.startstudy).performClick();
        assertEquals("Please select your Subject, study Session Time and supervised class code if applicable", dialogMessage());

        ((Switch) study.findViewById(R.id.groupliveb)).setChecked(true);
        choose(study, 3, 2, 0);
        study.findViewById(R.id.startstudy).performClick();
        assertEquals("Please make sure that Subject, Session Time and study rating are selected", dialogMessage());

        study.findViewById(R.id.startstudystop).performClick();
        assertEquals("Please make sure that Subject, Session Time and study rating are selected", dialogMessage());
        // None of the refused attempts sent a request to either endpoint.
        assertTrue(queries("studyengineV3.php").isEmpty() && queries("studyenginemanualV1.php").isEmpty());
    }
}
