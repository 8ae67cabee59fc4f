/*
 * Three-column area picker that fills its lists from a remote API through BaseContextHelper.
 * Construction inflates the layout, wires one adapter and one click listener per column, and
 * requests the top level with no parent id. The shared level field routes each reply: a click sets
 * it before the next request, and onResponse hands the returned array to the matching province,
 * city or district adapter. Clicks in the city and district columns become Area objects passed to
 * the OnAreaSelectedListener set from outside.
 */
package com.cyvizo.runstar.util.city;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseContextHelper;
import com.cyvizo.runstar.util.ParseData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CascadingMenuView extends LinearLayout implements BaseContextHelper.ResultCallback {

	private static final String TAG = CascadingMenuView.class.getSimpleName();
	private Context context;
	private ListView provinceList;
	ListView cityList;
	ListView districtList;

	private AreaAdapter provinceAdapter;
	private AreaAdapter cityAdapter;
	private AreaAdapter districtAdapter;

	private int selectedProvince = 0;
	private int selectedCity = 0;
	private int selectedDistrict = 0;

	/**
	 * 0, 1 or 2; chooses which adapter onResponse fills, so it must be set before loadChildren is
	 * called.
	 */
	int level = 0;

	/**
	 * Only 2 is checked, and it hides the district column. The Context-only constructor passes -1
	 * and the AttributeSet constructor leaves 0, so both show all three columns.
	 */
	private int mode;

	BaseContextHelper contextHelper;

	public CascadingMenuView(Context context) {
		this(context, -1);
	}

	public CascadingMenuView(Context context, int mode) {
		super(context);
		this.context = context;
		this.mode = mode;
		init(context);
	}

	public CascadingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		// The context is cast to Activity, so this view can only be built from an Activity
		// context.
		contextHelper = new BaseContextHelper((Activity) context);
		contextHelper.setResultCallback(this);
		provinceAdapter = new AreaAdapter();
		cityAdapter = new AreaAdapter();
		districtAdapter = new AreaAdapter();

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.city_view_region, this, true);

		provinceList = (ListView) findViewById(R.id.listView);
		cityList = (ListView) findViewById(R.id.listView2);
		districtList = (ListView) findViewById(R.id.listView3);

		provinceList.setAdapter(provinceAdapter);
		cityList.setAdapter(cityAdapter);
		districtList.setAdapter(districtAdapter);
		bindAdapters();

		if (mode == 2) {
			districtList.setVisibility(View.GONE);
		}

		// An empty parent id omits the parentID parameter, which loads the first (province) level
		// while level is still 0.
		loadChildren("");
	}

	void loadChildren(String parentId) {
		// Message code 2 is sent before each request, and code 1 is sent after every reply or
		// failure in onResponse and onFailure, bracketing the call.
		contextHelper.sendMessage("", 2);
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(parentId)) {
			params.put("parentID", parentId);
		}

		// 306 is the request id; the reply arrives later through onResponse or onFailure.
		contextHelper.sendApiRequest(306, params);
	}

	private void bindAdapters() {
		provinceList.setAdapter(provinceAdapter);
		provinceAdapter.setOnItemClickListener(new LevelOneClickListener(this));
		cityAdapter.setOnItemClickListener(new LevelTwoClickListener(this));
		districtAdapter.setOnItemClickListener(new LevelThreeClickListener(this));
	}

	OnAreaSelectedListener listener;

	public void setCascadingMenuViewOnSelectListener(OnAreaSelectedListener listener) {
		this.listener = listener;
	}

	public static abstract interface OnItemClickListener {
		public abstract void onItemClick(View view, int position);
	}

	public class AreaAdapter extends BaseAdapter {

		/**
		 * -1 means nothing is selected yet.
		 */
		int selectedPosition = -1;
		OnItemClickListener listener;
		private JSONArray data;
		/**
		 * Highlighting is matched on this name, not on position. For example, if rows 1 and 4
		 * carry the same name, clicking either one highlights both.
		 */
		private String selectedName = "";

		public AreaAdapter() {
			this.data = new JSONArray();
		}

		public void setData(JSONArray data) {
			this.data = data;
		}

		public void setSelectedPosition(int selectedPosition) {
			// Positions at or past the end of the array are ignored, and the old selection stays.
			if (data != null && selectedPosition < data.length()) {
				this.selectedPosition = selectedPosition;
				selectedName = data.optJSONObject(selectedPosition).optString("name");
				AreaAdapter.this.notifyDataSetChanged();
			}
		}

		public class ViewHolder {
			public TextView nameView;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Rows are recycled through the ViewHolder kept in the view tag, so the text, tag,
				// background and click listener are reset for every position.
				convertView = LayoutInflater.from(context).inflate(R.layout.city_choose_item, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final JSONObject ro = data.optJSONObject(position);

			final String name = ro.optString("name");
			final String id = ro.optString("id");
			holder.nameView.setTag(id);
			holder.nameView.setText(name);
			if (selectedName != null && selectedName.equals(name)) {
				holder.nameView.setBackgroundResource(R.color.choose_eara_item_select_color);
			} else {
				holder.nameView.setBackgroundResource(R.color.white);
			}
			// A new listener per bind captures this row's id and position, so a recycled row never
			// reports a stale item.
			holder.nameView.setOnClickListener(new AreaItemClickListener(this, id, position));
			return convertView;
		}

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int index) {
			// LevelTwoClickListener and LevelThreeClickListener read this JSONObject through
			// ListView.getItemAtPosition.
			return data.optJSONObject(index);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are told apart by their JSON "id" instead.
			return 0;
		}

		public void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}
	}

	@Override
	public void onResponse(JSONObject response, int id, boolean successful) {
		if (successful) {
			JSONArray data = response.optJSONArray(ParseData.Base.RP_DATA);

			// A missing or empty array leaves the current column contents as they are.
			if (data != null && data.length() > 0) {

				if (level == 0) {
					provinceAdapter.setData(data);
					provinceAdapter.notifyDataSetChanged();
				}
				if (level == 1) {
					cityAdapter.setData(data);
					cityAdapter.notifyDataSetChanged();
				}
				if (level == 2) {
					districtAdapter.setData(data);
					districtAdapter.notifyDataSetChanged();
				}
			}
		}

		// Runs whether or not the request succeeded.
		contextHelper.sendMessage(context, 1);
	}

	@Override
	public void onFailure(String failureMsg, int id) {
		contextHelper.sendMessage(context, 1);
	}
}
