/*
 * Lists clubs from the host StartActivity's JSON sorted by distance from the device position the
 * activity supplies, showing each distance in miles or kilometres. A tap saves the chosen club to
 * preferences and opens LoginActivity. getLocalJson stores a formatted numeric distance per club
 * in sponsorsList. setList sorts that list, copies it into sponsorsListUpd with the unit appended
 * and binds the copy to the ListView. The sort can parse distances only because the unit is added
 * in the copy and not in sponsorsList. Without a latitude every distance stays "0.00", and
 * Collections.sort, being stable, keeps the JSON order.
 */
package ie.drataza.revise.StartFragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ie.drataza.revise.LoginActivity;
import ie.drataza.revise.R;
import ie.drataza.revise.StartActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends Fragment {
    private static final String TAG = NearbyFragment.class.getSimpleName();
    private ListView lv;
    /**
     * Device coordinates, set only when the activity supplies a latitude; otherwise they stay null
     * and are never read.
     */
    Double mLat;
    Double mLon;
    String getJson;
    String mName;
    String mAddress;
    String mDistance;
    /**
     * Unit name from preferences, defaulting to an empty string; any value other than "km" selects
     * miles.
     */
    String mDistanceMeter;
    String mBackground;
    String mLogo;
    String mToolbarColor;
    String mClubPath;
    String mID;
    String getLat;
    String getLon;
    /**
     * sponsorsList holds plain numeric distance strings for sorting; sponsorsListUpd holds the
     * display copies with the unit attached.
     */
    ArrayList<HashMap<String, String>> sponsorsList;
    ArrayList<HashMap<String, String>> sponsorsListUpd;
    SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);

        sponsorsList = new ArrayList<>();
        sponsorsListUpd = new ArrayList<>();

        lv = view.findViewById(R.id.nearby_list);

        getSharedPreferences();
        getActivityData();
        getLocalJson();
        setList();

        return view;
    }

    public void getSharedPreferences(){
        sharedPreferences = getActivity().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        mDistanceMeter = sharedPreferences.getString("distance","");
    }

    /**
     * Only getLat is tested for null; when it is set, getLon is parsed as well, and
     * Double.parseDouble throws NumberFormatException for text that is not a number.
     */
    public void getActivityData(){
        StartActivity mStartActivity = (StartActivity)getActivity();
        getJson = mStartActivity.sendJsonDAta();
        getLat = mStartActivity.sendLat();
        getLon = mStartActivity.sendLon();

        if(getLat != null) {
            mLat = Double.parseDouble(getLat);
            mLon = Double.parseDouble(getLon);
        }
    }

    /**
     * Builds one map per club as ByClub does, adding lat and lon as required keys, so a club
     * missing either one also ends the loop through the shared catch. Distance is the
     * straight-line distanceTo result in metres divided by the unit size. For example, 3218 m
     * gives 3218/1609 = 2.0, shown as "2.00", or 3.218 with "km", shown as "3.22".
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
                    String lon = c.getString("lon");
                    String lat = c.getString("lat");
                    String id = c.getString("id");
                    String clubpath = c.getString("clubpath");

                    // fixed '.' separator so the distance can be parsed back when sorting
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
                    // Stays 0 when no device position is known, so each club then gets "0.00".
                    float meters = 0;
                    // The club's coordinates are parsed only when a device position exists; a
                    // NumberFormatException from non-numeric text is not caught by the
                    // JSONException handler.
                    if(getLat != null){
                        double clLat = Double.parseDouble(lat);
                        double clLon = Double.parseDouble(lon);
                        // The provider name is left empty because distanceTo uses only the
                        // coordinates.
                        Location mLocation = new Location("");
                        mLocation.setLatitude(mLat);
                        mLocation.setLongitude(mLon);
                        Location cLocation = new Location("");
                        cLocation.setLatitude(clLat);
                        cLocation.setLongitude(clLon);

                        // metres per mile, or per km when the unit is "km"
                        int distance = 1609;
                        if(mDistanceMeter.equals("km")){
                            distance = 1000;
                        }

                        // distanceTo returns a float, so dividing by the int unit size is float
                        // division and the fraction is kept.
                        meters = mLocation.distanceTo(cLocation)/distance;

                        System.out.println("METERS "+mLocation.distanceTo(cLocation));
                    }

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
                    // The "#0.00" pattern always gives two decimals and at least one integer
                    // digit, so 0.5 becomes "0.50".
                    sponsors.put("distance", decimalFormat.format(meters));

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
     * Sorts sponsorsList by its numeric distance and then builds the display list from it. Both
     * steps must come before the adapter is created over sponsorsListUpd.
     */
    public void setList() {

        // sort clubs by distance, nearest first
        Collections.sort(sponsorsList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> entry1, HashMap<String, String> entry2) {
                // Every map from getLocalJson has a "distance" entry in US format, so these
                // lookups and parses succeed; ties, such as all "0.00", compare equal.
                Double val1 = Double.parseDouble(entry1.get("distance"));
                Double val2 = Double.parseDouble(entry2.get("distance"));
                return val1.compareTo(val2);
            }
        });

        // Copies each sorted club with the unit appended after a space: "2.00" with "km" becomes
        // "2.00 km", and with an empty unit becomes "2.00 " with a trailing space.
        for(int i = 0; i<sponsorsList.size(); i++){
            HashMap<String, String> sponsors = new HashMap<>();
            // adding each child node to HashMap key => value
            sponsors.put("name", sponsorsList.get(i).get("name"));
            sponsors.put("address", sponsorsList.get(i).get("address"));
            sponsors.put("logo", sponsorsList.get(i).get("logo"));
            sponsors.put("background", sponsorsList.get(i).get("background"));
            sponsors.put("toolbarColor", sponsorsList.get(i).get("toolbarColor"));
            sponsors.put("clubpath", sponsorsList.get(i).get("clubpath"));
            sponsors.put("id", sponsorsList.get(i).get("id"));
            sponsors.put("distance", sponsorsList.get(i).get("distance")+" "+mDistanceMeter);

            // adding club to club list
            sponsorsListUpd.add(sponsors);
        }

        // All eight keys are bound to the view at the same index, so the hidden logo, background,
        // toolbar, id and clubpath views carry those values for the click handler.
        SimpleAdapter adapter = new SimpleAdapter(
                getActivity(), sponsorsListUpd,
                R.layout.nearby_list, new String[]{"name", "address", "distance",
                "logo", "background", "toolbarColor", "id", "clubpath"}, new int[]{R.id.nearby_title,
                R.id.nearby_address, R.id.nearby_distance, R.id.nearby_logo, R.id.nearby_background, R.id.nearby_toolbar,
                R.id.nearby_id, R.id.nearby_clubpath});

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            public void onItemClick(AdapterView<?> list, View indexView, int arg2, long arg3)
            {
                // Values are read back from the tapped row's views, so mDistance includes the unit
                // text added in the copy loop.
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

    }
}
