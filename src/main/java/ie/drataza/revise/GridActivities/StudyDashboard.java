/*
 * Shows study statistics for the stored club and client as a progress bar, a mood image, two pie
 * charts, two line charts and three bar charts. onCreate builds the subject spinner from
 * preferences and wires the day, week and month tabs and a horizontal date strip; each of these,
 * and the end of onCreate, starts a new StudyDashboardData task. The task reads the "dateframe"
 * preference and the datestring field and fetches the dashboard JSON on a background thread. It
 * fills activity fields and its own entry lists, which onPostExecute turns into the views on the
 * main thread. Click handlers must write "dateframe" and datestring before calling execute,
 * because the task reads them rather than receiving them as arguments.
 */
package ie.drataza.revise.GridActivities;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.skydoves.progressview.ProgressView;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import ie.drataza.revise.Adaptor.HttpAdapter;
import ie.drataza.revise.AppLog;
import ie.drataza.revise.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared between the click handlers, which set the request inputs, and
 * the StudyDashboardData tasks, which read those inputs and write the summary values back.
 */
public class StudyDashboard extends AppCompatActivity {

    /**
     * Read from the "clubToolbarColor" preference in getSharedPreferences and parsed as the action
     * bar colour in setToolbarAndTitle.
     */
    String toolbarColor;
    /**
     * clubId and Clientid are loaded with defaults from preferences and sent unencoded as the
     * clubid and clientid query values of each dashboard request.
     */
    String clubName,clubId,Clientid;
    String clubToolbarColor;
    /**
     * Summary values taken from the "studyAvg" array of a response. They stay null until a
     * response parses, and onPostExecute draws nothing while any of four of them is null.
     */
    String avgstudymins,avgstudytime,totaltimestudiedmins,minutetarget,dailylimit;
    /**
     * Tab views for the three time frames; the active one is drawn in the green theme colour and
     * the other two in black.
     */
    TextView weekS,dayS,monthS;
    /**
     * Keeps the raw text of the last successful response.
     */
    String liveData;
    /**
     * Checked as the condition of the second parsing branch in doInBackground; this class assigns
     * it nowhere, so it keeps its default of null.
     */
    String data;
    BarChart barChart,barChart2,barChart3;
    PieChart pieChart,pieChart2;
    LineChart lineChart1,lineChart2;
    String studyeventid = "0";
    /**
     * Either the picked calendar day as yyyy-MM-dd or empty. Each tab click empties it so the
     * request relies on the time frame alone.
     */
    String datestring = "";
    /**
     * Assigned in getSharedPreferences and assigned again to the same file at the start of each
     * doInBackground.
     */
    SharedPreferences sharedPreferences;
    String jsondata;
    /**
     * Heading labels whose visibility is switched together with the chart each one introduces.
     */
    TextView label1,label1a,label2,label3;
    ProgressView progressbar;
    /**
     * Its selected text is copied into each new task when the task is constructed, so the subject
     * that is sent is the one selected at execute time.
     */
    Spinner spinnerA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        // Must run before setToolbarAndTitle, which parses toolbarColor, and before the spinner
        // code below reads the sharedPreferences field.
        getSharedPreferences();

        setToolbarAndTitle();

        spinnerA = findViewById(R.id.subjectb);
        spinnerA.setSelection(0);
        sharedPreferences.edit();
        // Subjects come from ten fixed keys, "subject0" to "subject9", with "" as the default.
        // Empty ones are skipped, so the spinner lists only stored subjects in key order.
        String Subject0 = sharedPreferences.getString("subject0", "");
        String Subject1 = sharedPreferences.getString("subject1", "");
        String Subject2 = sharedPreferences.getString("subject2", "");
        String Subject3 = sharedPreferences.getString("subject3", "");
        String Subject4 = sharedPreferences.getString("subject4", "");
        String Subject5 = sharedPreferences.getString("subject5", "");
        String Subject6 = sharedPreferences.getString("subject6", "");
        String Subject7 = sharedPreferences.getString("subject7", "");
        String Subject8 = sharedPreferences.getString("subject8", "");
        String Subject9 = sharedPreferences.getString("subject9", "");
        List<String> categories = new ArrayList<String>();
        // Position 0 is the exact text "All Subjects", which onPostExecute compares against to
        // decide whether the all-subject pie chart is shown. Example: subject0 "Maths", subject1
        // "" and subject2 "Physics" give the list "All Subjects", "Maths", "Physics".
        categories.add("All Subjects");
        if(!Subject0.equals("")){categories.add(Subject0);}
        if(!Subject1.equals("")){categories.add(Subject1);}
        if(!Subject2.equals("")){categories.add(Subject2);}
        if(!Subject3.equals("")){categories.add(Subject3);}
        if(!Subject4.equals("")){categories.add(Subject4);}
        if(!Subject5.equals("")){categories.add(Subject5);}
        if(!Subject6.equals("")){categories.add(Subject6);}
        if(!Subject7.equals("")){categories.add(Subject7);}
        if(!Subject8.equals("")){categories.add(Subject8);}
        if(!Subject9.equals("")){categories.add(Subject9);}
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.custom_spinner_textview, categories);
        spinnerA.setAdapter(dataAdapter);
        // Swaps the window into fullscreen mode, which hides the status bar above the custom
        // action bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pieChart = findViewById(R.id.piechart);
        pieChart2 = findViewById(R.id.piechart2);
        barChart = findViewById(R.id.barchart);
        barChart2 = findViewById(R.id.barchart2);
        barChart3 = findViewById(R.id.barchart3);
        lineChart1 = findViewById(R.id.linechart1);
        lineChart2 = findViewById(R.id.linechart2);
        label3 = findViewById(R.id.label3);
        progressbar = findViewById(R.id.studyProgressBar);
        label1 = findViewById(R.id.label1);
        label1a = findViewById(R.id.label1a);
        label2 = findViewById(R.id.label2);
        // The study progress bar starts hidden, and onPostExecute sets it invisible again after
        // filling it.
        progressbar.setVisibility(View.INVISIBLE);

        // The date strip runs from one month before now to one day after now. For example, opened
        // on the 15th, it spans the 15th of the previous month to the 16th of this month.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -1);

        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DATE, 1);


        Calendar.getInstance().getTime();

        // Five dates are visible at a time; the rest scroll horizontally.
        final HorizontalCalendar horizontalCalendar  = new HorizontalCalendar.Builder(this, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .build();



        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {

                // The picked day is formatted as a four-digit year, month and day joined by
                // hyphens. It is stored in datestring before the task starts so that the task's
                // URL includes it.
                SimpleDateFormat changeformat = new SimpleDateFormat("yyyy-MM-dd");
                String newdate = changeformat.format(date.getTime());
                datestring = newdate;

                new StudyDashboardData().execute();
            }
        });
        horizontalCalendar.goToday(true); // make sure it is Today every time

        dayS =  findViewById(R.id.day);
        weekS =  findViewById(R.id.week);
        monthS =  findViewById(R.id.month);

        // Every selection starts a fresh task. The task takes the spinner text in its field
        // initialiser, so it sends the newly selected subject.
        spinnerA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                new StudyDashboardData().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // The day tab is the only tab that shows the date strip. It clears datestring, so until a
        // day is picked the request is sent with the frame "today" and an empty date.
        dayS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dayS.setTextColor(getResources().getColor(R.color.colregreentheme));
                weekS.setTextColor(getResources().getColor(R.color.colorBlack));
                monthS.setTextColor(getResources().getColor(R.color.colorBlack));
                horizontalCalendar.show();
                // commit writes "dateframe" synchronously before execute. The task reads the frame
                // back from the preferences, so the write must come first.
                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                editor1.putString("dateframe", "today");
                editor1.commit();
                datestring = "";

                new StudyDashboardData().execute();
            }
        });

        // The week tab hides the date strip and clears any picked day. onPostExecute shows the
        // per-weekday bar chart only for this frame.
        weekS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dayS.setTextColor(getResources().getColor(R.color.colorBlack));
                weekS.setTextColor(getResources().getColor(R.color.colregreentheme));
                monthS.setTextColor(getResources().getColor(R.color.colorBlack));
                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                editor1.putString("dateframe", "week");
                editor1.commit();
                datestring = "";
                horizontalCalendar.hide();
               new StudyDashboardData().execute();
            }
        });

        // The month tab clears datestring before the commit. Both steps still happen before
        // execute, so the task sees the new frame and an empty date.
        monthS.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dayS.setTextColor(getResources().getColor(R.color.colorBlack));
                weekS.setTextColor(getResources().getColor(R.color.colorBlack));
                monthS.setTextColor(getResources().getColor(R.color.colregreentheme));
                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                editor1.putString("dateframe", "month");
                datestring = "";
                editor1.commit();
                horizontalCalendar.hide();
               new StudyDashboardData().execute();
            }
        });

         // First load uses whatever frame was stored on an earlier visit. On a first run
         // "dateframe" is "", so no tab is highlighted and the days parameter is sent empty.
         new StudyDashboardData().execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. Every item, including the up arrow, is still passed to
        // the superclass afterwards.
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
     * Overloads the Context method of the same name but takes no parameters, so the call inside it
     * reaches the platform method. It caches the preference file and the values read from it, each
     * with a default when the key is absent.
     */
    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#007193");
        clubId = sharedPreferences.getString("clubId", "123");
        jsondata = sharedPreferences.getString("jsonData","123");
        clubName = sharedPreferences.getString("clubName", "ClubLink");
        Clientid = sharedPreferences.getString("linkedid", "0000000000000");
    }

    /**
     * Replaces the action bar title with a centred custom view. Its second text line reports a
     * study session when one is stored under "studystarttime".
     */
    public void setToolbarAndTitle() {
        ActionBar mActionBar = getSupportActionBar();
        LayoutInflater mInflater = getLayoutInflater();
        View mCustomView = mInflater.inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView mTitleTextView = mCustomView.findViewById(R.id.actionbar_textview);
        mTitleTextView.setText("study stats");

        mActionBar.setCustomView(mCustomView, layoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setElevation(0);
        // Reads the same "ShaPreferences" file through a separate reference to get the session
        // start time and subject.
        SharedPreferences sharedPreferencesA = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String starttime = sharedPreferencesA.getString("studystarttime", "");
        String studysubjecteng = sharedPreferencesA.getString("studysubjectEng", "");

        TextView mTitleTextView2 = mCustomView.findViewById(R.id.actionbar_textview2);

    // With no stored start time, the bar uses the club colour, or the default colour when the
    // stored one is empty, and the second line is cleared. Otherwise the bar turns red and shows
    // the start time and subject. Color.parseColor throws IllegalArgumentException for a colour
    // string it cannot parse.
    if (starttime.isEmpty()) {
        if (toolbarColor.isEmpty()) {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007193")));
        } else {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }
        mTitleTextView2.setText("");

    } else {
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
        mTitleTextView2.setText("Start Time  "+starttime+"\n"+"Subject "+studysubjecteng);
    }
    }
    // get random string
    public String randomstring() {
        // Builds ten lowercase letters. nextFloat is in [0,1), times 26 gives 0 to 25.99, so
        // truncating and adding 97 lands in 97 to 122, which is 'a' to 'z'. Example: 0.5 gives 97
        // + 13 = 110, which is 'n'.
        Random random = new Random();
        int leftLimit = 97;
        int rightLimit = 122;
        int targetStringLength = 10;
        StringBuilder buffer = new StringBuilder(targetStringLength);
        for (int i = 0; i < targetStringLength; i++) {
            int randomLimitedInt = leftLimit + (int)(random.nextFloat() * (rightLimit - leftLimit + 1));
            buffer.append((char) randomLimitedInt);
        }
        return buffer.toString();
    }

    @Override
    public void onStart() {
        // Logs an analytics event with the "App Usage" parameter each time the screen becomes
        // visible.
        super.onStart();
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("App Usage", "Study Dashboard");
        FlurryAgent.logEvent("Study Dashboard", articleParams);     }
    /**
     * The lint suppression covers the implicit reference this non-static inner task holds to the
     * activity. An AsyncTask instance can execute only once, so every refresh constructs a new
     * one, and its entry lists start empty each time.
     */
    @SuppressLint("StaticFieldLeak")
    private class StudyDashboardData extends AsyncTask<Void, Void, Void> {

        /**
         * entries and entries2 hold the slices of pieChart and pieChart2; each slice takes its
         * value from studyhours and its label from studysubject.
         */
        List<PieEntry> entries = new ArrayList<>();
        List<PieEntry> entries2 = new ArrayList<>();
        /**
         * entriesGroup1 and entriesGroup2 hold the paired hours and ratings bars of barChart,
         * indexed by subject row.
         */
        List<BarEntry> entriesGroup1 = new ArrayList<>();
        List<BarEntry> entriesGroup2 = new ArrayList<>();
        /**
         * barlabels names the subject rows and labels the x axis of barChart and of both line
         * charts. barlabels2 names the seven weekday bars of barChart2.
         */
        List<String> barlabels = new ArrayList<>();
        List<String> barlabels2 = new ArrayList<>();
        /**
         * One bar per weekday, x 0 to 6, for barChart2.
         */
        List<BarEntry> entries2Group1 = new ArrayList<>();
        /**
         * Field initialisers run in the constructor, which the handlers call on the main thread,
         * so the spinner is read there and not on the worker thread.
         */
        String studysubject = spinnerA.getSelectedItem().toString();
        /**
         * entriesGroup3 and entriesGroup4 repeat the subject hours and ratings as points for
         * lineChart1 and lineChart2.
         */
        List<Entry> entriesGroup3 = new ArrayList<>();
        List<Entry> entriesGroup4 = new ArrayList<>();
        /**
         * entriesGroup5, entriesGroup6 and barlabels3 hold study hours, homework hours and subject
         * names for barChart3 from the "studywork" array.
         */
        List<BarEntry> entriesGroup5 = new ArrayList<>();
        List<BarEntry> entriesGroup6 = new ArrayList<>();
        List<String> barlabels3 = new ArrayList<>();

        /**
         * Row counts of "studySubjects" and "studywork"; they set the x-axis width of barChart and
         * barChart3.
         */
        int groupcount = 0;
        int groupcountHW = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A fresh random value for the v query parameter of this request.
            String v = randomstring();

            sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
            // "" when no tab has ever been chosen; it is sent as the days parameter.
            String dateframe = sharedPreferences.getString("dateframe", "");

            // The tabs are views, so they are coloured on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only exact matches recolour the tabs; any other stored value leaves the
                    // current colours as they are.
                    if (dateframe.equals("today")) {
                        dayS.setTextColor(getResources().getColor(R.color.colregreentheme));
                        weekS.setTextColor(getResources().getColor(R.color.colorBlack));
                        monthS.setTextColor(getResources().getColor(R.color.colorBlack));
                    }


                    if (dateframe.equals("week")) {
                        dayS.setTextColor(getResources().getColor(R.color.colorBlack));
                        weekS.setTextColor(getResources().getColor(R.color.colregreentheme));
                        monthS.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                    if (dateframe.equals("month")) {
                        dayS.setTextColor(getResources().getColor(R.color.colorBlack));
                        weekS.setTextColor(getResources().getColor(R.color.colorBlack));
                        monthS.setTextColor(getResources().getColor(R.color.colregreentheme));
                    }
                }
            });


            // Values go in as plain concatenated text, but studysubject, the spinner's display text
            // (e.g. "All Subjects"), is encoded. datestring is empty unless a calendar day was
            // picked. v is a new random string on every call, so no two requests share a URL.
            final String url = "https://app.example/portal/MobileApp/studydashboardV3.php?clubid=" + clubId + "&clientid=" + Clientid + "&days=" + dateframe+ "&v=" + v+ "&datestring=" + datestring + "&studysubject=" + Uri.encode(studysubject) ;

            // A null result from makeServiceCall is treated below as no response.
            HttpAdapter sh = new HttpAdapter();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            // Logs the full request URL, including the club and client ids.
            AppLog.Log("GetStudyData dash  ", " IS "+url);


            // Weekday values default to "0", so an empty "studyDays" array still yields seven
            // zero-height bars.
            String Mon = "0", Tues = "0", Wed = "0", Thurs = "0", Fri = "0", Sat = "0", Sun = "0";

            if (jsonStr != null) {
                try {
                    // Each array below is read with getJSONArray, which throws JSONException when
                    // its key is absent or not an array. The jump to the catch skips every later
                    // array, and the charts are then drawn from whatever entries were already
                    // added.
                    liveData = jsonStr;
                    String barstudysubject = "", barstudyhours = "", barstudyratings = "";

                    // Getting JSON Array node
                    JSONArray studyAvgA = new JSONObject(jsonStr).getJSONArray("studyAvg");

                    // Each row overwrites the five fields, so only the last row counts.
                    // avgstudymins takes "avgrating" and avgstudytime takes "avgtime". optString
                    // gives "" for a missing key, not null.
                    for (int y = 0; y < studyAvgA.length(); y++) {
                        JSONObject object = studyAvgA.optJSONObject(y);
                        avgstudytime = object.optString("avgtime");
                        avgstudymins = object.optString("avgrating");
                        totaltimestudiedmins = object.optString("totaltimestudiedmins");
                        minutetarget = object.optString("minutetarget");
                        dailylimit = object.optString("dailylimit");
                    }
                    // Getting JSON Array node
                    JSONArray studypieA = new JSONObject(jsonStr).getJSONArray("studyPieData");

                    // Float.valueOf throws NumberFormatException for text that is not a number,
                    // including "". That exception ends parsing in the same way as a JSON error,
                    // through the combined catch.
                    for (int j = 0; j < studypieA.length(); j++) {
                        JSONObject object = studypieA.optJSONObject(j);
                        String studysubject = object.optString("studysubject");
                        String studyhours = object.optString("studyhours");
                        entries.add(new PieEntry(Float.valueOf(studyhours), studysubject));
                    }

                    // Getting JSON Array node
                    JSONArray studypieA2 = new JSONObject(jsonStr).getJSONArray("studyPieData2");

                    for (int j2 = 0; j2 < studypieA2.length(); j2++) {
                        JSONObject object = studypieA2.optJSONObject(j2);
                        String studysubject2 = object.optString("studysubject");
                        String studyhours2 = object.optString("studyhours");
                        entries2.add(new PieEntry(Float.valueOf(studyhours2), studysubject2));
                    }


                    // Getting JSON Array node
                    JSONArray studySubjectsA = new JSONObject(jsonStr).getJSONArray("studySubjects");

                    // Index l is the x value for the bar entries, the line points and the label
                    // position alike, so barlabels entry l names the bars and points at x = l.
                    // Example: three rows give x 0, 1 and 2 and a groupcount of 3.
                    for (int l = 0; l < studySubjectsA.length(); l++) {
                        JSONObject object = studySubjectsA.optJSONObject(l);
                        barstudysubject = object.optString("barstudysubject");
                        barstudyhours = object.optString("barstudyhours");
                        barstudyratings = object.optString("barstudyratings");
                        barlabels.add(barstudysubject);
                        entriesGroup1.add(new BarEntry(l, Float.valueOf(barstudyhours)));
                        entriesGroup2.add(new BarEntry(l, Float.valueOf(barstudyratings)));

                        entriesGroup3.add(new Entry(l, Float.valueOf(barstudyhours)));
                        entriesGroup4.add(new Entry(l, Float.valueOf(barstudyratings)));
                        groupcount++;
                    }


                    // Getting JSON Array node
                    JSONArray studyWorkA = new JSONObject(jsonStr).getJSONArray("studywork");
                    String barstudyHOMEWORK = "0";
                    // Same layout as the subject loop. For each row k, study hours and homework
                    // hours become two bars at x = k, and the subject becomes label k of
                    // barChart3.
                    for (int k = 0; k < studyWorkA.length(); k++) {
                        JSONObject object = studyWorkA.optJSONObject(k);
                        barstudysubject = object.optString("barstudysubject");
                        barstudyhours = object.optString("barstudyhours");
                        barstudyHOMEWORK = object.optString("barstudyHW");

                        barlabels3.add(barstudysubject);

                        entriesGroup5.add(new BarEntry(k, Float.valueOf(barstudyhours)));
                        entriesGroup6.add(new BarEntry(k, Float.valueOf(barstudyHOMEWORK)));
                        groupcountHW++;
                    }

                    // Getting JSON Array node
                    JSONArray studyDaysA = new JSONObject(jsonStr).getJSONArray("studyDays");

                    // Label order Mon to Sun matches the fixed x values 0 to 6 used for
                    // entries2Group1 below.
                    barlabels2.add("Mon");
                    barlabels2.add("Tues");
                    barlabels2.add("Wed");
                    barlabels2.add("Thurs");
                    barlabels2.add("Fri");
                    barlabels2.add("Sat");
                    barlabels2.add("Sun");
                    // Only the last row's values survive the loop. Thursday is read from the key
                    // "Thur".
                    for (int m = 0; m < studyDaysA.length(); m++) {
                        JSONObject object = studyDaysA.optJSONObject(m);
                        Mon = object.optString("Mon");
                        Tues = object.optString("Tues");
                        Wed = object.optString("Wed");
                        Thurs = object.optString("Thur");
                        Fri = object.optString("Fri");
                        Sat = object.optString("Sat");
                        Sun = object.optString("Sun");
                    }
                    entries2Group1.add(new BarEntry(0, Float.valueOf(Mon)));
                    entries2Group1.add(new BarEntry(1, Float.valueOf(Tues)));
                    entries2Group1.add(new BarEntry(2, Float.valueOf(Wed)));
                    entries2Group1.add(new BarEntry(3, Float.valueOf(Thurs)));
                    entries2Group1.add(new BarEntry(4, Float.valueOf(Fri)));
                    entries2Group1.add(new BarEntry(5, Float.valueOf(Sat)));
                    entries2Group1.add(new BarEntry(6, Float.valueOf(Sun)));

                } catch (final JSONException | NumberFormatException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    "Json parsing error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }

            } else if (data != null) {

                try {
                    String barstudysubject = "", barstudyhours = "", barstudyratings = "";

                    // Getting JSON Array node
                    JSONArray studyAvgA = new JSONObject(jsonStr).optJSONArray("studyAvg");

                    for (int y = 0; y < studyAvgA.length(); y++) {
                        JSONObject object = studyAvgA.optJSONObject(y);
                        avgstudytime = object.optString("avgtime");
                        avgstudymins = object.optString("avgrating");
                        totaltimestudiedmins = object.optString("totaltimestudiedmins");
                        minutetarget = object.optString("minutetarget");
                        dailylimit = object.optString("dailylimit");
                    }
                    // Getting JSON Array node
                    JSONArray studypieA = new JSONObject(jsonStr).optJSONArray("studyPieData");

                    for (int j = 0; j < studypieA.length(); j++) {
                        JSONObject object = studypieA.optJSONObject(j);
                        String studysubject = object.optString("studysubject");
                        String studyhours = object.optString("studyhours");
                        entries.add(new PieEntry(Float.valueOf(studyhours), studysubject));
                    }


                    // Getting JSON Array node
                    JSONArray studypieA2 = new JSONObject(jsonStr).optJSONArray("studyPieData2");

                    for (int j2 = 0; j2 < studypieA2.length(); j2++) {
                        JSONObject object = studypieA2.optJSONObject(j2);
                        String studysubject2 = object.optString("studysubject");
                        String studyhours2 = object.optString("studyhours");
                        entries2.add(new PieEntry(Float.valueOf(studyhours2), studysubject2));
                    }



                    // Getting JSON Array node
                    JSONArray studySubjectsA = new JSONObject(jsonStr).optJSONArray("studySubjects");

                    for (int l = 0; l < studySubjectsA.length(); l++) {
                        JSONObject object = studySubjectsA.optJSONObject(l);
                        barstudysubject = object.optString("barstudysubject");
                        barstudyhours = object.optString("barstudyhours");
                        barstudyratings = object.optString("barstudyratings");
                        entriesGroup1.add(new BarEntry(l, Float.valueOf(barstudyhours)));
                        entriesGroup2.add(new BarEntry(l, Float.valueOf(barstudyratings)));
                    }


                    // Getting JSON Array node
                    JSONArray studyWorkA = new JSONObject(jsonStr).optJSONArray("studywork");
                    String barstudyHOMEWORK = "0";
                    for (int k = 0; k < studyWorkA.length(); k++) {
                        JSONObject object = studyWorkA.optJSONObject(k);
                        barstudysubject = object.optString("barstudysubject");
                        barstudyhours = object.optString("barstudyhours");
                        barstudyHOMEWORK = object.optString("barstudyHW");

                        barlabels3.add(barstudysubject);

                        entriesGroup5.add(new BarEntry(k, Float.valueOf(barstudyhours)));
                        entriesGroup6.add(new BarEntry(k, Float.valueOf(barstudyHOMEWORK)));
                        groupcountHW++;
                    }

                    // Getting JSON Array node
                    JSONArray studyDaysA = new JSONObject(jsonStr).optJSONArray("studyDays");
                    barlabels2.add("Monday");
                    barlabels2.add("Tuesday");
                    barlabels2.add("Wednesday");
                    barlabels2.add("Thursday");
                    barlabels2.add("Friday");
                    barlabels2.add("Saturday");
                    barlabels2.add("Sunday");
                    for (int m = 0; m < studyDaysA.length(); m++) {
                        JSONObject object = studyDaysA.optJSONObject(m);
                        Mon = object.optString("Mon");
                        Tues = object.optString("Tues");
                        Wed = object.optString("Wed");
                        Thurs = object.optString("Thur");
                        Fri = object.optString("Fri");
                        Sat = object.optString("Sat");
                        Sun = object.optString("Sun");
                    }
                    entries2Group1.add(new BarEntry(0, Float.valueOf(Mon)));
                    entries2Group1.add(new BarEntry(1, Float.valueOf(Tues)));
                    entries2Group1.add(new BarEntry(2, Float.valueOf(Wed)));
                    entries2Group1.add(new BarEntry(3, Float.valueOf(Thurs)));
                    entries2Group1.add(new BarEntry(4, Float.valueOf(Fri)));
                    entries2Group1.add(new BarEntry(5, Float.valueOf(Sat)));
                    entries2Group1.add(new BarEntry(6, Float.valueOf(Sun)));

                } catch (final JSONException e) {

                }

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                // With no response, the activity is asked to finish. onPostExecute still runs
                // afterwards, and on a first load it returns at its null check because no summary
                // field has been filled.
                finish();
            }

            // The task type has a Void result, so null is the only value to return; results are
            // passed through fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground, reading the activity's summary fields
            // and this task's entry lists.
            super.onPostExecute(result);
            // nothing to show when no study data was loaded
            if (avgstudymins == null || dailylimit == null || minutetarget == null || totaltimestudiedmins == null) {
                return;
            }
// study dash data
            TextView totaltimestudiedmins2 = StudyDashboard.this.findViewById(R.id.totaltimestudied);
            TextView avgstudytime2 = StudyDashboard.this.findViewById(R.id.avghour);
            ImageView ratingmood = StudyDashboard.this.findViewById(R.id.mood1);
            // The rating image is chosen by exact text from "1" to "10". Any other text, such as
            // "" or "4.5", leaves the image as it was.
            if (avgstudymins.equals("1")) {
                ratingmood.setImageResource(R.drawable.rating1);
            }
            if (avgstudymins.equals("2")) {
                ratingmood.setImageResource(R.drawable.rating2);
            }
            if (avgstudymins.equals("3")) {
                ratingmood.setImageResource(R.drawable.rating3);
            }
            if (avgstudymins.equals("4")) {
                ratingmood.setImageResource(R.drawable.rating4);
            }
            if (avgstudymins.equals("5")) {
                ratingmood.setImageResource(R.drawable.rating5);
            }
            if (avgstudymins.equals("6")) {
                ratingmood.setImageResource(R.drawable.rating6);

            }
            if (avgstudymins.equals("7")) {
                ratingmood.setImageResource(R.drawable.rating7);

            }
            if (avgstudymins.equals("8")) {
                ratingmood.setImageResource(R.drawable.rating8);

            }
            if (avgstudymins.equals("9")) {
                ratingmood.setImageResource(R.drawable.rating9);

            }
            if (avgstudymins.equals("10")) {
                ratingmood.setImageResource(R.drawable.rating10);

            }

            // Precondition: minutetarget and totaltimestudiedmins are whole-number strings, since
            // Integer.parseInt throws NumberFormatException on "12.5" or "". dailylimit may be
            // fractional.
            Float dailymins = Float.parseFloat(dailylimit);
            Integer targetminutesI = Integer.parseInt(minutetarget);
            Integer studytimeminutesI = Integer.parseInt(totaltimestudiedmins);

            // Example: 45 minutes studied against a 60 minute target gives the label "45 of 60
            // Minutes", a max of 60 and progress of 45.
            progressbar.setLabelText(studytimeminutesI + " of "+targetminutesI+" Minutes");
            progressbar.setVisibility(View.INVISIBLE);
            progressbar.setMax(targetminutesI);
            progressbar.setMin(0);
            progressbar.setProgress(studytimeminutesI);


            // Matches the first spinner item built in onCreate. The all-subject pie chart and its
            // label appear only when that item is selected.
            if(studysubject.equals("All Subjects")){
                pieChart.setVisibility(View.VISIBLE);
                label1.setVisibility(View.VISIBLE);
            }
            else{
                pieChart.setVisibility(View.GONE);
                label1.setVisibility(View.GONE);
            }

            // Only the exact text "0" hides these views; "0.0" or "00" would leave them visible.
            if(totaltimestudiedmins.equals("0")){
                label1a.setVisibility(View.GONE);
                pieChart2.setVisibility(View.GONE);
                label2.setVisibility(View.GONE);
                barChart3.setVisibility(View.GONE);
                barChart.setVisibility(View.GONE);
            } else{
                label1a.setVisibility(View.VISIBLE);
                pieChart2.setVisibility(View.VISIBLE);
                label2.setVisibility(View.VISIBLE);
                barChart3.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.VISIBLE);
            }


            // Replaces the label set above once the target is met. Example: 75 studied against a
            // 60 target gives "Target Reached 75 ".
            if(studytimeminutesI >= targetminutesI) {
                progressbar.setLabelText("Target Reached " + studytimeminutesI + " ");
            }

            // The average view shows avgstudymins, which was read from the response's "avgrating"
            // key.
            avgstudytime2.setText("" + avgstudymins);
            totaltimestudiedmins2.setText("" + totaltimestudiedmins);

            // Array of colors for the pie charts
            int[] MATERIAL_COLORS = {
                    Color.rgb(0,113,147),
                    Color.rgb(152, 203, 85),
                    Color.rgb(164, 164, 164),
                    Color.rgb(54, 155, 227),
                    Color.rgb(42, 160, 84),
                    Color.rgb(242, 171, 21),
                    Color.rgb(217, 41, 61)
            };

            // PieChart setting
            PieDataSet dataSet = new PieDataSet(entries, " ");
            // The seven colours are applied in slice order and cycle, so an eighth subject reuses
            // the first colour. Slice labels sit outside the slices.
            dataSet.setDrawIcons(false);
            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(5f);
            dataSet.setColors(MATERIAL_COLORS);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            // PieChart2 setting
            PieDataSet dataSet2 = new PieDataSet(entries2, " ");
            dataSet2.setDrawIcons(false);
            dataSet2.setSliceSpace(3f);
            dataSet2.setIconsOffset(new MPPointF(0, 40));
            dataSet2.setSelectionShift(5f);
            dataSet2.setColors(MATERIAL_COLORS);
            dataSet2.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);


            // The line charts allow touch, pinch and scale zoom, while the bar charts below turn
            // scaling off.
            lineChart1.setTouchEnabled(true);
            lineChart1.setPinchZoom(true);
            lineChart1.setScaleEnabled(true);

            lineChart2.setTouchEnabled(true);
            lineChart2.setPinchZoom(true);
            lineChart2.setScaleEnabled(true);


            // Slice values are drawn in white at size 8 on both pies.
            PieData data = new PieData(dataSet);
            data.setValueTextSize(8f);
            data.setValueTextColor(Color.WHITE);
            PieData data2 = new PieData(dataSet2);
            data2.setValueTextSize(8f);
            data2.setValueTextColor(Color.WHITE);

            // The description text is placed at pixel position (0, 10) on the chart.
            Description description = new Description();
            description.setText("Percentage Subject Studied"); //Set the pie chart description
            description.setPosition(0, 10);
            description.setTextColor(Color.BLACK);

            pieChart.setData(data);
            // Clears any highlight left from an earlier load before the new data is drawn.
            pieChart.highlightValues(null);
            pieChart.invalidate();
            pieChart.setEntryLabelTextSize(13f);
            pieChart.setRotationEnabled(true);
            pieChart.setHighlightPerTapEnabled(true);
            pieChart.setDescription(description);

            pieChart.getDescription().setEnabled(true);
            pieChart.isDrawCenterTextEnabled();
            pieChart.setDrawEntryLabels(true);
            pieChart.setEntryLabelColor(Color.BLACK);
            pieChart.getLegend();


            Description description2 = new Description();
            description2.setText("Percentage Subject Studied"); //Set the pie chart description
            description2.setPosition(0, 10);
            description2.setTextColor(Color.BLACK);
            pieChart2.setData(data2);
            pieChart2.highlightValues(null);
            pieChart2.invalidate();
            pieChart2.setEntryLabelTextSize(13f);
            pieChart2.setRotationEnabled(true);
            pieChart2.setHighlightPerTapEnabled(true);
            pieChart2.setDescription(description);

            pieChart2.getDescription().setEnabled(true);
            pieChart2.isDrawCenterTextEnabled();
            pieChart2.setDrawEntryLabels(true);
            pieChart2.setEntryLabelColor(Color.BLACK);


        // Dashed line at the daily limit, added to the left axes of barChart and barChart2.
        // Example: dailylimit "90" draws it at y = 90. With those axes fixed at 0 to 200, a limit
        // above 200 falls outside the plotted range.
        LimitLine ll1 = new LimitLine(dailymins, "Daily Target");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll1.setTextSize(10f);


            // line charts
            LineDataSet setLine1 = new LineDataSet(entriesGroup3, "Quality Minutes of work");
            setLine1.setColor(0xFFCCCCCC);
            setLine1.setCircleColor(Color.BLACK);
            setLine1.setHighLightColor(Color.BLACK);
            setLine1.setDrawFilled(true);
            setLine1.setFillColor(Color.CYAN);
            setLine1.setFillAlpha(80);
                // The gradient drawable is loaded once and also used as the fill of the ratings
                // line.
                Drawable drawable1 = ContextCompat.getDrawable(StudyDashboard.this, R.drawable.gradient);
                setLine1.setFillDrawable(drawable1);
                setLine1.setLineWidth(3f);
                setLine1.setCircleRadius(5f);
                setLine1.setCircleHoleRadius(2.5f);
                setLine1.setDrawValues(false);
                setLine1.setDrawCircles(true);
                // Cubic Bezier mode with intensity 0.2 gives a mildly curved line through the
                // points.
                setLine1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
                setLine1.setCubicIntensity(.2f);

                XAxis x1 = lineChart1.getXAxis();
                x1.setPosition(XAxis.XAxisPosition.BOTTOM);
                // IndexAxisValueFormatter shows barlabels entry i at x = i. Granularity 1 keeps
                // labels at whole indices only, so each label lines up with its point, and a -30
                // degree rotation helps long subject names fit.
                x1.setValueFormatter(new IndexAxisValueFormatter(barlabels));
                
                YAxis rightAxis = lineChart1.getAxisRight();
                rightAxis.setEnabled(false);

                x1.setLabelRotationAngle(-30);
                x1.setGranularity(1f);

                Description description4 = lineChart1.getDescription();
                description4.setEnabled(false);
                lineChart1.getAxisRight().setEnabled(false);

                YAxis yAxis1 = lineChart1.getAxisLeft();
                // Left-axis steps of at least 1.
                yAxis1.setGranularity(1f);

                LineData datax = new LineData(setLine1);

                lineChart1.setData(datax);
                // Draws the line from left to right over 2500 milliseconds.
                lineChart1.animateX(2500);
                lineChart1.invalidate();






            // Ratings line configured like the hours line, using entriesGroup4 and the same
            // subject labels.
            LineDataSet setLine2 = new LineDataSet(entriesGroup4, "Ratings");
            setLine2.setColor(0xFFCCCCCC);
            setLine2.setCircleColor(Color.BLACK);
            setLine2.setHighLightColor(Color.BLACK);
            setLine2.setDrawFilled(true);
            setLine2.setFillColor(Color.CYAN);
            setLine2.setFillAlpha(80);
            setLine2.setFillDrawable(drawable1);
            setLine2.setLineWidth(3f);
            setLine2.setCircleRadius(5f);
            setLine2.setCircleHoleRadius(2.5f);
            setLine2.setDrawValues(false);
            setLine2.setDrawCircles(true);
            setLine2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            setLine2.setCubicIntensity(.2f);

            XAxis x2 = lineChart2.getXAxis();
            x2.setPosition(XAxis.XAxisPosition.BOTTOM);
            x2.setValueFormatter(new IndexAxisValueFormatter(barlabels));

            YAxis rightAxis2 = lineChart2.getAxisRight();
            rightAxis2.setEnabled(false);

            x2.setLabelRotationAngle(-30);
            x2.setGranularity(1f);

            Description description5 = lineChart2.getDescription();
            description5.setEnabled(false);
            lineChart2.getAxisRight().setEnabled(false);

            YAxis yAxis2 = lineChart2.getAxisLeft();
            yAxis2.setGranularity(1f);

            LineData datax2= new LineData(setLine2);

            lineChart2.setData(datax2);
            lineChart2.animateX(2500);
            lineChart2.invalidate();





            // Grouped bars for hours and ratings per subject. Group width is 2 × (0.3 + 0) + 0.4 =
            // 1.0, so group i fills x i to i + 1 and its centred label sits at i + 0.5. Changing
            // barWidth, barSpace or groupSpace breaks that one-unit alignment.
            BarDataSet set1, set2;
            set1 = new BarDataSet(entriesGroup1, "Quality Minutes Studied");
            set2 = new BarDataSet(entriesGroup2, "Ratings");
            set1.setColor(Color.rgb(0, 113, 147));
            set2.setColor(Color.rgb(152, 203, 85));
            BarData data1 = new BarData(set1, set2);
            float  groupSpace = 0.4f;
            float  barSpace = 0f;
            float  barWidth = 0.3f;
            data1.setBarWidth(barWidth);

            barChart.setDescription(null); //Set the  chart description

            barChart.setScaleEnabled(false);
            barChart.setDrawBarShadow(false);
            barChart.setDrawGridBackground(false);
            barChart.setData(data1);
            // LargeValueFormatter shortens large values with a suffix, for example 1500 shown as
            // 1.5k.
            data1.setValueFormatter(new LargeValueFormatter());

            barChart.getXAxis().setAxisMinimum(0);
            // The axis maximum is group width × groupcount; with width 1.0 and three subjects it
            // is 3. groupBars then lays the groups out starting from x = 0.
            barChart.getXAxis().setAxisMaximum(0 + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupcount);
            barChart.groupBars(0, groupSpace, barSpace);
            barChart.invalidate();

            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setGranularity(1f);
            leftAxis.removeAllLimitLines();
            leftAxis.addLimitLine(ll1);
            leftAxis.setDrawLimitLinesBehindData(true);
            // The left axis is fixed at 0 to 200, whatever the data range.
            leftAxis.setAxisMaximum(200f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setAxisMinimum(0f);

            final XAxis  xAxis= barChart.getXAxis();
            xAxis.setGranularity(1);
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(true);
            xAxis.setDrawGridLines(false);
            // Same value as the maximum set above, because the group width is exactly 1.
            xAxis.setAxisMaximum(groupcount);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(barlabels));


            YAxis rightAxis3 = barChart.getAxisRight();
            rightAxis3.setEnabled(false);

            // The legend is laid out horizontally outside the plot area.
            Legend l = barChart.getLegend();
            l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l.setXEntrySpace(5f);
            l.setDrawInside(false);

            //Set the barDataSet for 1st DataSet
            BarDataSet barDataSet1 = new BarDataSet(entriesGroup5, "Study");
            barDataSet1.setColor(Color.rgb(0, 113, 147));
            BarDataSet barDataSet2 = new BarDataSet(entriesGroup6, "Homework");
            barDataSet2.setColor(Color.rgb(152, 203, 85));

            //Now add the two bar dataSets to a list bar dataSet.
            BarData barData = new BarData(barDataSet1, barDataSet2);

            barData.setBarWidth(barWidth);

            YAxis leftAxis33 = barChart3.getAxisLeft();
            leftAxis33.setGranularity(1f);
            // This axis keeps no limit line: it removes them all and adds none.
            leftAxis33.removeAllLimitLines();
            leftAxis33.setDrawLimitLinesBehindData(true);
            leftAxis33.setAxisMaximum(200f);
            leftAxis33.setDrawZeroLine(false);
            leftAxis33.setAxisMinimum(0f);

            barChart3.setDescription(null); //Set the  chart description
            barChart3.setScaleEnabled(false);
            barChart3.setDrawBarShadow(false);
            barChart3.setDrawGridBackground(false);

            barChart3.setData(barData);
            barData.setValueFormatter(new LargeValueFormatter());

            barChart3.getXAxis().setAxisMinimum(0);
            // Example: four "studywork" rows give an axis maximum of 1.0 × 4 = 4.
            barChart3.getXAxis().setAxisMaximum(0 + barChart3.getBarData().getGroupWidth(groupSpace, barSpace) * groupcountHW);
            barChart3.groupBars(0, groupSpace, barSpace);
            barChart3.invalidate();


            final XAxis  xAxis3= barChart3.getXAxis();
            xAxis3.setGranularity(1);
            xAxis3.setGranularityEnabled(true);
            xAxis3.setCenterAxisLabels(true);
            xAxis3.setDrawGridLines(false);
            xAxis3.setAxisMaximum(groupcountHW);
            xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis3.setValueFormatter(new IndexAxisValueFormatter(barlabels3));


            YAxis rightAxis4 = barChart3.getAxisRight();
            rightAxis4.setEnabled(false);

            Legend l3 = barChart3.getLegend();
            l3.setOrientation(Legend.LegendOrientation.HORIZONTAL);
            l3.setXEntrySpace(5f);
            l3.setDrawInside(false);





            BarDataSet set5;
            // One bar per weekday from entries2Group1, labelled Mon to Sun by barlabels2.
            set5 = new BarDataSet(entries2Group1, " Quality Minutes of work by Day");
            set5.setColor(Color.rgb(0, 113, 147));
            BarData barData2 = new BarData(set5);
            barChart2.setDescription(null); //Set the  chart description

            barChart2.setScaleEnabled(false);
            barChart2.setDrawBarShadow(false);
            barChart2.setDrawGridBackground(false);
            barChart2.setData(barData2);
            // setFitBars pads the x axis by half a bar width at each end so the first and last
            // bars are not clipped.
            barChart2.setFitBars(true);
            barChart2.invalidate();

            XAxis  xAxis2= barChart2.getXAxis();
            xAxis2.setDrawGridLines(false);
            xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis2.setValueFormatter(new IndexAxisValueFormatter(barlabels2));

            YAxis rightAxis2b = barChart2.getAxisRight();
            rightAxis2b.setEnabled(false);

            YAxis leftAxis2b = barChart2.getAxisLeft();
            leftAxis2b.setGranularity(1f);
            leftAxis2b.removeAllLimitLines();
            // The same daily-target line used on barChart is drawn here behind the weekday bars.
            leftAxis2b.addLimitLine(ll1);
            leftAxis2b.setDrawLimitLinesBehindData(true);
            leftAxis2b.setAxisMaximum(200f);
            leftAxis2b.setDrawZeroLine(false);
            leftAxis2b.setAxisMinimum(0f);



            // The per-weekday chart and its heading appear only for the week frame. Any other
            // stored value, such as "" on a first run, leaves their visibility unchanged.
            String dateframe = sharedPreferences.getString("dateframe", "");

            if(dateframe.equals("month")) {
                barChart2.setVisibility(View.GONE);
                label3.setVisibility(View.GONE);

                      }
            if(dateframe.equals("today")) {
                barChart2.setVisibility(View.GONE);
                label3.setVisibility(View.GONE);
            }
            if(dateframe.equals("week")) {
                barChart2.setVisibility(View.VISIBLE);
                label3.setVisibility(View.VISIBLE);
            }



            barChart.setVisibility(View.GONE);






        }
    }
}
