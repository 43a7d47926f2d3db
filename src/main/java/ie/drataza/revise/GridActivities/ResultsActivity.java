/*
 * Shows a two-tab results screen, a points calculator and an estimator, each a fragment inside a
 * ViewPager. onCreate reads the club color from shared preferences first, because both the action
 * bar and the tab strip are painted with it. It then fills the pager and links the tabs to it.
 * onStart logs a usage event with Flurry.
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
import android.view.ViewGroup;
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

import ie.drataza.revise.GridActivities.Results.Grades;
import ie.drataza.revise.GridActivities.Results.Points;
import ie.drataza.revise.R;
import ie.drataza.revise.Revise_apprun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResultsActivity extends AppCompatActivity {
    private String TAG = ResultsActivity.class.getSimpleName();
    private Tracker mTracker;
    SharedPreferences sharedPreferences;
    String jsondata, toolbarColor, clubName, clubId;
    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must run before the action bar and tab strip are colored, since both read toolbarColor.
        getSharedPreferences();
        setToolbarAndTitle();
        // The tab strip uses the same color as the action bar. An empty stored value falls back to
        // the default, and any other value must parse as a color or Color.parseColor throws.
        if (toolbarColor.isEmpty()) {
            tabLayout.setBackground(new ColorDrawable(Color.parseColor("#007193")));
        } else {
            tabLayout.setBackground(new ColorDrawable(Color.parseColor(toolbarColor)));
        }


        setupViewPager(viewPager);
        // Called after the adapter is set, so the tabs are built from the adapter's page titles,
        // one tab per fragment.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void onStart() {
        super.onStart();
        Revise_apprun application = (Revise_apprun) getApplication();


        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("App Usage", "Results");
        // The event name is the fixed "Results " string, and its single parameter names the
        // screen.
        FlurryAgent.logEvent("Results " , articleParams);


    }

    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        // The toolbar default here matches the fallback used when an empty color is stored.
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#007193");
        jsondata = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "123");
        clubId = sharedPreferences.getString("clubId", "123");

    }


    public void setToolbarAndTitle() {
        //ActionBar
        ActionBar actionBar = getSupportActionBar();
        View view = getLayoutInflater()
                .inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView tv = (TextView) view.findViewById(R.id.actionbar_textview);
        tv.setText("Results");
        actionBar.setCustomView(view, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        if (toolbarColor.isEmpty()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007193")));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {


        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Tab order follows the order of the addFrag calls: position 0 is Points and position 1 is
        // Grades.
        adapter.addFrag(new Points(), "Points Calculator");

        adapter.addFrag(new Grades(), "Estimator");


        viewPager.setAdapter(adapter);
    }



    /**
     * Returns the color read in onCreate. It is null if called before getSharedPreferences has
     * run.
     */
    public String sendColor() {
        return toolbarColor;
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFrag appends to both, so the same
     * position indexes a fragment and its tab title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments created up front in setupViewPager. A position beyond the
            // number added throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }




}
