/*
 * Shows an agreement page in a WebView. onCreate takes the URL from the field default or an intent
 * "url" extra, and the title from an optional "title" extra. It then sets up the WebView with
 * JavaScript enabled and a ProtocolWebViewClient, installs a back listener, and loads the URL. The
 * WebView must be found before loadProtocolUrl runs, because that method uses it.
 */
package com.garlevel.wallet.regist.activity;

import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;

import com.garlevel.base.BaseActivity;

import unnamed.ProtocolCloseListener;
import unnamed.ProtocolWebViewClient;
import com.qd.kit.R;

public class ProtocolActivity extends BaseActivity {

    /**
     * Held Base64-encoded. A "url" extra replaces it, and loadProtocolUrl accepts that extra
     * either plain or encoded.
     */
    private String defaultUrl = "aHR0cDovL3N0YXRpYy5saWFubGlhbnBheS5jb20vYWdyZWVtZW50L2FjY291bnRfb3BlbmluZ19hZ3JlZW1lbnQuaHRtbA==";
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_activity_protocol);
        setTitle(R.string.regist_service_protocol);
        if (getIntent().getStringExtra("url") != null) {
            defaultUrl = getIntent().getStringExtra("url");
        }
        if (getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }
        showPermissionDialog();// 初始化WebView
        initCallback();
        loadProtocolUrl();
    }

    /**
     * 初始化WebView
     */
    private void showPermissionDialog() {
        webView = findViewById(R.id.wv_protocol);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ProtocolWebViewClient(this));
    }

    private static String decodeBase64(String str) {
        byte[] decoded = Base64.decode(str.getBytes(), Base64.NO_WRAP);
        // The decoded bytes are turned into text with the platform default charset.
        String result = new String(decoded);
        return result;

    }

    /**
     * 返回按钮回调
     */
    private void initCallback() {
        setBackListener(new ProtocolCloseListener(this));
    }

    private void loadProtocolUrl() {
        // 地址本身不含http时，加载Base64解码后的地址
        String url = decodeBase64(defaultUrl);
        // The decoded form is used only when the stored text lacks "http" and the decoded text has
        // it. Text that already contains "http" is loaded exactly as given.
        if (!defaultUrl.contains("http") && url.contains("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(defaultUrl);
        }
    }
}
