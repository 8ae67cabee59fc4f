/*
 * Text filter for the repair detail adapter: matches the query without regard to case against each
 * entry's address, nickName and mobile in allData and hands the matching subset to the adapter's
 * data field.
 */
package com.cyvizo.runstar.activity.merchants;

import android.widget.Filter;

import org.json.JSONArray;
import org.json.JSONObject;

class RepairDetailFilter extends Filter {
    final RepairListDetailActivity.RepairDetailAdapter owner;
    RepairDetailFilter(RepairListDetailActivity.RepairDetailAdapter owner){
        this.owner=owner;
    }
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults newResults=new FilterResults();
        int count=owner.allData.length();
        // A null or empty query returns allData itself, which restores the full list.
        if (constraint==null||constraint.toString().length()<=0) {
            newResults.count=owner.allData.length();
            newResults.values = owner.allData;
            return newResults;
        }

        // Query and fields are both upper-cased, so a query of abc matches an address containing
        // ABC; a match in any one of the three fields keeps the entry.
        String filterText = constraint.toString().toUpperCase();
        JSONArray items=new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONObject item=owner.allData.optJSONObject(i);
            String address = item.optString("address").toUpperCase();
            String userName = item.optString("nickName").toUpperCase();
            String mobile = item.optString("mobile").toUpperCase();
            if (address.contains(filterText) || userName.contains(filterText) || mobile.contains(filterText)) {
                items.put(item);
            }
        }

        newResults.count=items.length();
        newResults.values = items;
        return newResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // publishResults runs on the UI thread, so the shown data is swapped there and the list
        // redrawn.
        owner.data= (JSONArray) filterResults.values;
        owner.notifyDataSetChanged();
    }
}
