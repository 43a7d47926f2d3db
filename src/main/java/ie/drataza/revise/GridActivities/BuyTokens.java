/*
 * Shows a donation and payment notice with a button that opens a payment web page outside the app.
 * onCreate first loads stored club values through getSharedPreferences, then builds the action
 * bar, which needs toolbarColor already loaded. It then composes the payment URL from the club id
 * and linked client id. Tapping the button closes this screen and hands that URL to a viewing app.
 */
package ie.drataza.revise.GridActivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ie.drataza.revise.AppLog;
import ie.drataza.revise.R;

public class BuyTokens extends AppCompatActivity {


    String firstURL;
    /**
     * Built once in onCreate and read later by the button's click listener.
     */
    private String finalURLMAKEPAYMENT;
    String mEmail;
    String jsondata;
    String clubName;
    String clubId;
    String toolbarColor;
    String clubToolbarColor;
    SharedPreferences sharedPreferences;
    String Clientid;
    Button BuysomeGoodies;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buytokens);
        // Must run before setToolbarAndTitle and the URL concatenation, since both read fields
        // this call fills.
        getSharedPreferences();
        setToolbarAndTitle();


        firstURL = "https://payments.example/portal/MobileApp/Payments/payment.html?clubid=";

        // The stored values are appended as is; with clubId "42" and Clientid "abc" the URL ends
        // in "payment.html?clubid=42&clientid=abc".
        finalURLMAKEPAYMENT = firstURL+clubId+"&clientid="+Clientid;

        TextView pleasenote = (TextView) findViewById(R.id.pleasenote);

        // Html.fromHtml turns the bold, small and coloured tags into styled text for the notice.
        pleasenote.setText(Html.fromHtml ("<b><font color=#000000> Please Note : </font></b><br /><small><b> </b> " +

                "You are about to purchase game tokens from our secure payment platform, we use stripe payments and never store any of your credit card information either within the app or on our servers. " +


                "</small><br /><br /><small> <b><font color=#dc4343>  You must be over 18 to purchase tokens. </font></b> " +

                "Please read our privacy policy for further details , it can be accessed through the menu in our app or on our website. " +

                "www.teamgiver.example " +

                "</small><br /><br /><small>  " +

                "I am fully aware of the Teamgiver terms and conditions and wish to acknowledge that any payment I make to my " +

                "chosen club via the Teamgiver app is as a donation only. I therefore expect no reward, monetary or otherwise " +

                "in return for this aforementioned payment. I also acknowledge that any access to newsfeeds, club information or " +
                "games I receive through the app to be at my chosen club's discretion." +

                " </small><br /><small> <br /> " +

                "Thanks again for supporting our club. Your gesture is much appreciated. " +

                "</small>"));

        AppLog.Log("BuyTokens", "finalURLMAKEPAYMENT  "+finalURLMAKEPAYMENT);

        BuysomeGoodies = (Button) findViewById(R.id.buy);

        BuysomeGoodies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https Uri lets the system pick an app that can open the
                // page.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalURLMAKEPAYMENT));
                // finish only marks this activity to close, so startActivity on the next line
                // still runs, and Back from the page skips this screen.
                finish();
                startActivity(browserIntent);
            }
        });
    }

    //  Action Bar Items Actions
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in setToolbarAndTitle; finishing returns to
        // the previous screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void getSharedPreferences() {

        // Each lookup below falls back to its default when the key is absent, so none of these
        // fields is left null.
        sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // The stored key "clubToolbarColor" fills toolbarColor, not the clubToolbarColor field.
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#8ab52e");
        clubId = sharedPreferences.getString("clubId", "123");
        jsondata = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "ClubLink");
        Clientid = sharedPreferences.getString("linkedid", "0000000000000");
    }

    public void setToolbarAndTitle() {

        ActionBar actionBar = getSupportActionBar();
        // Inflated with no parent; the layout params are given to setCustomView instead.
        View mActionBarView = getLayoutInflater().inflate(
                R.layout.app_bar_activity, null);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        TextView mTitleTextView = (TextView) mActionBarView
                .findViewById(R.id.actionbar_textview);

        mTitleTextView.setText("Purchase Tokens");
        actionBar.setCustomView(mActionBarView, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // An empty stored colour falls back to the same default green. A non-empty value must be a
        // string Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        if (toolbarColor.isEmpty()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color
                    .parseColor("#8ab52e")));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color
                    .parseColor(toolbarColor)));
        }

    }
}
