package com.cyvizo.runstar.runstar.activity.blog;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import org.json.JSONObject;

/**
 * Opens the detail of the tapped post by its noteID. The detail always returns RESULT_OK, on which
 * the list reloads.
 */
class AttBlogOpenListener implements ZrcListView.OnItemClickListener {

    final MyAttBlogListActivity activity;

    AttBlogOpenListener(MyAttBlogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        JSONObject note = (JSONObject) parent.getItemAtPosition(position);
        if (note == null) // the profile header
            return;
        Intent intent = new Intent(activity, BlogDetailActivity.class);
        intent.putExtra("TB", new TitleBarEntity("日志详情", "", -1));
        intent.putExtra("noteID", note.optString("noteID"));
        activity.startActivityForResult(intent, 1);
    }
}
