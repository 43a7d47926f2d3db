/*
 * Shows a full-page image and a title passed in the launching intent, and can open a related
 * website in BrowserActivity. onCreate reads preferences, builds the action bar, then getData
 * fills the title and loads the image with Picasso. setToolbarAndTtile must run first because it
 * assigns wTitle, which getData writes to. openWebsite1 relies on the mWebsite and mTitle values
 * left by getData.
 */
package ie.drataza.revise.GridActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import ie.drataza.revise.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ImageActivity extends AppCompatActivity {

    ImageView imgFull;
    SharedPreferences sharedPreferences;
    String toolbarColor,clubId,clubName;
    String data;
    String mFullPageImage;
    String mTitle,mWebsite;
    TextView wTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        imgFull = (ImageView) findViewById(R.id.ads_image);

        getSharedPreferences();
        setToolbarAndTtile();
        getData();

    }

    public void getData(){
        Bundle b = getIntent().getExtras();
        // Without extras the title stays blank, no image is requested, and mWebsite and mTitle
        // remain null.
        if (b != null) {
            mWebsite = b.getString("website");
            mTitle = b.getString("name");
            mFullPageImage = b.getString("fullPage");

            wTitle.setText(mTitle);

            System.out.println("IMAGE "+mFullPageImage);
            // Picasso fetches and decodes the image off the main thread and sets it on imgFull
            // when it is ready.
            Picasso.get()
                    .load(mFullPageImage)
                    .into(imgFull);
        }
    }

    /**
     * Reads the club settings; only toolbarColor is used elsewhere in this class, by the
     * action-bar colour check.
     */
    public void getSharedPreferences(){
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#8ab52e");
        clubId= sharedPreferences.getString("clubId", "123");
        data= sharedPreferences.getString("jsonData", "123");
       clubName = sharedPreferences.getString("clubName", "ClubLink");

    }

    public void setToolbarAndTtile(){
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams mParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        wTitle = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        mActionBar.setCustomView(mCustomView, mParam);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);//Back arrow
        mActionBar.setDisplayShowHomeEnabled(true);//Home Button
        mActionBar.setHomeButtonEnabled(true);
       // The empty check covers a stored empty string; a missing key already yields the default
       // from getSharedPreferences.
       if (toolbarColor.isEmpty()){
           mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8ab52e")));
       }else {
           mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
       }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so view inflation here passes through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Ignores its View argument and sends mWebsite and mTitle to BrowserActivity under the website
     * and name keys, the same keys getData read them from.
     */
    public void openWebsite1(View view){
        Intent i = new Intent(ImageActivity.this, BrowserActivity.class);
        Bundle b = new Bundle();
        b.putString("website", mWebsite);
        b.putString("name", mTitle);
        i.putExtras(b);
        startActivity(i);
    }
}
