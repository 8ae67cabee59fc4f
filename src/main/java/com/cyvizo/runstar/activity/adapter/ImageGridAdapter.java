/*
 * Grid adapter that shows one image per URL in imageUrls. Each image loads through the shared
 * ImageLoader with rounded cached options, a loading placeholder and a fade-in listener. Rows are
 * recycled through a ViewHolder stored as the row tag. Each image view also carries its position
 * as its own tag, which ImageClickListener reads to open the pager at that image.
 */
package com.cyvizo.runstar.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.image.FadeInImageListener;
import com.cyvizo.runstar.util.ImageUtil;

import java.util.ArrayList;

/**
 * 图片列表适配器
 * @ClassName: ImageGridAdapter
 */
public class ImageGridAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private FadeInImageListener displayListener;
	Context context;
	/**
	 * Package-visible so ImageClickListener can pass the same list to the pager.
	 */
	ArrayList<String> imageUrls;
	
	public ImageGridAdapter(Context context, ArrayList<String> imageUrls) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		displayListener = new FadeInImageListener();
		this.imageUrls = imageUrls;
	}

	public void setImageUrls(ArrayList<String> imageUrls) {
		// Only swaps the reference; callers must call notifyDataSetChanged themselves for the grid
		// to redraw.
		this.imageUrls = imageUrls;
	}

	public int getCount() {
		return this.imageUrls.size();
	}

	public Object getItem(int position) {
		return this.imageUrls.get(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.view_gridview_image, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, not only on inflate, because a recycled view still carries the
		// position it last showed.
		holder.image.setTag(Integer.valueOf(position));
		
		this.imageLoader.displayImage(imageUrls.get(position), holder.image,
				ImageUtil.createRoundedCachedOptions(R.drawable.picture_loading_image, 0),
				displayListener);

		// A fresh listener is attached on each bind. It reads the position from the tag instead of
		// capturing it, so a recycled view opens the right image.
		holder.image.setOnClickListener(new ImageClickListener(this));
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
	}
}
