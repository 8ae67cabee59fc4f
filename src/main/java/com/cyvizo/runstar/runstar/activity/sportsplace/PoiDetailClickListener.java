/*
 * Detail button handler for a POI search result. It opens the detail URL stored on the clicked
 * view in HtmlActivity, or it shows a toast when the row has no URL.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.HtmlActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;

class PoiDetailClickListener implements View.OnClickListener {
    final BdMapPoiSearchActivity.PoiAdapter adapter;

    PoiDetailClickListener(BdMapPoiSearchActivity.PoiAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The URL is stored under the list_item_data tag. A null or empty string takes the toast
        // branch.
        String detail_url = (String) v.getTag(R.id.list_item_data);
        if (!TextUtils.isEmpty(detail_url)) {

            Intent intent = new Intent();
            intent.setClass(adapter.activity, HtmlActivity.class);
            // HtmlActivity gets its title bar setup under the TB key and the page address under
            // the URL key.
            intent.putExtra("TB", new TitleBarEntity("详情", "", -1));

            intent.putExtra("URL", detail_url);
            adapter.activity.startActivity(intent);
        } else {
            adapter.activity.contextHelper.toast.showToast("暂无详情");
        }
    }
}
