/*
 * Reads the picked club's id, name and colour from "ShaPreferences", takes an email and password,
 * and checks them against the portal on a background task. Only when the portal answers with a
 * linkedid other than "0" does the task store the member's details and fetch the club's document.
 * It commits both before onPostExecute opens MainActivity. onPostExecute tells three outcomes
 * apart by jsonStr and linkedid: no answer, refused, or logged in.
 */
package ie.drataza.revise;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ie.drataza.revise.Adaptor.HttpAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs a member in to the club picked at the start. On success it stores the member and the
 * club's document, then opens the home screen.
 */
public class LoginActivity extends AppCompatActivity {

    private String TAG = LoginActivity.class.getSimpleName();
    private ProgressDialog pDialog;
    SharedPreferences sharedPreferences;
    String toolbarColor, clubName, clubId;
    String mEmail, mPassword, linkedid;
    EditText emailText, passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailText = (EditText) findViewById(R.id.login_email);
        passwordText = (EditText) findViewById(R.id.login_password);

        // Must run before setToolbarAndTitle and before any login, because both read toolbarColor,
        // clubId and the sharedPreferences field that this call sets.
        getSharedPreferences();
        setToolbarAndTitle();

        ((TextView) findViewById(R.id.login_club)).setText(clubName);
        Button login = (Button) findViewById(R.id.login_button);
        // An empty saved colour falls back to the same default that getSharedPreferences uses for
        // a missing one.
        login.setBackground(new ColorDrawable(Color.parseColor(toolbarColor.isEmpty() ? "#007193" : toolbarColor)));
    }

    public void getSharedPreferences() {
        sharedPreferences = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
        toolbarColor = sharedPreferences.getString("clubToolbarColor", "#007193");
        clubName = sharedPreferences.getString("clubName", "Revise");
        clubId = sharedPreferences.getString("clubId", "123");
    }

    public void setToolbarAndTitle() {
        ActionBar mActionBar = getSupportActionBar();
        View mCustomView = getLayoutInflater().inflate(R.layout.app_bar_activity, null);
        ActionBar.LayoutParams mParam = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView wTitle = (TextView) mCustomView.findViewById(R.id.actionbar_textview);
        wTitle.setText(R.string.login);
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
     * Bound to the Login button. Nothing is sent while either field is empty.
     */
    public void login(View view) {
        mEmail = emailText.getText().toString().trim();
        // The email is trimmed but the password is taken exactly as typed, so any spaces in it are
        // sent.
        mPassword = passwordText.getText().toString();
        if (mEmail.isEmpty() || mPassword.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.login_empty, Toast.LENGTH_LONG).show();
            return;
        }
        new UserLogin().execute();
    }

    private class UserLogin extends AsyncTask<Void, Void, Void> {

        String jsonStr;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset on every attempt, so a linkedid left from an earlier login cannot let
            // onPostExecute start the home screen after this one fails.
            linkedid = "0";
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage(getString(R.string.login_wait));
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpAdapter sh = new HttpAdapter();
            try {
                JSONObject login = new JSONObject();
                login.put("email", mEmail);
                login.put("password", mPassword);
                login.put("clubid", clubId);
                // The whole login object is URL-encoded as one value. For example
                // {"email":"a@b","password":"x","clubid":"7"} goes after the base URL as
                // %7B%22email%22%3A%22a%40b%22 and so on.
                jsonStr = sh.makeServiceCall(Constants.URL_BASE_LOGIN + URLEncoder.encode(login.toString(), "UTF-8"));
                // A null answer means the request failed. jsonStr stays null, and onPostExecute
                // shows the no-server message.
                if (jsonStr == null) {
                    return null;
                }
                JSONArray userlogin = new JSONObject(jsonStr).getJSONArray("userlogin");
                // Only the first member of userlogin is read. An empty array throws JSONException,
                // which ends up shown as a refusal.
                JSONObject member = userlogin.getJSONObject(0);
                linkedid = member.getString("linkedid");
                // linkedid "0" is the portal's refusal.
                if (linkedid.equals("0")) {
                    return null;
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("memberEmail", mEmail);
                editor.putString("memberPassword", mPassword);
                editor.putString("linkedid", linkedid);
                // optString gives an empty string for absent keys, so on each successful login all
                // ten keys, subject0 to subject9, are overwritten.
                editor.putString("studentlogin", member.optString("studentlogin"));
                for (int i = 0; i < 10; i++) {
                    editor.putString("subject" + i, member.optString("subject" + i));
                }
                // The club's document: grids, lists, pages, news and banners.
                String data = sh.makeServiceCall(Constants.URL_DATA + URLEncoder.encode(clubId, "UTF-8")
                        + "&email=" + URLEncoder.encode(mEmail, "UTF-8"));
                // When the document request fails, the key is left untouched, so a document stored
                // earlier stays in place.
                if (data != null) {
                    editor.putString("jsonData", data);
                }
                // commit writes synchronously, so the values are saved before onPostExecute starts
                // MainActivity, which reads jsonData in its onCreate.
                editor.commit();
            } catch (JSONException | UnsupportedEncodingException e) {
                Log.e(TAG, "Json parsing error: " + e.getMessage());
                // Any parse error is shown as a refusal. Because it is thrown before commit,
                // nothing from this attempt is stored.
                linkedid = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // jsonStr is tested first, so a failed request reports no server even though linkedid
            // is also "0" then.
            if (jsonStr == null) {
                Toast.makeText(getApplicationContext(), R.string.no_server, Toast.LENGTH_LONG).show();
            } else if (linkedid.equals("0")) {
                Toast.makeText(getApplicationContext(), R.string.login_refused, Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen, so going back from the home screen does not
                // return to it.
                finish();
            }
        }
    }
}
