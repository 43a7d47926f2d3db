/*
 * Shows the news items whose category is "Studyskills" as a list, and opens a detail screen when
 * one is tapped. onCreateView reads the JSON text stored under "jsonData" in the "ShaPreferences"
 * preferences. getLocalJson fills newsList with one map per matching item, and setUpListView binds
 * that list to the ListView through a SimpleAdapter. getLocalJson must run before setUpListView,
 * because the adapter is built over newsList as it stands at that moment. The host activity must
 * be a NewsActivity, since onCreateView casts getActivity() to it.
 */
package ie.drataza.revise.GridActivities.Wellness;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Picasso;

import ie.drataza.revise.AppLog;
import ie.drataza.revise.GridActivities.NewsActivity;
import ie.drataza.revise.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Studyskills extends Fragment {
    private static final String TAG = "Exercise";
    private ListView lv;

    /**
     * One map per matching news item, keyed by "title", "description", "image", "date", "newid"
     * and "mediatype"; the adapter reads its rows straight from this list.
     */
    ArrayList<HashMap<String, String>> newsList;
    ImageView adBanner;

    /**
     * getString returns its "123" default when the key is absent, so a missing entry yields text
     * that is not a JSON object and fails in getLocalJson instead of being null.
     */
    String getData;
    String getColor;
    String clubName;

    TextView noNews;
    /**
     * These five fields are overwritten on every tap from the tapped row's views, just before they
     * are copied into the Intent extras.
     */
    String title;
    String description;
    String date;
    String imageurl;
    String newid;

    String mTitle;
    String mImage;
    String mLink;
    String mFullPage;

    SharedPreferences sharedPreferences;

    //GOOGLE ANALYTICS
    private Tracker mTracker;
    private GoogleAnalytics sAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_student, container, false);

        // The cast requires the host to be a NewsActivity; any other host throws
        // ClassCastException here.
        NewsActivity mNewsActivity = (NewsActivity)getActivity();

        //gets shared Json data
        sharedPreferences = getActivity().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        getData = sharedPreferences.getString("jsonData","123");
        clubName = sharedPreferences.getString("clubName","123");

        //gets activity Json data
        getColor = mNewsActivity.sendColor();

        newsList = new ArrayList<>();
        adBanner = view.findViewById(R.id.advbanner);
        noNews = view.findViewById(R.id.no_news_corse);
        lv = view.findViewById(R.id.listAll);

        // Parsing comes first so that newsList is already filled when setUpListView wraps it in
        // the adapter.
        getLocalJson();
        setUpListView();

        // This covers a "news" array with no "Studyskills" items; the JSONException path in
        // getLocalJson sets the same label itself.
        if(newsList.isEmpty()) {
            noNews.setVisibility(View.VISIBLE);
        }


        return view;
    }

    /**
     * Parses getData as an object holding a "news" array and appends each item whose category
     * equals "Studyskills" exactly, with case counting. Every item must have title, category,
     * description, image, date, id and mediatype, because getString throws on a missing key. The
     * catch wraps the whole loop, so a bad item ends parsing: items A (Studyskills), B (no date)
     * and C (Studyskills) yield a list holding only A.
     */
    public void getLocalJson() {
        if (getData != null) {
            try {
                JSONObject jsonObj = new JSONObject(getData);

                JSONArray contacts = jsonObj.getJSONArray("news");

                // looping through all news items
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject c = contacts.getJSONObject(i);

                    String title = c.getString("title");
                    String category = c.getString("category");
                    String slug = c.getString("description");
                    // Html.fromHtml drops the markup, so the list shows plain description text and
                    // the raw HTML is not kept in the map.
                    String html = Html.fromHtml(slug).toString();
                    String image = c.getString("image");
                    String date = c.getString("date");
                    String newid = c.getString("id");
                    String mediatype = c.getString("mediatype");

                    if(category.equals("Studyskills")) {
                        // temporary hash map for single news item
                        HashMap<String, String> newsredList = new HashMap<>();

                        // adding each child node to HashMap key => value
                        newsredList.put("title", title);
                        newsredList.put("description", html);
                        newsredList.put("image", image);
                        newsredList.put("date", date);
                        newsredList.put("newid", newid);
                        newsredList.put("mediatype", mediatype);

                        // adding news item to news list
                        newsList.add(newsredList);
                    }



                }
            } catch (JSONException e) {
                // noNews is found in onCreateView before getLocalJson is called, so it can be
                // shown from here.
                noNews.setVisibility(View.VISIBLE);
            }

        } else {
            Log.e(TAG, "Couldn't get json from server.");
        }

    }


    /**
     * Each key in the from-array feeds the view id at the same index in the to-array, so both
     * arrays must stay in step. "mediatype" appears twice, so its value lands in both imgtype and
     * medialurl.
     */
    public void setUpListView() {
        SimpleAdapter adapter = new SimpleAdapter(
                getActivity(), newsList,
                R.layout.news_list, new String[]{"mediatype", "title", "date", "description",
                "image", "html", "newid", "mediatype"}, new int[]{R.id.imgtype, R.id.news_title,
                R.id.news_date, R.id.news_description, R.id.news_image, R.id.news_html,
                R.id.newsid, R.id.medialurl}){



            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView has already bound the row text, so medialurl holds this row's
                // mediatype string when it is read back below.
                View view = super.getView(position, convertView, parent);

                TextView tv = (TextView) view.findViewById(R.id.medialurl);
                String imgurl = tv.getText().toString();
                AppLog.Log("imgurl   ", " IS " + imgurl);

                ImageView imgV = view.findViewById(R.id.imgtype);
                // An empty string is passed as null because Picasso rejects an empty path;
                // otherwise the text is loaded as an image URL into imgtype.
                Picasso.get().load(imgurl.isEmpty() ? null : imgurl).into(imgV);

                return view;
            }
        };

        lv.setAdapter(adapter);
        // The click handler reads values back from the tapped row's TextViews rather than from
        // newsList, so it sees only what the adapter bound into them.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            public void onItemClick(AdapterView<?> list, View indexView, int arg2, long arg3)
            {
                TextView tv = indexView.findViewById(R.id.news_title);
                title = tv.getText().toString();

                TextView tv_description = indexView.findViewById(R.id.news_description);
                description = tv_description.getText().toString();

                TextView tv_date = indexView.findViewById(R.id.news_date);
                date = tv_date.getText().toString();

                TextView tv_image = indexView.findViewById(R.id.news_image);
                imageurl = tv_image.getText().toString();

                TextView tv_newid = indexView.findViewById(R.id.newsid);
                newid = tv_newid.getText().toString();

                // Description, image URL, title and id travel to the detail screen as Intent
                // extras.
                Intent myIntent = new Intent(getActivity(), NewsDetailsActivity.class);
                myIntent.putExtra("details",description);
                myIntent.putExtra("image",imageurl);
                myIntent.putExtra("title",title);
                myIntent.putExtra("html",((TextView)indexView.findViewById(R.id.news_html)).getText());
                myIntent.putExtra("id",newid);
                startActivity(myIntent);
            }
        });
    }
}
