/*
 * Checks the club content screens opened from the home list. These are the club grid with its
 * header, cell colours and tap routing, the dated list, and the page screen with its image, its
 * rotating sponsor banner and the analytics hit that a banner tap sends. Each screen is reached by
 * tapping a cell or row and taking the activity that the tap started, so the tap helper returns
 * the next screen. A second school's data gives a grid without colour settings and an about page
 * with no image.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ie.drataza.revise.GridActivities.BrowserActivity;
import ie.drataza.revise.GridActivities.CustomGridActivity;
import ie.drataza.revise.GridActivities.CustomListActivity;
import ie.drataza.revise.GridActivities.ImageActivity;
import ie.drataza.revise.GridActivities.PageActivity;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ClubContentTest extends AppHost {

    private static String title(android.app.Activity activity) {
        // The title lives in the custom action bar view, not in the activity title, so it is read
        // from that view's text view.
        return ((TextView) ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar().getCustomView()
                .findViewById(R.id.actionbar_textview)).getText().toString();
    }

    /** Taps the grid cell with this title and returns the screen it opens. */
    private static <T extends android.app.Activity> T tap(CustomGridActivity grid, GridViewWithHeaderAndFooter cells, String name) {
        // Every adapter position is checked, and a cell without a grid_item_title view is skipped
        // instead of failing.
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            View cell = row(cells, i);
            TextView title = cell.findViewById(R.id.grid_item_title);
            if (title != null && title.getText().toString().equals(name)) {
                // The tap goes through the grid's item click path, and the screen that this click
                // started is returned.
                cells.performItemClick(cell, i, 0);
                return next(grid);
            }
        }
        // This is reached only when no cell's title equals the name exactly.
        throw new AssertionError("no cell " + name);
    }

    @Test
    public void clubGridShowsItsItemsWithTheOddFirstAsHeaderAndRoutesTaps() {
        CustomGridActivity grid = open(home(), 0);
        GridViewWithHeaderAndFooter cells = grid.findViewById(R.id.custom_grid);

        assertEquals(View.VISIBLE, cells.getVisibility());
        assertEquals(1, cells.getHeaderViewCount());
        assertEquals("About Us", text(grid.findViewById(R.id.set_background_header), R.id.header_item_title));
        View notices = row(cells, 2);
        assertEquals("Notices", text(notices, R.id.grid_item_title));
        // The text colour and the background colour come from the club's settings. The background
        // must be a plain ColorDrawable for this cast to work.
        assertEquals(Color.WHITE, ((TextView) notices.findViewById(R.id.grid_item_title)).getCurrentTextColor());
        assertEquals(Color.parseColor("#007193"), ((ColorDrawable) notices.findViewById(R.id.set_background_linear).getBackground()).getColor());

        // Each cell type opens a different screen. A list carries its mid key, the website cell
        // opens the browser screen on its URL, settings opens its own screen, and a nested grid
        // fills its second grid view.
        assertEquals("clistNotices", tap(grid, cells, "Notices").getIntent().getStringExtra("mid"));
        BrowserActivity website = tap(grid, cells, "School Website");
        assertEquals("https://www.kevins.example/", shadowOf((android.webkit.WebView) website.findViewById(R.id.webView12)).getLastLoadedUrl());
        assertTrue(tap(grid, cells, "Settings") instanceof ie.drataza.revise.GridActivities.AppSettingsActivity);
        CustomGridActivity timetables = tap(grid, cells, "Timetables");
        GridViewWithHeaderAndFooter two = timetables.findViewById(R.id.custom_grid_two);
        assertEquals(View.VISIBLE, two.getVisibility());
        assertEquals(2, two.getAdapter().getCount());

        // The header is tapped directly, not through the grid's item click.
        grid.findViewById(R.id.set_background_header).performClick();
        PageActivity about = next(grid);
        assertEquals("customAbout", about.getIntent().getStringExtra("mid"));
    }

    @Test
    public void aGridWithoutItsColoursAndAPageMissingFromTheDocumentStillShow() {
        // This school's grid has no colour settings, yet the header and the cells still show their
        // titles.
        CustomGridActivity grid = open(home("Galway Community School", "sean@galway.example", "galway2026"), 0);
        assertEquals("Open Night", text(grid.findViewById(R.id.set_background_header), R.id.header_item_title));
        assertEquals("Notices", text(row(grid.findViewById(R.id.custom_grid), 2), R.id.grid_item_title));

        // The page is built directly with the about mid. For this school that page has no image,
        // so the image view is hidden.
        PageActivity page = Robolectric.buildActivity(PageActivity.class, new Intent().putExtra("mid", "customAbout")).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.aboutus_img).getVisibility());
    }

    @Test
    public void clubListShowsItsRowsWithDatesAsWeekdayDayAndMonth() {
        CustomGridActivity grid = open(home(), 0);
        CustomListActivity list = tap(grid, (GridViewWithHeaderAndFooter) grid.findViewById(R.id.custom_grid), "Notices");
        ListView rows = list.findViewById(R.id.customlist);

        assertEquals(2, rows.getAdapter().getCount());
        // A dated row shows the weekday as its title, the day number as its date, and the month
        // with the year as its description.
        View dated = row(rows, 0);
        assertEquals("Monday", text(dated, R.id.list_title));
        assertEquals("21", text(dated, R.id.list_date));
        assertEquals("December 2026", text(dated, R.id.list_description));
        assertEquals("Mock Exams", text(row(rows, 1), R.id.list_title));

        // A row with a page opens the page screen, and a row with a link opens a screen that
        // carries the link in its website extra.
        click(rows, 0);
        PageActivity meeting = next(list);
        assertTrue(((TextView) meeting.findViewById(R.id.aboutus_text)).getText().toString().startsWith("Parent Teacher"));
        click(rows, 1);
        assertEquals("https://www.kevins.example/mocks", next(list).getIntent().getStringExtra("website"));
    }

    @Test
    public void pageShowsItsTextImageAndTheRotatingBannerWhichOpensTheAdvertiser() throws InterruptedException {
        CustomGridActivity grid = open(home(), 0);
        grid.findViewById(R.id.set_background_header).performClick();
        PageActivity page = next(grid);
        // The drawables are set only after the images have loaded, so the wait must come before
        // the checks.
        waitForImages();

        assertEquals("About Us", title(page));
        assertTrue(((TextView) page.findViewById(R.id.aboutus_text)).getText().toString().contains("taught in Dublin"));
        assertNotNull(((ImageView) page.findViewById(R.id.aboutus_img)).getDrawable());
        assertNotNull(((ImageView) page.findViewById(R.id.advbanner)).getDrawable());
        page.findViewById(R.id.advbanner).performClick();
        BrowserActivity bookshop = next(page);
        assertEquals("https://books.kevins.example/", bookshop.getIntent().getStringExtra("website"));
        // The display and the tap are reported to analytics under the club's name.
        assertTrue(((Revise_apprun) page.getApplication()).getDefaultTracker().getHits().stream().anyMatch(hit ->
                "Ads Clicked".equals(hit.get("ea")) && "Kevin's Bookshop".equals(hit.get("el"))
                        && "St. Kevin's College".equals(hit.get("ec"))));

        // The next page shows the next banner, which has a full-page image.
        grid.findViewById(R.id.set_background_header).performClick();
        // Opening the page again moves the banner on to the next advertiser, whose banner opens a
        // full-page image screen instead of the browser.
        PageActivity again = next(grid);
        again.findViewById(R.id.advbanner).performClick();
        ImageActivity full = next(again);
        assertEquals("Dublin Grinds", title(full));
        full.findViewById(R.id.ads_image).performClick();
        assertEquals("https://grinds.example/", next(full).getIntent().getStringExtra("website"));
    }
}
