/*
 * Launch screen that sends a first-time user to the guide page, or else checks saved login data,
 * preloads through ThreadManager and moves to the main screen. onCreate only sets full-screen
 * immersive mode and the layout, and initViews does the routing. Page callbacks move the selected
 * dot and, when the edge effect is active on the last page, open main. A failed request and a
 * reply with networkEnable false both end at the main screen.
 */
package com.cyvizo.runstar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.AppContext;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.activity.user.LoginManager;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.util.thread.ThreadManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 进入引导页面
 *
 */
public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private static final String TAG = SplashActivity.class.getName();

	protected ViewPager viewPager;
	private TextView enterButton;
	private LinearLayout dotsLayout;
	private ImageView[] dots;
	private Context context;
	private EdgeEffectCompat edgeEffect;
	private ArrayList<View> pages;
	private int pageCount = 10;
	boolean loggedIn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen(false);
		hideSystemUI(getWindow().getDecorView());
		setContentView(R.layout.ad_guide);
	}


	@Override
	public void initViews() {
		// The first start shows the guide page. Later starts go through initData, which always
		// ends by opening main and finishing.
		if(contextHelper.getPreferences().isFirstIn()){
			ActivityNavigator.openGuidePage(this);
		}else{
			initData();
			ThreadManager tm = new ThreadManager(this);
			tm.preload();
			dotsLayout = (LinearLayout) findViewById(R.id.dots);
			enterButton = (TextView) findViewById(R.id.btn_enter);
			findViewById(R.id.ll).setVisibility(View.GONE);
			dotsLayout.setBackgroundResource(R.drawable.transparent);
			this.context = this;
		}
	}


	/**
	 * Sticky immersive mode: the navigation bar stays hidden and returns only briefly after a
	 * swipe, while LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION lay content out as if the bar were
	 * absent.
	 */
	public void hideSystemUI(View decorView) {
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	//登录信息判断
		private void initData(){
			LogUtil.logError(TAG,"initData()=========");
			LoginPrefs loginPrefs = new LoginPrefs(this);
	        String username = loginPrefs.getUsername();
	        String password = loginPrefs.getPassword();
			// Logs in again when the core service is not running, or when both saved username and
			// password are empty; a stored username with no password on a running service skips
			// the login.
			if(!CoreService.running ||(TextUtils.isEmpty(username) && TextUtils.isEmpty(password))) {
				LoginManager.getInstance(this).login(true);
			}
		ActivityNavigator.goToMainAndFinish(this);
		}
    @Override
    public void onNetworkChanged(boolean networkEnable) {}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onResponse(JSONObject response, int requestType, boolean networkEnable) {
		// With networkEnable true the reply's data array is only read and the screen does not
		// navigate from here; with false it opens main.
		if (networkEnable) {
			response.optJSONArray(ParseData.Base.RP_DATA);
		}else{
			ActivityNavigator.goToMainAndFinish(this);
		}
	}

	@Override
	public void onFailure(String error, int requestType) {
		// Every failure still opens the main screen, so a request error does not hold up startup.
		ActivityNavigator.goToMainAndFinish(this);

	}

	/**
	 * 设置底部小点位置
	 */
	private void updateDots(int pos) {
		// Clears every dot, then selects the one at pos, which has to be a valid index into dots.
		for (int i = 0; i < dots.length; i++) {
			dots[i].setSelected(false);
		}
		dots[pos].setSelected(true);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

		// Opens main only when the edge effect exists and is still running while the last page is
		// current, the state left by pulling past the final page.
		if (edgeEffect!=null && !edgeEffect.isFinished() && this.viewPager.getCurrentItem() == this.pages.size() - 1) {
			ActivityNavigator.goToMainAndFinish(SplashActivity.this);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pos) {
		updateDots(pos);
	}

}
