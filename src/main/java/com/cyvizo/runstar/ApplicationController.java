package com.cyvizo.runstar;

import android.app.Application;
import android.os.Process;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;
import com.cyvizo.runstar.im.service.ImServiceStarter;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.ServerConfig;

public class ApplicationController extends Application {

	private static ApplicationController instance;
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logError("VolleyPatterns","ApplicationController onCreate-->");
		instance = this;
		String processName = AppUtils.getProcessName(this,Process.myPid());
		LogUtil.logError("VolleyPatterns","ApplicationController processName-->"+processName);
		if (processName != null) {
			String packName = AppUtils.getAppPackageName(this);
			boolean defaultProcess = processName.equals(packName);
			LogUtil.logError("VolleyPatterns", "ApplicationController onCreate- defaultProcess->packName:" + packName);
			if (defaultProcess) {

				//启动im服务
				ImServiceStarter.start(getApplicationContext());

				//百度地图初始化
				SDKInitializer.initialize(getApplicationContext());

				/*初始化配置*/
				ServerConfig.init(getApplicationContext());

				/*初始化图片加载*/
				initImageLoader();
			}
		}

	}



	//初始化ImageLoader
	public void initImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(5)).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 1).denyCacheImageMultipleSizesInMemory()
				.defaultDisplayImageOptions(options).threadPoolSize(3)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		ImageLoader.getInstance().init(configuration);
		L.disableLogging();
	}

	public static synchronized ApplicationController getInstance() {
		return instance;
	}

	public RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public void cancelPendingRequests(Object tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}
}
