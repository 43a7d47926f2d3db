/*
 * Opens an in-app browser on the Google search page after a short socket probe confirms that the
 * network is reachable. While the page loads, a progress dialog shows and a watchdog timer warns
 * about a slow connection. Each navigation the WebView attempts is passed to updatesearch, which
 * pulls the search terms from the URL and reports them, with the club and client ids, through a
 * background HTTP request. Navigations to URLs containing any of a fixed set of substrings are
 * cancelled. While a study session start time is stored, the action bar turns red and shows the
 * session details.
 */
package ie.drataza.revise.GridActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;

import ie.drataza.revise.Adaptor.HttpAdapter;
import ie.drataza.revise.Adaptor.SQLiteHandler;
import ie.drataza.revise.AppLog;
import ie.drataza.revise.Constants;
import ie.drataza.revise.R;
import ie.drataza.revise.Revise_apprun;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends AppCompatActivity {
    String sWebsite, sTitle, toolbarColor, Clientid, clubId, clubName, pathtype, BROWSERURL;
    SharedPreferences sharedPreferences;
    ProgressDialog progressDialog;
    private ProgressDialog pDialog;
    TextView title;
    WebView webView;
    private Timer timer;
    private TimerTask timerTask;
    private Timer timer1;
    private TimerTask timerTask1;
    private Handler handler = new Handler();
    private Tracker mTracker;
    private SQLiteHandler db;
    int cNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        cNumber = 0;
        getSharedPreferences();
        // setToolbarAndTitle must come before getData, because getData writes into the title view
        // that setToolbarAndTitle looks up.
        setToolbarAndTitle();
        getData();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The first page loads here during onCreate. The webView field used for back navigation is
        // assigned just after.
        setWebView();
        webView = findViewById(R.id.webView12);


    }

    @Override
    public void onStart() {
        super.onStart();
        Revise_apprun application = (Revise_apprun) getApplication();


        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("App Usage", "Search Browser");
        // This event is named by the club id, and its parameter names the screen.
        FlurryAgent.logEvent(clubId , articleParams);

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
     * Opens and closes a plain TCP connection to the given host and port. It returns false on any
     * IOException, including a timeout after timeoutMs. The thread policy is relaxed first so the
     * connect is allowed on the calling thread; here that is the main thread, which blocks until
     * the connect ends.
     */
    public boolean isInternetAvailable(String address, int port, int timeoutMs) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {

            Socket sock = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(address, port);

            sock.connect(socketAddress, timeoutMs);
            sock.close();

            return true;
        } catch (IOException e) {
            return false;
        }

    }

    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#007193");
        clubId = sharedPreferences.getString("clubId", "123");
        clubName = sharedPreferences.getString("clubName", "ClubLink");
        // linkedid is the client id sent with each search report. The long zero string is used
        // when none is stored.
        Clientid = sharedPreferences.getString("linkedid", "0000000000000");

    }


    public void setToolbarAndTitle() {
        //ActionBar
        ActionBar actionBar = getSupportActionBar();
        View view = getLayoutInflater()
                .inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        actionBar.setCustomView(view, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        title = (TextView) view.findViewById(R.id.actionbar_textview);
        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        String start = sharedPreferences.getString("studystarttime", "");
        String subject = sharedPreferences.getString("studysubjectEng", "");
        TextView tv = (TextView) view.findViewById(R.id.actionbar_textview2);
        // With no session start time stored, the bar uses the club color, falling back to
        // "#007193" when that is empty, and the second line stays blank.
        if (start.isEmpty()) {
            if (toolbarColor.isEmpty()) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007193")));
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
            }
            tv.setText("");

        } else {
            // a study session is running
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
            // The second line shows the stored start time and subject, for example "Start Time
            // 10:00" and then "Subject Maths".
            tv.setText("Start Time  " + start + "\nSubject " + subject);
        }


    }

    /**
     * Reads the intent's website, name and pathtype extras and puts the name in the title.
     * setWebView later replaces the website value before any page loads.
     */
    public void getData() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sWebsite = extras.getString("website");
            sTitle = extras.getString("name");
            pathtype = extras.getString("pathtype");
            title.setText(sTitle);


        } else if (extras == null) {
            System.out.println("Null");
            title.setText("Browser");
        }
    }

    /**
     * Starts over from scratch with a fresh connectivity probe, watchdog, progress dialog and the
     * search start page. Any exception is swallowed.
     */
    public void onSearchClick(View view) {
        try {

            setWebView();


        } catch (Exception e) {
        }
    }


    public void setWebView() {
        // Host and port come from Constants with a one-second timeout, so this call can hold the
        // main thread for up to a second.
        boolean connectionAvailable = isInternetAvailable(Constants.probeHost(), Constants.probePort(), 1000);
        if (connectionAvailable) {

            sharedPreferences.getString("memberEmail", "");
            sharedPreferences.getString("memberPassword", "");

            // A new load replaces the previous one's watchdog and progress dialog.
            if (timer1 != null) {
                timer1.cancel();
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // warn if the page has not finished loading after 7 seconds
            timer1 = new Timer();
            timerTask1 = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(SearchActivity.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("Alert")
                                    .setMessage("Fast Internet connection required! Please check your internet connection!")
                                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }

                                    })
                                    .show();
                            timer1.cancel();
                            timer1.purge();
                        }
                    });
                }
            };
            // After the first delay the task repeats every second. It posts to the handler because
            // dialogs must be shown on the main thread, and it cancels the timer after the first
            // alert. onPageFinished and onReceivedError cancel it first when loading ends in time.
            timer1.schedule(timerTask1, 7000, 1000);
            // The website passed in the intent is overwritten here, so this method always loads
            // the search start page.
            sWebsite = "https://www.google.com/search?q=";
            WebView webView = (WebView) findViewById(R.id.webView12);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // Pages are fetched fresh each time instead of from the WebView cache.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Reporting happens before the filter below, so a URL that gets cancelled is
                    // still sent if it carries a q parameter.
                    updatesearch(url);
                    // block navigation to these sites
                    if (url.indexOf("face") > -1 || url.indexOf("youtube") > -1 ||
                            url.indexOf("whatsapp") > -1 || url.indexOf("porn") > -1 ||
                            url.indexOf("snapchat") > -1 || url.indexOf("Tumblr") > -1 ||
                            url.indexOf("Instagram") > -1 || url.indexOf("Kik") > -1 ||
                            url.indexOf("Telegram") > -1) {
                        // Returning true tells the WebView that the app has handled the URL, so it
                        // is not loaded and the current page stays. Returning false lets the
                        // WebView load it normally.
                        return true;


                    }

                    return false;

                }


                @Override
                public void onPageFinished(WebView view, String url) {
                    // Stopping the watchdog here keeps the slow-connection alert from appearing
                    // after a page has finished loading.
                    timer1.cancel();
                    timer1.purge();
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    timer1.cancel();
                    timer1.purge();
                    // The watchdog and the dialog are cleared before the error text is shown, so
                    // the toast is the only report of the failure.
                    Toast.makeText(SearchActivity.this, "Error:" + description, Toast.LENGTH_SHORT).show();
                }


            });


            webView.loadUrl(sWebsite);


        } else {

            // With no connection, the alert's only button closes the screen.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Alert")
                    .setMessage("Internet connection required! Please check your internet connection!")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }

                    })
                    .show();

        }
    }


    @Override
    public void onBackPressed() {

        // Back first walks the WebView's history and leaves the screen only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow follows the same rule as the back key and finishes the activity
                // once no history is left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                    finish();
                }
        }
        return super.onOptionsItemSelected(item);
    }


    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void insertJS() {
    }


    public void mTimer() {


    }

    public void updatesearch(String url) {
        AppLog.Log("searchstring", "searchstring  " + url);
        // The plain search home page carries no query, so it is not reported.
        if (!(url.equals("https://www.google.com/webhp"))) {

            try {
                // Only text after the first "?q=" or "&q=" is taken, including later parameters:
                // ".../search?ie=UTF-8&q=cats&oq=cats" gives "cats&oq=cats". A URL with no q
                // parameter has no parts[1], which throws, and nothing is sent.
                String[] parts = url.split("[?&]q=", 2);
                AppLog.Log("searchstring", "parts  " + parts[1]);

                // Kept in a field because SaveBrowser reads it on its background thread.
                BROWSERURL = "https://app-portal.example/portal/MobileApp/savebrowser.php?clubid=" + clubId + "&clientid=" + Clientid + "&searchstring=" + parts[1];

                new SaveBrowser().execute();

            } catch (Exception e) {
            }
        }


    }


    /**
     * Sends the report request held in BROWSERURL off the main thread. The call's return value is
     * ignored, and nothing runs after it completes.
     */
    private class SaveBrowser extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpAdapter sh = new HttpAdapter();
            sh.makeServiceCall(BROWSERURL);

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }

    }


}
