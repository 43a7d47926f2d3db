/*
 * Shows the credits layout under a custom action bar that takes its title from the credits string
 * and its colour from the club colour saved in the "ShaPreferences" file. onCreate reads the
 * colour before setToolbarAndTitle runs, because that method parses it. The up arrow it enables is
 * answered by onOptionsItemSelected, which closes the screen.
 */
package ie.drataza.revise.GridActivities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ie.drataza.revise.R;

/**
 * Screen titled "Credits" that names the libraries the app uses.
 */
public class CreditsActivity extends AppCompatActivity {

    String toolbarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // The fallback applies only when the key is absent. A stored empty string gets past it and
        // is caught by the isEmpty test in setToolbarAndTitle instead.
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#0472b1");
        setToolbarAndTitle();
    }

    public void setToolbarAndTitle() {
        ActionBar actionBar = getSupportActionBar();
        View view = getLayoutInflater().inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView title = (TextView) view.findViewById(R.id.actionbar_textview);
        title.setText(R.string.credits);
        actionBar.setCustomView(view, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // The up arrow sends android.R.id.home, which onOptionsItemSelected turns into finish(),
        // so the screen below this one shows again.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // A missing key and an empty saved value both end on the same fallback colour.
        if (toolbarColor.isEmpty()) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0472b1")));
        } else {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
