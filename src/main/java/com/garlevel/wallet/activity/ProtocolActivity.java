/*
 * Shows an agreement page in a WebView with JavaScript enabled. The title comes from the
 * "agreement_title" extra and the address from "agreement_url", each with a fallback when missing.
 * When no URL is given, one of two built-in agreement pages is chosen from session state.
 */
package com.garlevel.wallet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.garlevel.base.BaseActivity;

import com.qd.kit.R;
import unnamed.BankcardSessionHolder;
import unnamed.PayFlagUtils;
import unnamed.ProtocolBackListener;
import unnamed.UserInfo;

/**
 * 展示支付协议
 */

public class ProtocolActivity extends BaseActivity {
    private WebView webView;

    /**
     * Binds the WebView and turns on JavaScript before any page is loaded, so the setting already
     * applies to the first page.
     */
    private void showPermissionDialog() {
        webView = (WebView)findViewById(R.id.wv_protocol);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    private void initData() {
        setBackListener(new ProtocolBackListener(this));
    }

    /**
     * The default page is used in two cases: the intent carries no extras at all, or
     * "agreement_url" is null or empty.
     */
    private void loadContent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            String url = getIntent().getStringExtra("agreement_url");

            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                // 如果传递的url为空，显示默认的协议
                loadDefaultUrl();
            }
        } else {
            loadDefaultUrl();
        }
    }

    /**
     * Loads the alternate built-in page only when all three hold: session user info exists,
     * session params exist, and PayFlagUtils reports the digital-only flag. Otherwise it loads the
     * general page.
     */
    private void loadDefaultUrl() {
        UserInfo userInfo = BankcardSessionHolder.getHandler2();

        if (userInfo != null && BankcardSessionHolder.getParams() != null && PayFlagUtils.isOnlyDigitalFlag()) {
            webView.loadUrl("https://static.wallet.example/agreement/agreement_vp.html");
        } else {
            webView.loadUrl("https://static.wallet.example/agreement/agreement.html");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mana_activity_protocol);

        // A non-null "agreement_title" is used as given, even when empty; only a missing extra
        // falls back to the mana_service_protocol string.
        if (getIntent() != null && getIntent().getStringExtra("agreement_title") != null) {
            setTitle(getIntent().getStringExtra("agreement_title"));
        } else {
            setTitle(R.string.mana_service_protocol);
        }

        showPermissionDialog();
        initData();
        loadContent();
    }
}
