/*
 * Lists the news entries whose category is "Nutrition" from the JSON cached in shared preferences.
 * getLocalJson turns the matching entries into maps, and setUpListView binds them to rows whose
 * adapter also loads an icon per row. A tap reads the row's texts back and opens
 * NewsDetailsActivity with the entry's id, which that screen uses to find the full article.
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

public class Nutrition extends Fragment {

    private static final String TAG = Nutrition.class.getSimpleName();
    /**
     * These fields are filled from the tapped row just before NewsDetailsActivity is started.
     */
    String title,description,date,imageurl,newid,getColor;
    SharedPreferences sharedPreferences;
    String getData,clubName;
    private ListView lv;
    /**
     * One map per Nutrition entry, with keys title, description, image, date, newid and mediatype.
     */
    ArrayList<HashMap<String, String>> newsList;
    ImageView adBanner;

    String mLink, mTitle,mImage,mFullPage;
    private Tracker mTracker;
    private GoogleAnalytics sAnalytics;
    TextView noNews;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_student, container, false); // Inflate the layout for this fragment

        // The cast requires the fragment to be hosted by NewsActivity, which also supplies the
        // colour below.
        NewsActivity activity = (NewsActivity)getActivity();

        //Initiate the SharedPrefence from main to retrive json data.
        sharedPreferences = getActivity().getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        // The "123" default is not JSON, so with no cache the parse throws and the "no news" label
        // is shown.
        getData = sharedPreferences.getString("jsonData", "123");
        clubName = sharedPreferences.getString("clubName", "123");

        // Colour from the hosting NewsActivity
        getColor = activity.sendColor();
        // Array list for the news list of the news page
        newsList = new ArrayList<>();
        adBanner = (ImageView)rootView.findViewById(R.id.advbanner);




        // Initiating the No news label
        noNews = (TextView)rootView.findViewById(R.id.no_news_corse);
        lv = (ListView)rootView.findViewById(R.id.listAll);


        // The list must be filled before the adapter is built around it, and before the empty
        // check below.
        getLocalJson();
        setUpListView();

        if (newsList.isEmpty()){

            noNews.setVisibility(View.VISIBLE);

        }

        return rootView;
    }

    public void getLocalJson(){

        if (getData!=null){

            try {
                // Getting JSON Array node
                JSONObject jsonObj = new JSONObject(getData);

                JSONArray image = jsonObj.getJSONArray("news");

                for(int i =0; i < image.length(); i++) {
                    JSONObject c = image.getJSONObject(i);

                    String nTitle = c.getString("title");
                    String nCategory = c.getString("category");
                    // Description HTML is reduced to plain text for display in the list row.
                    String celebname = Html.fromHtml(c.getString("description")).toString();
                    String nImage = c.getString("image");
                    String nDate = c.getString("date");
                    String newsId = c.getString("id");
                    String mtype = c.getString("mediatype");


                    // Exact, case-sensitive match; entries from other categories are skipped.
                    if (nCategory.equals("Nutrition")) {
                        // tmp hash map for single news name, description , image , date
                        HashMap<String, String> newsTest = new HashMap<>();

                        // adding each child node to HashMap key => value
                        newsTest.put("title", nTitle);
                        newsTest.put("description", celebname);
                        newsTest.put("image", nImage);
                        newsTest.put("date", nDate);
                        newsTest.put("newid", newsId);
                        newsTest.put("mediatype", mtype);

                        // adding news item to news list
                        newsList.add(newsTest);

                    }



                }



            } catch (final JSONException e) {
                // A missing key in any entry ends the scan; entries already added stay in the
                // list.
                noNews.setVisibility(View.VISIBLE);

            }
        }
        else {
            Log.e(TAG, "Couldn't get json from server.");

        }
    }

    public void setUpListView(){

        // Keys map to view ids by position. "mediatype" is bound twice, to the icon and to the
        // hidden URL text. No map has an "html" key, so SimpleAdapter leaves news_html with empty
        // text.
        ListAdapter adapter = new SimpleAdapter(
                getActivity(), newsList,
                R.layout.news_list, new String[]{"mediatype", "title", "date", "description" , "image" , "html", "newid", "mediatype"},
                new int[]{R.id.imgtype,R.id.news_title, R.id.news_date,R.id.news_description, R.id.news_image, R.id.news_html, R.id.newsid, R.id.medialurl }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The mediatype value bound to this text view is used as the icon URL. An empty
                // value is passed as null, for which Picasso makes no request.
                TextView imageText = (TextView) row.findViewById(R.id.medialurl);
                String text = imageText.getText().toString();

                AppLog.Log("imgurl   "," IS "+text);

                ImageView mImageview = (ImageView)row.findViewById(R.id.imgtype);
                Picasso.get()
                        .load(text.isEmpty() ? null : text)
                        .into(mImageview);

                return row;
            }

        };

        lv.setAdapter(adapter);

        // Values are read from the row's views rather than from newsList, so description is the
        // plain-text version shown in the row.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                title = ((TextView) view.findViewById(R.id.news_title))
                        .getText().toString();
                description = ((TextView) view.findViewById(R.id.news_description))
                        .getText().toString();
                date = ((TextView) view.findViewById(R.id.news_date))
                        .getText().toString();
                imageurl = ((TextView) view.findViewById(R.id.news_image))
                        .getText().toString();

                newid = ((TextView) view.findViewById(R.id.newsid))
                        .getText().toString();

                Intent in = new Intent(getActivity(), NewsDetailsActivity.class);

                in.putExtra("details",description);
                in.putExtra("image",imageurl);
                in.putExtra("title",title);
                in.putExtra("html",((TextView) view.findViewById(R.id.news_html))
                        .getText());
                // With a non-empty id, NewsDetailsActivity ignores the other extras and looks the
                // article up in the cache.
                in.putExtra("id",newid);

                startActivity(in);

            }
        });

    }
}
