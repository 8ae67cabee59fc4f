/*
 * Runs background data loads one at a time and stores their results. Tasks enter through addTask,
 * which starts a task at once when idle or queues it; each task ends by calling onTaskFinished,
 * which submits the next queued task to a single-thread executor. Tasks fetch data via
 * requestData, which posts the parsed list to a Handler, and that handler saves non-empty lists
 * through DataUtils. A shared counter tracks tasks added but not yet finished.
 */
package com.cyvizo.runstar.util.thread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyvizo.runstar.bean.SportsLocationType;
import com.cyvizo.runstar.bean.SportsPlaceInfo;
import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ThreadManager {
	private Activity activity;
	private ArrayList<Runnable> taskQueue;
	// 用于判断当前是否正在执行线程（避免多个线程并发执行）
	private boolean running;
	// 定义父类ID
	private int parentId;
	// 声明线程池ExecutorService
	private ExecutorService executor;
	// 声明线程提交器TaskSubmitter
	private TaskSubmitter submitter;
	// 声明线程提交返回参数
	private Future<?> pendingTask;
	// 声明线程计数器TaskCounter
	private TaskCounter counter;
	// 声明Handler Obj
	private ResultHandler handler;

	// 定义服务器交互使用常量
	// 指运动地点类别
	private int sportTypeWhat = 0x2BE;

	// 指行政区域名称
	private int sportAreaWhat = 0x2BF;

	/**
	 * Holds only the sport-type code (702) after construction.
	 */
	public ArrayList<Integer> handledWhats = new ArrayList<Integer>();

	// 初始化
	public ThreadManager(Activity parent) {
		// Sent as the parentID parameter of the area request.
		parentId = 4;
		activity = parent;
		// Created with no looper argument, so it is bound to the looper of the thread that
		// constructs this manager.
		handler = new ResultHandler();
		taskQueue = new ArrayList<Runnable>();
		executor = Executors.newSingleThreadExecutor();
		submitter = new TaskSubmitter();
		counter = new TaskCounter();
		running = false;
		
		// These overwrite the field initializers; requestData compares its type argument against
		// them to pick the response type.
		sportTypeWhat = 702;
		sportAreaWhat = 703;
		handledWhats.add(sportTypeWhat);
		
	}

	/**
	 * 线程Handler
	 */
	@SuppressLint("HandlerLeak")
	public class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message message) {

			int whatInt = message.what;

			// 处理服务器返回数据
			if (!(message.obj instanceof PluginsResult)) {
				@SuppressWarnings("unchecked")
				ArrayList<SportsLocationType> sportsLocationTypes;
				ArrayList<SportsPlaceInfo> pluginsListMoreData;
				switch (whatInt) {
				// 得到运动项目
				case 30:

					sportsLocationTypes = (ArrayList<SportsLocationType>) message.obj;
					// Null or empty lists are not saved, so any earlier stored list stays.
					if (sportsLocationTypes != null && sportsLocationTypes.size() > 0) {
						DataUtils.saveObjectList(activity, "sportType", sportsLocationTypes);
					}
					break;
				// 得到区域列表
				case 31:

					pluginsListMoreData = (ArrayList<SportsPlaceInfo>) message.obj;
					if (pluginsListMoreData != null && pluginsListMoreData.size() > 0) {
						DataUtils.saveObjectList(activity, "sportArea", pluginsListMoreData);
					}
					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * 获取服务器数据
	 * 
	 * @param what
	 *            指令
	 * @param type
	 *            请求类型
	 * @param nameValuePairList
	 *            参数列表
	 */
	public synchronized void requestData(int what, int type, ArrayList<NameValuePair> nameValuePairList) {
		ApiClient apiClient = new ApiClient(activity);
		String url = ApiUrls.getUrl(type);
		// 类别
		Object sportsLocationTypes = null;
		// 区域
		Object pluginsListPlaceData = null;

		// When type matches neither code, no request is made and the message carries a null obj,
		// which the handler ignores for codes 30 and 31.
		if (type == sportAreaWhat) {
			// 区域信息
			pluginsListPlaceData = apiClient.postTyped(url, nameValuePairList, new SportsPlaceListType(this).getType());
		}

		if (type == sportTypeWhat) {
			// 运动地点类别信息
			sportsLocationTypes = apiClient.postTyped(url, nameValuePairList, new SportsLocationTypeListType(this).getType());
		}

		Message handleMessage = handler.obtainMessage();
		if (type == sportTypeWhat) {
			handleMessage.obj = sportsLocationTypes;
		} else if (type == sportAreaWhat) {
			handleMessage.obj = pluginsListPlaceData;
		}

		// what is the handler's switch code, separate from type, which selects the URL and the
		// response class.
		handleMessage.what = what;
		handler.sendMessage(handleMessage);

	}

	public void preload() {
		// Submitted straight to the executor rather than through addTask, so it is not counted.
		// The tasks it adds run after it, since the executor has one thread.
		submitter.submit3(new PreloadTask(this));
	}

	final void addTask(Runnable task) {
		// Count trace: add A (count 1, runs), add B (count 2, queued), A finishes and submits B
		// (count 1), B finishes (count 0).
		counter.increment();
		synchronized (taskQueue) {
			// The running flag and the queue are only changed while holding the queue lock, so two
			// tasks are never submitted at once.
			if (taskQueue.isEmpty() && !running) {
				running = true;
				pendingTask = submitter.submit3(task);
				// A null Future means the executor refused the task, so the increment is undone.
				if (pendingTask == null) {
					counter.decrement();
				}
			} else {
				taskQueue.add(task);
			}
		}
		Log.d("ThreadManager", "addTask(runnable)... done");
	}

	/**
	 * 取得线程计算器
	 * 
	 * @return 线程计算器
	 */
	public TaskCounter getCounter() {
		return counter;
	}

	/**
	 * 线程执行完成后自动调用方法
	 */
	public void onTaskFinished() {
		// Every task must call this at the end of run. It starts the next queued task in FIFO
		// order, and the final decrement balances the increment from addTask.
		synchronized (taskQueue) {
			running = false;
			pendingTask = null;
			// A queued task is removed even if its submission then fails; the extra decrement
			// drops its count.
			if (!taskQueue.isEmpty()) {
				Runnable task = taskQueue.get(0);
				taskQueue.remove(0);
				running = true;
				pendingTask = submitter.submit3(task);
				if (pendingTask == null) {
					counter.decrement();
				}
			}
		}
		counter.decrement();
	}

	/**
	 * 线程执行器
	 */
	public class TaskSubmitter {
		public TaskSubmitter() {
		}

		/**
		 * 返回 Future，调用方可以通过 Future 在线程完成后做一些事情
		 * 如果线程池已关闭或已终止，或线程为空则返回 null；
		 * 
		 * @param task
		 *            待执行线程
		 * @return Future<?>
		 */
		public Future<?> submit3(Runnable task) {
			Future<?> future = null;
			// isShutdown already covers the terminated case, and a null task is never submitted.
			if (!getExecutor().isTerminated() && !getExecutor().isShutdown() && task != null) {
				future = getExecutor().submit(task);
			}
			return future;
		}
	}

	/**
	 * 用于计数
	 */
	public class TaskCounter {
		public int count;

		public TaskCounter() {
			count = 0;
		}

		public void increment() {
			// Both methods lock the outer counter instance, the same object getCounter returns, so
			// increments and decrements never interleave.
			synchronized (counter) {
				counter.count++;
				LogUtil.logError("ThreadManager", "Incremented task count to " + count);
			}
		}

		public void decrement() {
			synchronized (getCounter()) {
				counter.count--;
				LogUtil.logError("ThreadManager", "Decremented task count to " + count);
			}
		}
	}

	/**
	 * @return ExecutorService
	 */
	public ExecutorService getExecutor() {
		return executor;
	}

	public class SportTypeLoadTask implements Runnable {
		@Override
		public void run() {
			// 请求参数列表
			ArrayList<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

			// 获取运动项目列表
			requestData(30, sportTypeWhat, nameValuePairList);

			// Must run last so the next queued task starts only after this request's result has
			// been posted.
			onTaskFinished();
		}
	}

	public class AreaLoadTask implements Runnable {
		@Override
		public void run() {
			// 请求参数列表
			ArrayList<NameValuePair> nameValuePairListPlace = new ArrayList<NameValuePair>();
			BasicNameValuePair pluginTypePlace = new BasicNameValuePair("parentID", "" + parentId);
			nameValuePairListPlace.add(pluginTypePlace);

			// 获取行政区域列表
			requestData(31, sportAreaWhat, nameValuePairListPlace);

			onTaskFinished();
		}
	}

	public class NotifyTask implements Runnable {
		@Override
		public void run() {
			// Code 32 comes after the other two loads in the preload sequence; the shown handler
			// takes no action on it.
			handler.sendEmptyMessage(32);

			onTaskFinished();
		}
	}

}
