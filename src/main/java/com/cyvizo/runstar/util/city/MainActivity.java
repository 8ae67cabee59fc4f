/*
 * Activity that loads the province list from the local city database when created and registers
 * itself as click handler for two buttons; its click handler does nothing.
 */
package com.cyvizo.runstar.util.city;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private Button firstButton;
	private Button secondButton;
	private CityFragment cityFragment = null;
	private CityPopupWindow cityPopupWindow = null;
	private CityRepository cityRepository;
	ArrayList<Area> areas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cityRepository = new CityRepository(this);
		// Runs a database query on the main thread, and the first call may also copy the database
		// file.
		areas = cityRepository.getProvinces();

		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
	}
}
