package com.cyvizo.runstar.view;

import android.content.Intent;
import android.view.View;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.runstar.activity.sportsplace.SportPlaceOrderAcitivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A day tile of SportOrderView opens the booking of its item on that day: the item's days, its
 * id and booking kind, the day's index and date from the tile's tags, and the place's name and
 * address that the view was given (setData's sportName and sportTypeId).
 */
class DayTileClickListener implements View.OnClickListener {
    final SportOrderView orderView;
    final JSONObject item;

    DayTileClickListener(SportOrderView orderView, JSONObject item) {
        this.orderView = orderView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        JSONArray days = item.optJSONArray("dayLeftNumberList");
        Intent intent = new Intent(orderView.getContext(), SportPlaceOrderAcitivity.class);
        intent.putExtra("TB", new TitleBarEntity(item.optString("itemName"), "", -1));
        intent.putExtra("dayLeftNumberList", days.toString());
        intent.putExtra("itemID", (String) v.getTag());
        intent.putExtra("oneOrMoreType", item.optInt("oneOrMoreType"));
        intent.putExtra("position", (Integer) v.getTag(R.id.list_item_data2));
        intent.putExtra("reserveDate", (String) v.getTag(R.id.list_item_data));
        intent.putExtra("name", orderView.sportName);
        intent.putExtra("address", orderView.sportTypeId);
        orderView.getContext().startActivity(intent);
    }
}
