/*
 * Minus-button handler for one time-slot row in SportReserveMoreView's list; the row's two
 * TextViews hold the counts, which are parsed as integers on every click.
 */
package com.cyvizo.runstar.view;

import android.view.View;

import org.json.JSONObject;

class ReserveDecreaseListener implements View.OnClickListener{
	final SportReserveMoreView.SportTimeAdapter adapter;
	final SportReserveMoreView.SportTimeAdapter.ViewHolder holder;
	final JSONObject item;

	ReserveDecreaseListener(SportReserveMoreView.SportTimeAdapter adapter, SportReserveMoreView.SportTimeAdapter.ViewHolder holder, JSONObject item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		int left = Integer.parseInt(holder.leftNumberView.getText().toString());
		int reserve = Integer.parseInt(holder.descView.getText().toString());
		// Acts only while something is reserved, e.g. reserved 2 and left 3 become 1 and 4, item
		// leaves selectedItems and the price is recomputed.
		if(reserve > 0){
			holder.descView.setText((--reserve)+"");
			holder.leftNumberView.setText((++left)+"");
			adapter.moreView.selectedItems.remove(item);
			adapter.updatePrice();
		}
	}

}
