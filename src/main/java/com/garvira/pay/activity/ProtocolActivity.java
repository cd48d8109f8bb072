/*
 * Shows an agreement page in a JavaScript-enabled WebView. The title comes from the
 * "agreement_title" extra when present, otherwise from the default string resource. The page comes
 * from the "agreement_url" extra, or else from one of two fixed pages chosen by the stored
 * account's pay mode. onCreate binds the WebView in showPermissionDeniedDialog before
 * loadAgreementUrl, which dereferences webView.
 */
package com.garvira.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.Account;
import unnamed.PayPreferences;
import unnamed.PayTypeUtil;
import unnamed.CashierProtocolCloseListener;
import com.qd.kit.R;

/**
 * 协议页面
 */
public class ProtocolActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agg_activity_protocol);
        setTitle(R.string.agg_protocol_title);
        if(getIntent()!=null&&getIntent().getStringExtra("agreement_title")!=null){
            setTitle(getIntent().getStringExtra("agreement_title"));
        }else{
            setTitle(R.string.agg_protocol_title);
        }
        // Must run before loadAgreementUrl, because this is where webView is assigned.
        showPermissionDeniedDialog();
        setupCallback();
        loadAgreementUrl();
    }

    private void showPermissionDeniedDialog() {
        webView = (WebView) findViewById(R.id.wv_protocol);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    /**
     * 设置回调
     */
    private void setupCallback() {
        setBackClickListener(new CashierProtocolCloseListener(this));
    }

    private void loadAgreementUrl() {
        // A missing intent, missing extras, or a null or empty "agreement_url" all fall through to
        // the default page.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            String agreementUrl=getIntent().getStringExtra("agreement_url");
            if(!TextUtils.isEmpty(agreementUrl)){
                webView.loadUrl(agreementUrl);
            }else{
                loadDefaultAgreement();
            }
        }else{
            loadDefaultAgreement();
        }

    }

    private void loadDefaultAgreement() {
        // The VP page needs all three conditions: a stored account, a non-null static
        // Account.payMode, and a pay mode that PayTypeUtil classifies as VP; any failure picks the
        // general page.
        if(PayPreferences.loadAccount(this)!=null&&Account.payMode !=null&&PayTypeUtil.isVpPayType(Account.payMode)){
            webView.loadUrl("https://static.agreements.example/agreement/agreement_vp.html");
        }else{
            webView.loadUrl("https://static.agreements.example/agreement/agreement.html");
        }
    }

}
