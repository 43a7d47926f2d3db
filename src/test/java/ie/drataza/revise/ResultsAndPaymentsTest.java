/*
 * Checks the results and payment screens. The two result tabs load web pages for the client.
 * Subscribing opens an in-app payment page and closes the subscribe screen. Buying tokens hands
 * the payment page to an outside app.
 */
package ie.drataza.revise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ie.drataza.revise.GridActivities.AddPayments;
import ie.drataza.revise.GridActivities.AddpaymentsB;
import ie.drataza.revise.GridActivities.BuyTokens;
import ie.drataza.revise.GridActivities.ResultsActivity;

import org.junit.Test;

public class ResultsAndPaymentsTest extends AppHost {

    @Test
    public void resultsTabsLoadThePointsCalculatorAndTheEstimatorForTheClient() {
        ResultsActivity results = open(home(), 10);
        String[] pages = {"pointcalculator.html", "predictive.html"};
        for (int tab = 0; tab < 2; tab++) {
            Fragment page = results.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
            WebView web = page.getView().findViewById(R.id.webView12);
            // Only the start of the URL is fixed; a v value follows it.
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                    "https://portal.example/portal/MobileApp/" + pages[tab] + "?clientid=5001&v="));
        }
    }

    @Test
    public void subscribeShowsTheNoteAndBuyOpensThePaymentPage() {
        AddPayments subscribe = open(home(), 11);
        assertTrue(((TextView) subscribe.findViewById(R.id.pleasenote)).getText().toString()
                .contains("You are about to subscribe to the revise platform"));

        // Buying opens the payment screen inside the app.
        subscribe.findViewById(R.id.buy).performClick();
        AddpaymentsB payment = next(subscribe);
        String url = shadowOf((WebView) payment.findViewById(R.id.webView12)).getLastLoadedUrl();
        // The v parameter is matched as any ten lowercase letters, since its value is not fixed.
        assertTrue(url.matches("https://portal\\.example/mobileportal/MobileApp/Payments/payment\\.html\\?clubid=101&clientid=5001&v=[a-z]{10}"));
        assertTrue(subscribe.isFinishing());
    }

    @Test
    public void buyingTokensOpensThePaymentPageInTheBrowser() {
        BuyTokens tokens = open(home(), 12);
        tokens.findViewById(R.id.buy).performClick();
        // Tokens are bought through a view intent for another app, so the URL is read from the
        // started intent. This URL carries no v parameter.
        Intent browser = shadowOf(tokens).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://payments.example/portal/MobileApp/Payments/payment.html?clubid=101&clientid=5001",
                browser.getDataString());
    }
}
