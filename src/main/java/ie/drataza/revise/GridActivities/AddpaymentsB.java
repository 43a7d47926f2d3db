/*
 * Shows the web page named in the intent extras in a full-screen WebView, titled with the name
 * extra and coloured with the club colour. onCreate keeps a fixed order: stored values, then the
 * toolbar, which creates the title view, then getData, which fills the title and address, then
 * setWebView, which needs that address. setWebView first tests reachability with a short TCP
 * connect, and if that fails it only shows an alert. Otherwise it loads the page under a progress
 * dialog and starts a 15 second alert timer, which a finished load, a load error or onDestroy
 * cancels.
 */
package ie.drataza.revise.GridActivities;

import android.app.ProgressDialog;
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
import android.view.Window;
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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ie.drataza.revise.Adaptor.SQLiteHandler;
import ie.drataza.revise.Constants;
import ie.drataza.revise.R;
import ie.drataza.revise.Revise_apprun;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Timer;
import java.util.TimerTask;

public class AddpaymentsB extends AppCompatActivity {

    String toolbarColor,clubId,clubName;
    int cNumber;
    String sTitle;
    /**
     * Page address from the website extra. It stays null when the intent carries no extras.
     */
    String sWebsite;
    TextView title;
    private SQLiteHandler db;
    private ProgressDialog pDialog;
    ProgressDialog progressDialog;
    /**
     * Created with the activity on the main thread, so runnables posted from the timer's
     * background thread run on the UI thread.
     */
    private Handler handler = new Handler();
    private Timer timer1;
    private TimerTask timerTask1;
    private Timer timer;
    private TimerTask timerTask;
    SharedPreferences sharedPreferences; //allows you to save and retrieve data in the form of key,value pair.
    String pathtype ;
    //Analytics
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        cNumber = 0;
        db = new SQLiteHandler(getApplicationContext());

        getSharedPreferences();

        // ---------------------------------------------------------------------------------------
        //Set Toolbar - Call Method TOolbar/ Actionbar
        setToolbarAndTitle();
        // ---------------------------------------------------------------------------------------
        getData();    // See method getData()
        // ---------------------------------------------------------------------------------------
        //WebPage
        setWebView();

        // ---------------------------------------------------------------------------------------
        // Full screen
        Window window = AddpaymentsB.this.getWindow();
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared before the
        // fullscreen flag is added, which hides the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ---------------------------------------------------------------------------------------
    }                               // CLOSE ONCREATE METHOD

    /*
     * Google Analytics. Here we're connecting to our
     * property and setting up a tracker.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Obtain the shared Tracker instance.
        Revise_apprun application = (Revise_apprun) getApplication();
        // The tracker comes from the application class. onStart runs after onCreate, so sTitle
        // already holds the name extra when it is sent.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName(sTitle); // Record Screen
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Each start records one screen view and one "App Usage" event with value 1, grouped under
        // the club name and labelled with the page title.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(clubName)
                .setAction("App Usage")
                .setLabel(sTitle)
                .setValue(1)
                .build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The slow-page alert must not come after the screen is gone.
        if (timer1 != null) {
            timer1.cancel();
        }
    }

    // ---------------------------------------------------------------------------------------
    //internet connection able to connect to google server.
    public boolean isInternetAvailable(String host, int port, int timeoutMs) {
        // Permits network access on the calling thread. setWebView calls this from onCreate on the
        // main thread, where the default policy would reject the socket connect.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            Socket sock = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            // connect blocks for at most timeoutMs. A refusal, a timeout or an unresolved host
            // raises an IOException, which yields false. The socket only proves that a connection
            // can be opened.
            sock.connect(socketAddress, timeoutMs);
            sock.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }


    // --------------------------------------------------------------------------------------
    public void getSharedPreferences() {
        // Get the sharedPreferences Data
        sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // Defaults apply only when a key is missing. An empty stored colour is handled in
        // setToolbarAndTitle.
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#00aeef");
        clubId = sharedPreferences.getString("clubId","123");
        clubName = sharedPreferences.getString("clubName","ClubLink");
    }
    //--------------------------------------------------------------------------------

    public void setToolbarAndTitle() {
        // Set Action bar and Activity Title
        ActionBar bar = getSupportActionBar();
        LayoutInflater inflator = (LayoutInflater) this.getLayoutInflater();
        View v = inflator.inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        bar.setCustomView(v, params);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowHomeEnabled(true);
        bar.setHomeButtonEnabled(true);
        // Kept in a field because getData sets its text, so this method must run before getData.
        title = (TextView) v.findViewById(R.id.actionbar_textview);

        if (toolbarColor.isEmpty()) {
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00aeef"))); //Setting the colour if nothing stored.
        } else {
            bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor))); //Setting the stored colour.
        }
    }

    //---------------------------------------------------------------------------------------
    public void getData() {
        // The extras carry website, name and pathtype from the launching screen. With no extras,
        // the title falls back to "Browser" and sWebsite stays null.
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

    //-------------------------------------------------------------------------------------------
    //WebPage
    public void setWebView() {
        // A TCP connect to the probe host (by default a public DNS server on port 53) with a 1 s
        // limit; this is a reachability check only and sends no query.
        boolean mynewb = isInternetAvailable(Constants.probeHost(), Constants.probePort(), 1000);

        // The page is only set up when the probe connected. Otherwise the else branch shows an
        // alert and nothing loads.
        if (mynewb == true) {
            sharedPreferences.getString("memberEmail", "");
            sharedPreferences.getString("memberPassword", "");

            // Warn about a slow connection if the page has not finished loading after 15 seconds
            timer1 = new Timer();
            timerTask1 = new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the Timer's own thread, so the dialog is built inside a
                    // runnable posted to the main-thread handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(AddpaymentsB.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("Alert")
                                    .setMessage("Fast Internet connection required! Please check your internet connection!")
                                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            finish();
                                        }

                                    })
                                    .show();
                            // Cancelling here stops the one-second repeats after the first alert,
                            // so only one dialog appears.
                            timer1.cancel();
                            timer1.purge();

                        }
                    });
                }
            };
            // The first run comes after 15000 ms, then one every 1000 ms until a cancel call stops
            // it. A page that finishes in 3 s cancels the timer long before it fires.
            timer1.schedule(timerTask1, 15000, 1000);

            final WebView webViewb = (WebView) findViewById(R.id.webView12);
            // JavaScript, DOM storage and script-opened windows are enabled for the page's
            // scripts. Built-in zoom lets the user pinch to scale.
            webViewb.getSettings().setJavaScriptEnabled(true);
            webViewb.getSettings().setDomStorageEnabled(true);
            webViewb.getSettings().setBuiltInZoomControls(true);
            webViewb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            //--------------------------------------------------------------------------
            webViewb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // LOAD_NO_CACHE sends every load to the network. The random v parameter added by
            // AddPayments works toward the same end.
            webViewb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // Shown before loadUrl, and dismissed by whichever of onPageFinished or
            // onReceivedError comes first.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            webViewb.loadUrl(sWebsite);

            webViewb.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    // A finished page cancels the slow-connection alert. Further cancel calls on a
                    // Timer have no effect, so repeated finish callbacks do no harm.
                    timer1.cancel();
                    timer1.purge();

                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    // A load error closes the progress dialog, stops the slow-connection alert and
                    // shows the error description in a short toast.
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    timer1.cancel();
                    timer1.purge();

                    Toast.makeText(AddpaymentsB.this, "Error:" + description, Toast.LENGTH_SHORT).show();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false keeps every link and redirect inside this WebView rather
                    // than handing it to another app.
                    return false; //Allow WebView to load url
                }
            });


            webViewb.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin,
                                                               GeolocationPermissions.Callback callback) {
                    // Only the page that this screen opened may have the location; other origins
                    // that it links or redirects to are refused.
                    Uri own = Uri.parse(sWebsite), asking = Uri.parse(origin);
                    callback.invoke(origin, own.getScheme().equals(asking.getScheme()) && own.getAuthority().equals(asking.getAuthority()), false);
                }
            });

        } else{
            //Show an alert
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Alert")
                    .setMessage("Internet connection required! Please check your internet connection!")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }

                    })
                    .show();

        }
    }

    //============================================================================

    public void mTimer() {
    }


    public void insertJS() {
    }


    //------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes this screen. Every item, home included, then sends the task to the
        // background before the default handling runs.
        if (id == android.R.id.home) {
            finish();
        }
        moveTaskToBack(true);
        return super.onOptionsItemSelected(item);
    }


}
