/*
 * Loads a portal web page for the client id kept in shared preferences into a WebView, but only
 * after a blocking TCP probe shows the network can be reached. onCreateView finds the WebView and
 * calls setWebView. On a good probe, setWebView starts a 15-second timeout timer, shows a progress
 * dialog and loads the page, and the WebViewClient callbacks later dismiss the dialog and cancel
 * the timer. timer1 and progressDialog are the state shared by setWebView, its callbacks and
 * onDestroyView. On a failed probe only an alert is shown.
 */
package ie.drataza.revise.GridActivities.Results;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import ie.drataza.revise.Adaptor.SQLiteHandler;
import ie.drataza.revise.GridActivities.ResultsActivity;
import ie.drataza.revise.Constants;
import ie.drataza.revise.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Grades extends Fragment {


    WebView webView;
    SharedPreferences sharedPreferences;
    private SQLiteHandler db;
    int cNumber;
    /**
     * Created and shown in setWebView just before the load, and dismissed by whichever of
     * onPageFinished or onReceivedError runs.
     */
    ProgressDialog progressDialog;
    private Timer timer;
    /**
     * Load-timeout timer, created only on the online branch of setWebView, so it stays null when
     * the probe fails.
     */
    private Timer timer1;
    private TimerTask timerTask;
    private TimerTask timerTask1;
    String pathtype;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_browser, container, false);


        ResultsActivity bt = (ResultsActivity) getActivity();
        // setWebView reads the client id from this, so it has to be assigned before that call
        // below.
        sharedPreferences = getActivity().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);

        webView = (WebView) view.findViewById(R.id.webView12);
        // The probe inside runs on the thread building the view and can hold it for up to the 1000
        // ms connect timeout before the view is returned.
        setWebView();

        return view;

    }

    /**
     * timer1 is null when the probe failed, because the timer is only built on the online branch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slow-page alert must not come after the page is gone.
        if (timer1 != null) {
            timer1.cancel();
        }
    }


    // Checks reachability by opening a TCP connection to host:port within the timeout
    public boolean isInternetAvailable(String host, int port, int timeout) {
        // permitAll lifts the thread policy so the blocking connect below is allowed on the
        // calling thread, and that thread keeps the relaxed policy afterwards.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try {
            Socket socket = new Socket();
            // A host name that cannot be resolved leaves the address unresolved; connect then
            // throws an IOException, so the method returns false rather than failing.
            SocketAddress socketAddress = new InetSocketAddress(host, port);

            // timeout is in milliseconds, and per Socket.connect a value of 0 waits without limit;
            // a refused or timed-out connect also ends in the catch.
            socket.connect(socketAddress, timeout);
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        }

    }


    public void setWebView() {
        // Probes the probe host (by default a public DNS server on port 53) and waits up to
        // 1000 ms. If it fails, only the alert in the else branch is shown and no page is loaded.
        if (isInternetAvailable(Constants.probeHost(), Constants.probePort(), 1000)) {
            String memail = sharedPreferences.getString("memberEmail", "");
            String mpassword = sharedPreferences.getString("memberPassword", "");
            // An absent id becomes an empty string, which gives an empty clientid value in the URL
            // rather than an error.
            String customerId = sharedPreferences.getString("linkedid", "");


            // Warns if the page has not finished loading after 15 seconds
            timer1 = new Timer();
            // Timer tasks run on the timer's own background thread, so the dialog is posted
            // through handler instead of being built here.
            timerTask1 = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            new AlertDialog.Builder(getActivity())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("Alert")
                                    .setMessage("Fast Internet connection required! Please check your internet connection!")
                                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            return;
                                        }
                                    })
                                    .show();
                            // Cancelling here stops the one-second repeats once the alert has been
                            // shown.
                            timer1.cancel();
                            timer1.purge();
                        }
                    });
                }
            };
            // First run after 15000 ms, then every 1000 ms until cancelled; a page that finishes
            // at 9 s cancels the timer before any run.
            timer1.schedule(timerTask1, 15000, 1000);


            // With LOAD_NO_CACHE below, clearing the cache makes each visit fetch the page from
            // the network instead of reusing stored copies.
            webView.clearCache(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading ...");
            // Shown before loadUrl so it covers the whole load; only the two client callbacks
            // below dismiss it.
            progressDialog.show();

            // The random v value gives each load a different URL; with clientid 42 the query ends
            // clientid=42&v= followed by ten lowercase letters.
            final String mainpage = "https://portal.example/portal/MobileApp/predictive.html" + "?clientid=" + customerId + "&v=" + randomstring();
            webView.loadUrl(mainpage);
            // The client is attached just after loadUrl; loading is asynchronous, so its callbacks
            // still arrive after this method returns.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Stops the slow-page alert, and purge drops the cancelled task from the
                    // timer's queue.
                    timer1.cancel();
                    timer1.purge();
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }

                }

                // On a load error the dialog and timer are cleared as on finish, and the WebView's
                // error description is shown in a short toast.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    timer1.cancel();
                    timer1.purge();
                    Toast.makeText(getActivity(), "Error:" + description, Toast.LENGTH_SHORT).show();

                }


                // Returning false makes this WebView load each navigated URL itself instead of
                // passing it to another app.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    return false;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    // getAuthority includes any port and user info, so the same host on another
                    // port, or http asked against https, is refused.
                    final boolean remember = false;
                    // Only the page that this screen opened may have the location; other origins
                    // that it links or redirects to are refused.
                    Uri own = Uri.parse(mainpage), asking = Uri.parse(origin);
                    // Because remember is false, the answer is not kept and the prompt comes back
                    // on the next request.
                    callback.invoke(origin, own.getScheme().equals(asking.getScheme()) && own.getAuthority().equals(asking.getAuthority()), remember);
                }
            });


        } else {

            // Offline branch: nothing is configured or loaded, and timer1 stays null.
            new AlertDialog.Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Alert")
                    .setMessage("Internet connection required! Please check your internet connection!")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            return;
                        }
                    })
                    .show();
        }
    }

    /**
     * Builds ten lowercase letters. nextFloat lies in [0,1), so times 26 and truncated it gives 0
     * to 25; for example, 0.5 gives 13 and 'a' + 13 is 'n'.
     */
    public String randomstring() {
        Random r = new Random();
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; ++i) {
            sb.append((char) ('a' + (int) (r.nextFloat() * 26)));
        }
        return sb.toString();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, and the
     * timer task posts to it so the alert is built on that thread.
     */
    private Handler handler = new Handler();

}
