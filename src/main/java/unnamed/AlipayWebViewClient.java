package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlevel.alipay.activity.AlipayActivity;
import com.garlevel.alipay.constants.ErrorCode;

/**
 * Web gateway of AlipayActivity: an "alipays://" link hands the payment to the Alipay app (the
 * screen queries the order when it comes back); if no app takes it the screen closes with
 * LE1020. Any other link loads in the same WebView.
 */
public class AlipayWebViewClient extends WebViewClient {
    final AlipayActivity activity;

    public AlipayWebViewClient(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("alipays://")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                AlipayActivity.setWaitingForResult(activity, false);
                AlipayActivity.accessFinishWithResult(activity, ErrorCode.CODE1020.code, ErrorCode.CODE1020.message);
            }
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
