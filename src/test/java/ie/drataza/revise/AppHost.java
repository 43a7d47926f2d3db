package ie.drataza.revise;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ie.drataza.revise.StartFragments.ByClub;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.PortalServer;

/**
 * The host's part for the tests: Robolectric runs the app, the portal stand-in answers on this
 * machine, and the device has a location in Dublin. Helpers start the app and follow it from
 * screen to screen as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rIE")
public abstract class AppHost {

    protected static final String EMAIL = "aoife@kevins.example";
    protected static final String PASSWORD = "revise2026";
    protected static PortalServer portal;

    @Before
    public void startHost() throws IOException {
        if (portal == null) {
            portal = PortalServer.start(0);
        }
        portal.reset();
        System.setProperty("revise.portal", portal.baseUrl());
        System.setProperty("revise.probe.host", "127.0.0.1");
        System.setProperty("revise.probe.port", String.valueOf(portal.port()));
        // AsyncTasks run where they are started, so each screen has its answer when it is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates a manifest provider on the first call to it; Picasso needs its own.
        app.getContentResolver().getType(Uri.parse("content://ie.drataza.revise.com.squareup.picasso"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location dublin = new Location(LocationManager.GPS_PROVIDER);
        dublin.setLatitude(53.3498);
        dublin.setLongitude(-6.2603);
        dublin.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, dublin);
    }

    /** The queries that the portal received for this script, in order. */
    protected static List<String> queries(String script) {
        return portal.requests().stream().filter(uri -> uri.getPath().endsWith("/" + script))
                .map(URI::getRawQuery).collect(Collectors.toList());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets Picasso's threads fetch from the stand-in and deliver on the main looper. */
    protected static void waitForImages() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    protected static StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Creates and shows the activity that {@code from} started last, keeping its controller. */
    protected static ActivityController<? extends Activity> show(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            idle();
            return screen;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates and shows the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        return (T) show(from).get();
    }

    /** Taps the calendar's day, counted back from its last day. */
    protected static void pickDay(Activity activity, int fromLast) {
        ViewGroup days = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.calendarView)).getChildAt(0);
        days.getChildAt(days.getChildCount() - 1 - fromLast).performClick();
        idle();
    }

    protected static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row's view as the list shows it. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts that the screen shows, one a line. */
    protected static String screenText(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * The shown dialog with this message. The browser screens' slow-page timers may post other
     * dialogs late, so the latest dialog is not always the one looked for.
     */
    protected static androidx.appcompat.app.AlertDialog dialog(String message) {
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView text = shown.findViewById(android.R.id.message);
            if (text != null && text.getText().toString().equals(message)) {
                return (androidx.appcompat.app.AlertDialog) shown;
            }
        }
        throw new AssertionError("no dialog says " + message);
    }

    /** Clicks the view that shows this text. */
    protected static void clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
            idle();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    protected static void click(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
    }

    /** The club list of the start screen's tab. */
    protected static ListView clubs(StartActivity start, Class<? extends Fragment> tab) {
        return fragment(start, tab).getView().findViewById(R.id.nearby_list);
    }

    /** Picks the club on the By Club tab, logs in and returns the home screen. */
    protected static MainActivity home(String club, String email, String password) {
        StartActivity start = start();
        ListView clubs = clubs(start, ByClub.class);
        for (int i = 0; i < clubs.getAdapter().getCount(); i++) {
            if (text(row(clubs, i), R.id.nearby_title).equals(club)) {
                click(clubs, i);
                return next(login(next(start), email, password));
            }
        }
        throw new AssertionError("no club " + club);
    }

    protected static MainActivity home() {
        return home("St. Kevin's College", EMAIL, PASSWORD);
    }

    protected static LoginActivity login(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        idle();
        return login;
    }

    /** Opens the home screen's entry and returns the screen it starts. */
    protected static <T extends Activity> T open(MainActivity home, int entry) {
        click((ListView) home.findViewById(R.id.home_list), entry);
        return next(home);
    }
}
