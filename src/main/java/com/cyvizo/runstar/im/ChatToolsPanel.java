/*
 * Builds a four-column grid of chat tool icons inside a given LinearLayout and launches the
 * matching action when an icon is touched. populate reads fileEnabled at call time, so
 * setFileEnabled must be called first for the file tool to appear. Each item map holds an image
 * resource, a label and a positional id. ToolsAdapter renders these maps and attaches a
 * ToolTouchListener that dispatches on the id back to openCamera or to other activity launches.
 * The context must be an Activity because results are requested with startActivityForResult.
 */
package com.cyvizo.runstar.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvizo.runstar.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天界面工具面板
 * 
 */
public class ChatToolsPanel {
	/**
	 * Defaults to false, which gives only the camera and album tools; only populate reads it.
	 */
	private boolean fileEnabled;

	private ArrayList<String> toolNames = new ArrayList<String>();

	Context context;

	private LayoutInflater inflater;

	/**
	 * The inflater built here is reused by every ToolsAdapter.getView call.
	 */
	public ChatToolsPanel(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		toolNames.add("camera_default");
	}

	public void populate(LinearLayout toolsPanel) {
		GridView toolsView = new GridView(context);
		toolsView.setFocusable(true);
		toolsView.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS); // blocking
		// focus
		toolsView.setSelector(android.R.color.transparent); // 设置背景色透明
		toolsView.setNumColumns(4);

		ArrayList<HashMap<String, Object>> toolsData = new ArrayList<HashMap<String, Object>>();

		String[] toolsLabels;
		int[] toolsImgs;

		// The label and image arrays must stay the same length, because the loop below indexes
		// both by j.
		if (fileEnabled) {
			toolsLabels = new String[] { "照相", "相册", "文件" };
			toolsImgs = new int[] { R.drawable.chat_tool_camera, R.drawable.chat_tool_photo,
					R.drawable.chat_tool_send_file };
		} else {
			toolsLabels = new String[] { "照相", "相册" };
			toolsImgs = new int[] { R.drawable.chat_tool_camera, R.drawable.chat_tool_photo };
		}

		for (int j = 0; j < toolsImgs.length; j++) {
			HashMap<String, Object> toolsItem = new HashMap<String, Object>();
			toolsItem.put("image", toolsImgs[j]);
			toolsItem.put("name", toolsLabels[j]);
			// The id is the array index (0 camera, 1 album, 2 file), and ToolTouchListener
			// switches on it, so reordering these arrays changes which action each icon fires.
			toolsItem.put("id", j);
			toolsData.add(toolsItem);
		}

		ToolsAdapter toolsAdapter = new ToolsAdapter(toolsData);
		toolsView.setAdapter(toolsAdapter);

		// Each call appends a new GridView, so calling populate twice shows two grids.
		toolsPanel.addView(toolsView);
	}

	class ToolsAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> tools;

		public ToolsAdapter(ArrayList<HashMap<String, Object>> tools) {
			this.tools = tools;
		}

		/**
		 * Exposes the outer panel so ToolTouchListener, a separate class, can reach openCamera and
		 * the context.
		 */
		ChatToolsPanel getPanel() {
			return ChatToolsPanel.this;
		}

		@Override
		public int getCount() {
			return tools.size();
		}

		@Override
		public Object getItem(int position) {
			return tools.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ToolHolder holder = null;
			// Recycled rows keep their ToolHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.chat_tools_adapter, null);
				holder = new ToolHolder();

				holder.icon = (ImageView) convertView.findViewById(R.id.image);
				holder.label = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(holder);
			} else {
				holder = (ToolHolder) convertView.getTag();
			}
			final HashMap tool = (HashMap) getItem(position);

			holder.icon.setImageResource((Integer) tool.get("image"));
			holder.label.setText((String) tool.get("name"));

			// A fresh listener is set on every bind because a recycled row may now show a
			// different tool.
			holder.icon.setOnTouchListener(new ToolTouchListener(this, tool));

			return convertView;
		}

		class ToolHolder {
			private ImageView icon;
			private TextView label;
		}

	}

	/**
	 * Checking resolveActivity first shows a toast instead of starting an intent that no app can
	 * handle. The result arrives in the host activity under request code 1110. Any exception, for
	 * example when the context is not an Activity, shows a long toast instead.
	 */
	final void openCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				((Activity) context).startActivityForResult(intent, 1110);
			} else {
				Toast.makeText(context, "没有系统相机", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(context, "not found", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Takes effect only for later populate calls; grids that are already built keep their tools.
	 */
	public void setFileEnabled(boolean fileEnabled) {
		this.fileEnabled = fileEnabled;
	}

}
