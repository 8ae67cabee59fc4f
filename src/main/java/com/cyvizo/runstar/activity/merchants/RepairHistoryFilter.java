/*
 * Filter behind the repair history search. performFiltering picks rows from the adapter's
 * originalData by keyword, and publishResults swaps the result into the adapter's data, refreshes
 * the list and clears the search title's background.
 */
package com.cyvizo.runstar.activity.merchants;

import android.widget.Filter;

import com.cyvizo.runstar.R;

import org.json.JSONArray;
import org.json.JSONObject;

class RepairHistoryFilter extends Filter {
    final RepairHistoryListActivity.HistoryAdapter owner;

    RepairHistoryFilter(RepairHistoryListActivity.HistoryAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected FilterResults performFiltering(CharSequence keyword) {
        FilterResults results = new FilterResults();
        int count = owner.originalData.length();
        String sk;
        // A null or empty keyword restores originalData. Otherwise matches are taken from
        // originalData, all the rows loaded.
        if (keyword != null && keyword.toString().length() > 0) {
            // Upper-casing the keyword and each field makes the match case-insensitive: keyword
            // "ab" becomes "AB" and matches the address "Lab Rd", read as "LAB RD".
            sk = keyword.toString().toUpperCase();
            JSONArray r = new JSONArray();

            for (int i = 0; i < count; i++) {
                JSONObject js = owner.originalData.optJSONObject(i);
                // A row is kept if its address, nickName or mobile contains the keyword; optString
                // yields "" for an absent field, and "" contains no non-empty keyword.
                if (js.optString("address").toUpperCase().contains(sk)
                        || js.optString("nickName").toUpperCase()
                        .contains(sk)
                        || js.optString("mobile").toUpperCase()
                        .contains(sk)) {
                    r.put(js);
                }
            }
            results.count = r.length();
            results.values = r;
        } else {
            results.count = owner.originalData.length();
            results.values = owner.originalData;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        // For an empty keyword this is the originalData instance itself, not a filtered copy.
        owner.data = (JSONArray) results.values;
        owner.notifyDataSetChanged();
        owner.activity.searchTitle.setBackgroundColor(
                owner.activity.getResources().getColor(R.color.transparent));
    }
}
