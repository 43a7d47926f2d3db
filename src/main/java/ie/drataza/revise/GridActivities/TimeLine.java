/*
 * Shows a web report in a WebView for the day picked on a horizontal calendar, choosing the report
 * page by the pathtype intent extra. onCreate reads preferences and builds the toolbar, which sets
 * the title field, and only then calls getData, which writes into that title; it finally loads
 * today's report. Each setWebView call first probes connectivity with a socket, then arms a
 * 15-second watchdog timer and a progress dialog and loads the page. Finishing or failing the page
 * cancels the timer and dismisses the dialog; if the watchdog fires first, it shows an alert whose
 * button closes the screen.
 */
package ie.drataza.revise.GridActivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import ie.drataza.revise.AppLog;
import ie.drataza.revise.Constants;
import ie.drataza.revise.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class TimeLine extends AppCompatActivity {

    String mEmail;
    ProgressDialog progressDialog;
    /**
     * Filled from ShaPreferences by getSharedPreferences; clubId and Clientid go into every report
     * URL.
     */
    String data, jsondata, clubId, Clientid, clubName, clubToolbarColor, toolbarColor, liveData, firstURL, checkURL,studentlogin;
    /**
     * pathtype comes from the intent and selects which of three report URLs sWebsite becomes.
     */
    String sWebsite,reporttype,pathtype;
    SharedPreferences sharedPreferences;
    /**
     * timer1 is the page-load watchdog; setWebView, onPageFinished, onReceivedError and onDestroy
     * each cancel it.
     */
    private Timer timer,timer1;
    private TimerTask timerTask,timerTask1;
    /**
     * Created with the activity on the UI thread, so runnables the watchdog posts here run there,
     * where dialogs may be shown.
     */
    private Handler handler= new Handler();
    ArrayList<HashMap<String, String>> studylist;
    private ProgressDialog pDialog;
    private Tracker mTracker;
    TextView title;
    String sTitle;
    String datestring="";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        getSharedPreferences();
        setToolbarAndTitle();

        // The calendar covers one month back from today.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -1);



        // Range ends tomorrow
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DATE, 1);



        HorizontalCalendar horizontalCalendar = new HorizontalCalendar.Builder(this, R.id.calendarView)

                .range(startDate, endDate)

                .datesNumberOnScreen(5)

                .build();
        // Must run after setToolbarAndTitle, which assigns the title view that getData writes to.
        getData();


        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {

            @Override

            public void onDateSelected(Calendar date, int position) {


                // Each selected day reloads the report through the full setWebView path, including
                // the connectivity probe and a new watchdog.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                datestring = dateFormat.format(date.getTime());

                setWebView();
            }

        });



        // set current date for the Application
        Date xp = Calendar.getInstance().getTime();
        // The first report shown is today's, formatted the same way as a picked date.
        SimpleDateFormat dtday = new SimpleDateFormat("yyyy-MM-dd");
        String applicationDate = dtday.format(xp.getTime());
        datestring=applicationDate;
        setWebView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slow-page alert must not come after the screen is gone.
        if (timer1 != null) {
            timer1.cancel();
        }
    }

    /**
     * Reads the name and pathtype extras. With any extras present the title shows name; otherwise
     * it shows a fixed TimeLine title and pathtype keeps its previous value.
     */
    public void getData(){

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            sTitle = extras.getString("name");
            pathtype = extras.getString("pathtype");
            title.setText(sTitle);
        }else if(extras == null) {
            System.out.println("Null");
            title.setText("TimeLine");
        }


    }
    /**
     * Reports reachability by opening a TCP connection to host:port within timeout milliseconds
     * and closing it at once. Any IOException, including a timeout or an unknown host, gives
     * false. The thread policy is relaxed first so that the blocking connect is permitted on the
     * calling thread, which in this class is the UI thread.
     */
    public boolean isInternetAvailable(String host, int port, int timeout) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            Socket socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            socket.connect(socketAddress, timeout);
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void setWebView() {
        // The probe takes its host and port from Constants and waits at most 1000 ms. If it fails,
        // the alert in the else branch is shown instead of loading.
        if (isInternetAvailable(Constants.probeHost(), Constants.probePort(), 1000)) {
            final String email = sharedPreferences.getString("memberEmail", "");
            final String password = sharedPreferences.getString("memberPassword", "");

            // A new load replaces the previous one's watchdog and progress dialog.
            if (timer1 != null) {
                timer1.cancel();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            timer1 = new Timer();
            // If the page has not finished in time, the task posts an alert to the UI thread whose
            // Close button finishes the activity. The posted runnable then cancels and purges
            // timer1 to stop the repeats.
            timerTask1 = new TimerTask() {
                @Override
                public void run() {
                    handler.post(
                            new Runnable() {
                                public void run() {
                                    new AlertDialog.Builder(TimeLine.this)
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .setTitle("Alert")
                                            .setMessage("Fast Internet connection required! Please check your internet connection!")
                                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    TimeLine.this.finish();
                                                }
                                            })
                                            .show();

                                    timer1.cancel();
                                    timer1.purge();
                                }
                            });
                }
            };
            // First fires 15000 ms after scheduling and then every 1000 ms until cancelled. A page
            // that finishes or fails within 15 s cancels it before any alert.
            timer1.schedule(timerTask1, 15000, 1000);


            WebView webView = (WebView) findViewById(R.id.webViewtimeline);
            // JavaScript, DOM storage and script-opened windows are enabled for the report page,
            // and LOAD_NO_CACHE makes each load fetch the page from the network.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            // A fresh dialog is made for each load; the previous one was dismissed above.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            String uid = TimeLine.this.randomstring();
            // Only the studyline URL carries the random v value. If pathtype matches none of the
            // three names, sWebsite keeps what it held before.
            if(pathtype.equals("studyline")) {
                sWebsite = "https://portal.example/studyportal/MobileApp/studyreport.html?clubid=" + clubId + "&clientid=" + Clientid + "&datestring="+datestring+"&v="+uid;

            }
            if(pathtype.equals("schoolline")) {
                sWebsite = "https://portal.example/studyportal/MobileApp/schoolreport.html?clubid=" + clubId + "&clientid=" + Clientid + "&datestring="+datestring;

            }
            if(pathtype.equals("browser")) {
                sWebsite = "https://portal.example/studyportal/MobileApp/browserreport.html?clubid=" + clubId + "&clientid=" + Clientid + "&datestring="+datestring;

            }
            AppLog.Log("sWebsite   ", " IS " + sWebsite);
            webView.loadUrl(sWebsite);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps every navigation inside this WebView instead of
                    // passing it to another app.
                    return false;
                }



                @Override
                public void onPageFinished(WebView view, String url) {
                    // Cancelling and purging timer1 here stops the watchdog once the page has
                    // loaded.
                    timer1.cancel();
                    timer1.purge();
                    if(progressDialog.isShowing()) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    // An error also ends the watchdog, so no connection alert follows; the error
                    // description is shown in a short toast.
                    if(progressDialog.isShowing()) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                    timer1.cancel();
                    timer1.purge();

                    Toast.makeText(TimeLine.this, "Error:" + description, Toast.LENGTH_SHORT).show();

                }

            });
            webView.setWebChromeClient(new WebChromeClient() {
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // Only the page that this screen opened may have the location; other origins
                    // that it links or redirects to are refused.
                    Uri own = Uri.parse(sWebsite), asking = Uri.parse(origin);
                    callback.invoke(origin, own.getScheme().equals(asking.getScheme()) && own.getAuthority().equals(asking.getAuthority()), false);
                }
            });
        }else{
            // When the probe fails nothing is loaded, and closing the alert finishes the screen.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Alert")
                    .setMessage("Internet connection required! Please check your internet connection!")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface arg0, int arg1) {
                            TimeLine.this.finish();
                        }
                    })
                    .show();

        }

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Calls the framework's two-argument getSharedPreferences and copies stored values into
     * fields, falling back to the shown defaults for missing keys.
     */
    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#007193");
        clubId = sharedPreferences.getString("clubId", "123");
        jsondata = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "ClubLink");
        Clientid = sharedPreferences.getString("linkedid", "0000000000000");
        studentlogin = sharedPreferences.getString("studentlogin", "");

    }


    /**
     * Installs the custom action bar view and keeps its first text view in title for getData to
     * fill.
     */
    public void setToolbarAndTitle() {
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflator = this.getLayoutInflater();
        View v = inflator.inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        title = (TextView) v.findViewById(R.id.actionbar_textview);
        actionBar.setCustomView(v, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setElevation(0);
        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        String studystarttime = sharedPreferences.getString("studystarttime", "");
        String studysubjectEng = sharedPreferences.getString("studysubjectEng", "");

        final TextView txtview = (TextView) v.findViewById(R.id.actionbar_textview2);

        // An empty studystarttime selects the club color, with #007193 when the stored color is
        // empty, and a blank second line. Any stored start time instead turns the bar red and
        // shows the start time and studysubjectEng on two lines.
        if (studystarttime.isEmpty()) {
            if (toolbarColor.isEmpty()) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007193")));
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
            }
            txtview.setText("");

        }else{
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
            txtview.setText("Start Time  "+studystarttime+"\n"+"Subject "+studysubjectEng);
        }




    }


    /**
     * Ten random letters a to z, since 97 + nextFloat() * 26 truncates to 97 through 122; only the
     * studyline URL uses the result.
     */
    public String randomstring() {
        Random r = new Random();
        StringBuilder sb = new StringBuilder(10);
        for(int i = 0; i<10;i++){
            sb.append((char)(97 + r.nextFloat() * 26));
        }
        return sb.toString();
    }


}
