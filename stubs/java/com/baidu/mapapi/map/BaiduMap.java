// Stand-in for the Baidu map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the map's state (status, overlays, info window, the
 * user's position) and its listeners, kept in memory; its MapView draws them and turns taps into
 * marker and map clicks.
 */
public final class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi mapPoi);
	}

	/** Where a map starts when nothing else is given (Tian'anmen, Beijing), at city zoom. */
	static final MapStatus DEFAULT_STATUS = new MapStatus(new LatLng(39.915, 116.404), 12);

	private final MapView view;
	MapStatus status;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	boolean myLocationEnabled;
	MyLocationConfiguration myLocationConfiguration;
	MyLocationData myLocationData;
	OnMarkerClickListener markerClickListener;
	OnMapClickListener mapClickListener;

	BaiduMap(MapView view, MapStatus status) {
		this.view = view;
		this.status = status == null ? DEFAULT_STATUS
				: new MapStatusUpdate(status.target, status.zoom).applyTo(DEFAULT_STATUS);
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
		view.mapChanged();
	}

	/** Nothing is animated: the new status is set at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.mapChanged();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		view.mapChanged();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.mapChanged();
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		view.showInfoWindow(window);
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.showInfoWindow(null);
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		hideInfoWindow();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		// Kept in drawing order: lower z-index first, the same z-index in the order added.
		int i = overlays.size();
		while (i > 0 && overlays.get(i - 1).zIndex > overlay.zIndex) {
			i--;
		}
		overlays.add(i, overlay);
		view.mapChanged();
		return overlay;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}
}
