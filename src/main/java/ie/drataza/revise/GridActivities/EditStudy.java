/*
 * Shows the Edit Study screen. onCreate inflates its layout, loads club settings from the
 * ShaPreferences file, then builds a centred custom action bar with a back arrow, tinted by the
 * stored toolbar colour. getSharedPreferences must run before setToolbarAndTitle, because the
 * colour check reads toolbarColor.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ie.drataza.revise.R;

public class EditStudy extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    String toolbarColor,clubId;

    String jsondata,clubName,clubToolbarColor;
    String mEmail,Clientid,firstURL;
    Button BuysomeGoodies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editstudy);
        getSharedPreferences();
        setToolbarAndTitle();
        getIntent().getStringExtra("studyid");
   }

    /**
     * The back arrow arrives as android.R.id.home and finishes the activity; super still runs.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each key has a fallback used when it is absent, so these fields are never null after this
     * runs. toolbarColor falls back to the same blue that the empty case in setToolbarAndTitle
     * uses.
     */
    public void getSharedPreferences(){
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#0472b1");
        clubId= sharedPreferences.getString("clubId", "123");
        jsondata= sharedPreferences.getString("jsonData", "123");
        clubName= sharedPreferences.getString("clubName", "ClubLink");
        Clientid = sharedPreferences.getString("linkedid", "0000000000000");

    }

    public void setToolbarAndTitle(){
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams mParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView wTitle = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        wTitle.setText("Edit Study");
        mActionBar.setCustomView(mCustomView, mParam);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);//Back arrow
        mActionBar.setDisplayShowHomeEnabled(true);//Home Button
        mActionBar.setHomeButtonEnabled(true);
        // An empty stored colour falls back to the default. A non-empty string that
        // Color.parseColor cannot read throws IllegalArgumentException.
        if (toolbarColor.isEmpty()) {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0472b1")));
        } else {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }
    }
}
