/*
 * Checks the news screen, with its four tabs, each listing its category's articles, and a row that
 * opens the article with its title, text and sponsor banner. Each tab's list is found through the
 * fragment the pager holds for that position, after the pager has moved there and the looper has
 * run. A second school's rows have no icons. An article missing from the cached data is fetched by
 * its id.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ie.drataza.revise.GridActivities.NewsActivity;
import ie.drataza.revise.GridActivities.Wellness.NewsDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsTest extends AppHost {

    @Test
    public void fourTabsListTheirCategorysNewsAndARowOpensTheArticle() throws InterruptedException {
        NewsActivity news = open(home(), 9);
        TabLayout tabs = news.findViewById(R.id.tabs);
        ViewPager pager = news.findViewById(R.id.viewpager);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Careers", tabs.getTabAt(1).getText().toString());

        // These are the expected row counts for each tab, in tab order.
        int[] counts = {2, 1, 1, 1};
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            idle();
            // The tag is built from the pager id and the tab position, following the pager
            // adapter's default fragment naming.
            Fragment page = news.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
            assertEquals(counts[tab], ((ListView) page.getView().findViewById(R.id.listAll)).getAdapter().getCount());
        }

        pager.setCurrentItem(0);
        idle();
        ListView studyskills = news.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0")
                .getView().findViewById(R.id.listAll);
        // The second row of the first tab is the article with id n2.
        click(studyskills, 1);
        NewsDetailsActivity article = next(news);
        waitForImages();
        assertEquals("n2", article.getIntent().getStringExtra("id"));
        assertEquals("Past papers first", ((TextView) article.findViewById(R.id.aboutus_title)).getText().toString());
        // The article text is trimmed because surrounding whitespace is not compared.
        assertEquals("Start with the exam papers.", ((TextView) article.findViewById(R.id.aboutus_text)).getText().toString().trim());
        // The article is a CustomPage screen, so it carries the sponsor banner.
        assertNotNull(((ImageView) article.findViewById(R.id.advbanner)).getDrawable());
    }

    @Test
    public void rowsWithoutAnIconShowInEachTab() {
        NewsActivity news = open(home("Galway Community School", "sean@galway.example", "galway2026"), 9);
        ViewPager pager = news.findViewById(R.id.viewpager);
        // These are the title of each tab's first row, in tab order.
        String[] titles = {"Revision timetable", "CAO open day", "Water at the desk", "Stretch breaks"};
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            idle();
            ListView list = news.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab)
                    .getView().findViewById(R.id.listAll);
            assertEquals(titles[tab], text(row(list, 0), R.id.news_title));
        }
    }

    @Test
    public void anArticleMissingFromTheCacheIsFetched() {
        home();
        // The cached jsonData is removed after the home screen has loaded, so the article screen
        // must fetch article n2 itself.
        prefs().edit().remove("jsonData").commit();
        NewsDetailsActivity article = Robolectric.buildActivity(NewsDetailsActivity.class, new Intent().putExtra("id", "n2")).setup().get();
        idle();
        assertEquals("Past papers first", ((TextView) article.findViewById(R.id.aboutus_title)).getText().toString());
    }
}
