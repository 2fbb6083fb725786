package support;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** The web view posting a form as on a device: the address is loaded and the form it sends is kept. */
@Implements(WebView.class)
public class PostingWebView extends ShadowWebView {
    private byte[] postData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        this.postData = postData;
        loadUrl(url);
    }

    public static String form(WebView web) {
        byte[] data = ((PostingWebView) Shadow.extract(web)).postData;
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
