/*
 * Runs a study-session screen where the user picks a subject, level, session length and an
 * optional supervised class code, then starts a live session, records a finished manual session
 * with a rating, or stops the live session with a rating. Each action builds a GET URL from the
 * spinner texts, stored ids and device details. An AsyncTask sends that URL through HttpAdapter
 * off the UI thread and keeps the studyeventid of the last element in the reply's studyalone
 * array. The studyeventid field is the shared state: the start, manual and stop tasks each reset
 * it to "0" before their request, so their onPostExecute treats any other value as success. A
 * started session is saved in the ShaPreferences store so onCreate can restore the in-study layout
 * on a later launch, and a successful stop clears those keys.
 */
package ie.drataza.revise.GridActivities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;

import ie.drataza.revise.Adaptor.HttpAdapter;
import ie.drataza.revise.AppLog;
import ie.drataza.revise.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the study screen; all request tasks are inner classes so they can read the URL
 * fields and write studyeventid and the views directly.
 */
public class StudyAlone extends AppCompatActivity {
    /**
     * Shared by the start, manual and stop tasks: each onPreExecute replaces it with a new
     * non-cancelable dialog and the matching onPostExecute dismisses it.
     */
    private ProgressDialog pDialog;
    private String TAG = StudyAlone.class.getSimpleName();
    /**
     * StudysubjectSelected and Studytimeselected hold 1-based spinner positions as strings, so
     * they can be written to and read back from preferences; clubId and Clientid come from
     * preferences and go into every request URL.
     */
    String liveData, data, jsondata, clubId, clubName, Clientid,StudysubjectSelected = "0",Studytimeselected,StudyGroupID,StudyID,firstURL,stopURL,manualURL;
    SharedPreferences sharedPreferences;
    Button Startstudy,Stopstudy;
    Spinner spinnerA,spinnerAA,spinnerB,spinnerC;
    TableLayout selectgroup,HSTL;
    /**
     * Full request URLs, built in the Start and Stop click handlers just before their task runs
     * and read by that task's doInBackground, so a task must not run before its handler has filled
     * the URL.
     */
    private String finalSTUDY,finalSTOPSTUDY;
    /**
     * "0" or "" means no open session; any other value is the server's id for the open session and
     * is sent back as studyid when stopping or recording manually.
     */
    String studyeventid = "0";
    String toolbarColor;
    String clubToolbarColor;
    String howlongstudy = "0";
    String Studystarted = "0";
    /**
     * "1" while the supervised switch is on; the Start handler then requires a non-empty class
     * code.
     */
    String notingroup = "0";
    /**
     * "1" while the manual switch is on, which sends Start to ManualStartStudy and requires a
     * rating; "0" sends it to StartStudy.
     */
    String manualmode = "0", chronoText;
    TextView groupid,groupa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studynow);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setToolbarAndTitle, which reads toolbarColor; if the field were still
        // null its isEmpty check would throw.
        getSharedPreferences();
        setToolbarAndTitle();

    spinnerA = (Spinner) findViewById(R.id.subjectb);
    spinnerA.setSelection(0);
    // Subject and level spinners take their entries from string-array resources; the chosen texts
    // are sent as studysubject and studylevel.
    ArrayAdapter<CharSequence> adapterA = ArrayAdapter.createFromResource(this, R.array.studysubjects, R.layout.custom_spinner_textview);

    spinnerAA = (Spinner) findViewById(R.id.subjectlevel);
    spinnerAA.setSelection(0);
    ArrayAdapter<CharSequence> adapterAA = ArrayAdapter.createFromResource(this, R.array.studylevel, R.layout.custom_spinner_textview);

        spinnerA.setAdapter(adapterA);
        spinnerAA.setAdapter(adapterAA);

    spinnerB = (Spinner) findViewById(R.id.sessionb);
    spinnerB.setSelection(0);
     // Rating spinner; its text is sent as rating by the stop and manual requests.
     spinnerC = (Spinner) findViewById(R.id.rateb);
    spinnerC.setSelection(0);
    ArrayAdapter<CharSequence> adapterC = ArrayAdapter.createFromResource(this, R.array.rates, R.layout.custom_spinner_textview);
        spinnerC.setAdapter(adapterC);

    groupid = (TextView) findViewById(R.id.joinb);
    groupa = (TextView) findViewById(R.id.groupa);
    Startstudy = (Button) findViewById(R.id.startstudy);
    Stopstudy = (Button) findViewById(R.id.startstudystop);
    selectgroup =  (TableLayout)findViewById(R.id.table5);

        AppLog.Log("alone ", "test 2  " );
        // Reads the session keys again after getSharedPreferences, adding studyeventid, which
        // decides below whether this launch resumes an open session.
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        StudysubjectSelected = sharedPreferences.getString("studysubjectSelected", "");
        Studytimeselected = sharedPreferences.getString("studytimeselected", "");
        StudyGroupID = sharedPreferences.getString("studyGroupID", "");
        studyeventid = sharedPreferences.getString("studyeventid", "");

    TextView t = (TextView) findViewById(R.id.pleasenote);
    TextView t2 = (TextView) findViewById(R.id.pleasenote2);

    Button s = (Button) findViewById(R.id.startstudy);
    Button st = (Button) findViewById(R.id.startstudystop);

     // No open session: hide the instructions and remove the Stop button from layout (GONE),
     // leaving only the warning note and Start.
     if (studyeventid.equals("") || studyeventid.equals("0")) {
         t.setVisibility(View.INVISIBLE);
         t2.setVisibility(View.VISIBLE);
         st.setVisibility(View.GONE);
         t2.setText(Html.fromHtml("<b><font color=#dc4343> Important Note : </font></b><br /><small>If you leave the app while in study mode your study time will be marked as zero.\nand a notification will be sent to your parent.  </small>"));
     } else {

         // Saved elapsed time, as "mm:ss" or "HH:mm:ss". Each part must parse as an int or
         // parseInt throws here, outside the try below. A missing key gives "", which splits into
         // one part and leaves 0 ms.
         String startTime= sharedPreferences.getString("howlongstudy", "");
         AppLog.Log("chronoText  RESTART ", " IS " +  startTime );

         String[] parts = startTime.split(":"); // We want to split this string into x,y,z.

         long stoppedMilliseconds = 0;

         // Worked example: "01:30" gives 1*60000 + 30*1000 = 90000 ms.
         if(parts.length == 2)
         {
             stoppedMilliseconds = Integer.parseInt(parts[0]) * 60 * 1000
                     + Integer.parseInt(parts[1]) * 1000;
         }
         else if(parts.length == 3)
         {
             // Worked example: "1:02:03" gives 3600000 + 120000 + 3000 = 3723000 ms. The result is
             // only logged.
             stoppedMilliseconds = Integer.parseInt(parts[0]) * 60 * 60 * 1000
                     + Integer.parseInt(parts[1]) * 60 * 1000
                     + Integer.parseInt(parts[2]) * 1000;
         }
         AppLog.Log("chronoText stoppedMilliseconds  ", " IS " + stoppedMilliseconds);


         try {
             int sbssel = 0;
             int timemono = 0;

                // An empty or non-numeric stored value throws NumberFormatException, which the
                // catch logs, leaving both spinners at position 0.
                sbssel = Integer.parseInt(StudysubjectSelected);
                timemono = Integer.parseInt(Studytimeselected);

            // both values were stored as spinner position + 1
            spinnerA.setSelection(sbssel - 1);
            spinnerB.setSelection(timemono - 1);
           } catch (Exception e) {
            AppLog.Log("ERROR ", e.toString());
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Resumed session: hide the class-code row, show the rating table, swap Start for Stop and
        // show both instruction texts, matching what StartStudy shows after a successful start.
        selectgroup.setVisibility(View.INVISIBLE);
        TableLayout z = (TableLayout) findViewById(R.id.table3);
        TableLayout x = (TableLayout) findViewById(R.id.table4);
        TextView studytitle =  (TextView) findViewById(R.id.studytitle);
        studytitle.setText("Study Options");
        x.setVisibility(View.VISIBLE);
        getCurrentTime();
        s.setVisibility(View.INVISIBLE);
        st.setVisibility(View.VISIBLE);
        st.setBackground(new ColorDrawable(Color.parseColor("#FF0000")));
        st.setTextColor(Color.WHITE);
        t.setVisibility(View.VISIBLE);
        t2.setVisibility(View.VISIBLE);
        t.setText(Html.fromHtml("<b><font color=#dc4343> Instructions : </font></b><br /><small><b>1.</b> Please make sure to end the session after study is complete </small><br /><small><b>2.</b> At the end of your study session please  score your study period out of a possible 10.\nFor example if you select a 1 hour session and you give it a rating of 5 then 30 minutes is all you feel you benefited from this study period  </small>"));
        t2.setText(Html.fromHtml("<b><font color=#dc4343> Important Note : </font></b><br /><small>If you leave the app while in study mode your study time will be marked as zero.\nand a notification will be sent to your parent.  </small>"));
    }

        // Supervised switch: on shows the class-code row and sets notingroup to "1"; off hides it
        // and sets it back to "0".
        final Switch joinyesno = (Switch) findViewById(R.id.groupb);
        joinyesno.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectgroup.setVisibility(View.VISIBLE);
            notingroup = "1";
            groupa.setText("Supervised Study");

        } else {
            groupa.setText("Home Study");
            selectgroup.setVisibility(View.INVISIBLE);
            notingroup = "0";
                  }
        }
        });

        // Manual switch: on hides table6, shows the rating table and turns supervised off; off
        // does the reverse. setChecked(false) also fires the supervised listener when the state
        // changes, which repeats the hide and the "0".
        final Switch HomeStudyLiveSwitch = (Switch) findViewById(R.id.groupliveb);
        HomeStudyLiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looked up on each toggle and kept in HSTL; no other code shown reads that field.
                HSTL = (TableLayout) findViewById(R.id.table6);
                TableLayout ia = (TableLayout) findViewById(R.id.table4);
                if (isChecked) {
                    manualmode = "1";
                    HSTL.setVisibility(View.INVISIBLE);
                    selectgroup.setVisibility(View.INVISIBLE);
                    notingroup = "0";
                    joinyesno.setChecked(false);
                    ia.setVisibility(View.VISIBLE);

                } else {
                    HSTL.setVisibility(View.VISIBLE);
                   notingroup = "0";
                    joinyesno.setChecked(false);
                   manualmode = "0";
                    ia.setVisibility(View.INVISIBLE);

                }
            }
        });

     // Restores the supervised state from the stored class code. The supervised listener is
     // already registered, so setChecked runs it too whenever the switch state changes.
     if (StudyGroupID.equals("")) {
            groupa.setText("Home Study");
            selectgroup.setVisibility(View.INVISIBLE);
            notingroup = "0";
            joinyesno.setChecked(false);
    }else {
            selectgroup.setVisibility(View.VISIBLE);
            notingroup = "1";
            groupa.setText("Supervised Study");
            joinyesno.setChecked(true);
            groupid.setText(StudyGroupID);
        }


        Startstudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // checkPermissions returns true, so the handler always goes on to build the requests.
             boolean b = checkPermissions();
                if (b) {

            String SA = spinnerA.getSelectedItem().toString();
            // Stored as position + 1, which onCreate subtracts again: position 0 becomes "1".
            int SAI = spinnerA.getSelectedItemPosition() + 1;
            String SB = spinnerB.getSelectedItem().toString();
            int SBI = spinnerB.getSelectedItemPosition() + 1;

                String W = groupid.getText().toString();
            // Ten random letters sent as the v parameter, so each request URL differs from the
            // last.
            String randomstuff = randomstring();


            String SAIs = Integer.toString(SAI);
            StudysubjectSelected = SAIs;
            String SBIs = Integer.toString(SBI);
            Studytimeselected = SBIs;
            // The class code is copied to the field here but saved to preferences only after
            // StartStudy succeeds.
            StudyGroupID = W;

                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    String version = Build.VERSION.RELEASE;

                    // Stays 0 below Lollipop, where the capacity property is not read.
                    int level = 0;
                    BatteryManager mBatteryManager =
                            (BatteryManager)getSystemService(Context.BATTERY_SERVICE);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                        level = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    }


                    firstURL = "https://studyportal.example/portal/MobileApp/studyengineV3.php?clubid=";
                    String theLevel = spinnerAA.getSelectedItem().toString();

             // Live-start request: studyevent=0 and no studyid, since the server is expected to
             // return a new id.
             finalSTUDY = firstURL + clubId + "&clientid=" + Clientid + "&studysubject=" + SA + "&studyevent=0&timeevent=" + SB + "&v=" + randomstuff + "&groupid=" + W + "&battery=" + level + "&manu=" + manufacturer + "&buildmodel=" + model + "&osv=" + version + "&os=android&studylevel=" + theLevel;


                    String RT = spinnerC.getSelectedItem().toString();
                    // Built on every click, even in live mode; only ManualStartStudy reads
                    // manualURL.
                    manualURL = "https://studyportal.example/portal/MobileApp/studyenginemanualV1.php?clubid=";


                    // Manual request: studyevent=1 plus the rating and the current studyeventid,
                    // sent to the separate manual endpoint.
                    manualURL = manualURL  + clubId + "&clientid=" + Clientid + "&studysubject=" + SA + "&studyevent=1&timeevent=" + SB + "&rating=" + RT + "&v=" + randomstuff + "&groupid=" + W + "&studyid=" + studyeventid + "&battery=" + level + "&manu=" + manufacturer + "&buildmodel=" + model + "&osv=" + version + "&os=android&studylevel=" + theLevel;


                    // a supervised session needs a class code
                    boolean SGC;
                    // Worked example: supervised on (notingroup "1") with an empty code gives SGC
                    // false and the dialog below; home study gives true whatever the code.
                    if (notingroup.equals("0")) {
                        SGC = true;
                    } else {
                        if (W.equals("")) {
                            SGC = false;
                        } else {
                            SGC = true;
                        }
                    }

            // A spinner whose selected text equals this label counts as not chosen.
            final String subcheck = "None Selected";

                    // Manual mode checks subject, session and rating but not the class code.
                    if (manualmode.equals("1")) {

                        if (SA.equals(subcheck) || SB.equals(subcheck) || RT.equals(subcheck)) {
                            final AlertDialog.Builder dialog = new AlertDialog.Builder(StudyAlone.this);
                            dialog.setMessage("Please make sure that Subject, Session Time and study rating are selected");
                            dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialoginterface, int i) {
                                }
                            });
                            dialog.create().show();

                        } else {
                            // Runs ManualStartStudy, which sends manualURL.
                            new ManualStartStudy().execute();

                        }

                    }else {

                // Live mode checks subject, session and the class-code rule instead of the rating.
                if (SA.equals(subcheck) || SB.equals(subcheck) || SGC==false) {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(StudyAlone.this);
                    dialog.setMessage("Please select your Subject, study Session Time and supervised class code if applicable");
                    dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    });
                    dialog.create().show();

                } else {

                    // Runs StartStudy, which sends finalSTUDY.
                    new StartStudy().execute();
                }

                        // Set after either branch, whether or not a task was started.
                        Studystarted = "1";
            }

           }

            }
        });

        Stopstudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stop reads the current spinner texts, so they must still show the session's
                // values; onCreate restores subject and session position for a resumed session.
                String SA = spinnerA.getSelectedItem().toString();
                String SB = spinnerB.getSelectedItem().toString();
                String SC = spinnerC.getSelectedItem().toString();
                String randomstuff = randomstring();
                String W = groupid.getText().toString();
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                String version = Build.VERSION.RELEASE;
                int level = 0;
                BatteryManager mBatteryManager =
                        (BatteryManager)getSystemService(Context.BATTERY_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
                    level = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                }

                stopURL = "https://studyportal.example/portal/MobileApp/studyengineV3.php?clubid=";

                // Stop request: studyevent=1 with the rating and the open session's studyeventid,
                // which StopStudy needs for the server to close that session.
                finalSTOPSTUDY = stopURL + clubId + "&clientid=" + Clientid + "&studysubject=" + SA + "&studyevent=1&timeevent=" + SB + "&rating=" + SC + "&v=" + randomstuff + "&groupid=" + W + "&studyid=" + studyeventid + "&battery=" + level + "&manu=" + manufacturer + "&buildmodel=" + model + "&osv=" + version + "&os=android";


                final String subcheck = "None Selected";
                // All three choices must be set before the stop request is sent.
                if (SA.equals(subcheck) || SB.equals(subcheck) || SC.equals(subcheck)) {

                    final AlertDialog.Builder dialog = new AlertDialog.Builder(StudyAlone.this);
                    dialog.setMessage("Please make sure that Subject, Session Time and study rating are selected");
                    dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    });
                    dialog.create().show();

                }else{



                    // Runs StopStudy, which sends finalSTOPSTUDY.
                    new StopStudy().execute();
                }

            }
        });

    }
    /**
     * Builds a 10-letter lowercase string. nextFloat is in [0,1), so 'a' plus it times 26
     * truncates to 'a'..'z': 0.5 gives 'a' + 13 = 'n'.
     */
    public String randomstring() {
        Random rand = new Random();
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            char tmp = (char) ('a' + rand.nextFloat() * ('z' - 'a' + 1));
            sb.append(tmp);
        }
        return sb.toString();
    }
/**
 * Formats the current time as HH:mm:ss into a local value that is not returned.
 */
public void getCurrentTime(){
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    String formatted = sdf.format(cal.getTime());

}

    /**
     * The up arrow closes the activity; the call still falls through to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Loads club and session values, each with the default shown when the key is missing, so
     * clubId and Clientid are never null in the URLs.
     */
    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#00aeef");
        clubId = sharedPreferences.getString("clubId", "123");
        jsondata = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "ClubLink");
        Clientid = sharedPreferences.getString("linkedid", "0000000000000");
        StudysubjectSelected = sharedPreferences.getString("studysubjectSelected", "");
        Studytimeselected = sharedPreferences.getString("studytimeselected", "");
        StudyID = sharedPreferences.getString("studyID", "");
        StudyGroupID = sharedPreferences.getString("studyGroupID", "");
    }
    /**
     * Replaces the action bar with a custom view. A saved start time means a session is open: the
     * bar gets a fixed colour and shows start time and subject. Otherwise it uses the club colour,
     * which must be a string Color.parseColor accepts.
     */
    public void setToolbarAndTitle() {
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflator = getLayoutInflater();
        View v = inflator.inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textViewTitle = (TextView) v.findViewById(R.id.actionbar_textview);
        textViewTitle.setText("Study Now");
        actionBar.setCustomView(v, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // Re-read on each call, so the bar reflects keys StartStudy or StopStudy committed just
        // before calling this.
        SharedPreferences sharedPreferences = this.getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        String starttime = sharedPreferences.getString("studystarttime", "");
        String subname = sharedPreferences.getString("studysubjectEng", "");

        TextView textView = (TextView) v.findViewById(R.id.actionbar_textview2);

        if (starttime.isEmpty()){
            // An empty stored colour falls back to the same default colour used in
            // getSharedPreferences.
            if (toolbarColor.isEmpty()) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00aeef")));
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
            }

            textView.setText("");

        }else{
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
            textView.setText("Start Time  "+ starttime + "\nSubject " + subname);
        }
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Runs when the app's UI is no longer visible; it reads the stored event id into a local
        // value.
        if (level == TRIM_MEMORY_UI_HIDDEN) {

            String checksession;
            sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
            checksession = sharedPreferences.getString("studyeventid", "");

        }
    }
    /**
     * Returns true, so the Start handler never stops at this check.
     */
    private boolean checkPermissions(){
        return true;
    }
    /**
     * On Android M and above, opens the system screen for notification-policy access when it is
     * not yet granted.
     */
    private void requestPermissions(){
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {

                startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));

            }
        }
    }
    /**
     * Logs a usage event named by clubId on each start; onCreate has already loaded clubId by
     * then.
     */
    @Override
    public void onStart() {
        super.onStart();
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("App Usage", "Study Now");
        FlurryAgent.logEvent(clubId, articleParams);
    }
    /**
     * Records a finished study period in one request, with the rating; unlike StartStudy it saves
     * nothing to preferences, so no session stays open afterwards.
     */
    private class ManualStartStudy extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(StudyAlone.this);
            pDialog.setMessage("Please wait while we register your manual study time");
            pDialog.setCancelable(false);
            pDialog.show();
            // Only an id in the reply counts as recorded; a failed request leaves "0".
            studyeventid = "0";

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpAdapter sh = new  HttpAdapter();
            // Making a request to url and getting response
            data = sh.makeServiceCall(manualURL);
            AppLog.Log("finalSTUDY start  ", " IS manualURL " +manualURL );
            if (data != null) {
                try {
                    // A reply that is not JSON, or has no studyalone array, throws JSONException;
                    // the toast is posted with runOnUiThread because this is a background thread.
                    JSONObject jsonObj = new JSONObject(data);
                    liveData = data;
                    // Getting JSON Array node
                    JSONArray clubalert = jsonObj.getJSONArray("studyalone");

                    for (int i = 0; i < clubalert.length(); i++) {
                        JSONObject c = clubalert.optJSONObject(i);
                        studyeventid = c.optString("studyeventid");
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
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

            } else if (data != null) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    // Getting JSON Array node
                    JSONArray clubalert = jsonObj.optJSONArray("studyalone");

                    for (int i = 0; i < clubalert.length(); i++) {
                        JSONObject c = clubalert.optJSONObject(i);
                        studyeventid = c.optString("studyeventid");
                    }

                } catch (final JSONException e) {
                    Log.e(TAG, "Couldn't get json from server.");
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    finish();

                }
            } else {
                // A null reply means the request failed; the activity is finished after posting
                // the error toast.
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
                finish();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            // The second check is false once the first has dismissed the dialog.
            if (pDialog.isShowing())
                pDialog.dismiss();

            TextView t = (TextView) findViewById(R.id.pleasenote);
            TableLayout a = (TableLayout) findViewById(R.id.table3);
            TableLayout b = (TableLayout) findViewById(R.id.table4);
            TextView studytitle = (TextView) findViewById(R.id.studytitle);

            // "0" means the server returned no id, so the user's choices are kept for another try.
            if (studyeventid.equals("0")) {
                Toast.makeText(getApplicationContext(),
                        "Could not set study event, please make sure you are connected to the internet and that you entered the correct details such as supervised class code if applicable",
                        Toast.LENGTH_LONG)
                        .show();
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                Toast.makeText(getApplicationContext(),
                        "Manual study entered successfully",
                        Toast.LENGTH_LONG)
                        .show();
                // On success the form is reset and the rating table hidden, ready for a new entry.
                spinnerA.setSelection(0);
                spinnerB.setSelection(0);
                spinnerC.setSelection(0);
                b.setVisibility(View.INVISIBLE);
                setToolbarAndTitle();
          }
        }
    }
    /**
     * Opens a live session. On success it saves the session to preferences so onCreate can restore
     * it, and switches the screen to study mode with the Stop button.
     */
    private class StartStudy extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(StudyAlone.this);
            pDialog.setMessage("Please wait while we register your study time");
            pDialog.setCancelable(false);
            pDialog.show();
            // Only an id in the reply counts as recorded; a failed request leaves "0".
            studyeventid = "0";

        }

        /**
         * Same request-and-parse steps as the manual task, but sends finalSTUDY; the last
         * element's studyeventid wins.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpAdapter sh = new  HttpAdapter();
            // Making a request to url and getting response
            data = sh.makeServiceCall(finalSTUDY);
            AppLog.Log("finalSTUDY start  ", " IS " +finalSTUDY );
            if (data != null) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    liveData = data;
                    // Getting JSON Array node
                    JSONArray clubalert = jsonObj.getJSONArray("studyalone");
                    for (int i = 0; i < clubalert.length(); i++) {
                        JSONObject c = clubalert.optJSONObject(i);
                        studyeventid = c.optString("studyeventid");
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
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

            } else if (data != null) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    // Getting JSON Array node
                    JSONArray clubalert = jsonObj.optJSONArray("studyalone");

                    for (int i = 0; i < clubalert.length(); i++) {
                        JSONObject c = clubalert.optJSONObject(i);
                        studyeventid = c.optString("studyeventid");
                    }

                } catch (final JSONException e) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    Log.e(TAG, "Couldn't get json from server.");

                    finish();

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
                finish();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (pDialog.isShowing())
                pDialog.dismiss();

            TextView t = (TextView) findViewById(R.id.pleasenote);
            TableLayout a = (TableLayout) findViewById(R.id.table3);
            TableLayout b = (TableLayout) findViewById(R.id.table4);
            TextView studytitle = (TextView) findViewById(R.id.studytitle);
            // Set before the result is checked, so it also shows on failure.
            studytitle.setText("In Study Mode");

            // Failure puts back the class-code row and hides the rating table and instructions,
            // leaving Start available for another try.
            if (studyeventid.equals("0")){
                Toast.makeText(getApplicationContext(),
                        "Could not set study event, please make sure you are connected to the internet and that you entered the correct details such as supervised class code if applicable",
                        Toast.LENGTH_LONG)
                        .show();
                t.setVisibility(View.INVISIBLE);
                b.setVisibility(View.INVISIBLE);
                selectgroup.setVisibility(View.VISIBLE);
            }else{
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                selectgroup.setVisibility(View.INVISIBLE);

                // These keys are what onCreate and setToolbarAndTitle read, so they must be
                // committed before setToolbarAndTitle runs below.
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                sharedPreferencesEditor.putString("studysubjectSelected", StudysubjectSelected);
                sharedPreferencesEditor.putString("studytimeselected", Studytimeselected);
                sharedPreferencesEditor.putString("studyGroupID", StudyGroupID);
                sharedPreferencesEditor.putString("studyeventid", studyeventid);

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                String formatted = sdf.format(cal.getTime());
                   // The subject text, stored for the action bar subtitle.
                   sharedPreferencesEditor.putString("studysubjectEng", spinnerA.getSelectedItem().toString());
                sharedPreferencesEditor.putString("studystarttime", formatted);
                sharedPreferencesEditor.putString("howlongstudy", chronoText);
                // commit writes synchronously, so the setToolbarAndTitle call below already sees
                // the new start time.
                sharedPreferencesEditor.commit();
                b.setVisibility(View.VISIBLE);
                getCurrentTime();
                Button s = (Button) findViewById(R.id.startstudy);
                Button st = (Button) findViewById(R.id.startstudystop);

                // Swaps Start for Stop so only one session request can be made at a time.
                s.setVisibility(View.INVISIBLE);
                st.setVisibility(View.VISIBLE);
                st.setBackground(new ColorDrawable(Color.parseColor("#FF0000")));
                st.setTextColor(Color.WHITE);
                t.setVisibility(View.VISIBLE);
                t.setText(Html.fromHtml("<b><font color=#dc4343> Instructions : </font></b><br /><small><b>1.</b> Please make sure to end the session after study is complete </small><br /><small><b>2.</b> At the end of your study session please  score your study period out of a possible 10.\nFor example if you select a 1 hour session and you give it a rating of 5 then 30 minutes is all you feel you benefited from this study period  </small>"));
            }
            // Runs on both outcomes; after a failure no start time is saved, so the bar keeps the
            // club colour.
            setToolbarAndTitle();
        }
    }
    private void showElapsedTime() {
    }

    /**
     * Closes the open session. On success it clears the saved session keys and the fields and puts
     * the screen back to the idle layout from onCreate.
     */
    private class StopStudy extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(StudyAlone.this);
            pDialog.setMessage("Please wait while we register your study ending time");
            pDialog.setCancelable(false);
            pDialog.show();
            // Only an id in the reply counts as recorded; a failed request leaves "0".
            studyeventid = "0";

        }

        /**
         * Sends finalSTOPSTUDY; a reply carrying a studyeventid marks the stop as recorded.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpAdapter sh = new  HttpAdapter();
            // Making a request to url and getting response
            data = sh.makeServiceCall(finalSTOPSTUDY);

            if (data != null) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    liveData = data;
                    // Getting JSON Array node
                    JSONArray clubalert = jsonObj.getJSONArray("studyalone");
                    for (int i = 0; i < clubalert.length(); i++) {
                        JSONObject c = clubalert.optJSONObject(i);
                        studyeventid = c.optString("studyeventid");
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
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

            } else if (data != null) {
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    // Getting JSON Array node
                    JSONArray clubalert = jsonObj.optJSONArray("studyalone");
                    for (int i = 0; i < clubalert.length(); i++) {
                        JSONObject c = clubalert.optJSONObject(i);
                        studyeventid = c.optString("studyeventid");
                    }

                } catch (final JSONException e) {
                    if (pDialog.isShowing())
                        pDialog.dismiss();
                    Log.e(TAG, "Couldn't get json from server.");

                    finish();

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
                finish();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();


            // Called without a check, so it runs even when the dialog was already dismissed above.
            pDialog.dismiss();
            TextView t = (TextView) findViewById(R.id.pleasenote);
            TableLayout a = (TableLayout) findViewById(R.id.table3);
            TableLayout b = (TableLayout) findViewById(R.id.table4);
            TextView studytitle = (TextView) findViewById(R.id.studytitle);
            studytitle.setText("In Study Mode");

            // On failure the saved keys are left as they were, so a relaunch still shows the
            // session as open.
            if (studyeventid.equals("0")){
                Toast.makeText(getApplicationContext(),
                        "Could not set study event, please make sure you are connected to the internet",
                        Toast.LENGTH_LONG)
                        .show();
            }else{
                // Leaves fullscreen mode, which the start path turns on.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                // Resets the fields and preferences to the idle values onCreate checks: an empty
                // studyeventid shows the idle layout, and "0" for howlongstudy splits into one
                // part and gives 0 ms.
                studyeventid ="0";
                StudysubjectSelected = "";
                Studytimeselected = "";
                StudyGroupID = "";

                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                sharedPreferencesEditor.putString("studysubjectSelected", StudysubjectSelected);
                sharedPreferencesEditor.putString("studytimeselected", Studytimeselected);
                sharedPreferencesEditor.putString("studyGroupID", StudyGroupID);
                sharedPreferencesEditor.putString("studyeventid", studyeventid);
                // The empty start time makes setToolbarAndTitle fall back to the club colour and
                // an empty subtitle.
                sharedPreferencesEditor.putString("howlongstudy", "0");
                sharedPreferencesEditor.putString("studystarttime", "");
                sharedPreferencesEditor.putString("studysubjectEng", "");
                sharedPreferencesEditor.commit();
                studytitle.setText("");
                Toast.makeText(getApplicationContext(),
                        "Your Study Session is now closed",
                        Toast.LENGTH_LONG)
                        .show();
                TextView t2 = (TextView) findViewById(R.id.pleasenote2);

                Button s = (Button) findViewById(R.id.startstudy);
                Button st = (Button) findViewById(R.id.startstudystop);
                // Resets every spinner and restores the idle layout: Start visible, Stop gone,
                // only the warning note shown.
                spinnerA.setSelection(0);
                spinnerB.setSelection(0);
                spinnerC.setSelection(0);
                b.setVisibility(View.INVISIBLE);
                t.setVisibility(View.INVISIBLE);
                t2.setVisibility(View.VISIBLE);
                s.setVisibility(View.VISIBLE);
                st.setVisibility(View.GONE);
                t2.setText(Html.fromHtml("<b><font color=#dc4343> Important Note : </font></b><br /><small>If you leave the app while in study mode your study time will be marked as zero.\nand a notification will be sent to your parent.  </small>"));
                setToolbarAndTitle();
            }
        }
    }


    /**
     * Sends one status request with studysubject=inbackground; params[0] is required and is sent
     * as studyevent. The reply is parsed but no value is kept.
     */
    private class AppInBackgroundST extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {
            String backval = params[0];

            String randomstuff = randomstring();

            HttpAdapter sh = new HttpAdapter();
            // Overwrites the shared firstURL field, which the Start handler also assigns before
            // each use.
            firstURL = "https://studyportal.example/portal/MobileApp/studyengineV3.php?clubid=";

            // No studyid or group code is sent, only club, client, the given event value and the
            // random v string.
            String url = firstURL + clubId + "&clientid=" + Clientid + "&studysubject=inbackground&studyevent="+backval+"&v=" + randomstuff;


            data = sh.makeServiceCall(url);
            AppLog.Log("leaving app wrongly  2 ", " IS " + url);
            // A reply without a studyalone array throws JSONException, which is logged; the UI
            // runnable posted in the catch does nothing.
            if (data != null) {
                try {
                    liveData = data;
                    JSONObject jsonObj = new JSONObject(data);
                    JSONArray linked = jsonObj.getJSONArray("studyalone");
                    for (int i = 0; i < linked.length(); i++) {
                        JSONObject c = linked.optJSONObject(i);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            } else if (data != null) {
                try {

                    JSONObject jsonObj = new JSONObject(data);

                    JSONArray linked = jsonObj.optJSONArray("studyalone");

                    for (int i = 0; i < linked.length(); i++) {
                        JSONObject c = linked.optJSONObject(i);
                    }
                } catch (final JSONException e) {

                }
            } else {
                // A failed request is only logged; the posted runnable is empty and the activity
                // stays open.
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                    }
                });

            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }


}
