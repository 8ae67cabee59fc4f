/*
 * WebView chrome client for the HTML screen that copies page titles into the title bar and drives
 * the progress bar while a page loads.
 */
package com.cyvizo.runstar.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HtmlChromeClient extends WebChromeClient {
    final HtmlActivity.LoadTask owner;

    HtmlChromeClient(HtmlActivity.LoadTask loadTask) {
        owner = loadTask;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A page title replaces the bar's title only when the activity has a url set.
        if (this.owner.activity.url != null) {
            owner.activity.contextHelper.titleBar.setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // At 100 the bar is hidden; below that it is made visible again if hidden and set to the
        // value, so a load that starts after a finished one shows the bar again.
        if (progress == 100) {
            owner.activity.progressBar.setVisibility(View.INVISIBLE);
        } else {
            if (View.INVISIBLE == owner.activity.progressBar.getVisibility()) {
                owner.activity.progressBar.setVisibility(View.VISIBLE);
            }
            owner.activity.progressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
    }
}
