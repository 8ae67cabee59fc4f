package com.cyvizo.runstar.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.CommonData;

import java.util.ArrayList;

/**
 * A popup list under an anchor view, one row per CommonData of the callback (its text, and its
 * icon when resId is set). Picking a row hands it to the callback with its key as a number and
 * closes the popup.
 */
public class MorePopupMenu {
    final Activity activity;
    MenuCallback callback;
    PopupWindow popupWindow;

    public MorePopupMenu(Activity activity) {
        this.activity = activity;
    }

    public void setMenuCallback(MenuCallback callback) {
        this.callback = callback;
    }

    /** width in dp. */
    public PopupWindow show(View anchor, int width) {
        ArrayList<CommonData> items = callback != null && callback.getItems() != null
                ? callback.getItems() : new ArrayList<CommonData>();
        ListView listView = (ListView) View.inflate(activity, R.layout.view_more_popup_menu, null);
        listView.setAdapter(new MorePopupAdapter(activity, items));
        listView.setOnItemClickListener(new MorePopupItemListener(this));
        int widthPx = (int) (width * activity.getResources().getDisplayMetrics().density);
        popupWindow = new PopupWindow(listView, widthPx, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    public interface MenuCallback {
        void onItemSelected(CommonData item, int key);

        ArrayList<CommonData> getItems();

        boolean isSingleChoice();
    }
}
