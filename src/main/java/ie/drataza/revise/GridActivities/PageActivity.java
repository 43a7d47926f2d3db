/*
 * Shows one content page whose text and image come from the JSON cached in shared preferences
 * under the page id passed in the intent, with a rotating sponsor banner below it. onCreate reads
 * preferences, then the intent extras, then builds the action bar, parses the page entry and fills
 * the views, in that order because each step uses fields set by the ones before it. onStart
 * reports the screen to Google Analytics and then decides whether to show a banner. The banner
 * fields set there are what openWebsite later uses to choose between the browser and the full-page
 * image screen.
 */
package ie.drataza.revise.GridActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import ie.drataza.revise.R;
import ie.drataza.revise.Revise_apprun;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageActivity extends AppCompatActivity {

    private String TAG = PageActivity.class.getSimpleName();
    /**
     * Both start empty so the display step still works when the cached JSON has no entry for this
     * page: empty text renders nothing and an empty image hides the view.
     */
    String mText = "";
    String mImage = "";
    String mFullPage;
    String mTitleBanner;
    String mLink;
    String mbImage;
    String cusTitle;
    String cusId;
    String data;
    ImageView sImage;
    TextView sText;
    String toolbarColor;
    String clubId;
    String clubName;
    SharedPreferences sharedPreferences;
    ImageView adBanner;
    private Tracker mTracker;
    private GoogleAnalytics sAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page);

        sImage = (ImageView) findViewById(R.id.aboutus_img);
        sText = (TextView) findViewById(R.id.aboutus_text);
        adBanner = findViewById(R.id.advbanner);
        // Preferences and extras must be read before the next three calls. The action bar uses
        // toolbarColor and cusTitle, and getLocalJson uses data and cusId as its lookup key.
        getSharedPreferences();
        getBundle();
        setToolbarAndTitle();
        getLocalJson();
        setTextAndImage();

    }

    @Override
    public void onStart() {
        super.onStart();
        Revise_apprun application = (Revise_apprun) getApplication();
        mTracker = application.getDefaultTracker();
        // Because cusId is the page id from the intent, each page is reported as its own screen,
        // and clubName groups the usage event by club.
        mTracker.setScreenName(cusId);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(clubName)
                .setAction("App Usage")
                .setLabel(cusId)
                .setValue(1)
                .build());


        // This runs on every start, so the banner can change each time the screen returns to the
        // foreground.
        checkSponsor();
    }

    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        // These defaults apply when a key was never stored. The "123" fallback for jsonData also
        // makes checkSponsor fail to parse, so it only logs.
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#8ab52e");
        clubId = sharedPreferences.getString("clubId", "123");
        data = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "Revise");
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
        tv.setText(cusTitle);
        actionBar.setCustomView(view, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // An empty stored color falls back to the default. Any other string must be a color that
        // Color.parseColor accepts, such as "#8ab52e", or it throws IllegalArgumentException.
        if (toolbarColor.isEmpty()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8ab52e")));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }

    }

    /**
     * Only the page id and title come from the intent. With no extras, the title becomes empty and
     * cusId stays null.
     */
    public void getBundle() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cusId = extras.getString("mid");
            cusTitle = extras.getString("pageTitle");
        } else if (extras == null) {
            System.out.println("Null");
            cusTitle = "";
        }
    }

    public void getLocalJson() {
        if (data != null) {
            try {
                // The "123" default is not a JSON object, so with nothing cached this throws and
                // is only logged. mText and mImage then stay empty.
                JSONObject jsonObj = new JSONObject(data);
                // Throws JSONException when there is no array under this page id. The catch below
                // turns that into a log line and leaves the text and image empty.
                JSONArray contacts = jsonObj.getJSONArray(cusId);
                // the last entry of the page's array wins
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);
                    mText = c.getString("text");
                    mImage = c.getString("image");
                }

            } catch (JSONException e) {
                Log.e(TAG, "Couldn't get json from server.");
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
        }


    }

    public void setTextAndImage() {
        // From API 24 the overload with a mode flag is used. Older versions only have the
        // single-argument fromHtml.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            sText.setText(Html.fromHtml(mText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            sText.setText(Html.fromHtml(mText));
        }
        // An empty URL hides the view so no blank space is left. Otherwise Picasso loads the image
        // in the background and sets it when it arrives.
        if(mImage.isEmpty()){
            sImage.setVisibility(View.GONE);
        }else {
            Picasso.get()
                    .load(mImage)
                    .into(sImage);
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

    /**
     * Wrapping the base context routes this activity's view inflation through ViewPump, so its
     * interceptors apply to the inflated layout.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void checkSponsor() {

        String data = sharedPreferences.getString("jsonData", "123");
        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                JSONArray sponsor = jsonObj.getJSONArray("sponsor-screens");
                String myString = sponsor.toString();

                // This is a substring search over the whole serialized array, so any entry whose
                // text contains "CustomPage" turns the banner on. Otherwise the banner view is
                // hidden.
                if (myString.contains("CustomPage")) {

                    randomArray();

                } else {
                    adBanner.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                Log.e(TAG, "Couldn't get json from server.");
            }

        } else {
            Log.e(TAG, "Couldn't get json from server.");
        }


    }


    /**
     * Collects the ads from the cached admanager array, picks the one at the stored rotation
     * index, loads its image into the banner and logs a display event.
     */
    public void randomArray() {

        String data = sharedPreferences.getString("jsonData", "");
        ArrayList<HashMap<String, String>> bannerArray = new ArrayList<>();

        if (data != null) {

            try {
                JSONObject jsonObj = new JSONObject(data);
                JSONArray admanager = jsonObj.getJSONArray("admanager");
                // Each entry must have image, adID, link and fullpageimage. A missing key throws
                // and ends the loop, and only the entries added before it stay in the list.
                for (int i = 0; i < admanager.length(); i++) {
                    JSONObject c = admanager.getJSONObject(i);
                    String image = c.getString("image");
                    String id = c.getString("adID");
                    String link = c.getString("link");
                    String fullPages = c.getString("fullpageimage");
                    HashMap<String, String> hash = new HashMap<>();
                    hash.put("image", image);
                    hash.put("id", id);
                    hash.put("link", link);
                    hash.put("fullPage", fullPages);
                    bannerArray.add(hash);
                }
            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error BANNER: " + e.getMessage());
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
        }


        // rotate through the banners, wrapping back to the first one
        int position = sharedPreferences.getInt("adposition", 0);
        System.out.println("bannersize " + bannerArray.size());
        // Example with 3 banners: stored 0 shows banner 0 and stores 1, and stored 2 shows banner
        // 2 and stores 3. Stored 3 is out of range, so banner 0 is shown and 1 is stored, which
        // keeps the next call in step. An empty list also takes the else branch and stores 1.
        if (position < bannerArray.size()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("adposition", position + 1);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("adposition", 1);
            editor.commit();
            position = 0;

        }


        if (bannerArray.isEmpty()) {
            System.out.println("BANNER EMPTY");
        } else {
            new Random();
            HashMap<String, String> temp = bannerArray.get(position);
            // These fields are set only when a banner is shown. openWebsite reads them when the
            // banner is tapped.
            mLink = temp.get("link");
            mTitleBanner = temp.get("id");
            mbImage = temp.get("image");
            mFullPage = temp.get("fullPage");
            Picasso.get()
                    .load(mbImage)
                    .into(adBanner);

            Revise_apprun application = (Revise_apprun) getApplication();
            sAnalytics = GoogleAnalytics.getInstance(this);
            mTracker = application.getDefaultTracker();
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(clubName)
                    .setAction("Ads Displayed")
                    .setLabel(mTitleBanner)
                    .setValue(1)
                    .build());
        }


    }


    /**
     * Records the tap as an "Ads Clicked" event, labelled with the current ad id, before
     * navigating.
     */
    public void openWebsite(View v) {

        //Google Analytics
        Revise_apprun application = (Revise_apprun) getApplication();
        sAnalytics = GoogleAnalytics.getInstance(this);
        mTracker = application.getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(clubName)
                .setAction("Ads Clicked")
                .setLabel(mTitleBanner)
                .setValue(1)
                .build());

        // A value shorter than two characters, such as "", counts as having no full-page image, so
        // only the link is opened in BrowserActivity. Otherwise ImageActivity receives the link,
        // the name and the full-page image.
        if (mFullPage.length() < 2) {
            Intent i = new Intent(PageActivity.this, BrowserActivity.class);
            Bundle b = new Bundle();
            b.putString("website", mLink);
            b.putString("name", mTitleBanner);
            i.putExtras(b);
            startActivity(i);
        }else{
            Intent il = new Intent(PageActivity.this, ImageActivity.class);
            Bundle bl = new Bundle();
            bl.putString("website", mLink);
            bl.putString("name", mTitleBanner);
            bl.putString("fullPage", mFullPage);
            il.putExtras(bl);
            startActivity(il);
        }


    }


}
