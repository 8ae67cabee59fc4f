/*
 * Shows a full-screen Baidu map inside the shared header layout, centred on the intent extras "x"
 * (longitude) and "y" (latitude) when both are present. onCreate builds the MapView first, then
 * sets the layout, adds the map to its centre container and hides the title bar. The map view is
 * then driven through the activity's pause, resume and destroy callbacks, while the network and
 * response callbacks do nothing.
 */
package com.cyvizo.runstar.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;

import org.json.JSONObject;

public class BaseMapActivity extends BaseActivity {
    private static final String TAG = BaseMapActivity.class.getSimpleName();

    private MapView mapView;

    @Override
    public void initViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both extras must be present; with only one of them, the map opens with default options
        // and no chosen centre.
        if(intent.hasExtra("x") && intent.hasExtra("y")){
            Bundle extras = intent.getExtras();
            double x = extras.getDouble("x");
            double y = extras.getDouble("y");
            // LatLng takes latitude first, so "y" is the latitude and "x" the longitude; for
            // example x=116.4 and y=39.9 give LatLng(39.9, 116.4).
            LatLng coordinate = new LatLng(y,x);
            BaiduMapOptions bmoptions = new BaiduMapOptions();
            bmoptions.mapStatus(
                    new MapStatus.Builder()
                            .target(coordinate)
                            .build());
            mapView = new MapView(this,bmoptions);
        }else {
            mapView = new MapView(this, new BaiduMapOptions());
            mapView.setBackgroundResource(R.drawable.white);
        }
        // The map view already exists here, so it can be added as soon as the centre container is
        // found in the inflated layout.
        setContentView(R.layout.common_view_withheader);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lay_center);
        linearLayout.addView(mapView);
        this.showTitleBar(false);
    }

    /**
     * Hides or shows the base class's title bar, and does nothing when the layout has no title
     * bar.
     */
    void showTitleBar(boolean show) {
        if (contextHelper.titleBar != null)
            contextHelper.titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        super.onPause();
        // mapView is assigned on both branches of onCreate, so these lifecycle calls need no null
        // check.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onNetworkChanged(boolean isAvailabe) {

    }

    @Override
    public void onResponse(JSONObject result, int reponseId, boolean isSucess) {

    }

    @Override
    public void onFailure(String message, int errno) {

    }
}
