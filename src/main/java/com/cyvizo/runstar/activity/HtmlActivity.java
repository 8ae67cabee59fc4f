package com.cyvizo.runstar.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cyvizo.runstar.R;

import org.json.JSONObject;

/**
 * 网页：loads "URL" in a WebView under the "TB" title bar; the page's title and load progress
 * come through HtmlChromeClient. A page of the app's own (an asset, as the service terms) shows
 * the register link.
 */
public class HtmlActivity extends BaseActivity {

    String url;
    ProgressBar progressBar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
    }

    @Override
    public void initViews() {
        url = getIntent().getStringExtra("URL");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        LoadTask loadTask = new LoadTask(this);
        webView.setWebChromeClient(new HtmlChromeClient(loadTask));
        if (url != null && url.startsWith("file:///android_asset/")) {
            View registerButton = findViewById(R.id.btn_register);
            registerButton.setVisibility(View.VISIBLE);
            registerButton.setOnClickListener(new RegisterClickListener(this));
        }
        webView.post(loadTask);
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
    }

    @Override
    public void onResponse(JSONObject obj, int requestCode, boolean isOk) {
    }

    @Override
    public void onFailure(String errorMessage, int requestCode) {
    }

    /** Loads the activity's url into its WebView. */
    static class LoadTask implements Runnable {
        final HtmlActivity activity;

        LoadTask(HtmlActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.url != null) {
                activity.webView.loadUrl(activity.url);
            }
        }
    }
}
