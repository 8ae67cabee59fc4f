/*
 * Opens a web POI's detail page. The URL is read from the clicked view's tag and shown in
 * HtmlActivity under a 详情 title; if there is no URL, a toast is shown instead.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.HtmlActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;

class WebPoiDetailClickListener implements View.OnClickListener {

    final BdMapWebPoiSearchActivity.PoiResultAdapter adapter;

    WebPoiDetailClickListener(BdMapWebPoiSearchActivity.PoiResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter must have stored a String URL under R.id.list_item_data, or this cast fails.
        String url = (String) v.getTag(R.id.list_item_data);
        // Null and empty URLs both end here with the toast.
        if (TextUtils.isEmpty(url)) {
            adapter.activity.contextHelper.toast.showToast("暂无详情");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(adapter.activity, HtmlActivity.class);
        intent.putExtra("TB", new TitleBarEntity("详情", "", -1));
        intent.putExtra("URL", url);
        adapter.activity.startActivity(intent);
    }

}
