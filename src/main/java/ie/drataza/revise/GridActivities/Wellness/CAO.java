/*
 * Shows the news items whose category is CAO, taken from JSON kept in shared preferences, and
 * opens a detail screen when a row is tapped. onCreateView reads the stored JSON, getLocalJson
 * then fills newsList, and setUpListView wraps that list in an adapter; nothing notifies the
 * adapter of later changes, so the list is filled first. If no item matched or parsing failed, the
 * no-news text is made visible. A tap reads the row's bound values back from its views and passes
 * them to NewsDetailsActivity as extras.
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
import android.widget.ListAdapter;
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

public class CAO extends Fragment {
    String clubName;
    SharedPreferences sharedPreferences;

    String date;
    String title;
    String description;
    String newid;
    String getColor;
    String getData;
    private GoogleAnalytics sAnalytics;
    String imageurl;






    String mediatype;


    private Tracker mTracker;
    String mLink;
    String mTitle;
    String mFullPage;
    String mImage;

    /**
     * Each map holds the title, description, image, date, newid and mediatype of one matching
     * item, under the keys the adapter's from-array reads; no html key is stored.
     */
    ArrayList<HashMap<String, String>> newsList;
    private static final String TAG = CAO.class.getSimpleName();
    private ListView lv;
    ImageView adBanner;
    /**
     * Made visible when parsing fails or no item matched.
     */
    TextView noNews;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student, container, false);
        // The host has to be a NewsActivity; any other host makes this cast throw
        // ClassCastException.
        NewsActivity bt = (NewsActivity) getActivity();
        sharedPreferences = getActivity().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        // With no saved jsonData the default "123" is returned; it is not a JSON object, so the
        // parse in getLocalJson throws and the no-news text appears.
        getData = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "123");
        getColor = bt.sendColor();
        newsList = new ArrayList<>();
        adBanner = (ImageView) view.findViewById(R.id.advbanner);
        noNews = (TextView) view.findViewById(R.id.no_news_corse);
        lv = (ListView) view.findViewById(R.id.listAll);

        getLocalJson();
        setUpListView();
        // Covers both no item in this category and a parse failure that stopped before any item
        // was added.
        if (newsList.isEmpty()) {
            noNews.setVisibility(View.VISIBLE);
        }
        return view;
    }





    public void getLocalJson() {

        if (getData != null) {
            try {
                // A missing "news" array, or any item lacking one of the seven fields read below,
                // throws JSONException; items added before the failure stay in newsList.
                JSONObject jsonObj = new JSONObject(getData);
                // Getting JSON Array node
                JSONArray newses = jsonObj.getJSONArray("news");
                // looping through all news items
                for (int i = 0; i < newses.length(); i++) {
                    JSONObject c = newses.getJSONObject(i);
                    String title = c.getString("title");
                    String category = c.getString("category");
                    // fromHtml turns the markup into styled text and toString keeps only its
                    // characters, so tags and entities do not reach the list.
                    String description = Html.fromHtml(c.getString("description")).toString();
                    String image = c.getString("image");
                    String date = c.getString("date");
                    String newid = c.getString("id");
                    String mediatype = c.getString("mediatype");
                    AppLog.Log("imgurl  mediatype ", " IS " + mediatype);

                    // Exact, case-sensitive match, so an item with category "cao" is skipped.
                    if(category.equals("CAO"))
                    {
                        HashMap<String, String> news = new HashMap<>();
                        news.put("title", title);
                        news.put("description", description);
                        news.put("image", image);
                        news.put("date", date);
                        news.put("newid", newid);
                        news.put("mediatype", mediatype);
                        newsList.add(news);
                    }

                }
            } catch (final JSONException e) {
                // Shown even when earlier items were already collected before the parse error.
                noNews.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e(TAG, "Couldn't get json from server.");
        }

    }




    public void setUpListView() {

        // The from and to arrays pair by position: mediatype goes to both imgtype and medialurl,
        // and html, absent from the maps, binds as empty text to news_html.
        ListAdapter adapter = new SimpleAdapter(
                getActivity(), newsList,
                R.layout.news_list, new String[]{
                "mediatype", "title", "date", "description", "image", "html", "newid", "mediatype"}, new int[]{
                R.id.imgtype, R.id.news_title, R.id.news_date, R.id.news_description, R.id.news_image, R.id.news_html, R.id.newsid, R.id.medialurl}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The superclass binds the row first, so medialurl already holds this item's
                // mediatype when it is read back.
                View view = super.getView(position, convertView, parent);
                String image_caterory = ((TextView) view.findViewById(R.id.medialurl)).getText().toString();
                AppLog.Log("imgurl   ", " IS " + image_caterory);
                ImageView imgAuto = (ImageView) view.findViewById(R.id.imgtype);
                // Picasso rejects an empty path string, so an empty value is passed as null, which
                // clears a recycled row's image instead of loading one.
                Picasso.get().load(image_caterory.isEmpty() ? null : image_caterory).into(imgAuto);
                return view;
            }
        };
        lv.setAdapter(adapter);


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Values come from the tapped row's views, not newsList, so description is the
                // plain text made in getLocalJson.
                title = ((TextView) view.findViewById(R.id.news_title)).getText().toString();
                description = ((TextView) view.findViewById(R.id.news_description)).getText().toString();

                date = ((TextView) view.findViewById(R.id.news_date)).getText().toString();
                imageurl = ((TextView) view.findViewById(R.id.news_image)).getText().toString();
                newid = ((TextView) view.findViewById(R.id.newsid)).getText().toString();
                mediatype = ((TextView) view.findViewById(R.id.medialurl)).getText().toString();
                final Intent intent;

                intent = new Intent(getActivity(), NewsDetailsActivity.class);
                intent.putExtra("details", description);
                intent.putExtra("image", imageurl);
                intent.putExtra("title", title);
                // news_html is empty text because no html key was stored, so this extra is an
                // empty CharSequence.
                intent.putExtra("html", ((TextView) view.findViewById(R.id.news_html)).getText());
                intent.putExtra("id", newid);
                startActivity(intent);



            }
        });
    }


}
