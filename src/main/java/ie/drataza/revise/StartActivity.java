/*
 * Once "firstOpen" is false in "ShaPreferences", a launch skips straight to LoginActivity.
 * Otherwise the screen reads the device's last known location into mLat and mLon and fetches the
 * club list for the locale's country on a background task. Only after that task ends does it build
 * the two tab fragments, which pull the answer and the location back through the send accessors.
 * When location permission is granted later, the screen restarts itself so the fetch and the tabs
 * run again with a location.
 */
package ie.drataza.revise;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ie.drataza.revise.Adaptor.HttpAdapter;
import ie.drataza.revise.StartFragments.ByClub;
import ie.drataza.revise.StartFragments.NearbyFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The launcher. It loads the clubs of the device's country and shows them in two tabs, Nearby
 * and By Club. Once a club has been picked, later starts go straight to LoginActivity.
 */
public class StartActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressDialog pDialog;
    SharedPreferences sharedPreferences;
    String toolbarColor;
    String jsonData, mLat, mLon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the firstOpen test, because that test needs the sharedPreferences field and
        // the tab colour needs toolbarColor.
        getSharedPreferences();
        // "firstOpen" is set to false when a club is picked in either tab.
        if (!sharedPreferences.getBoolean("firstOpen", true)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning before setContentView means no layout, location read or club request
            // happens on the way to the login screen.
            return;
        }
        setContentView(R.layout.activity_news);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setToolbarAndTitle();
        // An empty saved colour falls back to the same default used for a missing one.
        tabLayout.setBackground(new ColorDrawable(Color.parseColor(toolbarColor.isEmpty() ? "#007193" : toolbarColor)));

        // Runs before the task starts, so a location that is already available is set before the
        // tabs read it.
        getLocation();
        new GetClubs().execute();
    }

    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#007193");
    }

    public void setToolbarAndTitle() {
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams mParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView wTitle = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        wTitle.setText(R.string.app_name);
        mActionBar.setCustomView(mCustomView, mParam);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        if (toolbarColor.isEmpty()) {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007193")));
        } else {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }
    }

    /**
     * Reads the device's last known location when location permission is held, and asks for it
     * otherwise. Without a location both values stay null and the Nearby tab is left unsorted.
     */
    public void getLocation() {
        AndroidPermissions permissions = new AndroidPermissions(this);
        if (!permissions.checkPermissionForACCESS_FINE_LOCATION()) {
            permissions.requestPermissionForFineLocation();
            // The club request still goes ahead. The answer to the permission request arrives in
            // onRequestPermissionsResult.
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Only enabled providers are asked, and the newest fix wins. A GPS fix at time 2000
        // replaces a network fix at time 1500, and a provider with no fix is skipped.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
        }
        if (location != null) {
            mLat = String.valueOf(location.getLatitude());
            mLon = String.valueOf(location.getLongitude());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With the location now allowed, the screen starts again so Nearby can sort by it.
        if (requestCode == AndroidPermissions.NETWORK_ACCESS_REQUEST_CODE
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A fresh instance is started with the same Intent. firstOpen has not changed, so it
            // takes the full path again rather than jumping to login.
            finish();
            startActivity(getIntent());
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // The two arrays are matched by index: position 0 is Nearby with the nearby title, and
        // position 1 is By Club with its title. getItem hands back these same instances rather
        // than making new ones.
        final Fragment[] pages = {new NearbyFragment(), new ByClub()};
        final String[] titles = {getString(R.string.tab_nearby), getString(R.string.tab_by_club)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                // Two pages, so the adapter asks getItem and getPageTitle for positions 0 and 1
                // only.
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    /**
     * The clubs answer from the portal, or null when it could not be loaded.
     */
    public String sendJsonDAta() {
        return jsonData;
    }

    public String sendLat() {
        // Null until getLocation finds a fix; otherwise decimal degrees as text, for example
        // "53.3498".
        return mLat;
    }

    public String sendLon() {
        return mLon;
    }

    private class GetClubs extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(StartActivity.this);
            pDialog.setMessage(getString(R.string.loading_clubs));
            pDialog.setCancelable(false);
            // Not cancelable, so the dialog cannot be dismissed before the tabs exist.
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The country comes from the configured locale, not from the location; an en-IE locale
            // gives "IE".
            String country = getResources().getConfiguration().locale.getCountry();
            try {
                jsonData = new HttpAdapter().makeServiceCall(Constants.URL_GOLFCLUB + URLEncoder.encode(country, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Same outcome as a failed request, which makeServiceCall also reports as null.
                jsonData = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // The tabs read sendJsonDAta() as they are built, so they are set up once it is loaded.
            setupViewPager(viewPager);
            // Runs even when jsonData is null, so on this path the tabs appear and are left to
            // handle a missing answer.
            tabLayout.setupWithViewPager(viewPager);
        }
    }
}
