package ie.drataza.revise;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application class named in the manifest. It holds the one analytics tracker that the
 * screens and the sponsor banners report to.
 */
public class Revise_apprun extends Application {

    private Tracker mTracker;

    /**
     * Made on first use and kept for the life of the process.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(BuildConfig.APPLICATION_ID);
        }
        return mTracker;
    }
}
