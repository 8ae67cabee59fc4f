/*
 * Dialog-style activity that shows a list of CommonData passed in the intent and returns the
 * chosen item as its result. onCreate reads the request type, title, cancel-button flag and items
 * from the intent; with neither a request type nor items it shows an error prompt instead of
 * building the list. A row tap stores that row's data in selectedData and calls returnSelection,
 * which puts it in the result intent under Data and finishes. The network callbacks do nothing
 * here.
 */
package com.cyvizo.runstar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class SelectListDialogActivity extends BaseActivity implements View.OnClickListener{

    private Context context;
    private ZrcListView listView;
    private TextView emptyView;
    private ArrayList<CommonData> dataList = new ArrayList<CommonData>();//需要显示的内容
    /**
     * Stays -1 when the intent carries no URL extra, which together with an empty list means there
     * is nothing to show.
     */
    private int urlType = -1;//请求的的类型
    private String title = null;//对话框标题
    private SelectListAdapter adapter;//listview适配器
    private boolean showCancelButton;//是否显示取消按钮
    /**
     * Set by AdapterItemClickListener from the tapped row's tag; it has to be Parcelable to be put
     * in the result intent.
     */
    Object selectedData;//用户选中的数据

    @Override
    public void onCreate( Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_selector_list_dialog_activity);
        if(getIntent()!=null){
            this.urlType = getIntent().getIntExtra("URL", -1);
            this.title = getIntent().getStringExtra("TITLE");
            this.showCancelButton = getIntent().getBooleanExtra("isShowCancelButton",false);
            if(title!=null){
                ((TextView)findViewById(R.id.tv_title)).setText(title);
                findViewById(R.id.ray_title).setVisibility(View.VISIBLE);
            }
            // A missing list extra becomes an empty list, so the isEmpty checks below never meet
            // null.
            dataList = getIntent().getParcelableArrayListExtra("CommonData");
            if(dataList==null){
                dataList = new ArrayList<CommonData>();
            }
        }
        // The error prompt goes out as kind 3 and initViews is skipped, so no list, buttons or
        // touch listener are set up.
        if(urlType==-1 && dataList.isEmpty()){
            sendMessage("无法完成请求(YT50)", 3);
        }else{
            initViews();
        }
    }

    @Override
    public void initViews() {
        this.context = this;
        listView = (ZrcListView) findViewById(R.id.listView);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        TextView tvClose = (TextView)findViewById(R.id.tv_close);
        TextView tvDone = (TextView)findViewById(R.id.btn_operation);
        // The close button is hidden unless the caller passed isShowCancelButton as true; the done
        // button is always wired.
        if(showCancelButton){
            tvClose.setVisibility(View.VISIBLE);
        }else{
            tvClose.setVisibility(View.GONE);
        }
        tvClose.setOnClickListener(this);
        tvDone.setOnClickListener(this);

        // Items exist here unless only a request type was passed, in which case adapter stays
        // null.
        if(!dataList.isEmpty()){
            adapter = new SelectListAdapter(dataList);
        }
        this.listView.setAdapter(adapter);

        ZrcHeaderView headerView = new ZrcHeaderView(this);
        // Colors of 0 are fully transparent in Android's ARGB int format.
        headerView.setTextColor(0);
        headerView.setCircleColor(0);
        listView.setHeadable(headerView);

        // 点击对话框外部区域时关闭
        findViewById(R.id.main_dialog).setOnTouchListener(new FinishOnTouchListener(this));

    }

    public class SelectListAdapter extends BaseAdapter {
        /**
         * Explicit handle to the enclosing activity so AdapterItemClickListener can reach
         * selectedData and returnSelection.
         */
        final SelectListDialogActivity activity = SelectListDialogActivity.this;
        private ArrayList<CommonData> items = new ArrayList<CommonData>();
        private int selectedPosition = -1;

        public SelectListAdapter(ArrayList<CommonData> data) {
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

        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_view_select_list_dialog, null);
                holder.label = (TextView) convertView
                        .findViewById(R.id.txtLabel);
                holder.icon = (ImageView) convertView.findViewById(R.id.btn_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommonData data = items.get(position);
            // AppUtils picks the row background from its position and the row count.
            AppUtils.setItemBackground(convertView, getCount(), position);
            // Stored under list_item_data so the click listener can read the row's CommonData back
            // from the view.
            convertView.setTag(R.id.list_item_data, data);

            if (data != null) {
                holder.label.setText(data.getStrValue());
                holder.label.setCompoundDrawablesWithIntrinsicBounds(data.getResId(), 0, 0, 0);
                // The select icon is hidden for every non-null item.
                holder.icon.setVisibility(View.GONE);
            }
            // A listener is attached on each bind; it reads the item from the tag, not the
            // position, so recycled rows still return the right data.
            convertView.setOnClickListener(new AdapterItemClickListener(this));

            return convertView;

        }

        public class ViewHolder {
            public TextView label;
            public ImageView icon;
        }

    }

    /**
     * Does nothing while nothing is selected, so the screen stays open. A selection that is not
     * Parcelable throws ClassCastException, which is caught and shown as a toast (kind 5).
     */
    public void returnSelection() {
        try{
            if (selectedData != null) {
                Intent returnData = new Intent();
                returnData.putExtra("Data", (Parcelable) selectedData);
                this.setResult(RESULT_OK, returnData);
                this.finish();
            }
        }catch(Exception e){
            sendMessage(e.getMessage(), 5);
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestType, boolean success) {
    }

    @Override
    public void onFailure(String message, int requestType) {

    }

    @Override
    public void onNetworkChanged(boolean networkEnable) {

    }

    @Override
    public void onClick(View v) {
        // Close clears the selection first, so returnSelection does nothing and the activity
        // finishes without result data; done returns the current selection, or leaves the screen
        // open if none has been made.
        switch(v.getId()){
            case R.id.tv_close:
                selectedData = null;
                returnSelection();
                this.finish();
                break;

            case R.id.btn_operation:
                returnSelection();
                break;
        }
    }
}
