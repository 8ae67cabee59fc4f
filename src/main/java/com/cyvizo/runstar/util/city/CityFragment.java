/*
 * Fragment wrapper around CascadingMenuView. The view is built once in onCreate from the host
 * activity and returned by onCreateView. Its selections are forwarded to whatever listener was set
 * last, or dropped when none is set.
 */
package com.cyvizo.runstar.util.city;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CityFragment extends Fragment {
	private CascadingMenuView menuView;
	private OnAreaSelectedListener selectListener;

	private static CityFragment instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menuView = new CascadingMenuView(getActivity());
		menuView.setCascadingMenuViewOnSelectListener(new FragmentAreaSelectListener());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same view instance is returned on each call.
		return menuView;
	}

	public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
		selectListener = listener;
	}

	class FragmentAreaSelectListener implements OnAreaSelectedListener {

		@Override
		public void onAreaSelected(Area area) {
			if (selectListener != null) {
				selectListener.onAreaSelected(area);
			}

		}
	}
}
