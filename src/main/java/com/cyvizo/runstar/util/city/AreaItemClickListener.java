/*
 * Per-row click handler created in AreaAdapter.getView: it records the clicked position as the
 * adapter's selection, which redraws the highlight, then passes the view and position on to the
 * adapter's item listener.
 */
package com.cyvizo.runstar.util.city;

import android.view.View;

class AreaItemClickListener implements View.OnClickListener {
	final CascadingMenuView.AreaAdapter adapter;
	final String id;
	final int position;

	AreaItemClickListener(CascadingMenuView.AreaAdapter adapter2, String id, int position) {
		this.adapter = adapter2;
		this.id = id;
		this.position=position;
	}

	@Override
	public void onClick(View v) {
		 
		// LevelOneClickListener reads this id tag as the parent id for the next request.
		v.setTag(id);
		
		adapter.selectedPosition = position;
		
		adapter.setSelectedPosition(adapter.selectedPosition);
		
		if (adapter.listener != null) {
			adapter.listener.onItemClick(v, adapter.selectedPosition);
		}

	}
}
