/*
 * Lists clubs from the "golfclub" array in the JSON supplied by the host StartActivity and narrows
 * them by the text typed in a SearchView. A tap stores the chosen club in preferences and moves on
 * to LoginActivity. onCreateView calls getSharedPreferences, getActivityData, getLocalJson and
 * setList in that order. Preferences must be loaded before the click handler writes to them, and
 * sponsorsList must be filled before setList wraps it in an adapter. The values written under keys
 * such as "clubName" are the same preferences Studyskills later reads.
 */
package ie.drataza.revise.StartFragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ie.drataza.revise.LoginActivity;
import ie.drataza.revise.R;
import ie.drataza.revise.StartActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ByClub extends Fragment {
    private static final String TAG = ByClub.class.getSimpleName();
    private ListView lv;
    String getJson;
    String mName;
    String mAddress;
    String mDistance;
    String mDistanceMeter;
    String mBackground;
    String mLogo;
    String mToolbarColor;
    String mClubPath;
    String mID;
    /**
     * One map per club, holding name, address, logo, background, toolbarColor, id and clubpath;
     * both the adapter and its filter work from this list.
     */
    ArrayList<HashMap<String, String>> sponsorsList;
    ArrayList<HashMap<String, String>> sponsorsListUpd;
    SharedPreferences sharedPreferences;
    SearchView sv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_by_club, container, false);

        sponsorsList = new ArrayList<>();
        sponsorsListUpd = new ArrayList<>();

        lv = (ListView) view.findViewById(R.id.nearby_list);
        sv = (SearchView)view. findViewById(R.id.searchView1);

        getSharedPreferences();
        getActivityData();
        getLocalJson();
        setList();

        return view;
    }

    public void getSharedPreferences(){
        sharedPreferences = getActivity().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        // The distance unit is read with an empty-string default when no unit has been stored.
        mDistanceMeter = sharedPreferences.getString("distance","");
    }

    /**
     * The cast requires the host to be a StartActivity; a null JSON string from it is handled in
     * getLocalJson by logging.
     */
    public void getActivityData(){
        StartActivity mStartActivity = (StartActivity)getActivity();
        getJson = mStartActivity.sendJsonDAta();
    }

    /**
     * Every club needs all seven keys, because getString throws on a missing one. The catch sits
     * outside the loop, so the clubs after a bad entry are skipped while the earlier ones remain
     * listed.
     */
    public void getLocalJson() {
        if (getJson != null) {
            try {
                JSONObject jsonObj = new JSONObject(getJson);

                JSONArray contacts = jsonObj.getJSONArray("golfclub");

                // looping through all clubs
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);

                    String name = c.getString("name");
                    String add = c.getString("address");
                    String logo = c.getString("logo");
                    String background = c.getString("background");
                    String toolbarColor = c.getString("toolbarColor");
                    String id = c.getString("id");
                    String clubpath = c.getString("clubpath");

                    // tmp hash map for single club
                    HashMap<String, String> sponsors = new HashMap<>();

                    // adding each child node to HashMap key => value
                    sponsors.put("name", name);
                    sponsors.put("address", add);
                    sponsors.put("logo", logo);
                    sponsors.put("background", background);
                    sponsors.put("toolbarColor", toolbarColor);
                    sponsors.put("id", id);
                    sponsors.put("clubpath", clubpath);

                    // adding club to club list
                    sponsorsList.add(sponsors);
                }
            } catch (JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
            }

        } else {
            Log.e(TAG, "Couldn't get json from server.");
        }

    }

    /**
     * The adapter binds name, logo, background, toolbarColor, id and clubpath to the view at the
     * same index. The address is kept in each map but is not in the from-array.
     */
    public void setList() {

        SimpleAdapter adapter = new SimpleAdapter(
                getActivity(), sponsorsList,
                R.layout.byclub_list, new String[]{"name",
                "logo", "background", "toolbarColor", "id", "clubpath"}, new int[]{R.id.nearby_title,
                R.id.nearby_logo, R.id.nearby_background, R.id.nearby_toolbar, R.id.nearby_id, R.id.nearby_clubpath});

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            // The club's values are taken from the row's TextViews, so the hidden logo,
            // background, toolbar, id and clubpath views are what carry them from the list to this
            // handler.
            public void onItemClick(AdapterView<?> list, View indexView, int arg2, long arg3)
            {
                mName = (((TextView)indexView.findViewById(R.id.nearby_title)).getText().toString());
                mAddress = (((TextView)indexView.findViewById(R.id.nearby_address)).getText().toString());
                mDistance = (((TextView)indexView.findViewById(R.id.nearby_distance)).getText().toString());
                mLogo = (((TextView)indexView.findViewById(R.id.nearby_logo)).getText().toString());
                mBackground = (((TextView)indexView.findViewById(R.id.nearby_background)).getText().toString());
                mToolbarColor = (((TextView)indexView.findViewById(R.id.nearby_toolbar)).getText().toString());
                mClubPath = (((TextView)indexView.findViewById(R.id.nearby_clubpath)).getText().toString());
                mID = (((TextView)indexView.findViewById(R.id.nearby_id)).getText().toString());

                // commit writes synchronously, so every club value and the flag are saved together
                // before LoginActivity is started.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("clubName", mName);
                edit.putString("clubLogo", mLogo);
                edit.putString("clubBackground", mBackground);
                edit.putString("clubToolbarColor", mToolbarColor);
                edit.putString("clubId", mID);
                edit.putString("clubPath", mClubPath);
                edit.putBoolean("firstOpen", false);
                edit.commit();

                Intent mStartActivity = new Intent(getActivity(), LoginActivity.class);
                startActivity(mStartActivity);
                // Finishing the host removes the start screen, so going back from LoginActivity
                // does not return to it.
                getActivity().finish();

            }
        });

        sv.setQueryHint("Search..");
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; the
                // filtering already happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // SimpleAdapter's filter keeps a row when any space-separated word of any bound
                // value starts with the query, ignoring case; for example "sea" keeps a club named
                // "Royal Seaside". Empty text brings back every row.
                adapter.getFilter().filter(newText);
                return false;
            }
        });

    }
}
