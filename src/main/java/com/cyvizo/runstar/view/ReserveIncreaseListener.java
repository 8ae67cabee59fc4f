/*
 * Plus-button handler that mirrors ReserveDecreaseListener; the row's counts live only in its
 * TextViews and are parsed as integers on every click.
 */
package com.cyvizo.runstar.view;

import android.view.View;

import org.json.JSONObject;

class ReserveIncreaseListener implements View.OnClickListener{
	final SportReserveMoreView.SportTimeAdapter adapter;
	final SportReserveMoreView.SportTimeAdapter.ViewHolder holder;
	final JSONObject item;
	
	ReserveIncreaseListener(SportReserveMoreView.SportTimeAdapter adapter, SportReserveMoreView.SportTimeAdapter.ViewHolder holder, JSONObject item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		int left = Integer.parseInt(holder.leftNumberView.getText().toString());
		int reserve = Integer.parseInt(holder.descView.getText().toString());
		// Blocked once nothing is left, e.g. left 1 and reserved 0 become 0 and 1, item is added
		// to selectedItems and the price is updated.
		if(left > 0){
			holder.descView.setText((++reserve)+"");
			holder.leftNumberView.setText((--left)+"");
			adapter.moreView.selectedItems.add(item);
			adapter.updatePrice();
		}
	}

}
