/*
 * Shows the subscription screen. It reads the club id, client id and toolbar colour from the
 * private "ShaPreferences" store, styles the action bar, and builds a payment page address whose
 * query carries those ids and a random token. A button then closes this screen and opens
 * AddpaymentsB, passing that address in the intent extras. onCreate must read the stored values
 * first, because both the toolbar styling and the address use the fields that step fills.
 */
package ie.drataza.revise.GridActivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;

import ie.drataza.revise.AppLog;
import ie.drataza.revise.ListpriceItem;
import ie.drataza.revise.R;

import java.util.ArrayList;
import java.util.Random;

public class AddPayments extends AppCompatActivity {

    private ProgressDialog pDialog;
    SharedPreferences sharedPreferences; //allows you to save and retrieve data in the form of key,value pair.
    //--------------------------------------------------------------------------------
    // Toolbar / Action bar
    String clubId , toolbarColor,clubName,Clientid;
    TextView title;
    Button BuySubscription;
    private String finalURLMAKEPAYMENT;
    String firstURL;
    //--------------------------------------------------------------------------------
    //Analytics
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buytokens);

        // Must run before the two steps that follow. The toolbar reads toolbarColor and the
        // address reads clubId and Clientid, and all of these stay null until this call.
        getSharedPreferences(); // Method below defines sharedPrefrences Variables

        //--------------------------------------------------------------------------------
        // Toolbar / Action bar - see below for rest of code
        setToolbarAndTitle();

        // randomstring() gives ten random lowercase letters, sent as the v parameter, so each
        // visit requests an address that has not been asked for before.
        String randString =  randomstring(); //Use No Cached Version of the Page
        firstURL  = "https://portal.example/mobileportal/MobileApp/Payments/payment.html?clubid=";
        // With clubId "42", Clientid "abc" and token "qwxmzlkfha", the query becomes
        // ?clubid=42&clientid=abc&v=qwxmzlkfha. The values are appended as they are, without URL
        // encoding.
        finalURLMAKEPAYMENT = firstURL + clubId + "&clientid=" + Clientid + "&v=" + randString;

        TextView please = (TextView) findViewById(R.id.pleasenote);
        // Html.fromHtml turns the b, font, small and br tags into styled text, so the note shows
        // bold labels, a coloured span and blank lines between paragraphs.
        please.setText(Html.fromHtml("<b><font color=#000000> Please Note : </font></b>" +
                "<br /><small><b> </b> You are about to subscribe to the revise platform through our secure payment platform, we use stripe payments and never store any of your credit card information either within the app or on our servers. </small>" +
                "<br /><br /><small> <b><font color=#dc4343> </font></b> Please read our privacy policy for further details , it can be accessed through the menu in our app or on our website. www.portal.example </small>" +
                "<br /><br /><small> <br /> Thanks again for investing in your childrens future. </small>"));
        AppLog.Log("BuyTokens", "finalURLMAKEPAYMENT  "+finalURLMAKEPAYMENT );

        BuySubscription = (Button) findViewById(R.id.buy);
        BuySubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen first removes it from the back stack, so leaving the payment
                // page returns to the screen below rather than to this one.
                finish();

                // Open the payment page in the browser activity
                Intent intent = new Intent(getApplicationContext(), AddpaymentsB.class);
                Bundle b = new Bundle();
                // These keys must match the ones AddpaymentsB.getData reads. website is the page
                // to load, and name becomes that screen's title and analytics screen name.
                b.putString("website", finalURLMAKEPAYMENT);
                b.putString("pathtype", "studysearch");
                b.putString("name", "Pay Subscription");
                intent.putExtras(b);
                startActivity(intent);
            }
        });

    }

    /**
     * Each character comes from nextFloat, which is in [0, 1). Times 26 that gives [0, 26), and
     * the int cast keeps 0 to 25, so 'a' plus it is 'a' to 'z'. For example, 0.5 gives 13, which
     * is 'n'.
     */
    public String randomstring() {
        Random r = new Random();
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++)
            sb.append((char)('a' + (int)(r.nextFloat() * 26)));

        return sb.toString();
    }


    //-----------------------------------------------------------------
    private ArrayList getListData() {
        // Builds three ListpriceItem rows in a fixed order: one child, two children, and three or
        // more. Each is a 12 month subscription, with its price text held in the location field.
        ArrayList<ListpriceItem> results = new ArrayList<ListpriceItem>();

        ListpriceItem greg = new ListpriceItem();
        greg.setName("1 Child");
        greg.setDesignation("12 Month Subscription");
        greg.setLocation("10 Euros ");
        results.add(greg);

        ListpriceItem frank = new ListpriceItem();
        frank.setName("2 Children");
        frank.setDesignation("12 Month Subscription");
        frank.setLocation("15 Euros");
        results.add(frank);

        ListpriceItem david = new ListpriceItem();
        david.setName("3 Children or More");
        david.setDesignation("12 Month Subscription");
        david.setLocation("20 Euros");
        results.add(david);


        return results;

    }


    //-----------------------------------------------------------------
    public void getSharedPreferences() {
        // Get the sharedPreferences Data
        sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // Each default applies only when the key is absent. A stored empty colour string is
        // handled later, in setToolbarAndTitle.
        toolbarColor = sharedPreferences.getString("clubToolbarColor","#00aeef");
        clubId = sharedPreferences.getString("clubId","123");
        clubName = sharedPreferences.getString("clubName","ClubLink");
        Clientid = sharedPreferences.getString("linkedid","0000000000000");
    }

    //--------------------------------------------------------------------------------
    public void setToolbarAndTitle() {
        // Set Action bar and Activity Title
        ActionBar bar = getSupportActionBar();
        LayoutInflater inflator = (LayoutInflater) this.getLayoutInflater();
        View v = inflator.inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView titleTV = (TextView) v.findViewById(R.id.actionbar_textview);
        titleTV.setText("Subscribe");
        bar.setCustomView(v, params);
        bar.setDisplayShowCustomEnabled(true);
        // Hiding the built-in title leaves only the centred custom text. The up arrow stays
        // enabled, so onOptionsItemSelected receives android.R.id.home.
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowHomeEnabled(true);
        bar.setHomeButtonEnabled(true);

        // Second title line - sTartime. Change Colour when study is on.
        SharedPreferences prefs = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // The empty default means no study start time is stored, which selects the first branch
        // below.
        String startime = prefs.getString("studystarttime", "");
        String subject = prefs.getString("studysubjectEng", "");
        // -------------------------------------------------------------------------------
        // 2nd title for toolbar
        TextView title2 = (TextView) v.findViewById(R.id.actionbar_textview2);
        // Change colour of Toolbar if Study Time is active
        if (startime.isEmpty()) {
            // A stored value that is non-empty but not a valid colour string makes
            // Color.parseColor throw IllegalArgumentException.
            if (toolbarColor.isEmpty()) {
                bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00aeef"))); //Setting the colour if nothing stored.
            } else {
                bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor))); //Setting the stored colour.
            }
            title2.setText("");
        } else {
            // While a study start time is stored, the bar is red and the second line shows the
            // start time and subject, in place of the club colour.
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000"))); //Setting the colour red for revision
            String Str = "Start Time  " + startime + "\nSubject " + subject; // second line with correct colour and time.
            title2.setText(Str);
        }
        // -------------------------------------------------------------------------------
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();

        }


        // This runs for every selected item, home included. It sends the whole task to the
        // background before the default handling returns its result.
        moveTaskToBack(true);
        return super.onOptionsItemSelected(item);
    }
}
