/*
 * Builds a centered, cancelable list dialog whose rows come from a menu callback. A caller sets
 * the callback with setSelectCallback, then build() creates a second, themed instance, fills its
 * list from the callback's items and returns it for showing. Row taps go through
 * DialogItemClickListener back to the same callback, which gets the item and an action code before
 * the built dialog is dismissed. The outer instance holds the callback and the built dialog that
 * the listener needs.
 */
package com.cyvizo.runstar.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.MorePopupMenu;
import com.cyvizo.runstar.view.HListView;

import java.util.ArrayList;

public class SelectListDialog extends Dialog {

    private Context context;
    private HListView listView;
    private TextView emptyView;// 无列表数据时显示的特殊样式
    /**
     * Source of the rows and receiver of the pick; it has to be set before build(), or the list is
     * empty and taps do nothing.
     */
    MorePopupMenu.MenuCallback selectCallback;
    /**
     * The instance that build() creates and returns; the item listener dismisses this one, not the
     * outer object.
     */
    SelectListDialog dialog;
    private DialogListAdapter adapter; //listview 适配器

    public SelectListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SelectListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public SelectListDialog build() {
        // A new themed dialog is made instead of configuring this one, so the caller must show the
        // returned object, not the builder.
        dialog = new SelectListDialog(context, R.style.customProgressDialog);
        dialog.setContentView(R.layout.view_selector_list_dialog);
        listView = (HListView) dialog.findViewById(R.id.listView);
        emptyView = (TextView) dialog.findViewById(R.id.tv_empty);

        // Falls back to an empty list when there is no callback or it returns no items, so the
        // adapter never wraps null.
        ArrayList<CommonData> items = new ArrayList<CommonData>();
        if(selectCallback!=null && selectCallback.getItems()!=null){
            items = selectCallback.getItems();
        }

         adapter = new DialogListAdapter(items);
        listView.setAdapter(adapter);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wl=dialog.getWindow().getAttributes();
        wl.gravity= Gravity.CENTER;
        // The listener gets the outer object because it holds both the callback and the built
        // dialog.
        listView.setOnItemClickListener(new DialogItemClickListener(this));

        return dialog;
    }

    public void setSelectCallback(MorePopupMenu.MenuCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    public class DialogListAdapter extends BaseAdapter {
        private ArrayList<CommonData> items = new ArrayList<CommonData>();

        /**
         * The given list is used as is, not copied, so later changes to it show up after
         * notifyDataSetChanged.
         */
        public DialogListAdapter(ArrayList<CommonData> data) {
            items = data;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows are reused through the holder kept in the view's default tag, while the
         * row's CommonData goes under the separate list_item_data key so both tags coexist.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            DialogListAdapter.ViewHolder holder;
            if (convertView == null) {
                holder = new DialogListAdapter.ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_view_select_list_dialog, null);
                holder.label = (TextView) convertView
                        .findViewById(R.id.txtLabel);
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.btn_select);
                // The label color is set only when a row is first inflated, because recycled rows
                // keep it.
                holder.label.setTextColor(context.getResources().getColor(
                        R.color.text_color));
                convertView.setTag(holder);
            } else {
                holder = (DialogListAdapter.ViewHolder) convertView.getTag();
            }
            CommonData data = items.get(position);
            convertView.setTag(R.id.list_item_data, data);

            // AppUtils picks the row background from the row's position and the total count.
            AppUtils.setItemBackground(convertView, getCount(), position);

            holder.label.setText(data.getStrValue());
            // The item's resource id is drawn left of the label; an id of 0 draws nothing there.
            holder.label.setCompoundDrawablesWithIntrinsicBounds(data.getResId(),
                    0, 0, 0);

            return convertView;

        }

        public class ViewHolder {
            public TextView label;
            public ImageView icon;
        }
    }
}
