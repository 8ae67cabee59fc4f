/*
 * Per-screen helper that issues network requests, routes their results and broadcast events back
 * to the screen, and manages the title bar and the network tip. The constructor takes the app-wide
 * Volley queue, makes the status bar transparent, builds toast and preference wrappers, registers
 * the receiver and starts the network-state service. Each request is tagged, gets listeners bound
 * to this helper and is kept in pendingRequests so that release can cancel it. JSON results reach
 * handleResponse, which handles an expired session itself and otherwise calls the ResultCallback
 * set by the screen.
 */
package com.cyvizo.runstar.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyvizo.runstar.ApplicationController;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.LocationPrefs;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.MultipartRequestParams;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.util.ToastUtils;
import com.cyvizo.runstar.util.VolleyErrorHelper;
import com.cyvizo.runstar.util.NetworkRequests.CookieJsonRequest;
import com.cyvizo.runstar.util.NetworkRequests.EntityRequest;
import com.cyvizo.runstar.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BaseContextHelper {

    protected Activity activity;
    protected MessageHandler handler;
    protected RequestQueue requestQueue;
    public TitleBarView titleBar;
    public View sysTipView;
    protected MsgReceivers receiver;
    public TitleBarEntity titleBarEntity;
    public ToastUtils toast;
    private LoginPrefs session;
    private LocationPrefs preferences;
    protected boolean enabled = true;
    public static final String TAG = BaseContextHelper.class.getName();
    final VolleyErrorHelper requestTracker = new VolleyErrorHelper();
    ResultCallback callback;
    /**
     * Holds every request this helper sends, whatever its tag; cancelRequests walks this list
     * because the queue-level cancel only matches one tag.
     */
    private final List<Request<?>> pendingRequests = new ArrayList<Request<?>>();

    public BaseContextHelper(Activity activity) {
        this.activity = activity;
        // myLooper is the constructing thread's looper, so building the helper on the UI thread
        // makes the handler run there.
        Looper mainLooper = Looper.myLooper();
        this.handler = new MessageHandler(mainLooper, this);
        // Needs ApplicationController.onCreate to have run, since getInstance returns null before
        // it.
        requestQueue = ApplicationController.getInstance().getRequestQueue();
        AppUtils.setTransparentStatusBar(activity);
        toast = new ToastUtils(activity);
        preferences = new LocationPrefs(activity);
        session = new LoginPrefs(activity);
        // The receiver is registered before the service is started, so broadcasts the service
        // sends after it starts find a listener.
        initService();
    }

    public Activity getActivity() {
        return activity;
    }

    public LoginPrefs getSession() {
        return session;
    }

    public LocationPrefs getPreferences() {
        return preferences;
    }

    public boolean isFinishing() {
        return activity != null ? activity.isFinishing() : true;
    }

    public void sendMessage(Object object, int whichWay) {
        // Messages are dropped without notice when there is no handler.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = whichWay;
            message.obj = object;
            this.handler.sendMessage(message);
        }
    }

    public void cancelRequests() {
        // First cancels queue requests tagged "VolleyPatterns", then cancels each request in
        // pendingRequests, which carry integer tags, and empties the list.
        cancelRequestsByTag(null);
        for (Request<?> r : pendingRequests) {
            r.cancel();
        }
        pendingRequests.clear();
    }

    public void cancelRequestsByTag(Object tag) {
        Object obj = tag != null ? tag : "VolleyPatterns";
        ApplicationController.getInstance().cancelPendingRequests(obj);
    }

    public void stopHandler() {
        try {
            handler.dismissDialogs();
        } catch (Exception e) {
        }
    }

    public void release() {
        // Clears the title references, cancels requests, then unregisters from the application
        // context, where registerReceivers registered. Any exception is printed, not thrown.
        try {
            LogUtil.logError(TAG, "onDestory()-->");
            titleBarEntity = null;
            titleBar = null;
            cancelRequests();
            if (receiver != null)
                activity.getApplicationContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void resetView(View view) {
        resetViewWithHint(view, null);
    }

    /**
     * Clears the text, turns the hint red, picks a hint, shakes the view sideways and focuses it.
     * A TextView with no hint and no message gets "请选择", and a non-null message replaces the hint.
     */
    public void resetViewWithHint(View view, String message) {

        if (view instanceof TextView) {
            ((TextView) view).setText("");
            String tempString = "",hint = "";

            if(((TextView) view).getHint() == null){
                tempString = "";
            }else {
                tempString = ((TextView) view).getHint().toString();
            }

            ((TextView) view).setHintTextColor(Color.RED);
            if (message == null && (tempString == null || tempString.equals(""))) {
                hint = "请选择";
                ((TextView) view).setHint(hint);
            } else if (tempString == null) {
                hint = tempString;
                ((TextView) view).setHint(hint);
            } else if (message != null) {
                hint = message;
                ((TextView) view).setHint(hint);
            }
        }

        // EditText extends TextView, so an EditText has already passed the block above. With no
        // hint and no message, the first block set "请选择"; here that hint is non-empty and is kept,
        // as is a message set above.
        if (view instanceof EditText) {
            ((EditText) view).setText("");
            ((EditText) view).setHintTextColor(Color.RED);

            String tempString = "",hint = "";
            if(((EditText) view).getHint() == null){
                tempString = "";
            }else {
                tempString = ((EditText) view).getHint().toString();
            }

            if (message == null && (tempString == null || tempString.equals(""))) {
                hint = "请输入";
                ((EditText) view).setHint(hint);
            } else {
                hint = tempString;
                ((TextView) view).setHint(hint);
            }

        }

        // Shifts the view along X from 0 to 30 to -30 and back to 0 pixels over 400 ms.
        ObjectAnimator floatBounceAnim1 = ObjectAnimator.ofFloat(view, "translationX",0F, 30F, -30F, 0F);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(floatBounceAnim1);
        animSet.setDuration(400);
        animSet.start();
        // 获取焦点
        view.requestFocus();
    }


    public void initTitleBar() {
        // The decor view covers the whole window, so the title bar and the tip view are found
        // wherever the layout puts them.
        bindTitleBar(getActivity().getWindow().getDecorView());
    }

    public void bindTitleBar(View view) {
        if (activity.getIntent() != null){
            // A TitleBarEntity passed in the intent under "TB" replaces the current one; without
            // it the field keeps any earlier value.
            TitleBarEntity entity = (TitleBarEntity) activity.getIntent().getSerializableExtra("TB");
            if (entity != null)
                titleBarEntity = entity;
        }
        if (view.findViewById(R.id.titleBarView) != null){
            titleBar = (TitleBarView) view.findViewById(R.id.titleBarView);
            // The title is set only when the entity has one; the back setting is applied whenever
            // an entity exists.
            if (titleBar != null && titleBarEntity != null){
                if (titleBarEntity.getTitle() != null){
                    titleBar.setTitleStyle(titleBarEntity.getTitle(),titleBarEntity.getType());
                    LogUtil.logError(TAG,"setTitle running---->");
                }
                titleBar.setBack(titleBarEntity.getBack());
            }
        }

        if (view.findViewById(R.id.view_sys_tip) != null){
            // Optional; onNetworkChanged falls back to a toast when the layout has no tip view.
            sysTipView = view.findViewById(R.id.view_sys_tip);
        }
    }

    public ImageView getRightButton() {
       return titleBar != null ? titleBar.getRightButton() : null;
    }

    public TextView getRightText() {
        return titleBar != null ? titleBar.getTvRight() : null;
    }

    public TextView getBackButton() {
        return titleBar != null ? titleBar.getBtnBack() : null;
    }

    public void sendApiRequest(int requestCode, MultipartRequestParams params) {
        EntityRequest sr = new EntityRequest(requestCode, params,
                new JsonSuccessListener(this, requestCode),
                new ErrorDispatchListener(this, requestCode));
        // A 30-second timeout with zero retries, so a slow upload fails once instead of being sent
        // again.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The integer tag means cancelRequestsByTag(null) leaves this request alone;
        // pendingRequests lets cancelRequests still reach it.
        sr.setTag(requestCode);
        pendingRequests.add(sr);
        requestQueue.add(sr);
    }

    public void sendFormRequest(String url, HashMap<String, String> params, boolean cookie) {

        // A null map becomes an empty one before the request is built.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // This is the same shared queue the field holds, since the controller caches it.
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        CookieJsonRequest request = new CookieJsonRequest(url, new JsonDeliveryListener(this), new ErrorFallbackListener(this), params, cookie);
        // The fixed tag -1 marks requests sent by URL rather than by request code.
        request.setTag(-1);
        pendingRequests.add(request);
        requestQueue.add(request);
    }

    public void sendApiRequest(int requestCode, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        RequestQueue requestQueue = ApplicationController.getInstance().getRequestQueue();
        CookieJsonRequest request = new CookieJsonRequest(requestCode, new JsonResponseListener(this, requestCode), new ErrorResponseListener(this, requestCode), params);
        request.setTag(requestCode);
        pendingRequests.add(request);
        requestQueue.add(request);
    }

    /**
     * optString yields an empty string for a missing key, so the comparisons below never see null.
     */
    public void handleResponse(JSONObject response, int requestCode) {
        String code = response.optString(ParseData.Base.RP_CODE);
        String text = response.optString(ParseData.Base.RP_INFO);
        boolean result = ParseData.isOneOrEmpty(code);
        LogUtil.logDebug(TAG,result+"-->isSuccess");
        // Code "-1" shows a toast and calls openLoginWithClassName with the screen's class name
        // when the activity is a BaseActivity, otherwise openLogin. The callback is not called in
        // this case.
        if (code.equals("-1")) {
            toast.showToast("登录过期，请重新登录");
            if (activity instanceof BaseActivity) {
                ActivityNavigator.openLoginWithClassName(activity, ((BaseActivity) activity).getActivityName(activity));
            } else
                ActivityNavigator.openLogin(activity);
        } else {
            // A failed result reaches the callback twice: first onFailure with the server text,
            // then onResponse with isOk false.
            if (!result && callback != null) {
                callback.onFailure(text,requestCode);
            }
            if (callback != null) {
                callback.onResponse(response, requestCode, result);
            }
        }
    }

    public void setResultCallback(ResultCallback callback) {
        // BaseActivity sets itself here in setContentView; responses that arrive with no callback
        // set are ignored, apart from the expired-session case.
        this.callback = callback;
    }

    public interface ResultCallback {

        void onResponse(JSONObject obj, int requestCode, boolean isOk);

        void onFailure(String errorMessage, int requestCode);
    }

    /**
     * With no tip view, only a disconnect is shown, as a toast. With a tip view, a disconnect
     * slides it down from -60 to 0 pixels over 1 s, and a reconnect slides it back up to -60 and
     * then runs HideTipListener.
     */
    public void onNetworkChanged(boolean isConnected) {
        if (sysTipView == null) {
            if (!isConnected) {
                toast.showToast("网络连接失败，请检查网络设置");
            }
        } else {
            if (!isConnected) {
                sysTipView.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(sysTipView, "translationY", -60F, 0);
                animator.setDuration(1000);
                animator.start();
            } else {
                // A tip that is already GONE needs no hide animation; returning here also skips
                // setting the click listener.
                if(sysTipView.getVisibility() == View.GONE) return;
                sysTipView.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(sysTipView, "translationY", 0, -60F);
                animator.setDuration(1000);
                animator.start();
                animator.addListener(new HideTipListener(this));
            }
            sysTipView.setOnClickListener(new WirelessSettingsClickListener(this));
        }
    }

    public void initService() {
        registerReceivers();
        Intent intent = new Intent();  
        intent.setAction(ActivityNavigator.networkStateServiceClassName);  
        // setPackage makes the service intent explicit to this app, which startService requires on
        // newer Android versions.
        intent.setPackage(activity.getPackageName());
        activity.getApplicationContext().startService(intent);
    }

    /**
     * While BaseActivity.onCreate builds its helper, contextHelper is still null, so the
     * activity's own helper does register; any later helper for the same activity returns early.
     */
    public void registerReceivers() {
        // A fragment's helper shares its activity's receiver.
        if (activity instanceof BaseActivity && ((BaseActivity) activity).contextHelper != null)
            return;
        receiver =new MsgReceivers();
        IntentFilter serfilter =  new IntentFilter();
        serfilter.addAction(ActivityNavigator.networkStateServiceClassName);
        serfilter.addAction("com.cyvizo.runstar.exit");
        serfilter.addAction("com.cyvizo.runstar.act");
        serfilter.addAction("com.cyvizo.runstar.chage");
        serfilter.addAction("com.cyvizo.runstar.confict");
        // Registered on the application context, so it must be unregistered there too, as release
        // and the exit action do.
        activity.getApplicationContext().registerReceiver(receiver, serfilter);
    }

    /**
     * Limited to this package, so only this app's receivers get it, including the MsgReceivers of
     * open screens.
     */
    public void sendBroadcastAction(String actionName){
    	Intent intent = new Intent();
    	intent.setPackage(activity.getPackageName());
    	intent.setAction(actionName); 
    	activity.sendBroadcast(intent);
    }
    
    // 收到广播后做出相应操作，因广播类型太多，统一发到这里进行处理。
    public class MsgReceivers extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LogUtil.logDebug(TAG, "MsgReceiver========" + intent.getAction());
            if (action.equals(ActivityNavigator.networkStateServiceClassName)) {
                // A missing extra counts as connected.
                boolean isConnected = intent.getBooleanExtra("isConnected",
                        true);
                ((BaseActivity)activity).onNetworkChanged(isConnected);
            }

            if (action.equals("com.cyvizo.runstar.exit")) {
                try {
                    // Stops the core service, unregisters and nulls the receiver so that release
                    // skips unregistering, then finishes the screen; any exception is ignored.
                    CoreService.running = false;
                    CoreServiceLauncher.stopService(activity.getApplicationContext());
                    activity.getApplication().unregisterReceiver(receiver);
                    receiver = null;
                    activity.finish();
                } catch (Exception e) {
                }
            }

            if (action.equals("com.cyvizo.runstar.act")) {
                // Each screen whose helper registered a receiver closes.
                activity.finish();
            }
            if (action.equals("com.cyvizo.runstar.chage")) {
                // Finishes this screen, clears the login, calls stopAndClearService, marks the
                // core service as not running and calls restartMainActivity.
                activity.finish();
                session.clearLogin();
                CoreServiceLauncher.stopAndClearService(activity);
                CoreService.running = false;
                ActivityNavigator.restartMainActivity(activity);
            }

            if (action.equals("com.cyvizo.runstar.confict")) {
                activity.finish();
                session.clearLogin();
                CoreServiceLauncher.stopAndClearService(activity);
                CoreService.running = false;
                ActivityNavigator.restartMainActivity(activity);
                // Does the same as the previous action, then also calls openLogin.
                ActivityNavigator.openLogin(activity);
            }
        }

    }



}
