/*
 * Shows one level of a district hierarchy: the parent district arrives in the fragment arguments,
 * its children are fetched by API request 306 with its key as parentID, and the JSON reply fills
 * the list adapter. Row taps go to DistrictItemClickListener, which either pushes a deeper level
 * through the host or records the final choice, while the back and close buttons get their own
 * listeners. The host activity is cast to SelectedDistrict throughout, so it must implement that
 * type.
 */
package com.cyvizo.runstar.activity.merchants;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseContextHelper;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.fragment.BaseTitleFragment;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.ParseData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 区域选择
 *
 */
public class DistrictSelectFragment extends BaseTitleFragment implements BaseContextHelper.ResultCallback {

	private ListView listView;
	private DistrictAdapter adapter;
	private TextView emptyView;


	private TextView backView;
	TextView closeView;
	/**
	 * Parent district of this level, read from the Data argument; a pick at the last level
	 * replaces it.
	 */
	CommonData selected;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Bundle args = getArguments();
		// A Data parcelable is needed: onActivityCreated and loadDistricts read selected without a
		// null check.
		if (null != args) {
			selected=args.getParcelable("Data");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.fragment_dist_select, null);
		
		// 初始化控件
		
		listView = (ListView) parent.findViewById(R.id.listView);

		emptyView = (TextView) parent.findViewById(R.id.empty);

		backView = (TextView) parent.findViewById(R.id.tv_back);
		closeView = (TextView) parent.findViewById(R.id.tv_close);

		backView.setOnClickListener(new DistrictBackClickListener(this));

		closeView.setOnClickListener(new DistrictCloseClickListener(this));

		// The empty view doubles as the status line, showing loading text, the no-result text or
		// the error message.
		listView.setEmptyView(emptyView);

		((SelectedDistrict) getActivity()).getSelected();
		return parent;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		title = selected.getStrValue();

		super.onActivityCreated(bundle);

		// Registered before loadDistricts sends the request, so the reply reaches onResponse.
		contextHelper.setResultCallback(this);

		// Built here because its selectedId initialiser reads contextHelper, which is ready by
		// this point.
		adapter = new DistrictAdapter();
		listView.setAdapter(adapter);
		loadDistricts();
	}

	public void loadDistricts() {
		emptyView.setText("加载中...");
		HashMap<String, String> data = new HashMap<>();
		// parentID is the current level's key; the reply lists its children.
		data.put("parentID", selected.getStrKey());
		contextHelper.sendApiRequest(306, data);
	}
	@Override
	public void onResponse(JSONObject result, int handlerId, boolean isSuccess) {
		// A reply flagged as not successful changes nothing here; only onFailure writes the error
		// text.
		if (isSuccess) {
			JSONArray items=result.optJSONArray(ParseData.Base.RP_DATA);
			// A missing or empty data array leaves the adapter untouched and shows the
			// no-information text; a non-empty one replaces the whole list.
			if (null!=items && items.length()>0) {
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
			else {
				emptyView.setText("未发现信息");
			}
		}

	}
	@Override
	public void onFailure(String errorString, int handlerId) {
		emptyView.setText(errorString);
	}

	/**
	 * Adapter over the raw JSON array of child districts; each row is a label that carries a check
	 * mark when its id equals selectedId.
	 */
	public class DistrictAdapter extends BaseAdapter {

		final DistrictSelectFragment fragment = DistrictSelectFragment.this;
		private JSONArray items = new JSONArray();
		/**
		 * Starts from the saved favourite district code and is replaced when a last-level row is
		 * picked.
		 */
		String selectedId=contextHelper.getPreferences().getFavDiscCode();
		public void setItems(JSONArray items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length();
		}

		@Override
		public Object getItem(int position) {
			return items.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View menuItemView = convertView;
			DistrictViewHolder viewHolder;
			// Rows are recycled: a view is inflated only when convertView is null, and the holder
			// with the label rides in the view's plain tag.
			if (menuItemView == null) {
				viewHolder = new DistrictViewHolder();
				menuItemView = LayoutInflater.from(
						DistrictSelectFragment.this.getActivity()).inflate(
						R.layout.adapter_view_select_list_dialog, null);
				viewHolder.label = (TextView) menuItemView
						.findViewById(R.id.txtLabel);
				menuItemView.setTag(viewHolder);
			} else {
				viewHolder = (DistrictViewHolder) menuItemView.getTag();
			}
			final JSONObject menu = items.optJSONObject(position);

			final String local_district=JsonUtil.getStringOrEmpty(menu, "id");
			final String vName=JsonUtil.getStringOrEmpty(menu, "name");

			// Both branches set the drawable, because a recycled view may still show the check
			// mark of an earlier row.
			if (selectedId.equals(local_district)) {
				viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_more_menu_selected,0);
			}
			else {
				viewHolder.label.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			}

			// The keyed tag carries id and name for DistrictItemClickListener, kept apart from the
			// holder tag.
			menuItemView.setTag(R.id.list_item,new CommonData(local_district,vName));
			viewHolder.label.setText(vName);
			menuItemView.setOnClickListener(new DistrictItemClickListener(this));
			return menuItemView;
		}

		public class DistrictViewHolder {
			private TextView label;
		}
	}

}
