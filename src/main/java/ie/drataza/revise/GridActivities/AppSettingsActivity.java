/*
 * Shows and stores the app's settings and a sponsor banner, keeping every value as a string or int
 * in the private "ShaPreferences" file. onCreate binds the checkboxes, then getSharedPreferences
 * copies the stored values into fields, the action bar is styled, and each box is set from its
 * stored value; getSharedPreferences must run first because the later steps read those fields.
 * Each toggle handler writes its own key back with commit(). onStart sends analytics hits and runs
 * checkSponsor, which either hides the banner or calls randomArray to pick one from the stored
 * JSON by a rotating index; openWebsite later uses the fields randomArray filled.
 */
package ie.drataza.revise.GridActivities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import ie.drataza.revise.BuildConfig;
import ie.drataza.revise.R;
import ie.drataza.revise.Revise_apprun;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSettingsActivity extends AppCompatActivity {
    /**
     * Log tag for the JSON-reading failures in checkSponsor and randomArray.
     */
    private String TAG = AppSettingsActivity.class.getSimpleName();
    CheckBox checkBox, courseUpdates, ladies,mens,juniors,seniors,social,sponsors;
    CheckBox kilometers,miles;
    /**
     * Snapshots taken once in getSharedPreferences; the handlers write to preferences but not to
     * these fields, so they only hold the values as they were when the screen was created.
     */
    String notificationsStatus,courseUpdatesStatus, distanceStatus,
            ladiesStatus,mensStatus,junirsStatus, seniorsStatus,socialStatus,sponsorsStatus;

    private Tracker mTracker;
    /**
     * mLink, mTitleBanner, mbImage and mFullPage are filled by randomArray and read by
     * openWebsite; mtags is read only by applyTags.
     */
    String toolbarColor , clubId, data, clubName,mbImage ,mLink,mTitleBanner,mFullPage, mtags;
    //Google Ad Manager
    ImageView adBanner;
    private GoogleAnalytics sAnalytics;

    /**
     * Assigned in getSharedPreferences; every handler and the banner code use this one handle.
     */
    SharedPreferences sharedPreferences  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below can find the checkboxes.
        setContentView(R.layout.activity_app_settings);

        checkBox = (CheckBox)findViewById(R.id.settings_notifications_checkbox);
        courseUpdates = (CheckBox)findViewById(R.id.settings_course_updates_checkbox);
        ladies = (CheckBox)findViewById(R.id.settings_ladies_checkbox);
        mens = (CheckBox)findViewById(R.id.settings_mens_checkbox);
        juniors = (CheckBox)findViewById(R.id.settings_juniors_checkbox);
        seniors = (CheckBox)findViewById(R.id.settings_seniors_checkbox);
        social = (CheckBox)findViewById(R.id.settings_social_checkbox);
        sponsors = (CheckBox)findViewById(R.id.settings_sponsors_checkbox);
        kilometers = (CheckBox)findViewById(R.id.settings_km_checkbox);
        miles = (CheckBox)findViewById(R.id.settings_miles_checkbox);
        adBanner = (ImageView)findViewById(R.id.advbanner);
        // Must come before setToolbarAndTtile and the checkbox updates, which read the fields it
        // sets.
        getSharedPreferences();
        setToolbarAndTtile();
      // The box is only ever set to checked here, so with "off" it keeps whatever state the layout
      // gives it.
      if (notificationsStatus.equals("on")){
          checkBox.setChecked(true);
      }
      // The other stored choices are shown too.
      courseUpdates.setChecked(courseUpdatesStatus.equals("on"));
      ladies.setChecked(ladiesStatus.equals("on"));
      mens.setChecked(mensStatus.equals("on"));
      juniors.setChecked(junirsStatus.equals("on"));
      seniors.setChecked(seniorsStatus.equals("on"));
      social.setChecked(socialStatus.equals("on"));
      sponsors.setChecked(sponsorsStatus.equals("on"));
      // The distance default is "", which matches neither unit, so both unit boxes start unchecked
      // until the user picks one.
      kilometers.setChecked(distanceStatus.equals("km"));
      miles.setChecked(distanceStatus.equals("miles"));

    }

    /**
     * Parses mtags as JSON and checks the course-updates box when "courseupdates" is "on"; a
     * missing key or bad JSON is caught and only printed, and the box is never unchecked here.
     */
    public void applyTags(){
        try {
            System.out.println("TTTT "+mtags);
            JSONObject jsonObject = new JSONObject(mtags);
            String courseupdate = jsonObject.getString("courseupdates");
            if (courseupdate.equals("on")){
                courseUpdates.setChecked(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Obtain the shared Tracker instance.
        Revise_apprun application = (Revise_apprun) getApplication();
        mTracker = application.getDefaultTracker();
        // The screen name is set on the tracker before the screen view is sent, so the hit carries
        // it.
        mTracker.setScreenName("Settings");mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Usage event grouped by the stored club name, with value 1 per visit.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(clubName).setAction("App Usage")
                .setLabel("Settings")
                .setValue(1)
                .build());
        checkSponsor();
    }
    public void getSharedPreferences(){
         // Every default below is used only when the key is absent, for example after the cache
         // dialog clears the whole file.
         sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        // The toolbar color string is later given to Color.parseColor, so a stored value must be
        // in a form it accepts, such as "#RRGGBB".
        toolbarColor =sharedPreferences.getString("clubToolbarColor","#0472b1");
        clubId = sharedPreferences.getString("clubId","123");
        data = sharedPreferences.getString("jsonData","123");
        clubName = sharedPreferences.getString("clubName", "Acme");
        notificationsStatus = sharedPreferences.getString("notifications","on");
        // Notifications and course updates default to "on"; the audience topics below default to
        // "off".
        courseUpdatesStatus = sharedPreferences.getString("courseupdates","on");
        distanceStatus = sharedPreferences.getString("distance","");
        ladiesStatus = sharedPreferences.getString("ladies","off");
        mensStatus = sharedPreferences.getString("mens","off");
        junirsStatus = sharedPreferences.getString("juniors","off");
        seniorsStatus = sharedPreferences.getString("seniors","off");
        socialStatus = sharedPreferences.getString("social","off");
        sponsorsStatus = sharedPreferences.getString("sponsors","off");
    }
    public void setToolbarAndTtile(){
        //Set Toolbar color

        ActionBar actionBar = getSupportActionBar();
        // Enable the Up button
        LayoutInflater mInflater = LayoutInflater.from(this);

        View mCustomView = mInflater.inflate(R.layout.app_bar_activity, null);
        // The custom title view is centered, as wide as its content and as tall as the bar.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView title = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        title.setText("App Settings");
        actionBar.setCustomView(mCustomView,layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // An empty stored color falls back to the built-in default; any other string goes to
        // Color.parseColor, which throws IllegalArgumentException if it cannot read it.
        if (toolbarColor.isEmpty()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0472b1")));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }

    }
    /**
     * The Up button closes this screen; every other item is passed on to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Mirrors the notifications box into the "notifications" key; commit() writes synchronously,
     * so the value is stored before the handler returns.
     */
    public void notifications(View view){

        if (checkBox.isChecked()){
            System.out.println("NOTIFICATIONS ALLOWED");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("notifications", "on");
            editor.commit();
        }else {
            System.out.println("NOTIFICATIONS DISABLED");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("notifications", "off");
            editor.commit();
        }
    }
    /**
     * Same pattern as notifications, for "courseupdates"; each handler's key matches the one
     * getSharedPreferences reads, so the next visit shows the saved state.
     */
    public void notifications_course_updates(View view){

        if (courseUpdates.isChecked()){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("courseupdates", "on");
            editor.commit();
        }else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("courseupdates", "off");
            editor.commit();
        }
    }
    /**
     * Stores the ladies box as "on" or "off" under "ladies".
     */
    public void notifications_ladies(View view){

        if (ladies.isChecked()){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ladies", "on");
            editor.commit();
        }else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("ladies", "off");
            editor.commit();
        }
    }
    /**
     * Stores the mens box under "mens".
     */
    public void notifications_mens(View view){

        if (mens.isChecked()){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("mens", "on");
            editor.commit();
        }else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("mens", "off");
            editor.commit();
        }
    }
    /**
     * Stores the juniors box under "juniors", the key that the junirsStatus field is read from.
     */
    public void notifications_juniors(View view){

        if (juniors.isChecked()){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("juniors", "on");
            editor.commit();
        }else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("juniors", "off");
            editor.commit();
        }
    }
    /**
     * Stores the seniors box under "seniors".
     */
    public void notifications_seniors(View view){

        if (seniors.isChecked()){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("seniors", "on");
            editor.commit();
        }else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("seniors", "off");
            editor.commit();
        }
    }
    /**
     * Stores the social box under "social".
     */
    public void notifications_social(View view){

        if (social.isChecked()){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("social", "on");
            editor.commit();
        }else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("social", "off");
            editor.commit();
        }
    }
    /**
     * Stores the sponsors box under "sponsors".
     */
    public void notifications_sponsors(View view){

        if (sponsors.isChecked()){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("sponsors", "on");
            editor.commit();
        }else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("sponsors", "off");
            editor.commit();
        }
    }
    /**
     * Opens an email composer for the support address with the subject and body pre-filled; the
     * body lists club name, app version, device maker and product, and Android release so the
     * sender only adds the request.
     */
    public void supportEmail(View view){
        String email = "support@acme.example";
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type limits the choice of handler to apps that send email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support "+clubName);
        emailIntent.putExtra(Intent.EXTRA_TEXT, clubName+"\n"+"App Version: "+ BuildConfig.VERSION_NAME+"\n"+"Device: "+ Build.MANUFACTURER+" "+ Build.PRODUCT+ "\n"+"Android Version: "+ Build.VERSION.RELEASE+"\n\n"+"Fill in details of your request below: "+"\n");

        //Email
        startActivity(emailIntent);
    }

    /**
     * Opens the credits screen on top of this one, which stays in the back stack.
     */
    public void credits(View view){
        startActivity(new Intent(AppSettingsActivity.this,CreditsActivity.class));
    }
    /**
     * Makes the two unit boxes act like a radio pair: both branches store "km" and uncheck miles.
     * If the user taps an already checked km box, it becomes unchecked, the else branch checks it
     * again and "km" stays stored, so a chosen unit can't be cleared.
     */
    public void distancekm(View view){
        if (kilometers.isChecked()){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("distance", "km");
            editor.commit();
            miles.setChecked(false);
        }else {
            kilometers.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("distance", "km");
            editor.commit();
            miles.setChecked(false);
        }
    }
    /**
     * Mirror of distancekm for "miles": the miles box ends up checked, "miles" is stored and the
     * km box is unchecked, whatever its state was before the tap.
     */
    public void distancemph(View view){
        if (miles.isChecked()){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("distance", "miles");
            editor.commit();
            kilometers.setChecked(false);
        }else {
            miles.setChecked(true);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("distance", "miles");
            editor.commit();
            kilometers.setChecked(false);
        }
    }

    /**
     * Asks for confirmation before clearing; "No" only closes the dialog.
     */
    public void cache(View view){
        new AlertDialog.Builder(this)

                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Clear Cache")
                .setMessage("Are you sure you want to clear cache? You will not lose any study data ")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Removes every key in the preferences file, including settings, the
                        // stored JSON and the banner position, so later reads fall back to their
                        // defaults.
                        sharedPreferences.edit().clear().commit();
                        trimCache(AppSettingsActivity.this);
                        // The toast is shown even if cache deletion failed, because trimCache does
                        // not report failure.
                        Toast.makeText(getBaseContext(), "Cache deleted! Please restart application!", Toast.LENGTH_LONG).show();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }

    public void share(View view){

    }

    /**
     * Deletes the app's cache directory and everything under it; any exception is caught and
     * dropped, so the caller gets no sign of success or failure.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first because File.delete only removes empty directories; it stops at the
     * first child that fails and returns false, leaving the rest in place. A plain file skips the
     * loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    /**
     * Shows a banner only if the stored JSON's "sponsor-screens" array mentions this screen;
     * otherwise it hides the banner view.
     */
    public void checkSponsor(){

        //Read the stored JSON data
        String data = sharedPreferences.getString("jsonData", "123");
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String alias = jsonObject.getJSONArray("sponsor-screens").toString();
                // The whole array is turned into text and searched, so any entry containing
                // "AppSettings" as a substring counts as a match.
                if (alias.contains("AppSettings")) {
                    randomArray();
                }else {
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
     * Builds a list of banners from the stored JSON's "admanager" array and shows the one at the
     * rotating "adposition" index, then records the display with analytics.
     */
    public void randomArray() {
        //Read the stored JSON data
        String data = sharedPreferences.getString("jsonData", "");
        ArrayList<HashMap<String, String>> mbannerArray = new ArrayList<HashMap<String, String>>();
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray bannerArray = jsonObject.getJSONArray("admanager");
                // Each entry must have all four keys; a missing one throws, the catch ends the
                // loop, and only the entries read before it are kept.
                for (int j = 0; j < bannerArray.length(); j++) {
                    JSONObject banneritem = bannerArray.getJSONObject(j);
                    String image = banneritem.getString("image");
                    String adID = banneritem.getString("adID");
                    String link = banneritem.getString("link");
                    String fullpage = banneritem.getString("fullpageimage");
                    HashMap<String, String> bannerItems = new HashMap<String, String>();
                    bannerItems.put("image", image);
                    bannerItems.put("id", adID);
                    bannerItems.put("link", link);
                    bannerItems.put("fullPage", fullpage);
                    mbannerArray.add(bannerItems);
                }
            } catch (JSONException e) {
                Log.e(TAG, "Json parsing error BANNER: " + e.getMessage());
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
        }
        // Rotation: with 3 banners, stored 0 shows index 0 and stores 1, then 1 and 2 follow, and
        // stored 3 is not below 3, so it resets to 0, shows index 0 and stores 1. A stored value
        // left over from a longer list also resets this way.
        int adPosition = sharedPreferences.getInt("adposition", 0);
        System.out.println("bannersize " + mbannerArray.size());
        if (adPosition < mbannerArray.size()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("adposition", adPosition + 1);
            editor.commit();
        } else {
            adPosition = 0;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("adposition", 1);
            editor.commit();
        }

        // With no banners, adPosition has just been reset to 0 and nothing is loaded or tracked.
        if (mbannerArray.isEmpty()){
            System.out.println("BANNER EMPTY");
        }else {
            Random r = new Random();

            // adPosition is below the list size here, either because it passed the check above or
            // because it was reset to 0 with a non-empty list.
            HashMap<String, String> map = mbannerArray.get(adPosition);
            mLink =  map.get("link");
            mTitleBanner = map.get("id");
            mbImage = map.get("image");
            mFullPage = map.get("fullPage");

            // Picasso fetches and sets the image asynchronously, so the banner view fills in after
            // this method returns.
            Picasso.get().load(mbImage).into(adBanner);
            // Get tracker.
            Revise_apprun application = (Revise_apprun) getApplication();
            sAnalytics = GoogleAnalytics.getInstance(this);
            mTracker = application.getDefaultTracker();
            // The display event is labeled with the ad ID so it can be matched with the click
            // event in openWebsite.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(clubName).setAction("Ads Displayed")
                    .setLabel(mTitleBanner)
                    .setValue(1)
                    .build());
        }
    }
    /**
     * Logs the click, then opens the banner target: a fullpage value shorter than 2 characters
     * (for example "" or "0") opens the link in the in-app browser, and anything longer opens the
     * image screen with the link and the full-page image.
     */
    public void openWebsite(View view){
        //Analytrics Tracking
        Revise_apprun application = (Revise_apprun) getApplication();
        sAnalytics = GoogleAnalytics.getInstance(this);
        mTracker = application.getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(clubName).setAction("Ads Clicked")
                .setLabel(mTitleBanner)
                .setValue(1)
                .build());

        if (mFullPage.length()<2){
            Intent intent = new Intent(this, BrowserActivity.class);
            Bundle bundle = new Bundle();
            // The "website" and "name" keys are the ones BrowserActivity.getData reads.
            bundle.putString("website", mLink);
            bundle.putString("name", mTitleBanner);
            intent.putExtras(bundle);
            startActivity(intent);

        }else {
            Intent intent = new Intent(this, ImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("website", mLink);
            bundle.putString("name", mTitleBanner);
            bundle.putString("fullPage", mFullPage);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }


}
