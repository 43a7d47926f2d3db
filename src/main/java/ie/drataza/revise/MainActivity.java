/*
 * Builds the home list from the home_entries string array and turns a tap at a position into the
 * Intent for that screen. onCreate loads the club's name, colour and stored document from
 * "ShaPreferences" first, because the title, the toolbar and firstGridId all read those fields.
 * Positions 4 to 6 share one timeline screen and differ only by the pathtype extra that timeline()
 * attaches.
 */
package ie.drataza.revise;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ie.drataza.revise.GridActivities.AddPayments;
import ie.drataza.revise.GridActivities.AppSettingsActivity;
import ie.drataza.revise.GridActivities.BuyTokens;
import ie.drataza.revise.GridActivities.Classroom;
import ie.drataza.revise.GridActivities.CustomGridActivity;
import ie.drataza.revise.GridActivities.NewsActivity;
import ie.drataza.revise.GridActivities.ResultsActivity;
import ie.drataza.revise.GridActivities.SearchActivity;
import ie.drataza.revise.GridActivities.StudyAlone;
import ie.drataza.revise.GridActivities.StudyDashboard;
import ie.drataza.revise.GridActivities.StudyEdit;
import ie.drataza.revise.GridActivities.TimeLine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen, titled with the club's name: one entry per screen, in the order of the
 * home_entries array.
 */
public class MainActivity extends AppCompatActivity {

    private String TAG = MainActivity.class.getSimpleName();
    SharedPreferences sharedPreferences;
    String toolbarColor, clubName, data;
    String[] entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSharedPreferences();
        setToolbarAndTitle();

        // Kept as a field because openScreen reuses the tapped entry's label as the name extra for
        // the timeline and search screens.
        entries = getResources().getStringArray(R.array.home_entries);
        ListView list = (ListView) findViewById(R.id.home_list);
        // simple_list_item_1 shows each string as one row, so a row's position equals its index in
        // entries, which openScreen relies on.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openScreen(position);
            }
        });
    }

    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#007193");
        clubName = sharedPreferences.getString("clubName", "Revise");
        // LoginActivity writes jsonData. When it was never stored, the default "123" is not a JSON
        // object, so firstGridId falls back to an empty id.
        data = sharedPreferences.getString("jsonData", "123");
    }

    public void setToolbarAndTitle() {
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams mParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView wTitle = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        wTitle.setText(clubName);
        mActionBar.setCustomView(mCustomView, mParam);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        if (toolbarColor.isEmpty()) {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#007193")));
        } else {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }
    }

    /**
     * The club's top grid is the one the first "newcustomgrid" item belongs to.
     */
    public String firstGridId() {
        try {
            // For {"newcustomgrid":[{"gridID":"g1"}]} this returns "g1". A missing key, an empty
            // array or a first item without gridID throws JSONException, and the catch returns an
            // empty string.
            return new JSONObject(data).getJSONArray("newcustomgrid").getJSONObject(0).getString("gridID");
        } catch (JSONException e) {
            Log.e(TAG, "Couldn't get json from server.");
            return "";
        }
    }

    public void openScreen(int position) {
        Intent intent;
        // The cases follow the order of home_entries, so reordering that array changes which
        // screen each label opens.
        switch (position) {
            case 0:
                intent = new Intent(this, CustomGridActivity.class);
                // The grid screen receives the top grid's id, which is empty when the stored
                // document could not be read.
                intent.putExtra("mid", firstGridId());
                intent.putExtra("pageTitle", clubName);
                break;
            case 1:
                intent = new Intent(this, StudyAlone.class);
                break;
            case 2:
                intent = new Intent(this, StudyDashboard.class);
                break;
            case 3:
                intent = new Intent(this, StudyEdit.class);
                break;
            case 4:
                // entries[position] is read here, so home_entries needs an item at every position
                // these cases use.
                intent = timeline(entries[position], "studyline");
                break;
            case 5:
                intent = timeline(entries[position], "schoolline");
                break;
            case 6:
                intent = timeline(entries[position], "browser");
                break;
            case 7:
                intent = new Intent(this, Classroom.class);
                break;
            case 8:
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("name", entries[position]);
                break;
            case 9:
                intent = new Intent(this, NewsActivity.class);
                break;
            case 10:
                intent = new Intent(this, ResultsActivity.class);
                break;
            case 11:
                intent = new Intent(this, AddPayments.class);
                break;
            case 12:
                intent = new Intent(this, BuyTokens.class);
                break;
            // Any position from 13 on opens the settings screen.
            default:
                intent = new Intent(this, AppSettingsActivity.class);
                break;
        }
        // One startActivity serves every case, because each branch, the default included, assigns
        // intent.
        startActivity(intent);
    }

    /**
     * Builds the Intent for the shared timeline screen. For example, position 5 yields TimeLine
     * with name entries[5] and pathtype "schoolline".
     */
    private Intent timeline(String name, String pathtype) {
        Intent intent = new Intent(this, TimeLine.class);
        intent.putExtra("name", name);
        intent.putExtra("pathtype", pathtype);
        return intent;
    }
}
