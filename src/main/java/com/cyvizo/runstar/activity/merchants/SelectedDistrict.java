/*
 * Lets the user pick a preferred district through DistrictSelectFragment instances stacked in one
 * container. initViews shows the stored preference and opens the first level. Each call to
 * showDistrictFragment pushes a fragment for the chosen entry. setSelected records the pick.
 * finish returns it with result code 12 and saves its code and name to preferences.
 */
package com.cyvizo.runstar.activity.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.bean.CommonData;

import org.json.JSONObject;

public class SelectedDistrict extends BaseActivity {
	private DistrictSelectFragment districtFragment;
	private TextView selectedView;
	/**
	 * Counts the fragments pushed by showDistrictFragment. This class only increments it, and
	 * setBackStackCount lets other code set it.
	 */
	private int backStackCount = 0;

	public void setBackStackCount(int backStackCount) {
		this.backStackCount = backStackCount;
	}

	CommonData selected;
	/**
	 * The stored name of the preferred district. finish uses it to decide whether to warn that
	 * none is chosen.
	 */
	String selectedName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This screen has no title bar; its own layout shows the heading.
		setTitleBarEnabled(false);
		setContentView(R.layout.activity_district_select);
	}
	
	@Override
	public void onBackPressed() {
		// After the default handling, finish always follows, so back leaves the screen in one step
		// and the selection is returned.
		super.onBackPressed();
		finish();
	}

	@Override
	public void initViews() {
		selectedView = (TextView) findViewById(R.id.tv_selected_dist);
		
		// The selection line is only filled when a preference is already saved. Otherwise the
		// layout's text stays.
		selectedName=contextHelper.getPreferences().getFavDiscString();
		if (!TextUtils.isEmpty(selectedName)) {
			selectedView.setText("已选择：" + contextHelper.getPreferences().getFavDiscString());
		}
		
		// Only the first call opens the top level, using an empty CommonData. Later calls keep the
		// fragments already shown.
		if (districtFragment == null) {
			showDistrictFragment(new CommonData("", ""));
		}
	}

	public void showDistrictFragment(CommonData data) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		Bundle arguments = new Bundle();
		// Each fragment receives the entry whose children it lists under "Data".
		arguments.putParcelable("Data", data);
		districtFragment = new DistrictSelectFragment();
		districtFragment.setArguments(arguments);
		
		fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
		// Every level goes on the back stack, and the slide animations run as each one comes in.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.add(R.id.fragment_content_left, districtFragment);
		fragmentTransaction.commit();
		backStackCount++;
	}

	public int getBackStackCount() {
		return backStackCount;
	}
	
	@Override
	public void onNetworkChanged(boolean isOnline) {
	}

	@Override
	public void onResponse(JSONObject json, int api, boolean success) {
	}

	@Override
	public void onFailure(String msg, int api) {
	}

	public void setSelected(CommonData selected) {
		this.selected = selected;
		// Shows the name of the pick at once. It is not stored until finish.
		selectedView.setText("已选择：" + selected.getStrValue());
	}

	public CommonData getSelected() {
		return selected;
	}

	/**
	 * Handles both results: a new pick is returned under "Data" with result code 12 and saved as
	 * the preferred district. Leaving without a pick returns no result; the "偏好区域没有选择" (no
	 * preferred area chosen) toast appears only when no preference was saved before.
	 */
	@Override
	public void finish() {
		
		//if a district was selected, return it and store it
		if (selected!=null) {
			Intent intent=new Intent();
			intent.putExtra("Data", selected);
			setResult(12, intent);
			contextHelper.getPreferences().setFavDiscCode(selected.getStrKey());
			contextHelper.getPreferences().setFavDiscString(selected.getStrValue());
		}else{
			if (TextUtils.isEmpty(selectedName)) {
				contextHelper.toast.showToast("偏好区域没有选择");
			}
		}
		
		super.finish();
	}

}
