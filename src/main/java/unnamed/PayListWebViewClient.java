package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvira.pay.activity.PayListActivity;

public class PayListWebViewClient extends WebViewClient {

    final PayListActivity activity;

    public PayListWebViewClient(PayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.e("DMTEST",url);
        if (url.startsWith("alipays://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (!TextUtils.isEmpty(PayListActivity.getPayChannel(activity))) {
                    PayListActivity.forwardError(activity, "LE1020", "调起该支付方式失败");
                } else {
                    ToastUtil.showToast(activity, "调起该支付方式失败", 0);
                }
                PayListActivity.setWebPaying(activity,false);
                return true;
            }
        }

        // Every other URL is loaded into the same view, and returning true stops the WebView from
        // also handling the original request.
        view.loadUrl(url);
        return true;
    }
}
