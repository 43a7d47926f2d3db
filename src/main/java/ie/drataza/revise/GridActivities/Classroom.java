/*
 * Scans a QR code to start or stop a study session, sends the scan to a remote endpoint, and keeps
 * the event id the server returns in shared preferences. onCreate restores any saved session and
 * wires the place spinner and two scan buttons. Each button starts a scanner screen, and
 * onActivityResult branches on the result code it returns (2 to start, 3 to stop). That branch
 * builds a full request URL into a field and then runs StartStudy or StopStudy, whose
 * doInBackground reads that field, so the URL must be assigned before execute(). Both tasks share
 * the studyclasseventid field: they write it on the worker thread and read it in onPostExecute to
 * choose which toast to show and whether to persist or clear the id.
 */
package ie.drataza.revise.GridActivities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;

import ie.drataza.revise.Adaptor.HttpAdapter;
import ie.drataza.revise.AndroidPermissions;
import ie.drataza.revise.AppLog;
import ie.drataza.revise.Qrcode;
import ie.drataza.revise.Qrcodeb;
import ie.drataza.revise.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Classroom extends AppCompatActivity {
    /**
     * Shared by both tasks: each onPreExecute creates a new dialog into this field and the
     * matching onPostExecute dismisses it.
     */
    private ProgressDialog pDialog;
    private String TAG = "Classroom";
    Spinner spinnerA;
    /**
     * clubId and Clientid are filled by getSharedPreferences before any URL is built; liveData
     * keeps the raw body of the last non-null server reply.
     */
    String clubId,clubName,jsondata,data,liveData,Clientid,toolbarColor,clubToolbarColor,StudyID;
    SharedPreferences sharedPreferences;
    /**
     * QRCODE holds the text of the most recent scan; the two base addresses are reassigned each
     * time onActivityResult builds a request.
     */
    String firstURL ,stopURL,QRCODE;
    Button Startstudy,Stopstudy ;

    /**
     * Request code handed to requestPermissions when the missing permissions are asked for as one
     * batch.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Server-issued event id for the open session; "0" or "" both mean no session is open. It is
     * persisted under the same preference key so a later screen can stop the session.
     */
    String studyclasseventid = "0";
    String qrcodeused = "No";
    String storedqr = "";
    /**
     * The start branch sends a request only while this equals "0", and the stop branch sets it
     * back to "0".
     */
    String Studystarted = "0";
    String notingroup = "0";
    /**
     * Complete request URLs, built on the UI thread in onActivityResult and read by the tasks on
     * the worker thread.
     */
    private String finalSTUDY, finalSTOPSTUDY;

    @Override
    protected void  onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom);
        // Declared final so the click listeners below can capture it.
        final AndroidPermissions marshMallowPermission = new AndroidPermissions(this);
        CheckForPerMissions();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setToolbarAndTitle, which reads toolbarColor from the fields loaded
        // here.
        getSharedPreferences();
        setToolbarAndTitle();

        this.spinnerA = (Spinner) findViewById(R.id.studyb);
        // The scan button stays disabled until the listener sees an item other than "None
        // Selected", so onActivityResult always reads a chosen place.
        this.spinnerA.setSelection(0);

        Startstudy = (Button) findViewById(R.id.startstudy);
        Stopstudy = (Button) findViewById(R.id.startstudystop);

        final Button AddTag = (Button) findViewById(R.id.buttonreg);
        AddTag.setEnabled(false);
        this.spinnerA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
            {
                // Compares the displayed text; picking "None Selected" again only shows a toast
                // and does not disable a button that is already enabled.
                if(Classroom.this.spinnerA.getSelectedItem().toString().equals("None Selected")){
                    Toast.makeText(getApplicationContext(), "Please select place",Toast.LENGTH_LONG).show();
                }else{
                    AddTag.setEnabled(true);
                }

            }

            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        AddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera permission is requested if missing, but the scanner is launched
                // either way without waiting for the answer.
                if (!marshMallowPermission.checkPermissionForCamera()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        marshMallowPermission.requestPermissionForCamera();
                    }
                }
                Intent aa = new Intent(v.getContext(), Qrcode.class);
                // Request code 2; onActivityResult branches on the result code the scanner sends
                // back, not on this request code.
                startActivityForResult(aa, 2);
            }
        });

        Stopstudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Log("Rescan ","Tag job... ");
                if (!marshMallowPermission.checkPermissionForCamera()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        marshMallowPermission.requestPermissionForCamera();
                    }
                }
                // The stop scan uses the second scanner screen with request code 3.
                Intent aa = new Intent(v.getContext(), Qrcodeb.class);
                startActivityForResult(aa, 3);
            }
        });

        // Restores session state left by an earlier visit to this screen; a missing id defaults to
        // "", which counts as no session.
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        studyclasseventid = sharedPreferences.getString("studyclasseventid", "");
        qrcodeused = sharedPreferences.getString("qrcodeused", "No");
        storedqr = sharedPreferences.getString("storedqr", "");

        // The stored event id is kept only when the current time falls between these two bounds,
        // today at 08:30:01 and tomorrow at 13:00.
        // Otherwise it is cleared to empty and the block below is skipped.
        Date timedate3 = null;
        try {
            // The bound is today's date string plus a fixed time, parsed in the default time zone.
            // Worked example: opening the screen at 07:00 is before 08:30:01 today, so the id is
            // cleared; opening at 09:00 the next day is still before tomorrow's 13:00, so the id
            // is kept.
            timedate3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 08:30:01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar3 = Calendar.getInstance();
        calendar3.setTime(timedate3);
        Date timedate4 = null;
        try {
            timedate4 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 13:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar4 = Calendar.getInstance();
        calendar4.setTime(timedate4);
        // Moving the upper bound to tomorrow makes the window 28 hours 29 minutes 59 seconds long.
        calendar4.add(Calendar.DATE, 1);
        Date currentDate3 = Calendar.getInstance().getTime();
        // after and before are strict, so exactly 08:30:01 or exactly 13:00:00 tomorrow falls
        // outside and clears the id.
        if(currentDate3.after(calendar3.getTime()) && currentDate3.before(calendar4.getTime())) {
            System.out.println(true);
        } else {
            studyclasseventid = "";
        }
        // The non-short-circuit & evaluates both tests; the block runs only for a stored id other
        // than "" and "0", and it switches the window back to fullscreen.
        if (!studyclasseventid.equals("") & !studyclasseventid.equals("0")) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            TextView pleasenote = (TextView) findViewById(R.id.pleasenote);
            TextView orif = (TextView) findViewById(R.id.orif);
            TextView studytitle = (TextView) findViewById(R.id.studytitle);
            getCurrentTime();

        }

    }



    /**
     * On API 23 and up, asks addPermission about storage and camera, which fills permissionsList
     * with every missing permission. A label goes into permissionsNeeded only when addPermission
     * returns false. If anything is missing and there are labels, the method takes the dialog path
     * and returns. Otherwise it requests the whole list at once with
     * REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS.
     */
    private void CheckForPerMissions(){//check permission
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<String>();
            final List<String> permissionsList = new ArrayList<String>();
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("External Storage");
            if (!addPermission(permissionsList, Manifest.permission.CAMERA))
                permissionsNeeded.add("Camera");
            if (permissionsList.size() > 0) {
                if (permissionsNeeded.size() > 0) {
                    // Need Rationale
                    String message = "This app requires you to grant access to " + permissionsNeeded.get(0)
                            + "  so the image of the scan can be stored and permission to use the    ";
                    for (int i = 1; i < permissionsNeeded.size(); i++) {
                        showMessageOKCancel(message,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // The OK button requests every missing permission in
                                            // one call, not only the one named in the message.
                                            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                                        }
                                    }
                                });
                    }
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                return;
            }

        }
    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is not
     * granted and shouldShowRequestPermissionRationale is false; a granted permission, or any
     * permission below API 23, returns true. Example: camera denied where a rationale is expected
     * is added and returns true, so it gets no label.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Cancel has a null listener, so it only closes the dialog and nothing is requested.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(Classroom.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }



    ////////////// Scan QR code /////////////////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 comes back from the start scanner; the scanned text arrives in the "Tag"
        // extra. Any exception in this block, such as a null Intent, is caught by the empty catch
        // below and no request is sent.
        if (resultCode == 2) {
            try {
                String QRC = data.getStringExtra("Tag");
                AppLog.Log("Barcode", "Barcode is start " + QRC);
                QRCODE  = QRC;

                String  selectedplace = this.spinnerA.getSelectedItem().toString();

                // Maps the spinner text to the schoolevent code: School is 0, After School Study
                // is 1, Scan into Revise Study is 2, Scan out of Revise Study is 3. Any other text
                // keeps "0".
                String Schoolevent = "0";
                if (selectedplace.equals("School"))  {
                    Schoolevent = "0";
                }
                if (selectedplace.equals("After School Study"))  {
                    Schoolevent = "1";
                }
                if (selectedplace.equals("Scan into Revise Study"))  {
                    Schoolevent = "2";
                }
                if (selectedplace.equals("Scan out of Revise Study"))  {
                    Schoolevent = "3";
                }


                // The ten-letter random value goes into the v parameter, so two requests for the
                // same scan still have different URLs.
                String seed = randomstring();
                firstURL = "https://school-portal.example/portal/MobileApp/schoolengineV2.php?clubid=";
                // Example: choosing "After School Study" puts schoolevent=1 in the URL, followed
                // by the scanned text as qrcode and fixed zero coordinates.
                finalSTUDY = firstURL+clubId+"&clientid="+Clientid+"&schoolevent="+Schoolevent+"&qrcode="+QRCODE+"&LAT=0.00&LON=0.00&v="+seed+"";

                // An empty scan only shows a toast; nothing is saved or sent.
                if(QRCODE.equals("")){
                    Toast.makeText(getApplicationContext(), "Qrcode not read correctly",Toast.LENGTH_LONG).show();

                }else{

                    if(Studystarted.equals("0")){


                        // commit writes synchronously, so the scanned code is stored before the
                        // start request begins.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("storedqr",QRCODE);
                        editor.commit();
                        new StartStudy().execute();

                    }

                }
            } catch (Exception e) {
            }
        }



        // Result code 3 comes back from the stop scanner, and its errors are also swallowed by the
        // empty catch.
        if (resultCode == 3) {
            try {
                String QRC = data.getStringExtra("Tag");
                AppLog.Log("Barcode", "Barcode is stop " + QRC);
                QRCODE  = QRC;

                String seed = randomstring();
                stopURL = "https://school-portal.example/portal/MobileApp/schoolengine.php?clubid=";
                // Stop requests go to schoolengine.php with a fixed schoolevent=1 and pass the
                // current session id as studyid. That id was restored in onCreate, or set by
                // StartStudy if this screen started the session.
                finalSTOPSTUDY = stopURL+clubId+"&clientid="+Clientid+"&schoolevent=1&qrcode="+QRCODE+"&LAT=0.00&LON=0.00&v="+seed+"&studyid="+studyclasseventid;
                AppLog.Log("finalSTUDY stop  aa ",finalSTOPSTUDY);

                if(QRCODE.equals("")){
                    Toast.makeText(getApplicationContext(), "Qrcode not read correctly",Toast.LENGTH_LONG).show();

                }else {

                    new StopStudy().execute();

                    // Reset as soon as the stop task is launched, before its reply arrives.
                    Studystarted = "0";

                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Builds ten lowercase letters. nextFloat is in [0,1), so multiplying by 26 and truncating
     * gives an index from 0 to 25; for example 0.5 gives 13, which is 'n'.
     */
    public String randomstring(){
        String CHAR_LIST =
                "abcdefghijklmnopqrstuvwxyz";
        int RANDOM_STRING_LENGTH = 10;
        char[] text1 = new char[RANDOM_STRING_LENGTH];
        Random random = new Random();
        for (int i = 0; i < RANDOM_STRING_LENGTH; i++)
        {
            text1[i] = CHAR_LIST.charAt((int) (random .nextFloat() * CHAR_LIST.length()));
        }
        return new String(text1);
    }



    public void getCurrentTime(){
        Calendar dateTime = Calendar.getInstance(); //Get instance of the Date-Time Calendar
        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm:ss");
        _24HourSDF.format(dateTime.getTime());
    }


    /**
     * Returns true below API 23 without touching the notification service; on newer versions it
     * returns whether notification policy access is granted. The short-circuit || keeps the API 23
     * call off older devices.
     */
    private boolean checkPermissions() {
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(
                        Context.NOTIFICATION_SERVICE);
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || notificationManager.isNotificationPolicyAccessGranted();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(
                        Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !notificationManager.isNotificationPolicyAccessGranted()) {
            new Intent(
                    Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * This no-argument overload loads the session fields, falling back to fixed defaults when a
     * key is missing (for example clubId becomes "123" and the colour becomes "#00aeef").
     */
    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#00aeef");
        clubId = sharedPreferences.getString("clubId", "123");
        jsondata = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "ClubLink");
        Clientid = sharedPreferences.getString("linkedid", "0000000000000");
        StudyID = sharedPreferences.getString("studyID", "");
    }

    /**
     * Replaces the action bar title with a custom centred view and enables the up arrow. A
     * non-empty colour must be a string Color.parseColor accepts, or it throws
     * IllegalArgumentException.
     */
    public void setToolbarAndTitle() {

        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);

        textviewTitle.setText("Scan In/out");
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        if (toolbarColor.isEmpty()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00aeef")));

        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }
    }

    /**
     * Logs a usage event named after the club id each time the screen becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("App Usage", "Study School");
        FlurryAgent.logEvent(clubId, articleParams);

    }

    /**
     * Sends finalSTOPSTUDY in the background, reads the id from the "studyschool" array in the
     * reply, and in onPostExecute either closes the session or reports the failure.
     */
    private class StopStudy extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(Classroom.this);
            pDialog.setMessage("Please wait while we register your school finishing Time");
            pDialog.setCancelable(false);
            pDialog.show();
            // Only an id in the reply counts; a failed request leaves "0".
            studyclasseventid = "0";

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            HttpAdapter sh = new HttpAdapter();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(finalSTOPSTUDY);

            // getJSONArray throws when the "studyschool" key is absent. The error toast is posted
            // with runOnUiThread because doInBackground runs off the UI thread.
            if (jsonStr != null) {
                try {
                    liveData = jsonStr;
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("studyschool");
                    // looping through all entries
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.optJSONObject(i);
                        // With several entries the last one wins; an entry without the key gives
                        // "" from optString, which onPostExecute treats like a failure.
                        studyclasseventid = c.optString("studyclasseventid");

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
            } else {
                // No response from the server
                if(data != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // Getting JSON Array node
                        JSONArray contacts = jsonObj.optJSONArray("studyschool");
                        // looping through all entries
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.optJSONObject(i);
                            studyclasseventid = c.optString("studyclasseventid");
                        }
                    } catch (final JSONException e) {
                        Log.e(TAG, "Couldn't get json from server.");
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        finish();
                    }
                }else{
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
                    // After this call onPostExecute still runs and sees the "0" set in
                    // onPreExecute.
                    finish();
                }

            }
            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss(); pDialog.dismiss();

            TextView pleasenote = (TextView) findViewById(R.id.pleasenote);
            TableLayout table3 = (TableLayout) findViewById(R.id.table3);
            TableLayout table4 = (TableLayout) findViewById(R.id.table4);
            TextView studytitle = (TextView) findViewById(R.id.studytitle);
            studytitle.setText("");
            // Traced outcomes: "" or "0" shows the connection toast, "10" shows the incorrect-code
            // toast, and any other id closes the session.
            if (studyclasseventid.equals("0") || studyclasseventid.equals("")) {
                Toast.makeText(getApplicationContext(), "Could not set study event, please make sure you are connected to the internet",Toast.LENGTH_LONG).show();
            }else {
                if (studyclasseventid.equals("10")) {
                    Toast.makeText(getApplicationContext(), "The QRcode you are using is incorrect",Toast.LENGTH_LONG).show();
                    pleasenote.setVisibility(View.INVISIBLE);
                }else {
                    // Leaves fullscreen and clears the id, scanned code and used flag both in
                    // memory and in preferences. The next onCreate then reads "0" and skips the
                    // session block.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    studyclasseventid = "0";
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("qrcodeused","No");
                    editor.putString("storedqr","");
                    editor.putString("studyclasseventid","0");
                    editor.commit();
                    Toast.makeText(getApplicationContext(), "Your Study Session is now closed",Toast.LENGTH_LONG).show();

                    finish();
                }
            }
        }
    }

    /**
     * Sends finalSTUDY in the background. On a usable id it persists the id and closes the screen;
     * otherwise it leaves the screen open with an error toast.
     */
    private class StartStudy extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(Classroom.this);
            pDialog.setMessage("Please wait while we register your CODE");
            pDialog.setCancelable(false);
            pDialog.show();
            // Only an id in the reply counts; a failed request leaves "0".
            studyclasseventid = "0";

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            HttpAdapter sh = new HttpAdapter();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(finalSTUDY);

            AppLog.Log("finalSTUDY start  ", " IS " + finalSTUDY);
            if (jsonStr != null) {
                try {
                    liveData = jsonStr;
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("studyschool");
                    // looping through all entries
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.optJSONObject(i);
                        // Both values come from the same entry, and the last entry in the array
                        // wins. qrcodeused is only kept in the field; onPostExecute persists just
                        // the id.
                        String studyclasseventidx = c.optString("studyclasseventid");
                        String qrcodeusedx = c.optString("qrcodeused");

                        studyclasseventid = studyclasseventidx;
                        qrcodeused = qrcodeusedx;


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
            } else {
                // No response from the server
                if(data != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // Getting JSON Array node
                        JSONArray contacts = jsonObj.optJSONArray("studyschool");
                        // looping through all entries
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.optJSONObject(i);
                            String studyclasseventidx = c.optString("studyclasseventid");
                            String qrcodeusedx = c.optString("qrcodeused");
                            studyclasseventid = studyclasseventidx;
                            qrcodeused = qrcodeusedx;
                        }
                    } catch (final JSONException e) {
                        Log.e(TAG, "Couldn't get json from server.");
                        if (pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        finish();
                    }
                }else{
                    // Only logged here; onPostExecute then finds the "0" set in onPreExecute and
                    // shows the connection toast.
                    Log.e(TAG, "Couldn't get json from server.");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss(); pDialog.dismiss();

            TextView pleasenote = (TextView) findViewById(R.id.pleasenote);
            // Same decision as in StopStudy: "" or "0" means the request failed, "10" gets the
            // incorrect-code toast, and any other value is a new session id.
            if (studyclasseventid.equals("0") || studyclasseventid.equals("")) {
                Toast.makeText(getApplicationContext(), "Could not set   event, please make sure you are connected to the internet",Toast.LENGTH_LONG).show();
                pleasenote.setVisibility(View.INVISIBLE);
            }else{
                if (studyclasseventid.equals("10")) {
                    Toast.makeText(getApplicationContext(), "The QRcode you are using is incorrect",Toast.LENGTH_LONG).show();
                    pleasenote.setVisibility(View.INVISIBLE);
                }else {
                    Toast.makeText(getApplicationContext(), "You have scanned in successfully",Toast.LENGTH_LONG).show();
                    // The id is kept for the stop scan, which may come from a reopened screen.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("studyclasseventid",studyclasseventid);
                    editor.commit();


                    // Leaves this screen once the id is saved; the stop scan later reads the id
                    // back from preferences.
                    finish();
                }

            }

        }
    }




}
