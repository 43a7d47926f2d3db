/*
 * Shows a list of items drawn from JSON cached in shared preferences, keeping only those whose
 * listID matches the id passed in the launching intent. onCreate reads the preferences, then
 * getBundleData sets cusId and cusTitle, and getLocalJson builds customList from the matching
 * entries. setToolbarAndTitle then puts cusTitle in the action bar, and setUpListView binds the
 * rows and routes taps to other screens by each row's itemID. The fields nTitle, nDate and
 * nDescription are shared between getLocalJson and the adapter's getView.
 */
package ie.drataza.revise.GridActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ie.drataza.revise.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomListActivity extends AppCompatActivity {

    private String TAG = CustomListActivity.class.getSimpleName();

    SharedPreferences sharedPreferences;
    String toolbarColor;
    String data;
    String cusTitle;
    String cusId;
    /**
     * Scratch values set when an item's date parses. nDescription also decides, in getView,
     * whether rows show their description and date views.
     */
    String nTitle,nDate,nDescription;

    /**
     * One map per shown row, keyed title, date, description and itemID. Those keys must match the
     * from array in setUpListView.
     */
    ArrayList<HashMap<String, String>> customList;
    private ListView lv;

    private ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_list);
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        // The fallback "123" is not a JSON object. When no jsonData is stored, getLocalJson's
        // parse throws, the exception is swallowed and the list stays empty.
        data = sharedPreferences.getString("jsonData", "123");
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#8ab52e");
        customList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.customlist);
        // Starts empty so getView's length check works when no item had a parseable date. With
        // length 0, every row hides its description and date views.
        nDescription ="";

        // The order matters: cusId must be set before getLocalJson filters by it, cusTitle before
        // the toolbar shows it, and customList filled before the adapter is built.
        getBundleData();
        getLocalJson();
        setToolbarAndTitle();
        setUpListView();
    }

    public void setToolbarAndTitle(){
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams mParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView wTitle = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        wTitle.setText(cusTitle);
        mActionBar.setCustomView(mCustomView, mParam);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);//Back arrow
        mActionBar.setDisplayShowHomeEnabled(true);//Home Button
        mActionBar.setHomeButtonEnabled(true);
        // The preferences default covers a missing key; this branch covers a stored empty string.
        // Color.parseColor throws IllegalArgumentException on any other string it cannot parse.
        if (toolbarColor.isEmpty()) {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8ab52e")));
        } else {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }
    }

    public void getBundleData(){
        Bundle b = getIntent().getExtras();
        // With no extras, cusId stays null, so no listID equals it and the list is empty; the
        // title becomes an empty string.
        if (b!= null){
            cusId = b.getString("mid");
            cusTitle= b.getString("pageTitle");
            System.out.println("CUSID "+cusId + " custitlae "+cusTitle);
        }else if(b==null){
            cusTitle="";
        }
    }

    public void getLocalJson(){
        if (data != null) {
            try {
                // Expects an object holding a "customlist" array. A missing key, in the object or
                // in any item, throws JSONException, which ends the loop and keeps only the rows
                // added so far.
                JSONObject jsonObject = new JSONObject(data);
                // Getting JSON Array node
                JSONArray contacts = jsonObject.getJSONArray("customlist");

                // looping through all list items
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);

                    // Every item must carry all five string fields, even items later dropped by
                    // the listID check.
                    String listid = c.getString("listID");
                    String title = c.getString("title");
                    String description = c.getString("description");
                    String date = c.getString("date");
                    String itemID = c.getString("itemID");
                    System.out.println("title  "+title +" listid "+listid);

                // Only items belonging to the list the caller opened are kept.
                if (listid.equals(cusId)){
                    // Dates longer than two characters are reformatted. Shorter ones, such as an
                    // empty string, fall to the else branch, and the raw title, date and
                    // description are shown.
                    if (date.length()>2){
                        Date convertedDate;
                        try {
                            // The text must start with a yyyy-MM-dd date. The row then shows the
                            // weekday name as its title, the two-digit day as its date, and the
                            // month name with the year as its description; names follow the
                            // device's default locale.
                            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                            convertedDate = originalFormat.parse(date);
                            DateFormat format = new SimpleDateFormat("EEEE");
                            DateFormat format1 = new SimpleDateFormat("dd");
                            DateFormat format2 = new SimpleDateFormat("MMMM yyyy");
                            String finalDay = format.format(convertedDate);
                            String finalDay2 = format1.format(convertedDate);
                            String finalDay3 = format2.format(convertedDate);
                            nTitle = finalDay;
                            nDate= finalDay2;
                            nDescription= finalDay3;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // tmp hash map for single list item
                        HashMap<String, String> contact = new HashMap<>();
                        // adding each child node to HashMap key => value
                        contact.put("title",nTitle);
                        contact.put("date",nDate);
                        contact.put("description",nDescription);
                        // itemID is stored in both branches because the click handler reads it
                        // back from the row to choose the next screen.
                        contact.put("itemID",itemID);

                        // adding item to the list
                        customList.add(contact);
                    }else{
                        // tmp hash map for single list item
                        HashMap<String, String> contact = new HashMap<>();
                        // adding each child node to HashMap key => value
                        contact.put("title",title);
                        contact.put("date",date);
                        contact.put("description",description);
                        contact.put("itemID",itemID);

                        // adding item to the list
                        customList.add(contact);
                    }

                }

                }

            } catch (final JSONException e) {


            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
        }
    }

    public void setUpListView(){
        // SimpleAdapter copies each map value into the view at the same index: title to
        // list_title, description to list_description, date to list_date and itemID to
        // list_itemid.
        ListAdapter adapter = new SimpleAdapter(CustomListActivity.this, customList,
                R.layout.custom_list, new String[]{"title", "description", "date", "itemID"}, new int[]{R.id.list_title,R.id.list_description, R.id.list_date , R.id.list_itemid}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView description = (TextView) view.findViewById(R.id.list_description);
                TextView date = (TextView) view.findViewById(R.id.list_date);
                LinearLayout ln = (LinearLayout) view.findViewById(R.id.linear_custom_list);
                // nDescription is one activity field, not this row's value, so the same choice
                // applies to every row. When it holds fewer than two characters, the description,
                // date and linear_custom_list views are hidden.
                if (nDescription.length()<2){
                    description.setVisibility(View.GONE);
                    date.setVisibility(View.GONE);
                    ln.setVisibility(View.GONE);
                }

                return view;
            }
        };

        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the row's itemID from the text the adapter bound, and takes the shown
                // title as the next screen's name.
                String wmUrl = ((TextView) view.findViewById(R.id.list_itemid)).getText().toString();
                String wmName = ((TextView) view.findViewById(R.id.list_title)).getText().toString();

                // The checks run in this order, so an id containing both "http" and "custom" opens
                // the browser. An id matching none of the four cases does nothing.
                if (wmUrl.equals("itemNews")){
                    Intent intent4 = new Intent(CustomListActivity.this, StudyAlone.class);
                    startActivity(intent4);
                }else if (wmUrl.contains("http")){
                    Intent intent4 = new Intent(CustomListActivity.this, BrowserActivity.class);
                    Bundle b = new Bundle();
                    b.putString("website", wmUrl);
                    b.putString("name", wmName);
                    intent4.putExtras(b);
                    startActivity(intent4);
                }else if(wmUrl.contains("custom")){
                    // The itemID and title are passed on under the same mid and pageTitle keys
                    // that getBundleData reads here.
                    Intent intent4 = new Intent(CustomListActivity.this, PageActivity.class);
                    Bundle b2 = new Bundle();
                    b2.putString("mid", wmUrl);
                    b2.putString("pageTitle",wmName);
                    intent4.putExtras(b2);
                    startActivity(intent4);
                }else if(wmUrl.contains("cgrid")){
                    Intent intent5 = new Intent(CustomListActivity.this, CustomGridActivity.class);
                    Bundle b = new Bundle();
                    b.putString("mid", wmUrl);
                    b.putString("pageTitle",wmName);
                    intent5.putExtras(b);
                    startActivity(intent5);
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in setToolbarAndTitle arrives as android.R.id.home and closes this
        // screen; super still runs for every item.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation in this activity passes through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
