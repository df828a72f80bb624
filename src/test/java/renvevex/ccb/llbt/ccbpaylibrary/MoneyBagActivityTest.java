/*
 * Starts MoneyBagActivity with a URL extra and checks its WebView clients. The chrome client shows
 * the progress bar below 100 and hides it at 100. The view client lets an ordinary https link load
 * in place but takes over a ":done" link without finishing the activity.
 */
package renvevex.ccb.llbt.ccbpaylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoneyBagActivityTest {

    @Test
    public void walletPageShowsProgressAndKeepsItsOwnLinks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyBagActivity.class);
        intent.putExtra("", "https://pay.example/bag");
        MoneyBagActivity a = Robolectric.buildActivity(MoneyBagActivity.class, intent).setup().get();
        // The activity's WebView and progress bar are looked up so their shadows' clients can be
        // called directly.
        WebView web = a.findViewById(R.id.my_Webview1);
        View bar = a.findViewById(R.id.progressBar);

        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // false means the WebView loads the link itself; true means the activity dealt with it.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://pay.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, ":done"));
        assertFalse(a.isFinishing());
    }
}
