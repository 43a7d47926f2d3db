/*
 * Shows four tabbed fragment pages under a Performance action bar, and logs a Flurry event each
 * time the screen starts. onCreate reads preferences and colours the action bar and tab strip. It
 * then fills a ViewPager through ViewPagerAdapter and links the TabLayout to it, so tab labels
 * come from the adapter's titles. The tab strip follows the stored toolbar colour, and sendColor
 * exposes that same string to callers.
 */
package ie.drataza.revise.GridActivities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;

import ie.drataza.revise.GridActivities.Wellness.CAO;
import ie.drataza.revise.GridActivities.Wellness.Exercise;
import ie.drataza.revise.GridActivities.Wellness.Nutrition;
import ie.drataza.revise.GridActivities.Wellness.Studyskills;
import ie.drataza.revise.R;
import ie.drataza.revise.Revise_apprun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    SharedPreferences sharedPreferences;
    String toolbarColor, jsondata, clubName, clubId;

    private String TAG = "NewsActivity";
    private Tracker mTracker;

    @Override
    public void onStart() {
        // onStart runs each time the screen becomes visible again, so the Performance event is
        // logged once per start, not once per creation.
        super.onStart();
        //Flurry
        Revise_apprun appRun = (Revise_apprun) getApplication();
        Map<String, String> eVar47 = new HashMap<String, String>();
        eVar47.put("App Usage", "Performance");
        FlurryAgent.logEvent("Performance", eVar47);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        getSharedPreferences();
        setToolbarAndTitle();

        // toolbarColor must be loaded first. An empty stored string falls back to the default, and
        // an unparseable one makes Color.parseColor throw IllegalArgumentException.
        if (toolbarColor.isEmpty()) {
            tabLayout.setBackground(new ColorDrawable(Color.parseColor("#007193")));
        } else {
            tabLayout.setBackground(new ColorDrawable(Color.parseColor(toolbarColor)));
        }

        // The adapter must be on the pager before setupWithViewPager, which builds one tab per
        // page and labels it with getPageTitle.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#007193");
        jsondata = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "123");
        clubId = sharedPreferences.getString("clubId", "123");
    }

    public void setToolbarAndTitle() {
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams mParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView wTitle = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        wTitle.setText("Performance");
        mActionBar.setCustomView(mCustomView, mParam);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);//Back arrow
        mActionBar.setDisplayShowHomeEnabled(true);//Home Button
        mActionBar.setHomeButtonEnabled(true);
        if (toolbarColor.isEmpty()) {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007193")));
        } else {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007193")));
        }
    }

    /**
     * Closes the screen on the up arrow; super still handles every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tab order follows the addFrag calls: position 0 is Studyskills, 1 is Careers (CAO), 2 is
     * Wellness (Nutrition, with its label padded by spaces) and 3 is Exercise.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new Studyskills(), "Studyskills");
        adapter.addFrag(new CAO(), "Careers");
        adapter.addFrag(new Nutrition(), " Wellness ");
        adapter.addFrag(new Exercise(), "Exercise");
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds two parallel lists that addFrag keeps at the same length, so a position indexes both
     * the fragment and its tab title. Any position outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends the fragment and its title together, so the two lists stay aligned by index.
         * getCount reads only the fragment list.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Returns the colour string loaded in getSharedPreferences, or null if called before onCreate
     * has run it.
     */
    public String sendColor() {
        return toolbarColor;
    }
}
