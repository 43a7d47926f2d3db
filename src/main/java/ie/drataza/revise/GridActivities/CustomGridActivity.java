/*
 * Shows one configurable grid of items parsed from a JSON string kept in shared preferences,
 * keeping only entries whose gridID equals the "mid" extra that started the activity. onCreate
 * runs a fixed chain: read preferences, read extras, build the action bar, parse the JSON, then
 * build the grid. Each step fills fields the next one reads, so the order cannot change. When the
 * match count is odd, the first item is moved out of the list into a header view above the main
 * grid, and exactly two matches use the second grid instead. Taps route on substrings of the item
 * ID to browser, list, page, nested-grid or settings screens, and onStart reports the screen to
 * analytics.
 */
package ie.drataza.revise.GridActivities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import ie.drataza.revise.Adaptor.CustomGridItem;
import ie.drataza.revise.Adaptor.CustomViewAdapter;
import ie.drataza.revise.R;
import ie.drataza.revise.Revise_apprun;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomGridActivity extends AppCompatActivity {

    /**
     * Obtained from the application in onStart, so it is null until the activity first starts.
     */
    private Tracker mTracker;
    /**
     * Main grid, used for every count except exactly two items; it is also the only grid that can
     * receive the header.
     */
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * Grid used only when exactly two items matched. Two is even, so this grid never gets a
     * header.
     */
    private GridViewWithHeaderAndFooter mGridViewTwo;
    /**
     * Hidden together with the title box whenever fItemTitle is empty.
     */
    View separator;

    private CustomViewAdapter mGridAdapter;
    /**
     * Items whose gridID matched, in JSON order; setGrid may remove the first one after it has
     * been copied into the header.
     */
    private ArrayList<CustomGridItem> mGridData;
    private String TAG = CustomGridActivity.class.getSimpleName();
    TextView title;
    LinearLayout linearLayout;

    SharedPreferences sharedPreferences;

    String data, toolbarColor, clubId, clubName;
    /**
     * fItemWebsite, fItemIcon and fItemTitle are set to empty strings in onCreate just before
     * setGrid runs, so setGrid always takes its hiding branch when called from there.
     */
    String cusTitle, cusId, fItemWebsite, fItemIcon, fItemTitle, firstName;
    String mFontColor, mBoxColor, mSeparatorColor, mIconColor;
    /**
     * mGridData2 holds the match count from before the header removal; mHeight is the most
     * recently computed cell height, overwritten on every getView call.
     */
    int mGridData2, mHeight;
    /**
     * checkImage ends up as the icon string of the last matched item, and its length picks the
     * padding style for both the header and the cells.
     */
    String clickedItem, mId, mText, mImage, checkImage;
    int actionBarHeight;
    /**
     * Copied from the first matching item only, so the header and doSomething can still use them
     * after that item leaves mGridData.
     */
    String firstImage, firstId, firstGridId;


    /**
     * Each helper fills fields the next one reads: setToolbarAndTitle needs cusTitle, getLocalJson
     * needs data and cusId, and setGrid needs the parsed items and colors.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_grid);

        mGridView = findViewById(R.id.custom_grid);
        mGridViewTwo = findViewById(R.id.custom_grid_two);
        separator = findViewById(R.id.custom_separator);
        title = findViewById(R.id.custom_title);


        linearLayout = findViewById(R.id.custom_linear);
        fItemWebsite = "";
        fItemIcon = "";
        fItemTitle = "";
        mGridData = new ArrayList<>();

        getSharedPreferences();
        getBundleData();
        setToolbarAndTitle();
        getLocalJson();
        setGrid();

        // These display metrics are only printed; the sizes used for layout are read again inside
        // setGrid and getView.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics ();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;

        System.out.println("MARIO ON CREATE " + height + " " + width);
    }

    /**
     * Runs after onCreate, so cusTitle and clubName are already set. cusTitle can still be null
     * when extras exist without a "pageTitle" key.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Get tracker.
        Revise_apprun application = (Revise_apprun) getApplication();
        mTracker = application.getDefaultTracker();
        // Set screen name.
        mTracker.setScreenName(cusTitle);
        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Build and send an Event.
        mTracker.send(new HitBuilders.EventBuilder().setCategory(clubName)
                .setAction("App Usage")
                .setLabel(cusTitle)
                .setValue(1)
                .build());
    }
    /**
     * Every key has a fallback value. The fallback "123" for jsonData is not a JSON object, so
     * without stored data getLocalJson fails to parse and only logs the error.
     */
    public void getSharedPreferences() {
        // for toolbar
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor","#8ab52e");
        clubId = sharedPreferences.getString("clubId","123");
        data = sharedPreferences.getString("jsonData","123");
        clubName = sharedPreferences.getString("clubName","ClubLink");
    }

    /**
     * The title comes from cusTitle, so getBundleData must run first. A stored color that
     * Color.parseColor cannot read throws an IllegalArgumentException; only an empty string falls
     * back to the default green.
     */
    public void setToolbarAndTitle() {
        ActionBar actionBar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView titleText = viewActionBar.findViewById(R.id.actionbar_textview);
        titleText.setText(cusTitle);
        actionBar.setCustomView(viewActionBar, params);

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // get color from shared prefs
        if(toolbarColor.isEmpty()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8ab52e")));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }
    }

    /**
     * Missing keys leave cusId or cusTitle null. A null cusId matches no entry, because gridId
     * from optString is never null and equals(null) is false, which leaves the grid empty.
     */
    public void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cusId = extras.getString("mid");
            cusTitle = extras.getString("pageTitle");
        } else if(extras == null) {
            cusTitle = "";
        }
    }
    /**
     * Items are added before the customization array is read. A JSONException there, such as a
     * missing "grid-customization-sub", keeps the items and leaves all four colors null. A missing
     * "newcustomgrid" skips both parts.
     */
    public void getLocalJson() {
        if(data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                JSONArray cusData = jsonObj.getJSONArray("newcustomgrid");
                firstName = "";

                // Example: three entries with gridID "cgrid7" and cusId "cgrid7" give a list of
                // three items. firstName and firstImage come from the first of them and checkImage
                // from the third.
                for (int i = 0; i < cusData.length(); i++) {
                    JSONObject obj = cusData.optJSONObject(i);
                    String name = obj.optString("name");
                    String icon = obj.optString("icon");
                    String itemId = obj.optString("itemID");
                    String gridId = obj.optString("gridID");

                    if(gridId.equals(cusId)) {
                        CustomGridItem item = new CustomGridItem();
                        item.setTitle(name);
                        item.setImage(icon);
                        item.setItemID(itemId);
                        item.setGridID(gridId);
                        mGridData.add(item);

                        checkImage = icon;

                        // Size is exactly one only right after the first match is added, so the
                        // first* fields are written once.
                        if(mGridData.size() == 1) {
                            firstName = name;
                            firstImage = icon;
                            firstId = itemId;
                            firstGridId = gridId;
                        }
                    }
                }
                JSONArray sub = jsonObj.getJSONArray("grid-customization-sub");
                JSONObject sub2 = sub.optJSONObject(0);
                mFontColor = sub2.getString("fontColor");
                mBoxColor = sub2.getString("boxBackgroundColor");
                mSeparatorColor = sub2.getString("separatorColor");
                mIconColor = sub2.getString("iconColor");


            } catch (final JSONException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
        }
    }
    /**
     * Null colors leave the layout's own colors in place; non-null ones must be parseable by
     * Color.parseColor.
     */
    public void setGrid() {
        if (fItemTitle.isEmpty()) {
            linearLayout.setVisibility(View.GONE);
            separator.setVisibility(View.GONE);
            mGridView.setPadding(0,0,0,0);
            mGridViewTwo.setPadding(0,0,0,0);
        } else {
            title.setText(fItemTitle);
        }
        if(mFontColor != null) {
            title.setTextColor(Color.parseColor(mFontColor));
        }
        if(mBoxColor != null) {
            linearLayout.setBackground(new ColorDrawable(Color.parseColor(mBoxColor)));
        }
        if(mSeparatorColor != null) {
            mGridView.setBackground(new ColorDrawable(Color.parseColor(mSeparatorColor)));
            mGridViewTwo.setBackground(new ColorDrawable(Color.parseColor(mSeparatorColor)));
            separator.setBackground(new ColorDrawable(Color.parseColor(mSeparatorColor)));
        }
        // Captured before the removal below, because the grid choice and the cell height rules
        // depend on the original count.
        mGridData2=mGridData.size();
        // With an odd number of items, the first one is taken out of the grid and shown as a header.

        if (mGridData.size() %2 ==0) {
        } else {
            // The removed item is not lost: its name, icon and ID were saved in the first* fields
            // during parsing, and the header shows them.
            mGridData.remove(0);
            View header = LayoutInflater.from(this).inflate(R.layout.custom_grid_header, null);
            DisplayMetrics outMetrics = new DisplayMetrics ();
            getWindowManager().getDefaultDisplay().getMetrics (outMetrics);
            int height = outMetrics.heightPixels;
            // Converts screen height in pixels to dp, then subtracts 70 and 12. Example: 1920 px
            // at density 3 gives 640 − 82 = 558.
            float heightRectHeaderFloat = height / getResources().getDisplayMetrics().density - 70 - 12;
            int heightRectHeader = Math.round(heightRectHeaderFloat);

            LinearLayout setView = header.findViewById(R.id.set_background_header);

            // This block runs only when at least one item matched, so firstImage and checkImage
            // are set. mBoxColor and mIconColor stay null when the customization block did not
            // parse, and are then skipped like empty ones.
            if(!TextUtils.isEmpty(mBoxColor)) {
                setView.setBackground(new ColorDrawable(Color.parseColor(mBoxColor)));
            }
            // A size of two after removal means three matched, so the header gets twice the base
            // height, for example 558 × 2 = 1116.
            if(mGridData.size() == 2) {
                int newheight = heightRectHeader*2;
                setView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newheight));
                if (checkImage.length() < 15) {
                    // Integer division makes this the base height rounded down to even, for
                    // example 558 stays 558 and 559 becomes 558.
                    int gridDefaultHeight = heightRectHeader/2 * 2;
                    setView.setPadding(0, gridDefaultHeight, 0, 0);
                } else {
                    // Integer division again: 558 / 5 = 111, times 3 gives 333.
                    int gridDefaultHeight = heightRectHeader/5 * 3;
                    setView.setPadding(0, gridDefaultHeight, 0, 0);
                    TextView headertitle = header.findViewById(R.id.header_item_title);
                    headertitle.setPadding(0, 10, 0, 0);
                }
            } else {
                setView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightRectHeader));
                if (checkImage.length() < 15) {
                    // Example: 558 / 2.5 = 223.2, truncated to 223.
                    int gridDefaultHeight = (int)(heightRectHeader/2.5);
                    setView.setPadding(0, gridDefaultHeight, 0, 0);
                } else {
                    // Example: 558 / 5 = 111.
                    int gridDefaultHeight = heightRectHeader/5;
                    setView.setPadding(0, gridDefaultHeight, 0, 0);
                    TextView headertitle = header.findViewById(R.id.header_item_title);
                    headertitle.setPadding(0, 10, 0, 0);
                }
            }

            TextView headerItemTitle = header.findViewById(R.id.header_item_title);
            headerItemTitle.setText(firstName);

            if(mFontColor != null) {
                headerItemTitle.setTextColor(Color.parseColor(mFontColor));
            }
            ImageView headerItemImage = header.findViewById(R.id.header_item_image);
            System.out.println("FIRSTIMAGE " + firstImage.length());
            // Icon strings shorter than 20 characters hide the image; longer ones are handed to
            // Picasso as the image location.
            if(firstImage.length() < 20) {
                headerItemImage.setVisibility(View.GONE);
            } else {
                Picasso.get().load(firstImage).into(headerItemImage);
            }
            if(!TextUtils.isEmpty(mIconColor)) {
                headerItemImage.setColorFilter(Color.parseColor(mIconColor));
            }
            // Added only in the odd-count branch, so the main grid has a header exactly when the
            // original count was odd.
            mGridView.addHeaderView(header);

        }

        // The anonymous subclass lets the stock cell view be resized, padded and recolored on
        // every getView call, using this activity's fields.
        mGridAdapter = new CustomViewAdapter(this, R.layout.grid_item_custom, mGridData) {


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                DisplayMetrics outMetrics = new DisplayMetrics ();
                getWindowManager().getDefaultDisplay().getMetrics (outMetrics);
                int height = outMetrics.heightPixels;

                LinearLayout setHeight = view.findViewById(R.id.set_background_linear);

                TypedValue tv = new TypedValue();
                // Resolves the theme's action bar size in pixels into actionBarHeight; nothing
                // else in this getView uses it.
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
                    System.out.println("MARIO ACTION " + actionBarHeight);
                }

                // The branches use mGridData2, the original count. The integer division happens
                // before the float conversion, so rounding has no effect. Example: a measured
                // height of 900 gives 450 for two or four items and 300 for three.
                // getMeasuredHeight returns 0 before the first layout pass.
                if(mGridData2 == 2) {
                    float mHeightRectFloat = mGridViewTwo.getMeasuredHeight()/2;
                    mHeight = Math.round(mHeightRectFloat);
                    ViewGroup.LayoutParams params = setHeight.getLayoutParams();
                    params.height = mHeight;
                    System.out.println("MARIO ACTION " + mHeight);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setHeight.setLayoutParams(params);
                } else if(mGridData2 == 3) {
                    float mHeightRectFloat = mGridViewTwo.getMeasuredHeight()/3;
                    mHeight = Math.round(mHeightRectFloat);
                    ViewGroup.LayoutParams params = setHeight.getLayoutParams();
                    params.height = mHeight;
                    System.out.println("MARIO ACTION " + mHeight);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setHeight.setLayoutParams(params);
                } else if(mGridData2 == 4){
                    float mHeightRectFloat = mGridViewTwo.getMeasuredHeight()/2;
                    mHeight = Math.round(mHeightRectFloat);
                    ViewGroup.LayoutParams params = setHeight.getLayoutParams();
                    params.height = mHeight;
                    System.out.println("MARIO ACTION " + mHeight);
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setHeight.setLayoutParams(params);
                } else {
                    // Same formula as the header height, for example 558 on a 1920 px, density-3
                    // screen.
                    float mHeightRectFloat = height / getResources().getDisplayMetrics().density - 70 - 12;
                    mHeight = Math.round(mHeightRectFloat);
                    ViewGroup.LayoutParams params = setHeight.getLayoutParams();
                    params.height = mHeight;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setHeight.setLayoutParams(params);
                }
                // Example with mHeight 450: the short-icon branch pads by 450 / 2.5 = 180, and the
                // other branch pads by 450 / 5 = 90.
                if (checkImage.length() < 15) {
                    int gridDefaultHeight = (int)(mHeight/2.5);
                    setHeight.setPadding(0, gridDefaultHeight, 0, 0);
                    TextView title = view.findViewById(R.id.grid_item_title);
                    title.setPadding(0, 10, 0, 0);

                } else {
                    int gridDefaultHeight = mHeight/5;
                    setHeight.setPadding(0, gridDefaultHeight, 0, 0);
                }

                final TextView title = view.findViewById(R.id.grid_item_title);

                // An empty or missing color string skips the tint, and any other value must be
                // parseable by Color.parseColor.
                if(!TextUtils.isEmpty(mIconColor)) {
                    ImageView image = view.findViewById(R.id.grid_item_image);
                    image.setColorFilter(Color.parseColor(mIconColor));
                }
                if(!TextUtils.isEmpty(mFontColor)) {
                    TextView title2 = view.findViewById(R.id.grid_item_title);
                    title2.setTextColor(Color.parseColor(mFontColor));
                }
                if(!TextUtils.isEmpty(mBoxColor)) {
                    LinearLayout linear = view.findViewById(R.id.set_background_linear);
                    linear.setBackground(new ColorDrawable(Color.parseColor(mBoxColor)));
                }

                return view;
            }
        };

        // Only one of the two grids gets the adapter and listener; the other keeps the visibility
        // it was given in the layout.
        if(mGridData2 != 2) {
            mGridView.setVisibility(View.VISIBLE);
            mGridView.setAdapter(mGridAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // The item ID is read back from a text view inside the tapped cell rather than
                // from mGridData. Order matters: an ID containing "http" always opens the browser
                // even if it also contains "custom", and "clist" is tested before "custom".
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView title = view.findViewById(R.id.grid_item_title);
                    clickedItem = title.getText().toString();

                    TextView mid = view.findViewById(R.id.grid_item_id);
                    mId =  mid.getText().toString();

                    if(mId.contains("http")) {
                        Intent intent = new Intent(CustomGridActivity.this, BrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("website", mId);
                        bundle.putString("name", clickedItem);
                        bundle.putString("pathtype","customegrid");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if(mId.contains("clist")) {
                        Intent intent = new Intent(CustomGridActivity.this, CustomListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mid", mId);
                        bundle.putString("pageTitle", clickedItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if(mId.contains("custom")) {
                        Intent intent = new Intent(CustomGridActivity.this, PageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mid", mId);
                        bundle.putString("pageTitle", clickedItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }  else if(mId.contains("cgrid")) {
                        Intent intent = new Intent(CustomGridActivity.this, CustomGridActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mid", mId);
                        bundle.putString("pageTitle", clickedItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if(mId.equals("itemNews")) {
                    } else if(mId.equals("itemFixtures")) {
                    } else if(mId.equals("itemOurSponsors")) {
                    } else if(mId.equals("itemAppSettings")) {
                        Intent intent = new Intent(CustomGridActivity.this, AppSettingsActivity.class);
                        startActivity(intent);
                    } else if(mId.equals("itemContact")){
                    } else if(mId.equals("itemGallery")) {
                    } else if(mId.equals("itemFindUs")) {
                    }

                }
            });
        } else {
            mGridViewTwo.setVisibility(View.VISIBLE);
            mGridViewTwo.setAdapter(mGridAdapter);
            mGridViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Same routing as the main grid's listener; a change to one should be mirrored in
                // the other.
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView title = view.findViewById(R.id.grid_item_title);
                    clickedItem = title.getText().toString();

                    TextView mid = view.findViewById(R.id.grid_item_id);
                    mId =  mid.getText().toString();

                    if(mId.contains("http")) {
                        Intent intent = new Intent(CustomGridActivity.this, BrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("website", mId);
                        bundle.putString("name", clickedItem);
                        bundle.putString("pathtype","customegrid");
                        intent.putExtras(bundle);
                        startActivity(intent);

                    } else if(mId.contains("clist")) {
                        Intent intent = new Intent(CustomGridActivity.this, CustomListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mid", mId);
                        bundle.putString("pageTitle", clickedItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if(mId.contains("custom")) {
                        Intent intent = new Intent(CustomGridActivity.this, PageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mid", mId);
                        bundle.putString("pageTitle", clickedItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }  else if(mId.contains("cgrid")) {
                        Intent intent = new Intent(CustomGridActivity.this, CustomGridActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("mid", mId);
                        bundle.putString("pageTitle", clickedItem);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if(mId.equals("itemNews")) {
                    } else if(mId.equals("itemFixtures")) {
                    } else if(mId.equals("itemOurSponsors")) {
                    } else if(mId.equals("itemAppSettings")) {
                        Intent intent = new Intent(CustomGridActivity.this, AppSettingsActivity.class);
                        startActivity(intent);
                    } else if(mId.equals("itemContact")){
                    } else if(mId.equals("itemGallery")) {
                    } else if(mId.equals("itemFindUs")) {
                    }
                }
            });
        }

    }
    /**
     * The View parameter matches the signature Android requires for handlers named in a layout's
     * onClick attribute. It routes the header item using the saved first* fields, tests "custom"
     * before "clist", and has no "cgrid" or settings case.
     */
    public void doSomething(View view) {
        if(firstId.contains("http")) {
            Intent intent = new Intent(CustomGridActivity.this, BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("website", firstId);
            bundle.putString("name", firstName);
            bundle.putString("pathtype","customegrid");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if(firstId.contains("custom")) {
            Intent intent = new Intent(CustomGridActivity.this, PageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mid", firstId);
            bundle.putString("pageTitle", firstName);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if(firstId.contains("clist")) {
            Intent intent = new Intent(CustomGridActivity.this, CustomListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mid", firstId);
            bundle.putString("pageTitle", firstName);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
    /**
     * The up button closes this screen instead of navigating to a declared parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Wrapping the base context lets ViewPump's inflation interceptors apply to every view this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Routes on fItemWebsite with fItemTitle as the name. With the empty values set in onCreate,
     * neither branch matches and nothing opens.
     */
    public void customWebiste(View v) {

        if(fItemWebsite.contains("http")) {
            Intent intent = new Intent(CustomGridActivity.this, BrowserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("website", fItemWebsite);
            bundle.putString("name", fItemTitle);
            bundle.putString("pathtype","customegrid");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if(fItemWebsite.contains("custom")) {
            Intent intent = new Intent(CustomGridActivity.this, PageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("mid", fItemWebsite);
            bundle.putString("pageTitle", fItemTitle);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
