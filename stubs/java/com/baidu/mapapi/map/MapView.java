// Stand-in for the Baidu map SDK, which cannot be had here (README, "Stand-ins" / "Servers").
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView. The SDK's map renderer (tiles, roads, labels) is not
 * rebuilt: this view shows a plain background and, placed by a Web Mercator projection of its
 * BaiduMap's status, the markers, the user's position and the info window view. A tap on a marker
 * goes to the marker click listener, any other tap to the map click listener with the point tapped.
 */
public class MapView extends FrameLayout {

	/** Side in pixels of the whole world at zoom level 0. */
	private static final double TILE = 256;

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private float downX;
	private float downY;

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(this, options == null ? null : options.mapStatus);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this, null);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init();
	}

	private void init() {
		setWillNotDraw(false);
		if (getBackground() == null) {
			setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
		}
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in has no zoom buttons to show. */
	public void showZoomControls(boolean show) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}

	void mapChanged() {
		requestLayout();
		invalidate();
	}

	void showInfoWindow(InfoWindow window) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (window == null || getChildAt(i) != window.view) {
				removeViewAt(i);
			}
		}
		if (window != null && window.view.getParent() != this) {
			if (window.view.getParent() instanceof ViewGroup) {
				((ViewGroup) window.view.getParent()).removeView(window.view);
			}
			addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		mapChanged();
	}

	private double worldSize() {
		return TILE * getResources().getDisplayMetrics().density * Math.pow(2, map.status.zoom);
	}

	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	/** Screen point of a position, the map's status target being the view's centre. */
	PointF toScreen(LatLng p) {
		double size = worldSize();
		LatLng c = map.status.target;
		double dx = (p.longitude - c.longitude) / 360 * size;
		double dy = (mercatorY(p.latitude) - mercatorY(c.latitude)) * size;
		return new PointF((float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy));
	}

	LatLng fromScreen(float x, float y) {
		double size = worldSize();
		LatLng c = map.status.target;
		double longitude = c.longitude + (x - getWidth() / 2.0) / size * 360;
		double my = mercatorY(c.latitude) + (y - getHeight() / 2.0) / size;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new LatLng(latitude, longitude);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		InfoWindow window = map.infoWindow;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (window != null && child == window.view) {
				// Centred over the point, its bottom yOffset pixels below the point.
				PointF p = toScreen(window.position);
				int l = Math.round(p.x - child.getMeasuredWidth() / 2f);
				int b = Math.round(p.y + window.yOffset);
				child.layout(l, b - child.getMeasuredHeight(), l + child.getMeasuredWidth(), b);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MyLocationData me = map.myLocationData;
		if (map.myLocationEnabled && me != null) {
			PointF p = toScreen(new LatLng(me.latitude, me.longitude));
			Bitmap icon = map.myLocationConfiguration == null || map.myLocationConfiguration.customMarker == null
					? null : map.myLocationConfiguration.customMarker.getBitmap(getResources());
			float metre = (float) (worldSize() / 40075016.686 / Math.cos(Math.toRadians(me.latitude)));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
			canvas.drawCircle(p.x, p.y, Math.max(me.accuracy * metre, 0), paint);
			if (icon != null) {
				canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
			} else {
				float r = 6 * getResources().getDisplayMetrics().density;
				paint.setColor(Color.WHITE);
				canvas.drawCircle(p.x, p.y, r * 1.4f, paint);
				paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
				canvas.drawCircle(p.x, p.y, r, paint);
			}
		}
		for (Overlay overlay : map.overlays) {
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getResources());
				if (icon != null) {
					PointF p = toScreen(marker.position);
					// Anchored at the middle of its bottom edge.
					canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop) {
			tap(event.getX(), event.getY());
		}
		return true;
	}

	private void tap(float x, float y) {
		// The marker drawn last lies on top, so it is tried first.
		for (int i = map.overlays.size() - 1; i >= 0; i--) {
			Overlay overlay = map.overlays.get(i);
			if (overlay instanceof Marker) {
				Marker marker = (Marker) overlay;
				Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getResources());
				PointF p = toScreen(marker.position);
				float w = icon == null ? 0 : icon.getWidth();
				float h = icon == null ? 0 : icon.getHeight();
				if (x >= p.x - w / 2 - touchSlop && x <= p.x + w / 2 + touchSlop && y >= p.y - h - touchSlop
						&& y <= p.y + touchSlop) {
					if (map.markerClickListener != null) {
						map.markerClickListener.onMarkerClick(marker);
					}
					return;
				}
			}
		}
		if (map.mapClickListener != null) {
			map.mapClickListener.onMapClick(fromScreen(x, y));
		}
	}
}
