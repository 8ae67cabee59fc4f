/*
 * Shows one repair report in a pull-to-refresh list and lets the merchant handle it or delete it.
 * onCreate reads repairID from the intent and sends request 307. The reply is a single JSON
 * object, which is wrapped into a one-row array for RepairDetailAdapter. The title bar's right
 * button opens RepairNew with request code 1. When that screen returns RESULT_OK, the detail is
 * loaded again. The row's delete button leads to deleteRepair, whose request 305 closes this
 * screen with RESULT_OK. Both requests go through the shared params field, which each call
 * replaces with a fresh map.
 */
package com.cyvizo.runstar.activity.merchants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.SelectListDialog;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家报修详情
 */
public class RepairListDetailActivity extends BaseActivity implements View.OnClickListener{
	private ZrcListView listView;
	protected static final String TAG = RepairListDetailActivity.class.getName();
	private RepairDetailAdapter adapter;
	private TextView emptyView;
	/**
	 * Set only from the "repairID" extra. When it is empty, onCreate sends no request.
	 */
	private String repairId;
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
		// The title is set before setContentView so the layout gets the "详情" (details) title.
		contextHelper.titleBarEntity = new TitleBarEntity("详情", "");
		
		setContentView(R.layout.zrclistview_withheader);
		if(getIntent()!=null){
			repairId = getIntent().getStringExtra("repairID");
		}
		

		// Without a repair id nothing can be loaded. A dialog with RepairDetailCloseListener is
		// shown instead, and the early return skips loadRepairDetail.
		if(TextUtils.isEmpty(repairId)){
			AppUtils.createSimpleDialog(this,"无法完成请求(YT50)","",new RepairDetailCloseListener(this)).show();
			return;
		}
		
		loadRepairDetail();
	}

	@Override
	public void initViews() {
		initListView();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only on RESULT_OK, whether the request code was R.id.btn_right or 1. RepairNew
		// sets RESULT_OK after its submit succeeds, so the row then shows the updated state.
		if ((requestCode==R.id.btn_right&&resultCode==RESULT_OK)||(requestCode==1&&resultCode==RESULT_OK)){
			loadRepairDetail();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initListView() {
		// The right title-bar button gets the OK icon, and this activity's onClick answers it.
		contextHelper.getRightButton().setImageResource(R.drawable.ic_ok);
		contextHelper.getRightButton().setOnClickListener(this);
		listView = (ZrcListView) findViewById(R.id.listView);
		emptyView= (TextView) findViewById(R.id.empty);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// HeaderView
		ZrcHeaderView headerView = new ZrcHeaderView(this);
		// Header and footer are drawn with colour 0 for the text and the progress circle.
		headerView.setTextColor(0);
		headerView.setCircleColor(0);
		listView.setHeadable(headerView);
		
		ZrcFooterView footerView = new ZrcFooterView(this);
		footerView.setCircleColor(0);
		listView.setFootable(footerView);
		
		adapter = new RepairDetailAdapter();
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onResponse(JSONObject json, int api, boolean success) {
		// Every response is written to the error log, whatever the api or outcome.
		LogUtil.logError(TAG, json+"+++++++++++++++++++");
		switch (api) {
		case 307:
			if (success) {
				// Request 307 answers with a single repair object. Putting it into a new
				// one-element array lets the list adapter show it as its only row.
				JSONArray list = new JSONArray();
				list.put(json);
				adapter.setData(list);
				adapter.notifyDataSetChanged();
			}
			break;
		case 305:
			// Closes the progress tip that deleteRepair opened with showSubmitTip. This is done
			// before the success check, so the tip closes on failure too.
			hideLoading();
			if (success) {
				contextHelper.toast.showToast(json.optString(ParseData.Base.RP_INFO));
				// RESULT_OK tells the caller the repair is gone before this screen closes.
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
		
	}
	
	@Override
	public void onFailure(String msg, int api) {
		// Failures for both 305 and 307 only show the message. Any loaded row stays in place.
		contextHelper.toast.showToast(msg);
	}

	private void loadRepairDetail() {
		params=new HashMap<String, String>();
		params.put("repairID", repairId);
		sendRequest(307, params);
	}
	
	/**
	 * Request 305 deletes the repair; its reply closes the screen with RESULT_OK.
	 */
	final void deleteRepair(String repairId) {
		// The submit tip stays up until the 305 reply reaches onResponse.
		showSubmitTip();
		params = new HashMap<String, String>();
		params.put("repairID", repairId);
		sendRequest(305, params);
	}

	private void openRepairEdit(String repairId){
		Intent intent=new Intent();
		intent.setClass(this, RepairNew.class);
		intent.putExtra("repairID", repairId);
		// Request code 1 is one of the codes onActivityResult reloads the detail on.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Shows the rows held in data. It is filterable through RepairDetailFilter, and each row's
	 * controls get a listener bound to that row's values.
	 */
	public class RepairDetailAdapter extends BaseAdapter implements Filterable {
		
		JSONArray data=new JSONArray();
		/**
		 * Holds the unfiltered rows. setData points it at the same array as data.
		 */
		JSONArray allData=null;
		final RepairListDetailActivity activity = RepairListDetailActivity.this;
		
		/**
		 * The array is stored, not copied, and this does not refresh the list; onResponse calls
		 * notifyDataSetChanged right after.
		 */
		public void setData(JSONArray data){
			this.data=data;
			this.allData=data;
		}
		
		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			return data.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The usual holder pattern: the views are looked up once when a row view is inflated,
			// and reused rows take their holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RepairListDetailActivity.this).inflate(R.layout.view_adapter_mer_repair, null);
				holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
				holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_repairDescription);
				holder.publishTimeView = (TextView) convertView.findViewById(R.id.tv_publish_time);
				holder.personView = (TextView) convertView.findViewById(R.id.tv_person_info);
				holder.statusView=(TextView) convertView.findViewById(R.id.tv_statusName);
				holder.tipNumView=(TextView) convertView.findViewById(R.id.tv_tip_num);
				holder.repairButton=(Button) convertView.findViewById(R.id.btn_do_repair);
				holder.imagesView=(ImageView)convertView.findViewById(R.id.btn_images);

				
				// The address is shown as plain text here, so the drawables and background from
				// the shared row layout are cleared.
				holder.addressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.addressView.setBackgroundResource(0);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field below is read through JsonUtil.getStringOrEmpty, so missing keys show up
			// as empty strings.
			JSONObject jobj = data.optJSONObject(position);
			
			String mobileValue=JsonUtil.getStringOrEmpty(jobj, "mobile");

			String nickNameValue=JsonUtil.getStringOrEmpty(jobj, "nickName");

			String addressValue=JsonUtil.getStringOrEmpty(jobj, "address");
			
			final String rapairID=JsonUtil.getStringOrEmpty(jobj, "repairID");
			
			String publishStr=JsonUtil.getStringOrEmpty(jobj, "createTime");
			
			String statusName =JsonUtil.getStringOrEmpty(jobj, "statusName");

			// A non-empty status shows as a label. It rotates about its top-left corner through 0,
			// 135, 45 and 90 degrees over 3000 ms and ends turned 90 degrees. Each bind of the row
			// starts the animation again.
			if(!statusName.equals("")){
				holder.statusView.setText(statusName);

				ViewHelper.setPivotX(holder.statusView, 0);
				ViewHelper.setPivotY(holder.statusView, 0);
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.statusView, "rotation", 0, 135,45,90).setDuration(3000);
				objectAnimator.start();
				
				holder.statusView.setVisibility(View.VISIBLE);
			}else{
				// Reused row views must have the old status cleared, or a row without a status
				// would show the previous row's label.
				holder.statusView.setText("");
				holder.statusView.setVisibility(View.GONE);
			}
			
			String descValue=JsonUtil.getStringOrEmpty(jobj, "reportDescription");
			// The grey "上报情况备注：" (report notes) label is always shown. An empty description is
			// replaced by "无" (none), so the line never ends bare.
			if(descValue.equals("")){
				descValue="<font color='#666666'>上报情况备注：</font>"+"无";
			}else{
				descValue="<font color='#666666'>上报情况备注：</font>"+descValue;
			}

			holder.descriptionView.setText(Html.fromHtml(descValue));
			
			
			holder.publishTimeView.setText(publishStr);
			
			holder.addressView.setText(addressValue);
			
			
			holder.personView.setText(nickNameValue+"("+mobileValue+")");
			
			// When reportImages is missing or empty, an empty list is used, so the branch below
			// disables the image button.
			JSONArray images = jobj.optJSONArray("reportImages");
			ArrayList<String> thumbnails=null;
			if (images != null && images.length() != 0) {
				thumbnails = JsonUtil.toStringList(images);

			}else{
				thumbnails= new ArrayList<String>();
			}
			
			// For example, three images set the badge to "3" and make the button open a preview of
			// those three. With none, the button is disabled and its listener removed, so a reused
			// view cannot open another row's images.
			if (thumbnails!=null&&thumbnails.size()>0){
				holder.imagesView.setEnabled(true);
				holder.tipNumView.setText(thumbnails.size()+"");
				holder.tipNumView.setVisibility(View.VISIBLE); 
				holder.imagesView.setOnClickListener(new RepairImagePreviewListener(this, thumbnails));
			} else {
				holder.imagesView.setEnabled(false);
				holder.imagesView.setOnClickListener(null);
				holder.tipNumView.setVisibility(View.GONE);
			}
			
			//caller
			holder.personView.setOnClickListener(new RepairActionClickListener(this, mobileValue, nickNameValue));
			
			// The row's action button is relabelled "删除" (delete) and is bound to this row's
			// repairID.
			holder.repairButton.setText("删除");
			holder.repairButton.setOnClickListener(new RepairDeleteClickListener(this, rapairID));
			return convertView;
		}
		
		
		
	    @Override  
	    public Filter getFilter() {
			// A new filter object is created on each call. It works on this adapter's arrays.
			return new RepairDetailFilter(this);
	    }  
		
		
	    public class ViewHolder {
			public TextView addressView;
			public TextView descriptionView;
			public TextView publishTimeView;
			public TextView personView;
			public TextView statusView;
			public TextView tipNumView;
			public Button repairButton;
			public ImageView imagesView;
		}
		
		final void showCallDialog(final String phoneNum, final String nickName) {
			// The contact choices go to RepairDetailContactListener, which gets this row's phone
			// number and nickname.
			SelectListDialog listDialog = new SelectListDialog(RepairListDetailActivity.this);
			listDialog.setSelectCallback(new RepairDetailContactListener(this, phoneNum, nickName));
			listDialog.build().show();
		}
		
	    
	}


	@Override
	public void onClick(View v) {
		// The title bar's right button handles the repair.
		openRepairEdit(repairId);
	}



	@Override
	public void onNetworkChanged(boolean isOnline) {
		// Only a change to online refreshes the list. Going offline does nothing.
		if (isOnline) {
			listView.refresh();
		}
		
	}
}
