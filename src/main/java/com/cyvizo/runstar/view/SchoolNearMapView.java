/*
 * Wraps a Baidu MapView and shows a list of places as markers with a shared info popup. addMarkers
 * turns each JSON element into a marker and stores that element's JSON string in the marker's
 * extra bundle under "jsonObject". selectMarker, and any caller of showInfoWindow, read that
 * string back to fill one reused info view and show it at the marker. initView registers
 * MarkerClickListener and MapClickListener with this view. The markers list and the position field
 * are shared state between these paths. showMyLocation separately draws the device position that
 * LocationPrefs has stored.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.LocationPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolNearMapView extends LinearLayout {
    private MapView mapView;
    BaiduMap baiduMap;
    /**
     * Replaced with a new InfoWindow on every showInfoWindow call.
     */
    private InfoWindow infoWindow;

    private TextView routeDetailView;
    private TextView addressView;
    private TextView navigateView;
    /**
     * Inflated once in initView and reused for every info window; its three text views are rebound
     * on each showInfoWindow call.
     */
    private View infoView;
    /**
     * Holds the last target given to moveCamera, or the position of the marker whose window was
     * shown last.
     */
    LatLng position;
    LocationPrefs locationHelper;
    /**
     * Filled in the order addMarkers adds markers, across calls, and emptied only when addMarkers
     * gets a null or empty array. An element that fails to parse adds no entry, so later indices
     * shift down by one.
     */
    ArrayList<Marker> markers=new ArrayList<Marker>();

    public SchoolNearMapView(Context context) {
        super(context);
        initView(context);
    }



    public SchoolNearMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Moves the camera, then opens the info window of the x-th added marker. x must be a valid
     * index into markers, because ArrayList.get throws otherwise; the null check only covers a
     * null entry.
     */
    public void selectMarker(LatLng target, int x,float zoom){
        moveCamera(target,zoom);
        Marker m=markers.get(x);
        if (m != null) {
            showInfoWindow(SchoolNearMapView.this.getContext(),m);
        }
    }

    /**
     * Applies the new status at once and then animates the same update, and records target in
     * position.
     */
    public void moveCamera(LatLng target, float zoom) {
        position=target;
        MapStatus mStatus = new MapStatus.Builder().target(target)
                .zoom(zoom).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newMapStatus(mStatus);

        baiduMap.setMapStatus(mapStatusUpdate);
        baiduMap.animateMapStatus(mapStatusUpdate);

    }
    /**
     * Turns on the location layer and places the stored location from LocationPrefs on it, using
     * the stored radius as accuracy in metres and a fixed direction of 100. It then pans to that
     * point with newLatLng, which keeps the current zoom.
     */
    public void showMyLocation(){
        baiduMap.setMyLocationEnabled(true);
        LatLng latLng=DataUtils.parseLatLngOrDefault(locationHelper.getLocation());
        float radius=locationHelper.getRadius();
        BitmapDescriptor myIcon= BitmapDescriptorFactory.fromResource(R.drawable.nsdk_drawable_rg_ic_north2d);
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,true,myIcon);
        baiduMap.setMyLocationConfigeration(configuration);
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(radius)//设置定位数据的精度信息，单位：米
                .direction(100)
                .latitude(latLng.latitude)//设置定位数据的纬度
                .longitude(latLng.longitude)
                .build();
        baiduMap.setMyLocationData(data);
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
         baiduMap.animateMapStatus(status);
    }



    /**
     * Uses the JSON that addMarkers stored on the marker: "name" goes into addressView, "address"
     * goes to the navigate click listener, and the whole object goes to the detail listener. An
     * empty or missing string shows nothing. Malformed JSON is only printed, and the previous
     * window stays as it was.
     */
    void showInfoWindow(Context context, Marker marker) {
        final String jsonStr = marker.getExtraInfo().getString(
                "jsonObject");
        if(!TextUtils.isEmpty(jsonStr)) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(jsonStr);
                String address = JsonUtil.getStringOrEmpty(jo, "address");
                String name = JsonUtil.getStringOrEmpty(jo, "name");
                addressView.setText(name);

                navigateView.setOnClickListener(new NavigateClickListener(this,context,address));
                routeDetailView.setOnClickListener(new DetailClickListener(this,jo,context));

                position = marker.getPosition();
                // -37 is passed as the window's vertical offset from the marker position.
                infoWindow = new InfoWindow(infoView, position, -37);
                baiduMap.showInfoWindow(infoWindow);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public BaiduMap getBdMap(){
        return baiduMap;
    }

    /**
     * The map must be found after the layout is inflated into this view. The default zoom is 14,
     * and both map listeners get this view so they can call back into it.
     */
    private void initView(Context context) {
       locationHelper=new LocationPrefs(context);
        LayoutInflater.from(context).inflate(R.layout.near_map_view, this, true);
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(msu);
        mapView.showZoomControls(false);


        baiduMap.setOnMarkerClickListener(new MarkerClickListener(this,context));

        baiduMap.setOnMapClickListener(new MapClickListener(this));

        // Inflated with no parent because it is handed to InfoWindow rather than added to this
        // layout.
        infoView = LayoutInflater.from(context).inflate(R.layout.mapview_show_info, null);
        addressView = (TextView) infoView.findViewById(R.id.tv_addr);
        navigateView = (TextView) infoView.findViewById(R.id.tv_nav_map);
        routeDetailView= (TextView) infoView.findViewById(R.id.tv_r_detail);

    }



    /**
     * A non-empty array is appended to the existing markers; it does not replace them. The camera
     * moves to the first element at zoom 14. For example, two calls with three elements each leave
     * six markers, and the camera on the first element of the second call. A null or empty array
     * clears both the list and every overlay on the map. A bad element is printed and skipped; if
     * it is element 0, the camera does not move.
     */
    public void addMarkers(JSONArray result){
        if(result!=null&& result.length()>0){
            for (int i = 0; i < result.length(); i++) {
                try {
                    JSONObject jo=result.getJSONObject(i);
                    // This local shadows the position field, which is left unchanged here.
                    String position=jo.getString("position");
                    LatLng latLng= DataUtils.parseReversedLatLng(position);

                    BitmapDescriptor bitmap = iconFromResource( R.drawable.aln);
                    MarkerOptions option = new MarkerOptions()
                            .position(latLng)
                            .icon(bitmap).zIndex(9);
                    Marker _m=(Marker)  baiduMap.addOverlay(option);
                    Bundle bundle = new Bundle();
                    // This key is what showInfoWindow reads back.
                    bundle.putString("jsonObject", jo.toString());
                    _m.setExtraInfo(bundle);
                    markers.add(_m);
                    if(i==0){
                        moveCamera(latLng,14);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else {
           markers.clear();
           baiduMap.clear();
        }
    }
    private BitmapDescriptor iconFromResource(int resId) {
        return BitmapDescriptorFactory.fromResource(resId);
    }
}
