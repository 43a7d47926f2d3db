/*
 * Lists a student's study events for a date chosen on a horizontal calendar, fetched as JSON from
 * the study portal and shown with a color and face per rating. onCreate reads the stored club and
 * client ids, builds the toolbar and calendar, then starts a GetStudyEvents task, and each date
 * selection sets datestring and starts another. The task shows a blocking progress dialog and
 * parses events into studylist off the UI thread. Back on the UI thread it dismisses the dialog
 * and calls CreateListView, which binds the list and opens EditStudy for tapped rows. The
 * studentlogin preference decides whether ratings, faces and row taps are offered.
 */
package ie.drataza.revise.GridActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import ie.drataza.revise.Adaptor.HttpAdapter;
import ie.drataza.revise.AppLog;
import ie.drataza.revise.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyEdit extends AppCompatActivity {

    String mEmail;
    /**
     * Filled by getSharedPreferences from the ShaPreferences store. clubId and Clientid go into
     * the request URL, and studentlogin gates the rating display and editing. liveData keeps the
     * last raw response text.
     */
    String data, jsondata, clubId, Clientid, clubName, clubToolbarColor, toolbarColor, liveData, firstURL, checkURL,studentlogin;
    SharedPreferences sharedPreferences;

    /**
     * Rows for the adapter, one map per event keyed by the JSON field names; CreateListView binds
     * whichever list this field holds when it runs.
     */
    ArrayList<HashMap<String, String>> studylist;
    private ProgressDialog pDialog;
    private ListView Studylv;
    private Tracker mTracker;
    /**
     * Selected day sent as the datestring query parameter. It stays empty until a date is picked,
     * so the first request from onCreate carries an empty value.
     */
    String datestring="";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studyedit);
        studylist = new ArrayList<HashMap<String, String>>();
        Studylv = (ListView)findViewById(R.id.studyeditlist);
        getSharedPreferences();
        setToolbarAndTitle();
        // Clearing the force-not-fullscreen flag before adding FLAG_FULLSCREEN lets the window
        // hide the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);



        // The selectable range starts one month before the current day.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -1);



        // Range ends today
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DATE, 0);



        // Shows five dates at a time across the range; the layout must contain a view with id
        // calendarView.
        HorizontalCalendar horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarView)

                .range(startDate, endDate)

                .datesNumberOnScreen(5)

                .build();



        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {

            @Override

            public void onDateSelected(Calendar date, int position) {



                // Zero-padded year, month and day joined by hyphens, the form sent in the request.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                datestring = dateFormat.format(date.getTime());

                // Each selection starts a new task, which fills a new studylist before the list is
                // rebuilt.
                new GetStudyEvents().execute();
            }

        });
        // Loads the initial list before the user has picked any date.
        new GetStudyEvents().execute();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new SimpleAdapter over the current studylist and installs it along with the click
     * listener; onPostExecute calls it on the UI thread after every fetch. The from and to arrays
     * pair by index, so each of the eight keys fills the view at the same position; for example,
     * "rating" fills R.id.study_rating.
     */
    public void CreateListView(){
        SimpleAdapter adapter = new SimpleAdapter(
                StudyEdit.this, studylist,
                R.layout.activity_study_list, new String[] { "studysubject","timeevent",
                "ratingtext","startdate", "groupid", "studyeventid", "rating","edited" }, new int[] {
                R.id.subject_name,R.id.studytime, R.id.study_rating_text,
                R.id.studyDate, R.id.studygroup, R.id.studyeventid ,R.id.study_rating,R.id.edited}) {

            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                // The rating is read back from the bound study_rating view, so that text must be a
                // whole number for parseInt. The bands are: 4 or less red with the awful face, 5
                // and 6 orange with bad, and 7 and above green with smile. For example, a rating
                // of 6 passes val > 4 && val < 7 and gets 0xFFFA9D30.
                View view = super.getView(position, convertView, parent);
                TextView tvText = (TextView) view.findViewById(R.id.study_rating);
                int val = Integer.parseInt(tvText.getText().toString());
                TextView viewtext = (TextView) view.findViewById(R.id.edited);
                final ImageView smily = (ImageView) view.findViewById(R.id.imgfeel);
                TextView viewrate = (TextView) view.findViewById(R.id.rate_color);
                // For non-student logins the rating text is blanked, the edited label is hidden,
                // and no face image is set in any band.
                if(!studentlogin.equals("Yes")){
                    TextView viewrating = (TextView) view.findViewById(R.id.study_rating_text);
                    viewrating.setText("");
                    viewtext.setVisibility(View.GONE);
                }
                // This check runs after the blanking above, so a rating below 1 shows this message
                // for every login; that rating also falls into the red band below.
                if (val < 1) {
                    TextView viewrating = (TextView) view.findViewById(R.id.study_rating_text);
                    viewrating.setText("Left Study Mode incorrectly");
                }
                if (val <=4) {
                    viewtext.setTextColor(Color.WHITE);
                    viewtext.setBackgroundColor(0xFF929292);
                    viewrate.setTextColor((0xFFDC4343));
                    viewrate.setBackgroundColor(0xFFDC4343);
                    if(studentlogin.equals("Yes")) {
                        smily.setImageResource(R.drawable.awful);
                    }
                }
                if (val >4 && val<7) {
                    viewtext.setTextColor(Color.WHITE);
                    viewtext.setBackgroundColor(0xFF929292);
                    viewrate.setTextColor((0xFFFA9D30));
                    viewrate.setBackgroundColor(0xFFFA9D30);
                    if(studentlogin.equals("Yes")) {
                        smily.setImageResource(R.drawable.bad);
                    }
                }
                if (val >=7) {
                    viewtext.setTextColor(Color.WHITE);
                    viewtext.setBackgroundColor(0xFF929292);
                    viewrate.setTextColor((0xFFA4C639));
                    viewrate.setBackgroundColor(0xFFA4C639);
                    if(studentlogin.equals("Yes")) {
                        smily.setImageResource(R.drawable.smile);
                    }
                }
                return view;
            }



        };

        Studylv.setAdapter(adapter);
        Studylv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The status and id come from the row's own edited and studyeventid views, so
                // those keys must stay in the adapter's from array. Only rows whose edited text is
                // exactly "View" open EditStudy, and only for student logins; the id travels as
                // the "studyid" extra.
                String status = ((TextView) view.findViewById(R.id.edited))
                        .getText().toString();
                String studyevent = ((TextView) view.findViewById(R.id.studyeventid))
                        .getText().toString();

                if (status.equals("View")) {
                    if(studentlogin.equals("Yes")) {
                        Intent addAct = new Intent(StudyEdit.this, EditStudy.class);
                        addAct.putExtra("studyid", studyevent);

                        startActivity(addAct);
                    }
                }
            }
        });


    }


    /**
     * Shares its name with the framework's getSharedPreferences but takes no arguments; it calls
     * the two-argument version and copies the values into fields. Missing keys fall back to the
     * shown defaults. A missing studentlogin gives an empty string, which CreateListView treats as
     * a non-student.
     */
    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#00aeef");
        clubId = sharedPreferences.getString("clubId", "123");
        jsondata = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "ClubLink");
        Clientid = sharedPreferences.getString("linkedid", "0000000000000");
        studentlogin = sharedPreferences.getString("studentlogin", "");

    }


    /**
     * Replaces the action bar title with the centered app_bar_activity layout showing a fixed
     * title. It also adds an up button, which onOptionsItemSelected handles by finishing.
     */
    public void setToolbarAndTitle() {
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflator = this.getLayoutInflater();
        View v = inflator.inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        TextView subjectTitle = (TextView) v.findViewById(R.id.actionbar_textview);
        subjectTitle.setText("Study Events");
        actionBar.setCustomView(v, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setElevation(0);
        // An empty stored color falls back to the same value as a missing one. Otherwise the
        // stored string must be a color that Color.parseColor accepts.
        if (toolbarColor.isEmpty()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00aeef")));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }
    }


    /**
     * Builds ten random lowercase letters. 97 + nextFloat() * 26 lies in [97, 123) and the cast
     * truncates, so the result is always a to z; for example, 0.5 gives 110, the letter n. The
     * value goes into the v parameter, so request URLs vary between calls.
     */
    public String randomstring() {
        Random r = new Random();
        StringBuilder sb = new StringBuilder(10);
        for(int i = 0; i<10;i++){
            sb.append((char)(97 + r.nextFloat() * 26));
        }
        return sb.toString();
    }

    /**
     * Runs one fetch: onPreExecute and onPostExecute run on the UI thread, and doInBackground runs
     * on a worker thread that writes studylist and liveData. The dialog cannot be cancelled, so
     * the screen stays blocked until onPostExecute dismisses it.
     */
    private class GetStudyEvents extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(StudyEdit.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String uid = StudyEdit.this.randomstring();
             // days is fixed at 7, while clubId, Clientid and datestring are appended as they
             // stand.
             String urlgetevents = "https://portal.example/studyportal/MobileApp/studyevents.php?clubid="+clubId+"&clientid="+Clientid+"&days=7&v="+uid+"&datestring="+datestring;
            // A new list is filled, so that a new date replaces the rows instead of appending to
            // them, and the list that the shown adapter holds is not changed from this thread.
            studylist = new ArrayList<HashMap<String, String>>();
            HttpAdapter sh = new HttpAdapter();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(urlgetevents);
            AppLog.Log("urlgetevents   " , " IS " + urlgetevents);
            // A non-null response must be a JSON object holding a studyEvents array. getJSONArray
            // throws JSONException when that array is absent, which ends in the toast below.
            if (jsonStr != null) {
                try {
                    liveData = jsonStr;

                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("studyEvents");

                    // looping through all study events
                    for (int i = 0; i < contacts.length(); i++) {
                        // optString yields an empty string for a missing key, so each map holds
                        // all nine keys.
                        JSONObject c = contacts.optJSONObject(i);

                        String subjects = c.optString("studysubject");
                        String timeevent = c.optString("timeevent");
                        String rating = c.optString("rating");
                        String startdate = c.optString("startdate");
                        String studyevent = c.optString("studyevent");
                        String edited = c.optString("edited");
                        String groupid = c.optString("groupid");
                        String studyeventid = c.optString("studyeventid");
                        String ratingtext = c.optString("ratingtext");

                        // tmp hash map for single study event
                        HashMap<String, String> bookingevent = new HashMap<String, String>();

                        bookingevent.put("studysubject", subjects);
                        bookingevent.put("timeevent", timeevent);
                        bookingevent.put("rating", rating);
                        bookingevent.put("startdate", startdate);
                        bookingevent.put("studyevent", studyevent);
                        bookingevent.put("edited", edited);
                        bookingevent.put("groupid", groupid);
                        bookingevent.put("studyeventid", studyeventid);
                        bookingevent.put("ratingtext", ratingtext);
                        // adding study event to study list
                        studylist.add(bookingevent);
                    }
                } catch (final JSONException e) {
                    // Toasts must be shown from the UI thread, so the message is posted there.
                    // Rows parsed before the error stay in studylist and are still shown.
                    StudyEdit.this.runOnUiThread(new Runnable() {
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
                if(data!=null){
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);

                        // Getting JSON Array node
                        JSONArray contacts = jsonObj.optJSONArray("studyEvents");

                        // looping through all study events
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.optJSONObject(i);

                            String subjects = c.optString("studysubject");
                            String timeevent = c.optString("timeevent");
                            String rating = c.optString("rating");
                            String startdate = c.optString("startdate");
                            String studyevent = c.optString("studyevent");
                            String edited = c.optString("edited");
                            String groupid = c.optString("groupid");
                            String studyeventid = c.optString("studyeventid");
                            String ratingtext = c.optString("ratingtext");

                            // tmp hash map for single study event
                            HashMap<String, String> bookingevent = new HashMap<String, String>();

                            bookingevent.put("studysubject", subjects);
                            bookingevent.put("timeevent", timeevent);
                            bookingevent.put("rating", rating);
                            bookingevent.put("startdate", startdate);
                            bookingevent.put("studyevent", studyevent);
                            bookingevent.put("edited", edited);
                            bookingevent.put("groupid", groupid);
                            bookingevent.put("studyeventid", studyeventid);
                            bookingevent.put("ratingtext", ratingtext);

                            // adding study event to study list
                            studylist.add(bookingevent);
                        }
                    } catch (final JSONException e) {
                        if (pDialog.isShowing()) pDialog.dismiss();
                        StudyEdit.this.finish();
                    }
                }else {
                    // With no response, the screen is finished after posting the toast.
                    // onPostExecute still runs and binds the empty list created above.
                    StudyEdit.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Couldn't get json from server. Check LogCat for possible errors!",
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    });
                    StudyEdit.this.finish();

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing()) pDialog.dismiss();

            if (pDialog != null) {
                pDialog.dismiss();
            }

            // Builds a fresh adapter, so the list shows the studylist field as it stands when this
            // run completes.
            CreateListView();


        }

    }


}
