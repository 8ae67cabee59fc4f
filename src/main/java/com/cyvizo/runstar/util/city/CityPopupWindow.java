/*
 * Full-width popup that shows a CascadingMenuView. A selected area is handed to the registered
 * listener, and the popup then closes. The mode is passed to the menu view, where 2 hides the
 * district column.
 */
package com.cyvizo.runstar.util.city;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class CityPopupWindow extends PopupWindow {

	private CascadingMenuView menuView;
	private OnAreaSelectedListener listener;
	private Context context;
	private ArrayList<Area> areas = new ArrayList<Area>(); 
	private int mode = -1; 

	public CityPopupWindow(Context context, ArrayList<Area> areas,int mode) {
		super(context);
		this.context = context;
		this.areas = areas;
		this.mode=mode;
		initView();
	}

	public CityPopupWindow(Context context, ArrayList<Area> areas) {
		this(context,areas,-1);
	}

	public void initView() {
		menuView = new CascadingMenuView(context,this.mode);
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuView.setCascadingMenuViewOnSelectListener(new PopupAreaSelectListener());
	}

	class PopupAreaSelectListener implements OnAreaSelectedListener {
		@Override
		public void onAreaSelected(Area area) {
			// Without a listener the selection is ignored and the popup stays open.
			if (listener != null) {
				listener.onAreaSelected(area);
				dismiss();
			}
		}
	}

	public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
		this.listener = listener;
	}
}
