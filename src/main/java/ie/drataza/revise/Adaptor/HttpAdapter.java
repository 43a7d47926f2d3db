package ie.drataza.revise.Adaptor;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Makes the app's GET requests to the portal. The system property "revise.portal" (for example
 * "http://127.0.0.1:8080"), when set, replaces each URL's scheme and host, keeping path and query.
 */
public class HttpAdapter {

    private static final String TAG = HttpAdapter.class.getSimpleName();

    /**
     * Returns the response body, or null when the request fails.
     */
    public String makeServiceCall(String reqUrl) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(reqUrl);
            String portal = System.getProperty("revise.portal");
            String base = portal == null || portal.isEmpty()
                    ? url.getProtocol() + "://" + url.getAuthority() : portal;
            conn = (HttpURLConnection) new URL(base + quoteIllegal(url.getFile())).openConnection();
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + conn.getResponseCode() + " for " + reqUrl);
                return null;
            }
            return convertStreamToString(conn.getInputStream());
        } catch (IOException e) {
            Log.e(TAG, "Request failed: " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The callers append values as they are, so a space or another character that a URL cannot
     * hold is percent-encoded here, as the platform's client does. Existing escapes are kept.
     */
    private static String quoteIllegal(String file) {
        StringBuilder sb = new StringBuilder();
        for (byte b : file.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append((char) c);
            } else {
                sb.append(String.format("%%%02X", c));
            }
        }
        return sb.toString();
    }

    private String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
