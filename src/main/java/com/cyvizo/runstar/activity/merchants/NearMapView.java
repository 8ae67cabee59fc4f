package com.cyvizo.runstar.activity.merchants;

import android.content.Context;
import android.os.Bundle;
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
import com.cyvizo.runstar.util.LocationPrefs;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Custom the special map.
 * define a map and some marker
 *
 */
public class NearMapView extends LinearLayout{

    private MapView mapView;
    BaiduMap baiduMap;
    private InfoWindow infoWindow;
    LocationPrefs locationService;
    /**
     * Markers are kept in the order they were added and are never cleared here, so markerNum
     * indexes across every addMarkers call.
     */
    ArrayList<Marker> markers = new ArrayList<Marker>();

    /**
     * The last centred position, set by moveToPosition and by showing an info window.
     */
    LatLng selectedPosition;

    /**
     * Define a linear layout to host the map
     * @param context Context
     */
    public NearMapView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Define a Linear layout to host the map with some special attributes
     * @param context Context
     * @param attrs AttributeSet
     */
    public NearMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Suspend the map.
     * called in the host activity <code>onPause</code> callback method
     */
    public void onPause(){
        if (mapView != null){
            mapView.onPause();
        }
    }

    /**
     * Destroy the map view.
     * Called in the host activity <code>onDestroy</code> callback method.
     */
    public void onDestroy(){
        if (mapView != null){
            // The location layer is turned off before the map is destroyed. After mapView is
            // nulled, the lifecycle methods do nothing, but baiduMap is still referenced.
            baiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * Resume the map view.
     * Called in the host activity <code>onResume</code> callback method.
     */
    public void onResume(){
        if (mapView != null){
            mapView.onResume();
        }
    }

    /**
     * Show one marker
     * @param latLng The map will be centered on this position.
     * @param markerNum The marker will be the one of the marker list.
     * @param zoom set default map zoom level.
     */
    public void showMarker(LatLng latLng, int markerNum, float zoom){

        // markerNum must be within markers, or get throws IndexOutOfBoundsException. A null entry
        // only skips the info window.
        moveToPosition(latLng,zoom);
        Marker marker = markers.get(markerNum);
        if (marker != null)
            showInfoWindow(getContext(),marker);
    }

    public void moveToPosition(LatLng latLng, float zoom){

        this.selectedPosition = latLng;

        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom).build());
        // Applies the status at once, then animates to the same update.
        baiduMap.setMapStatus(u);
        baiduMap.animateMapStatus(u);
    }

    public void locateMe(){
        baiduMap.setMyLocationEnabled(true);
        // The point and accuracy radius come from LocationPrefs, and the direction is fixed at
        // 100.
        LatLng latLng = DataUtils.parseLatLngOrDefault(locationService.getLocation());
        float radius = locationService.getRadius();
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);

        baiduMap.setMyLocationConfigeration(configuration);
        MyLocationData myLocData = new MyLocationData.Builder().accuracy(radius)
                .direction(100).latitude(latLng.latitude).longitude(latLng.longitude).build();
        baiduMap.setMyLocationData(myLocData);
        // After the location data is set, the camera animates to the same point.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(update);
    }

    /**
     * Show info window for marker.
     * the info window contain:
     *      address:Sub-district where the repair is occurring.
     *      action: click to start a navi to address;
     *      action: click to show repair detail;
     * @param context Context
     * @param marker The marker that will be show a info window.
     */
    void showInfoWindow(Context context, final Marker marker){

        View info = LayoutInflater.from(context).inflate(R.layout.mapview_show_info,null);

        TextView addrView = (TextView) info.findViewById(R.id.tv_addr);
        TextView navTabView = (TextView) info.findViewById(R.id.tv_nav_map);
        TextView repairDetailView = (TextView) info.findViewById(R.id.tv_r_detail);

        // Reads back the address and repairID that addMarkers bundled onto the marker.
        Bundle extraInfo = marker.getExtraInfo();
        String address = extraInfo.getString("address");
        String repairID = extraInfo.getString("repairID");

        addrView.setText(address);
        navTabView.setOnClickListener(new NearMapNavListener(this,context,address));
        repairDetailView.setOnClickListener(new NearMapDetailClickListener(this,repairID,context));

        LatLng position = marker.getPosition();
        // Opening a window also updates selectedPosition, keeping it on the last marker shown.
        selectedPosition = position;

        // Only the latest window is referenced, and showing a new one replaces it.
        infoWindow = new InfoWindow(info,position,-37);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Get the delegate map
     * @return BaiduMap
     */
    public BaiduMap getBdMap() {
        return baiduMap;
    }

    /**
     * Initialize the map
     * @param context Context
     */
    private void init(Context context){

        locationService = new LocationPrefs(context);
        // Attaching to this view lets findViewById below find the map inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.near_map_view, this, true);

        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        // The map starts at zoom 14 with the zoom controls hidden.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(14);
        baiduMap.setMapStatus(update);
        mapView.showZoomControls(false);

        // Marker and map click handlers are set once, at construction.
        baiduMap.setOnMarkerClickListener(new NearMapMarkerClickListener(this,context));
        baiduMap.setOnMapClickListener(new NearMapMapClickListener(this));
    }

    /**
     * Add a list of markers.
     * @param datas marker data: resId, address, repairID and latLng of each marker
     */
    public void addMarkers(ArrayList<HashMap<String, Object>> datas){

        //show markers
        if (!datas.isEmpty()){
            // datas must not be null. Each item needs resId as an Integer, address and repairID as
            // Strings, and latLng as a LatLng. A wrong type throws ClassCastException, and a
            // missing resId throws NullPointerException on unboxing.
            for (int i = 0; i < datas.size(); i++){

                HashMap<String, Object> item = datas.get(i);
                int resId = (Integer) item.get("resId");
                String address = (String) item.get("address");
                String repairID = (String) item.get("repairID");
                LatLng recordLatLng = (LatLng) item.get("latLng");

                BitmapDescriptor markerIcon = createMarkerIcon(resId);
                // Every marker gets zIndex 9.
                MarkerOptions markerOptions = new MarkerOptions().position(recordLatLng).icon(markerIcon).zIndex(9);
                Marker marker = (Marker) baiduMap.addOverlay(markerOptions);

                Bundle bundle = new Bundle();
                bundle.putString("address",address);
                bundle.putString("repairID", repairID);
                // The bundle holds exactly the keys that showInfoWindow reads.
                marker.setExtraInfo(bundle);
                markers.add(marker);
            }
        }
    }

    /**
     * Convert resource id into marker icon
     * @param id resource id
     * @return BitmapDescriptor
     */
    private BitmapDescriptor createMarkerIcon(int id){
        return BitmapDescriptorFactory.fromResource(id);
    }
}
