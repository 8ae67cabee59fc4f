/*
 * Grid adapter for NavMenuData entries. Each entry shows an icon looked up from its key and an
 * HTML-formatted label from its value. A null list is replaced by an empty one, so getCount and
 * getView never see null. Rows are recycled through a ViewHolder kept as the row tag.
 */
package com.cyvizo.runstar.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.NavMenuData;
import com.cyvizo.runstar.util.AppUtils;

import java.util.ArrayList;

public class MenuGridAdapter extends BaseAdapter {
	private Context context;
	private boolean editable = false;
	private boolean dirty = false;
	/**
	 * Public and replaced wholesale by setItems; code that changes it must call
	 * notifyDataSetChanged for the grid to show the change.
	 */
	public ArrayList<NavMenuData> items;
	boolean enabled = true;
	public int selectedPosition = -1;
	private int pressedPosition = -1;

	@Override
	public Object getItem(int position) {
		return getMenuItem(position);
	}

	public MenuGridAdapter(Context context, ArrayList<NavMenuData> list) {
		this.context = context;
		// Goes through setItems so a null list is turned into an empty one at construction too.
		this.setItems(list);
	}

	public void setItems(ArrayList<NavMenuData> list) {
		this.items = list;
		if (list == null) {
			this.items = new ArrayList<NavMenuData>();
		}
	}

	public int getCount() {
		return this.items.size();
	}

	public NavMenuData getMenuItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.quickmenu_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.txt);
			holder.icon = (ImageView) convertView.findViewById(R.id.ic);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NavMenuData item = (NavMenuData) this.items.get(position);
		// The value must not be null, since equals is called on it below.
		String text = item.getValue();

		// An empty value hides the label. Visibility is set in both branches because a recycled
		// row may have been hidden for an earlier entry.
		if (text.equals("")) {
			holder.text.setVisibility(View.GONE);
		} else {
			holder.text.setVisibility(View.VISIBLE);
		}
		// The delete icon carries its entry as a tag, so a handler on it can read back which entry
		// it belongs to with getTag.
		holder.delete.setTag(item);
		holder.text.setText(Html.fromHtml(text));
		// AppUtils.getDrawableId turns the entry's key into a drawable resource id, which is set
		// as the icon's background.
		int iconId = AppUtils.getDrawableId(item.getKey());
		holder.icon.setBackgroundResource(iconId);
		return convertView;
	}

	public class ViewHolder {
		public TextView text;
		public ImageView icon;
		public ImageView delete;
	}

}
