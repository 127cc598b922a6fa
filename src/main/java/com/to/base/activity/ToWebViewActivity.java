/*
 * Shows a web page in its own activity under a title bar whose back and close buttons both simply
 * finish it. Callers go through the static open method, which puts the URL and title into intent
 * extras. onCreate reads those extras back under the same keys, configures the WebView and loads
 * the URL. Every link followed inside the page loads in this same WebView, because the client
 * hands each navigation back to it.
 */
package com.to.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.to.base.R;
import com.to.base.util.StatusBarHelper;

public class ToWebViewActivity extends Activity {


    private WebView webView;

    @SuppressLint({"JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_to_web_view);

        // Status bar styling is applied right after setContentView so the window already has its
        // content when the helper runs.
        StatusBarHelper.setStatusBarColor(this, 0, 0);
        StatusBarHelper.setStatusBarStyle(this);

        webView = findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        webView.addJavascriptInterface(this, "javatojs");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(1024 * 1024);
        //设置数据库缓存路径
        String appCacheDir = this.getDir("cache", Context.MODE_PRIVATE).getPath();
        // getDir returns a private app directory named "cache", creating it when it does not yet
        // exist.
        webSettings.setDatabasePath(appCacheDir);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSavePassword(false);

        // setMixedContentMode exists only from Lollipop (API 21), so older devices keep their
        // platform default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With this mode a secure page will not load insecure subresources such as plain-HTTP
            // images or scripts.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself, so in-page navigation
                // stays in this activity instead of opening another app.
                return false;
            }
        });

        String url = getIntent().getStringExtra("key_url");
        // A missing or empty URL leaves the page blank, but the title and buttons are still set up
        // below.
        if ( !TextUtils.isEmpty(url)){
            webView.loadUrl(url);
        }

        String title = getIntent().getStringExtra("key_title");
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(title);
        // The back and close icons share one listener, which finishes the activity for either id.
        findViewById(R.id.iv_back).setOnClickListener(closeListener);
        findViewById(R.id.iv_close).setOnClickListener(closeListener);
    }



    /**
     * Does nothing when url is null or empty. The title may be null and is passed through
     * unchanged.
     */
    public static void open(Context context, String url, String title){
        if (TextUtils.isEmpty(url)){
            return;
        }

        Intent intent = new Intent(context, ToWebViewActivity.class);
        // The new-task flag allows a non-activity context, such as the application, to start this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_url", url);
        intent.putExtra("key_title", title);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * The id check restricts finishing to the two title-bar icons, even if this listener is
     * attached elsewhere.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back || id == R.id.iv_close) {
                finish();
            }
        }
    };


}
