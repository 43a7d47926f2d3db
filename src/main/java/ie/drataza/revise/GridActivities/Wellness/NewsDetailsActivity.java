/*
 * Shows one news article. It first looks the article up by its "id" extra in the JSON cached in
 * shared preferences. With no id, it takes the html, title and image extras instead. The
 * description is rendered twice: as spanned HTML in a TextView and as a page in a WebView. When no
 * article text is found, GetGrid downloads the JSON from the club portal, overwrites the cache,
 * scans it again and fills the views in onPostExecute. onStart also rotates a sponsor banner
 * through a position counter kept in preferences, and openWebsite logs and follows a tap on that
 * banner.
 */
package ie.drataza.revise.GridActivities.Wellness;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import ie.drataza.revise.Adaptor.HttpAdapter;
import ie.drataza.revise.AppLog;
import ie.drataza.revise.GridActivities.BrowserActivity;
import ie.drataza.revise.GridActivities.ImageActivity;
import ie.drataza.revise.R;
import ie.drataza.revise.Revise_apprun;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailsActivity extends AppCompatActivity {

    private String TAG = NewsDetailsActivity.class.getSimpleName();
    /**
     * details doubles as the "article found" flag: onCreate and GetGrid only render, and onCreate
     * only starts a download, based on whether it is null.
     */
    String title,details,toolbarColor;
    /**
     * newsID holds the "id" extra, or "" when none was given; liveData holds the last server
     * response as downloaded.
     */
    String liveData,mImage,data,newsID;
    TextView sTitle,sText;
    ImageView sImage,adBanner;
    SharedPreferences sharedPreferences;
    /**
     * Cached server JSON; the "123" default used when nothing is stored is not valid JSON, so
     * parsing it throws and the article stays unfound.
     */
    String getData;
    private ProgressDialog pDialog;
    /**
     * finalURL is built in onCreate before GetGrid starts, and doInBackground reads it from this
     * field.
     */
    private String firstURL, finalURL;
    String clubId,clubName;
    /**
     * Banner fields are set by randomArray and read by openWebsite when the banner is tapped.
     */
    String mbImage,mTitleBanner,mLink,mEmail,mFullPage;
    LinearLayout newsLinear;
    private Tracker mTracker;
    private GoogleAnalytics sAnalytics;
    // the WebView,Button
    WebView newsWeb;
    Button mZoom;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);


        sImage = (ImageView) findViewById(R.id.aboutus_img);
        sText = (TextView) findViewById(R.id.aboutus_text);
        sTitle = findViewById(R.id.aboutus_title);
        adBanner = findViewById(R.id.advbanner);
        newsWeb = (WebView)findViewById(R.id.news_web);

        newsLinear = (LinearLayout)findViewById(R.id.newsLinear);

        WebSettings webSettings = newsWeb.getSettings();

        // Scripts inside the article HTML may run, open windows and start media playback without a
        // tap.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);


        // Preferences must be read first: setToolbarAndTitle needs toolbarColor, the lookup needs
        // getData, and the URL needs clubId and mEmail.
        getSharedPreferences();
        setToolbarAndTitle();



        // Empty defaults keep the isEmpty checks below from meeting null; an empty mImage hides
        // the image view.
        newsID ="";
        mImage ="";
        liveData ="";
        // details stays null until the article is found, so that a missing one is fetched.
        details = null;
        Bundle extras = getIntent().getExtras();
        if (extras !=null){
            if (extras.getString("id")!= null){
                newsID = extras.getString("id");
            }
        }

        // With an id, the article is searched for in the cached feed and no extras besides "id"
        // are used.
        if (!newsID.isEmpty()){

            if (getData!=null){

                try {
                    // Getting JSON Array node
                    JSONObject jsonObj = new JSONObject(getData);
                    // A missing "news" array throws and is caught below, leaving details null.
                    JSONArray image = jsonObj.getJSONArray("news");

                    // The loop never breaks, so if ids repeat, the last matching entry wins. A
                    // missing key in any entry throws and ends the scan with whatever was matched
                    // so far.
                    for (int i = 0; i < image.length(); i++) {

                        JSONObject c = image.getJSONObject(i);

                        String nID = c.getString("id");
                        String nTitle1 = c.getString("title");
                        String description = c.getString("description");

                        String image2 = c.getString("image");
                        // html code as string - doc can have a obj or just a string s.
                        String html = c.getString("description");
                        Spanned htmlAsSpanned = Html.fromHtml(html);
                        String celebname = htmlAsSpanned.toString();

                        String nDate1 = c.getString("date");

                        AppLog.Log("finalURL", "finalURL  html1 "+description);

                        // Plain string comparison, so "7" and "07" do not match.
                        if (nID.equals(newsID)){

                            details = description;
                            title = nTitle1;
                            mImage = image2;

                        }

                    }

                } catch (final JSONException e) {
                    // parsing errors are ignored here
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");

            }

        }else {

            System.out.println("NEWSID EMPTY");

            // Without an id, the caller supplies the article directly through the html, title and
            // image extras.
            details = getIntent().getExtras().getString("html");
            title = getIntent().getExtras().getString("title");
            mImage = getIntent().getExtras().getString("image");

        }

        System.out.println("det "+details);

        if (details!=null){

            // Literal two-character "\n" sequences go first, then any remaining backslashes. Doing
            // it in the other order would leave a stray "n": "a\\nb" becomes "ab" here, but would
            // become "anb" if reversed.
            details =details.replace("\\n","");

            details = details.replace("\\","");

            sText.setText(Html.fromHtml(details));
            // LinkMovementMethod makes anchors in the spanned text respond to taps.
            sText.setMovementMethod(LinkMovementMethod.getInstance());
            sText.setLinksClickable(true);

            // Passing the HTML as base64 keeps characters such as '#' and '%' in the article from
            // being read as URL syntax by loadData.
            newsWeb.loadData(Base64.encodeToString(details.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");

            System.out.println(details);

            sTitle.setText(title);

            // Picasso loads the header image asynchronously; an empty URL hides the view instead.
            if (mImage.isEmpty()){

                sImage.setVisibility(View.GONE);

            }else{

                Picasso.get()
                        .load(mImage)
                        .into(sImage);
            }

        }

        firstURL = "https://clubportal.example/portal/MobileApp/indexV4.php?clubid=";
        finalURL = firstURL+clubId+"&email="+Uri.encode(mEmail);


        // Reached when the id was not in the cache, the cache did not parse, or no html extra came
        // with an empty id.
        if (details == null){

            System.out.println("test12 "+newsID);
            //Call Asysnch Task
            new GetGrid().execute();

        }



    }

    /**
     * Runs each time the activity becomes visible, so the banner position advances again when
     * returning from another screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        Revise_apprun application = (Revise_apprun) getApplication();
        Map<String, String> trackingData = new HashMap<String, String>();
        checkSponsor();
    }

    /**
     * Takes no arguments, unlike the framework method; the call inside is the framework's
     * two-argument version. data and getData both hold the same "jsonData" string.
     */
    public void getSharedPreferences(){
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#007193");
        clubId = sharedPreferences.getString("clubId", "123");
        data = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "ClubLink");
        getData = sharedPreferences.getString("jsonData", "123");
        mEmail = sharedPreferences.getString("memberEmail", "");

    }


    /**
     * Replaces the title with a centred custom view that has fixed text. The background uses the
     * club colour, or the default blue when it is empty; a value Color.parseColor cannot read
     * throws.
     */
    public void setToolbarAndTitle(){

        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflator = getLayoutInflater();
        View v = inflator.inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView tv = (TextView) v.findViewById(R.id.actionbar_textview);
        tv.setText("Performance");
        actionBar.setCustomView(v, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        if (toolbarColor.isEmpty()){

            actionBar.setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#007193")));

        }else{
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor(toolbarColor)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            // The up arrow closes this screen; the item is still passed to the superclass
            // afterwards.
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether to show the sponsor banner from the cached feed's "sponsor-screens" array.
     */
    public void checkSponsor(){

        String jsonLocal = sharedPreferences.getString("jsonData", "123");

        if (jsonLocal!=null) {

            try {

                // Getting JSON Array node
                JSONObject jsonObj = new JSONObject(jsonLocal);
                JSONArray screenList = jsonObj.getJSONArray("sponsor-screens");

                // sponsor screens as one string
                String activityName = screenList.toString();
                if(activityName.contains("CustomPage")){

                    randomArray();

                }else{

                    // remove the banner
                    adBanner.setVisibility(View.GONE);


                }

            } catch (final JSONException e) {
                // On a parse error, the banner is neither filled nor hidden.
                Log.e(TAG, "Couldn't get json from server.");

            }
        }
        else {
            Log.e(TAG, "Couldn't get json from server.");

        }
    }


    /**
     * Builds the banner list from the "admanager" array and shows the entry at the stored
     * "adposition", then advances that counter.
     */
    public void randomArray(){

        String jsonLocal = sharedPreferences.getString("jsonData", "");
        final ArrayList<HashMap<String, String>> bannerList = new ArrayList<>();

        if (jsonLocal!=null){

            try {
                // Getting JSON Array node
                JSONObject jsonObj = new JSONObject(jsonLocal);

                // If an entry lacks a key, parsing stops and the banners read so far are still
                // used.
                JSONArray image = jsonObj.getJSONArray("admanager");

                for(int i =0; i < image.length(); i++) {
                    JSONObject c = image.getJSONObject(i);

                    String rImageName = c.getString("image");
                    String adID = c.getString("adID");
                    String adLink = c.getString("link");
                    String fullPage = c.getString("fullpageimage");


                    // tmp hash map for a single banner: image, id, link, full page image
                    HashMap<String, String> bannerDetails = new HashMap<>();

                    // adding each child node to HashMap key => value
                    bannerDetails.put("image", rImageName);
                    bannerDetails.put("id", adID);
                    bannerDetails.put("link", adLink);
                    bannerDetails.put("fullPage", fullPage);


                    // adding banner to banner list
                    bannerList.add(bannerDetails);

                }



            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error BANNER: " + e.getMessage());

            }

        }else {
            Log.e(TAG, "Couldn't get json from server.");

        }

        int adPosition = sharedPreferences.getInt("adposition", 0);
        System.out.println("bannersize "+bannerList.size());

        // The stored value always points one past the banner shown. With 3 banners, stored values
        // 0, 1, 2 show banners 0, 1, 2 and store 1, 2, 3. A stored 3 fails this test, so banner 0
        // is shown and 1 is stored, giving the cycle 0, 1, 2, 0. With an empty list, 0 < 0 fails,
        // 1 is stored and nothing is shown.
        if (adPosition < bannerList.size()){

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("adposition", adPosition + 1);
            editor.commit();

        }else{

            int first = 0;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("adposition", first+1);
            editor.commit();
            adPosition =0;
        }

        // An empty list leaves the banner fields null and the image view untouched.
        if (bannerList.isEmpty()){

            System.out.println("BANNER EMPTY");

        }else {

            Random rand = new Random();
            HashMap<String, String> bannerDetails = bannerList.get(adPosition);
            mLink = bannerDetails.get("link");
            mTitleBanner = bannerDetails.get("id");
            mbImage = bannerDetails.get("image");
            mFullPage = bannerDetails.get("fullPage");

            Picasso.get()
                    .load(mbImage)
                    .into(adBanner);

            Revise_apprun application = (Revise_apprun) getApplication();
            sAnalytics = GoogleAnalytics.getInstance(this);
            mTracker = application.getDefaultTracker();

            // Counts one "Ads Displayed" event under the club name, labelled with the banner's
            // adID.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(clubName)
                    .setAction("Ads Displayed")
                    .setLabel(mTitleBanner)
                    .setValue(1)
                    .build());

        }


    }

    /**
     * Handles a banner tap: it logs an "Ads Clicked" event, then opens the banner's target screen.
     */
    public void openWebsite(View v){

        Revise_apprun application = (Revise_apprun) getApplication();
        sAnalytics = GoogleAnalytics.getInstance(this);
        mTracker = application.getDefaultTracker();

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(clubName)
                .setAction("Ads Clicked")
                .setLabel(mTitleBanner)
                .setValue(1)
                .build());

        // A full-page value shorter than two characters, e.g. "" or "0", means no full-page image,
        // so the link opens in BrowserActivity. Otherwise ImageActivity gets the link and the
        // full-page image.
        if (mFullPage.length() < 2 ) {
            Intent i = new Intent(NewsDetailsActivity.this, BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("website", mLink);
            bundle.putString("name", mTitleBanner);
            i.putExtras(bundle);
            startActivity(i);
        }else{
            Intent i = new Intent(NewsDetailsActivity.this, ImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("website", mLink);
            bundle.putString("name", mTitleBanner);
            bundle.putString("fullPage", mFullPage);
            i.putExtras(bundle);
            startActivity(i);
        }

    }


    /**
     * Downloads the feed when the article was not found locally. It writes the outer details,
     * title and mImage fields on the background thread, and onPostExecute reads them after
     * doInBackground has finished.
     */
    private class GetGrid extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog;
            pDialog = new ProgressDialog(NewsDetailsActivity.this);
            pDialog.setMessage("Please wait...");
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }


        @Override
        protected Void doInBackground(Void... arg0) {

            HttpAdapter sh = new HttpAdapter();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(finalURL);

            // A null response is treated as a failed download and only a toast is shown.
            if (jsonStr !=null){

                try {

                    // The response is stored as "jsonData" before it is parsed, so it replaces the
                    // cache even if it later fails to parse. checkSponsor, randomArray and the
                    // news fragments read this same key.
                    liveData = jsonStr;

                    //shared prefernce code to store the json data to save once use many times.
                    sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("jsonData", liveData);
                    editor.commit();

                    // Getting JSON Array node
                    JSONObject jsonObj = new JSONObject(liveData);

                    // Getting JSON Array node
                    JSONArray image = jsonObj.getJSONArray("news");

                    // Same scan as in onCreate: no break, so the last entry with a matching id
                    // wins.
                    for (int i = 0; i < image.length(); i++) {

                        JSONObject c = image.getJSONObject(i);

                        String nID = c.getString("id");
                        String nTitle1 = c.getString("title");
                        // html code as string - doc can have a obj or just a string s.
                        String html = c.getString("description");

                        String description = c.getString("description");

                        String image2 = c.getString("image");


                        String nDate1 = c.getString("date");

                        if (nID.equals(newsID)){

                            System.out.println("same "+nID+" "+newsID);

                            details = description;
                            title = nTitle1;
                            mImage = image2;

                        }else{

                            System.out.println("wrong "+nID+" "+newsID);

                        }

                    }

                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    // Toasts must be shown from the UI thread, so the call is posted there from
                    // the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            return null;
        }


        /**
         * Runs on the UI thread after the download. It renders the article as onCreate does, using
         * the fetched text without the backslash replacements.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // If the id is still not found or the download failed, the screen stays empty apart
            // from the banner.
            if (details!=null){

                sText.setText(Html.fromHtml(details));
                sText.setMovementMethod(LinkMovementMethod.getInstance());
                sText.setLinksClickable(true);

                newsWeb.loadData(Base64.encodeToString(details.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");

                sTitle.setText(title);

                if (mImage.isEmpty()){

                    sImage.setVisibility(View.GONE);

                }else{

                    Picasso.get()
                            .load(mImage)
                            .into(sImage);
                }



                String color = toolbarColor;

            }


        }

    }
}
