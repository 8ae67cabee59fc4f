/*
 * Feeds the album grid. Position 0 is a fixed camera tile, and each later position is an image
 * file path shown through Universal Image Loader with a check toggle. The constructor inserts the
 * marker "chat_tool_camera_nor" at index 0 of the list it is given and keeps that same list, so
 * callers refill it in place and keep index 0. Toggle clicks go through onClick to the
 * SelectionCallback with the position and path, and check states are read from the shared
 * selectedPaths list.
 */
package com.cyvizo.runstar.im.album;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cyvizo.runstar.R;

import java.util.ArrayList;

/**
 * 照片的网格Adapter
 */
public class ImageAdapter extends BaseAdapter implements android.view.View.OnClickListener {
	Context context;
	private ArrayList<String> paths;
	private SelectionCallback listener;
	private DisplayMetrics metrics;
	private ArrayList<String> selectedPaths;
	private String defaultItem;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageAdapter(Context context, ArrayList<String> paths, ArrayList<String> selectedPaths) {
		this.context = context;
		// A null list is replaced by a new one, which the caller does not see.
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		// defaultItem has no initial value, so the marker is always inserted.
		if (defaultItem == null) {
			defaultItem = "chat_tool_camera_nor";
			paths.add(0, defaultItem);
		}
		this.paths = paths;
		this.selectedPaths = selectedPaths;
		// The context must be an Activity, because it is cast to reach the window manager.
		metrics = new DisplayMetrics();
		// 获得窗口属性
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 显示图片的默认设置
	 * 
	 * @param stubImageRes 加载中、空地址及失败时显示的图片
	 * @param radius 圆角半径
	 * @param isCacheMemory 是否先清除磁盘缓存
	 * @return 显示配置
	 */
	public static DisplayImageOptions buildDisplayOptions(int stubImageRes, int radius, boolean isCacheMemory) {
		// 清除缓存
		if (isCacheMemory) {
			// When true, the loader's whole disk cache is cleared on every call. getView passes
			// true, so this happens each time an image is bound.
			ImageLoader.getInstance().clearDiscCache();
		}
		// Images are cached in memory but not on disk. The second imageScaleType call replaces the
		// first, so EXACTLY_STRETCHED applies.
		return new DisplayImageOptions.Builder()
		// 加载中的图片
		.showImageOnLoading(stubImageRes)
		// URI为空或是错误的时候,显示的图片
				.showImageForEmptyUri(stubImageRes).showImageOnFail(stubImageRes)
				// 圆角的弧度
				.displayer(new RoundedBitmapDisplayer(radius))
				// 压缩
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				// 加载前重置视图
				.resetViewBeforeLoading()
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				// 是否缓存到SD卡
				.cacheOnDisc(false)
				// 图片的 EXIF 信息是否需要考虑在内
				.considerExifParams(true)
				// 创建配置过得DisplayImageOption对象
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new holder is made only for a fresh view. Recycled views reuse the holder stored in
		// their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// 动态添加图片
			convertView = LayoutInflater.from(context).inflate(R.layout.select_imageview, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String photo = paths.get(position);
		String tag = null;
		// 该位置的图片路径
		if (paths != null && paths.size() > position) {
			tag = paths.get(position);
		} else {
			tag = "camera_default";
		}
		// 根据路径加载图片
		if (tag.equals("camera_default")) {
			// Only the fallback tag (no path at this position) shows the loading drawable.
			holder.imageView.setImageResource(R.drawable.picture_loading_image);
		} else if (position == 0) {
			// chat_tool_camera_nor
			holder.imageView.setImageResource(R.drawable.chat_tool_camera_nor);
		} else {
			imageLoader.getInstance().displayImage("file://" + tag, holder.imageView,
					buildDisplayOptions(R.drawable.picture_loading_image, 0, true));
		}
		// 默认选择框按钮可点
		if (position != 0) {
			// The position is stored in the toggle's tag so onClick can find the path. The image
			// click is cleared because a recycled view may still carry the camera listener from
			// position 0.
			holder.toggleButton.setVisibility(View.VISIBLE);
			holder.imageView.setOnClickListener(null);
			holder.imageView.setClickable(false);
			holder.toggleButton.setTag(position);
			holder.toggleButton.setOnClickListener(this);
			// 设置默认是否选中
			if (isSelected(tag)) {
				// The checked state is set again from selectedPaths on each bind, since a recycled
				// view keeps its old state.
				holder.toggleButton.setChecked(true);
			} else {
				holder.toggleButton.setChecked(false);
			}
		} else {
			// The camera tile has no toggle, and taps on its image go to CameraItemClickListener.
			holder.toggleButton.setVisibility(View.GONE);
			//第一张图片(摄像头)监听
			holder.imageView.setOnClickListener(new CameraItemClickListener(this));
		}
		return convertView;
	}

	/**
	 * 是否被选中
	 */
	private boolean isSelected(String path) {
		// Compares path strings one by one with equals.
		boolean result = false;
		for (int i = 0; i < selectedPaths.size(); i++) {
			if (selectedPaths.get(i).equals(path)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 选择事件
	 */
	@Override
	public void onClick(View v) {
		// A ToggleButton flips its state before its click listener runs, so isChecked is the new
		// state.
		if (v instanceof ToggleButton) {
			ToggleButton toggleButton = (ToggleButton) v;
			int position = (Integer) toggleButton.getTag();
			boolean isChecked = toggleButton.isChecked();
			// Clicks are dropped when no listener has been set.
			if (paths != null && listener != null && position < paths.size()) {
				listener.onSelectionChanged(toggleButton, position, paths.get(position), isChecked);
			}
		}

	}

	private class ViewHolder {
		public ImageView imageView;
		public ToggleButton toggleButton;
	}

	public void setSelectionListener(SelectionCallback listener) {
		this.listener = listener;
	}

	public interface SelectionCallback {
		void onSelectionChanged(ToggleButton button, int position, String path, boolean checked);
	}

}
