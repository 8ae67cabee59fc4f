/*
 * Searches the loaded repair rows for RepairListActivity.RepairAdapter. The work runs through
 * android.widget.Filter: performFiltering builds the matches on the filter's worker thread, and
 * publishResults then swaps them into adapter.data on the UI thread and redraws the list. The
 * search starts from adapter.originalData every time, so narrowing or widening a query never loses
 * rows.
 */
package com.cyvizo.runstar.activity.merchants;

import android.widget.Filter;

import com.cyvizo.runstar.R;

import org.json.JSONArray;
import org.json.JSONObject;

class RepairListFilter extends Filter {
	final RepairListActivity.RepairAdapter adapter;

	RepairListFilter(RepairListActivity.RepairAdapter repairAdapter) {
		super();
		this.adapter = repairAdapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {  
	    FilterResults results = new FilterResults();  
	    // Matches are taken from adapter.originalData, all the rows loaded.
	    int counter=adapter.originalData.length();
	    //若传入的字符串是空的，则表示需要返回所有数据  
	    if (constraint == null || constraint.toString().length() < 1) {
	        results.count = adapter.originalData.length();  
	        results.values =adapter.originalData;  
	    } else {  
	        // Matching ignores case because both the query and the fields are upper-cased. For
	        // example, the query "rd" becomes "RD" and matches an address "Ring Rd 5".
	        String filterString=constraint.toString().toUpperCase();
	        JSONObject jsonObj;
	        String address="";
	        JSONArray arrSearch = new JSONArray();
	        for(int i=0;i<counter;i++){  
	        	jsonObj=adapter.originalData.optJSONObject(i);
	        	address=jsonObj.optString("address");
	        	// Address, nickName and mobile are checked in that order. The continue after each
	        	// hit adds a row at most once, even when several fields match. A missing field
	        	// gives "" through optString, and that does not match a non-empty query.
	        	if (address.toUpperCase().contains(filterString)){
	        		arrSearch.put(jsonObj);
	        		continue;
	        	}
	        	String  name = jsonObj.optString("nickName");
	        	if (name.toUpperCase().contains(filterString)){
	        		arrSearch.put(jsonObj);
	        		continue;
	        	}
	        	String  mobile = jsonObj.optString("mobile");
	        	if (mobile.toUpperCase().contains(filterString)){
	        		arrSearch.put(jsonObj);
	        		continue;
	        	}
	        }  

	        results.count = arrSearch.length();  
	        results.values = arrSearch;  
	    }  
	    return results;  
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {  
		// The result replaces what the list shows. originalData stays untouched for the next
		// query.
		adapter.data=(JSONArray) results.values;  
	    adapter.notifyDataSetChanged();
	    // The search title's background goes back to transparent once results are shown.
	    adapter.activity.searchTitle.setBackgroundColor(adapter.activity.getResources().getColor(R.color.transparent));
	}
}
