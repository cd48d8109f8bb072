/*
 * Keeps every link navigation inside the same WebView.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlevel.wallet.regist.activity.ProtocolActivity;

public class ProtocolWebViewClient extends WebViewClient {

    final ProtocolActivity activity;

    public ProtocolWebViewClient(final ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true tells WebView the app handled it, so it is not
        // passed to another app.
        view.loadUrl(url);// 返回true
        return true;
    }
}
