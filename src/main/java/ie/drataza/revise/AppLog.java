/*
 * Forwards a message to Android's info-level log while the debug flag is set.
 */
package ie.drataza.revise;

import android.util.Log;

public class AppLog {
    public static final boolean IS_DEGUG=true;

    public static final void Log(String tag, String msg) {
        if (IS_DEGUG) {
            Log.i(tag, msg);
        }
    }
}
