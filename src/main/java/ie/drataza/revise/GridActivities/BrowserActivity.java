/*
 * Shows a web page whose URL and title arrive as "website" and "name" extras, in a full-screen
 * WebView under a custom action bar. onCreate reads preferences, builds the toolbar, which creates
 * the title view that getData writes to, then sets up the WebView. Loading starts only after a
 * short TCP check reaches the probe host; otherwise an alert offers only to close the screen.
 * While the page loads, a progress dialog is shown and a timer waits 25 seconds to warn about a
 * slow connection, and finishing or failing the load cancels it.
 */
package ie.drataza.revise.GridActivities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.Tracker;

import ie.drataza.revise.Adaptor.SQLiteHandler;
import ie.drataza.revise.AppLog;
import ie.drataza.revise.Constants;
import ie.drataza.revise.R;
import ie.drataza.revise.Revise_apprun;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BrowserActivity extends AppCompatActivity {
    String pathtype;
    String sWebsite;
    String sTitle;
    TextView title;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences ;
    String toolbarColor ;
    String clubId ;
    String clubName ;
    /**
     * Set to 0 in onCreate.
     */
    int cNumber  ;
    private Tracker mTracker;
    private SQLiteHandler db;
    private ProgressDialog pDialog;
    /**
     * Created when the activity is constructed on the main thread, so the runnables the timer
     * posts to it run on the UI thread, where dialogs may be shown.
     */
    private Handler handler = new Handler();
    private Timer timer,timer1;
    private TimerTask timerTask, timerTask1;
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        cNumber = 0;
        db = new SQLiteHandler(getApplicationContext());
        getSharedPreferences();
        setToolbarAndTitle();
        // Must follow setToolbarAndTitle, because it writes to the title view that method looks
        // up.
        getData();
        setWebView();
        // Swaps the force-not-fullscreen flag for the fullscreen flag, which hides the status bar
        // while this screen is shown.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * Runs each time the screen becomes visible and logs an analytics event named after the page
     * title, with the title also stored under "App Usage".
     */
    public void onStart() {
        super.onStart();
        Revise_apprun application = (Revise_apprun) getApplication();

        Map<String, String> eventValue = new HashMap<>();
        eventValue.put("App Usage", sTitle);
        FlurryAgent.logEvent(  sTitle, eventValue);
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
     * Returns true only if a TCP connect to host:port succeeds within timeoutMs; any IOException,
     * including a timeout, gives false. The permissive StrictMode policy lets this blocking call
     * run on the calling thread, here the UI thread, and stays set for that thread afterwards.
     */
    public boolean isInternetAvailable(String host, int port, int timeoutMs){
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            Socket sock = new Socket();
            SocketAddress sockaddr = new InetSocketAddress(host, port);
            sock.connect(sockaddr, timeoutMs);
            sock.close();
            return true;
        } catch(IOException e) {
            return false;
        }
    }
    public void getSharedPreferences(){
         sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // Fallback toolbar color and club values for when the keys are absent.
        toolbarColor =sharedPreferences.getString("clubToolbarColor","#007193");
        clubId = sharedPreferences.getString("clubId","123");
        clubName = sharedPreferences.getString("clubName","ClubLink");
    }
    public void setToolbarAndTitle(){
        //Set Toolbar color

        ActionBar actionBar = getSupportActionBar();
        // Enable the Up button
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actionBar.setCustomView(mCustomView,layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        title = (TextView) mCustomView.findViewById(R.id.actionbar_textview);

        //STUDY
        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        String studyTime = sharedPreferences.getString("studystarttime","");
        String studySubject = sharedPreferences.getString("studysubjectEng","");
        TextView subject = (TextView) mCustomView.findViewById(R.id.actionbar_textview2);
        // An empty start time means no study session: the bar takes the club color and the second
        // line is cleared. During a session the bar is red and shows the start time and subject.
        if (studyTime.isEmpty()) {
            if (toolbarColor.isEmpty()) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007193")));
            } else {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
            }
            subject.setText("");
        }else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff0000")));
            subject.setText("Start Time  "+studyTime+"\n"+"Subject "+studySubject);
        }
    }
    /**
     * Copies the URL, title and path type from the intent extras; without extras the title reads
     * "Browser" and sWebsite stays null.
     */
    public void getData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sWebsite = bundle.getString("website");
            sTitle = bundle.getString("name");
            pathtype = bundle.getString("pathtype");
            title.setText(sTitle);
        }else if (bundle == null){
            System.out.println("Null");
            title.setText("Browser");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    public void setWebView(){
        // A TCP connection to the probe host (by default a public DNS resolver on port 53) within
        // 1000 ms counts as online. This check runs on the UI thread during onCreate.
        if (isInternetAvailable(Constants.probeHost(), Constants.probePort(), 1000) == true){
            sharedPreferences.getString("memberEmail","");
            sharedPreferences.getString("memberPassword","");
            // The timer is created before loading starts so the WebView callbacks below can cancel
            // it.
            timer1 = new Timer();
            timerTask1 = new TimerTask() {
                @Override
                   public void run() {
                    // TimerTask runs on the timer's own thread, so the dialog work is posted to
                    // the main-thread handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(BrowserActivity.this)
                                   .setIcon(android.R.drawable.ic_dialog_alert)
                                   .setTitle("Alert")
                                   .setMessage("Fast Internet connection required! Please check your internet connection!")
                                   .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int which) {
                                           finish();
                                       }
                                   })
                                   .show();
                               // Cancelling here stops the one-second repeats once the alert has
                               // been shown.
                               timer1.cancel();
                               timer1.purge();
                        }
                    });
                }
            };
            // The first run comes after 25000 ms and then repeats every 1000 ms until the timer is
            // cancelled by this task, a page finish, an error or onDestroy.
            timer1.schedule(timerTask1, 25000L, 1000L);

            WebView browser;
            browser = (WebView) findViewById(R.id.webView12);
            // Clearing the cache and using LOAD_NO_CACHE together make the page load from the
            // network every time.
            browser.clearCache(true);
            browser.getSettings().setJavaScriptEnabled(true);
            browser.getSettings().setDomStorageEnabled(true);
            browser.getSettings().setBuiltInZoomControls(false);
            browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            browser.getSettings().setDomStorageEnabled(true);
            browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // This static call turns on web contents debugging for every WebView in the app's
            // process, not just this one.
            WebView.setWebContentsDebuggingEnabled(true);

            // Dismissed by onPageFinished or onReceivedError, whichever runs.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading ...");
            progressDialog.show();
            AppLog.Log("finalURL sWebsite", "  "+sWebsite);

                browser.loadUrl(sWebsite);

            browser.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps link navigation inside this WebView instead of passing
                    // it to another app.
                    return false;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Stops the slow-connection alert once a page finishes; calling cancel on a
                    // timer that is already cancelled has no effect, so repeated finishes are
                    // harmless.
                    timer1.cancel();
                    timer1.purge();
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Handle the error
                    timer1.cancel();
                    timer1.purge();
                    Toast.makeText(BrowserActivity.this,"Error:" + description, Toast.LENGTH_SHORT).show();
                }
            });
            //Ask the user before granting geolocation to pages that request it
            browser.setWebChromeClient(new WebChromeClient() {

                // The answer is passed to the callback with retain set to false, so the choice is
                // not remembered; cancelling the dialog counts as deny.
                public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                    //here i am asking the user and assigning the answer to the origin
                    new AlertDialog.Builder(BrowserActivity.this)
                            .setTitle("Location")
                            .setMessage(origin + " wants to use your location.")
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, true, false);
                                }
                            })
                            .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .show();
                }
            });
        }else {
            // Without a connection the WebView is never set up, and Close ends the activity.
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
    public void mTimer() {

    }
    /**
     * The Up button closes the browser; other items go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void insertJS(){

    }
}
