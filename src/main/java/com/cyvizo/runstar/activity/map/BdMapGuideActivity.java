/*
 * Hosts the Baidu navigation guidance screen: the navi SDK supplies the view in onCreate and is
 * passed the activity's lifecycle, back and configuration events. A route node in the launching
 * intent is read under the key held in routeNodeExtra. Five seconds after each resume,
 * GuideHandler calls showCustomLayer to mark that node on the guidance map. NaviEndListener
 * finishes the activity when guidance ends.
 */
package com.cyvizo.runstar.activity.map;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.cyvizo.runstar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 集成的诱导界面activity，由诱导模块自动结束
 */
public class BdMapGuideActivity extends Activity{

	/**
	 * Extras key for the serialized route node; it is a mutable static, so the launcher and this
	 * activity must use the same value.
	 */
	public static String routeNodeExtra = "";
	private BNRoutePlanNode routePlanNode = null;
	private Handler guideHandler = null;
	@TargetApi(14)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The handler must exist before onResume posts its delayed message to it.
		initHandler();

        if (Build.VERSION.SDK_INT >= 11) {
        }
		View view = BNRouteGuideManager.getInstance().onCreate(this, new NaviEndListener(this));

		// If the SDK returns no view, no content is set and the screen stays empty.
		if (view != null) {
			setContentView(view);

            view.setBackgroundColor(getResources().getColor(R.color.material_blue_grey_800));
            view.setFitsSystemWindows(true);
		}

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				routePlanNode = (BNRoutePlanNode) bundle.getSerializable(routeNodeExtra);
			}
		}
	}

	@Override
	protected void onResume() {
		BNRouteGuideManager.getInstance().onResume();
		super.onResume();
		// Each resume queues another message; onDestroy removes any that are still pending.
		guideHandler.sendEmptyMessageDelayed(1, 5 * 1000);//延迟5秒显示自定义图层
	}

	@Override
	protected void onPause() {
		super.onPause();
		BNRouteGuideManager.getInstance().onPause();
	}

	@Override
	protected void onDestroy() {
		// Pending show requests are dropped first so showCustomLayer cannot run after the guide
		// manager is destroyed.
		guideHandler.removeMessages(1);
		BNRouteGuideManager.getInstance().onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		BNRouteGuideManager.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key by itself does not finish this activity.
		BNRouteGuideManager.getInstance().onBackPressed(false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		BNRouteGuideManager.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}

	
	/**
	 * 显示自定义点和图标
	 */
	final void showCustomLayer() {
		// Without a route node the list stays empty and is not passed to the SDK, yet the
		// customized layer is still switched on below.
		List<BNRouteGuideManager.CustomizedLayerItem> items = new ArrayList<BNRouteGuideManager.CustomizedLayerItem>();
		// 设置自定义点的经纬、坐标系、图标
		if(routePlanNode != null){
			items.add(new BNRouteGuideManager.CustomizedLayerItem(
					routePlanNode.getLongitude(), routePlanNode.getLatitude(), 
					routePlanNode.getCoordinateType(), getResources().getDrawable(R.drawable.ic_launcher),
					1));
			BNRouteGuideManager.getInstance().setCustomizedLayerItems(items);
		}
		BNRouteGuideManager.getInstance().showCustomizedLayer(true);
	}

	/**
	 * Creates the handler once, bound to the main looper, so its messages run on the UI thread.
	 */
	private void initHandler() {
		if (guideHandler == null) {
			guideHandler = new GuideHandler(this, getMainLooper());
		}
	}


}
