/*
 * Base for screens that use a BaseContextHelper for requests, dialogs, the title bar and
 * broadcasts. onCreate builds the helper and an empty params map. setContentView then binds the
 * title bar, sets this activity as the result callback and calls initViews, so subclasses call
 * setContentView after super.onCreate and find their views in initViews. Text and loading messages
 * go to the helper's handler as numeric codes. onPause dismisses dialogs, and onDestroy also
 * cancels this screen's requests and unregisters its receiver.
 */
package com.cyvizo.runstar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.util.AppUtils;

import java.util.HashMap;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity implements BaseContextHelper.ResultCallback {

    public BaseContextHelper contextHelper;
    protected HashMap<String, String> params;
    protected boolean active = true, touchEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before setContentView, which uses it; its constructor registers
        // the broadcast receiver and starts the network-state service.
        this.contextHelper = new BaseContextHelper(this);
        params = new HashMap<String, String>();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contextHelper.initTitleBar();
        contextHelper.setResultCallback(this);
        // Runs after the layout is set, so findViewById works inside initViews.
        initViews();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs are closed before release clears the title bar, cancels requests and unregisters
        // the receiver.
        contextHelper.handler.dismissDialogs();
        contextHelper.release();
    }





    @Override
    protected void onPause() {
        super.onPause();
        contextHelper.stopHandler();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch handling off, the event is dispatched directly, skipping keyboard hiding and
        // the exception catching below.
        if (!touchEnabled)
            return super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (AppUtils.isTouchOutsideEditText(v, event)) {
                AppUtils.hideKeyboard(this);
            }
        }
        // Exceptions thrown while dispatching are swallowed, and the event is reported as
        // unhandled.
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException exceptione) {
            return false;
        } catch (ArrayIndexOutOfBoundsException exception) {
            return false;
        }
    }

    public void sendRequest(int requestCode, HashMap<String, String> params) {
        contextHelper.sendApiRequest(requestCode, params);
    }

    /**
     * Sends the activity's own params map, which subclasses fill before calling.
     */
    public void sendRequest(int requestCode) {
        contextHelper.sendApiRequest(requestCode, params);
    }

    public void sendFormRequest(String url, HashMap<String, String> params, boolean exactly) {
        contextHelper.sendFormRequest(url, params, exactly);
    }

    public void sendEmptyMessage(int what) {
        contextHelper.sendMessage("", what);
    }

    public void sendMessage(Object object, int what) {
        contextHelper.sendMessage(object, what);
    }



    public void showMessage(String tips) {
        // Code 2 carries the text to the helper's handler; hideLoading sends code 1 with an empty
        // string.
        sendMessage(tips, 2);
    }

    public void showSubmitTip() {
        showMessage(getString(R.string.tip_submit));
    }

    public void hideLoading() {
        sendEmptyMessage(1);
    }

    // False undoes the transparent status bar that the helper sets, so the content stays below
    // the bar.
    public void setStatusBarEnabled(boolean enabled) {
        if (!enabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // KitKat, 5.1
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    // A home screen shows no back button in its title bar.
    public void setBackEnabled(boolean enabled) {
        if (contextHelper.getBackButton() != null)
            contextHelper.getBackButton().setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    // Called before setContentView, it asks for a window without a title.
    public void setTitleBarEnabled(boolean enabled) {
        if (!enabled)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the class name of the given context; the helper passes it to openLoginWithClassName
     * when a session expires.
     */
    public String getActivityName(Context context) {
        return context.getClass().getName();
    }

    /**
     *
     * @param isConnected
     * true :网络连接成功。
     *
     */
    public abstract void onNetworkChanged(boolean isConnected);

    public abstract void initViews();

    public void setLoadingCancelable(boolean cancelable) {
        contextHelper.handler.setLoadingCancelable(cancelable);
    }
}
