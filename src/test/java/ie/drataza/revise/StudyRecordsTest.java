/*
 * Seeds the portal with finished sessions through the same manual-entry request the app sends,
 * then opens the Study Events, Study Stats and timeline screens from home and checks what they
 * display. Every seeded session uses club 101, and the client id decides whose records it joins.
 * Sessions for 5001 appear for the default home() member, and those for 5002 appear for the parent
 * sign-in. Stats filters are checked against the last studydashboardV3.php request.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.skydoves.progressview.ProgressView;

import ie.drataza.revise.Adaptor.HttpAdapter;
import ie.drataza.revise.GridActivities.EditStudy;
import ie.drataza.revise.GridActivities.StudyDashboard;
import ie.drataza.revise.GridActivities.StudyEdit;
import ie.drataza.revise.GridActivities.TimeLine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** Study Events, Study Stats and the timelines, over sessions recorded on the portal. */
public class StudyRecordsTest extends AppHost {

    /** Records a finished session on the portal, as a manual entry does. */
    private static void record(String clientid, String subject, String time, int rating, String group) {
        // Appends club 101 and the remaining fields to Constants.URL_STUDYENGINEMANUAL by plain
        // concatenation; an empty group marks a session that was not supervised.
        new HttpAdapter().makeServiceCall(Constants.URL_STUDYENGINEMANUAL + "101&clientid=" + clientid
                + "&studysubject=" + subject + "&studyevent=1&timeevent=" + time + "&rating=" + rating + "&groupid=" + group);
    }

    /**
     * Drawables loaded from the same resource share a constant state, so comparing states tells
     * whether the view shows that resource. A null drawable never matches.
     */
    private static boolean shows(ImageView image, int drawable) {
        Drawable expected = image.getContext().getDrawable(drawable);
        return image.getDrawable() != null && image.getDrawable().getConstantState() == expected.getConstantState();
    }

    @Test
    public void studyEventsListTheDaysSessionsWithRatingColoursAndFaces() {
        // Both sessions are recorded today for client 5001, the client id that the timeline URLs
        // below carry for home().
        record("5001", "Maths", "1 Hour", 8, "");
        record("5001", "French", "30 Minutes", 3, "");
        MainActivity home = home();
        StudyEdit events = open(home, 3);
        ListView list = events.findViewById(R.id.studyeditlist);

        assertEquals(2, list.getAdapter().getCount());
        View maths = row(list, 0);
        assertEquals("Maths", text(maths, R.id.subject_name));
        // Rating 8 shows as the green 0xFFA4C639 with a smile; rating 3 shows as the red
        // 0xFFDC4343 with the awful face.
        assertEquals(0xFFA4C639, ((ColorDrawable) maths.findViewById(R.id.rate_color).getBackground()).getColor());
        assertTrue(shows((ImageView) maths.findViewById(R.id.imgfeel), R.drawable.smile));
        View french = row(list, 1);
        assertEquals(0xFFDC4343, ((ColorDrawable) french.findViewById(R.id.rate_color).getBackground()).getColor());
        assertTrue(shows((ImageView) french.findViewById(R.id.imgfeel), R.drawable.awful));

        click(list, 0);
        EditStudy edit = next(events);
        // Tapping the Maths row opens EditStudy with that session's id, 1001.
        assertEquals("1001", edit.getIntent().getStringExtra("studyid"));

        // Moving the picker to another day empties the list, and moving back restores both rows,
        // so the list follows the picked day.
        pickDay(events, 1);
        assertEquals(0, list.getAdapter().getCount());
        pickDay(events, 0);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void aParentSeesTheEventsWithoutFacesAndCannotOpenThem() {
        record("5002", "History", "45 Minutes", 6, "");
        // Signed in as the parent, the row shows no rating text, edited marker or face, and a tap
        // starts nothing.
        StudyEdit events = open(home("St. Kevin's College", "parent@kevins.example", "parent2026"), 3);
        ListView list = events.findViewById(R.id.studyeditlist);

        View history = row(list, 0);
        assertEquals("", text(history, R.id.study_rating_text));
        assertEquals(View.GONE, history.findViewById(R.id.edited).getVisibility());
        assertNull(((ImageView) history.findViewById(R.id.imgfeel)).getDrawable());
        click(list, 0);
        assertNull(shadowOf(events).getNextStartedActivity());
    }

    /**
     * Latest studydashboardV3.php request, read after each filter change to see what was asked
     * for.
     */
    private static String lastStatsQuery() {
        List<String> asked = queries("studydashboardV3.php");
        return asked.get(asked.size() - 1);
    }

    @Test
    public void studyStatsShowTotalsAndChartsForTheFrameAndSubject() {
        // Maths, 60 minutes rated 8 under MATHS6A, and English, 30 minutes rated 6 at home, give
        // 90 minutes and an average rating of 7. The quality slices fit minutes times rating over
        // ten: 60×8/10 = 48 and 30×6/10 = 18.
        record("5001", "Maths", "1 Hour", 8, "MATHS6A");
        record("5001", "English", "30 Minutes", 6, "");
        StudyDashboard stats = open(home(), 2);
        // The calendar ends tomorrow; it opens with today marked and in view.
        ViewGroup calendar = stats.findViewById(R.id.calendarView);
        ViewGroup days = (ViewGroup) calendar.getChildAt(0);
        // getChildAt(count - 2) picks today, and the scroll check requires that cell to lie wholly
        // inside the visible width.
        View today = days.getChildAt(days.getChildCount() - 2);
        assertTrue(today.getLeft() >= calendar.getScrollX() && today.getRight() <= calendar.getScrollX() + calendar.getWidth());
        assertEquals(Color.WHITE, ((TextView) today).getCurrentTextColor());

        assertEquals("90", ((TextView) stats.findViewById(R.id.totaltimestudied)).getText().toString());
        assertEquals("7", ((TextView) stats.findViewById(R.id.avghour)).getText().toString());
        assertTrue(shows((ImageView) stats.findViewById(R.id.mood1), R.drawable.rating7));
        // The label shows the 90 minutes studied against a 120-minute goal.
        assertEquals("90 of 120 Minutes", ((ProgressView) stats.findViewById(R.id.studyProgressBar)).getLabelText().toString());
        List<PieEntry> minutes = ((PieChart) stats.findViewById(R.id.piechart)).getData().getDataSetByIndex(0).getEntries();
        assertEquals("Maths", minutes.get(0).getLabel());
        assertEquals(60f, minutes.get(0).getValue(), 0f);
        List<PieEntry> quality = ((PieChart) stats.findViewById(R.id.piechart2)).getData().getDataSetByIndex(0).getEntries();
        assertEquals(48f, quality.get(0).getValue(), 0f);
        assertEquals(18f, quality.get(1).getValue(), 0f);
        // Supervised and home minutes, each pair laid out as one group per x unit.
        BarChart work = stats.findViewById(R.id.barchart3);
        assertEquals(60f, work.getBarData().getDataSetByIndex(0).getEntries().get(0).getY(), 0f);
        assertEquals(30f, work.getBarData().getDataSetByIndex(1).getEntries().get(1).getY(), 0f);
        // Groups sit one x unit apart, so the supervised bar of group 1 at x = 1.35 is 1 plus its
        // offset within the group.
        assertEquals(1.35f, work.getBarData().getDataSetByIndex(0).getEntries().get(1).getX(), 0.001f);

        // Each frame switch sends a new dashboard request: week shows barchart2 and month hides
        // it.
        stats.findViewById(R.id.week).performClick();
        idle();
        assertTrue(lastStatsQuery().contains("days=week"));
        assertEquals(View.VISIBLE, stats.findViewById(R.id.barchart2).getVisibility());
        stats.findViewById(R.id.month).performClick();
        idle();
        assertTrue(lastStatsQuery().contains("days=month"));
        assertEquals(View.GONE, stats.findViewById(R.id.barchart2).getVisibility());

        ((Spinner) stats.findViewById(R.id.subjectb)).setSelection(1);
        idle();
        assertTrue(lastStatsQuery().endsWith("studysubject=Maths"));
        assertEquals("60", ((TextView) stats.findViewById(R.id.totaltimestudied)).getText().toString());
        assertEquals(View.GONE, stats.findViewById(R.id.piechart).getVisibility());
        ((Spinner) stats.findViewById(R.id.subjectb)).setSelection(6);
        idle();
        assertTrue(lastStatsQuery().endsWith("studysubject=Art%20%26%20Design"));
    }

    @Test
    public void eachTimelineLoadsItsReportForThePickedDay() {
        MainActivity home = home();
        // The date is formatted yyyy-MM-dd in the default time zone, the form the report URL's
        // datestring carries.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        String[] reports = {"studyreport.html", "schoolreport.html", "browserreport.html"};
        // Home entries 4, 5 and 6 open the study, school and browser timelines, and each one loads
        // its own report page for club 101 and client 5001.
        for (int i = 0; i < reports.length; i++) {
            TimeLine timeline = open(home, 4 + i);
            WebView web = timeline.findViewById(R.id.webViewtimeline);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://portal.example/studyportal/MobileApp/"
                    + reports[i] + "?clubid=101&clientid=5001&datestring=" + today));
            // The calendar ends tomorrow, so yesterday is two days back from its end.
            pickDay(timeline, 2);
            assertTrue(shadowOf(web).getLastLoadedUrl().contains(
                    "&datestring=" + new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime())));
        }
    }
}
