/*
 * Shows a full-screen intro pager. onCreate hides the navigation bar in sticky immersive mode and
 * makes the status bar transparent before setting the layout, then builds the pages and wires the
 * enter button to GuideFinishClickListener. The pager holds one image page, and its page-change
 * callbacks do nothing.
 */
package com.cyvizo.runstar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.adapter.OrderPagerAdapter;
import com.cyvizo.runstar.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件介绍页面
 */
public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener {

    private int pageCount = 10;
    protected ViewPager viewPager;
    protected OrderPagerAdapter adapter;
    private TextView enterButton;
    private List<View> pages;

    public void hideSystemUI(View decorView) {
        // The layout stays stable and extends under the hidden navigation bar; sticky immersive
        // mode lets a swipe show the bars briefly before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar  
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        hideSystemUI(decorView);
        AppUtils.setTransparentStatusBar(this);
        setContentView(R.layout.guide);
        setupViews();
        afterSetup();
    }

    private View createPageView(int resource) {
        ImageView pageView = new ImageView(this);
        // Set as the background, the image stretches to the page's full size rather than keeping
        // its aspect ratio.
        pageView.setBackgroundResource(resource);
        pageView.setAdjustViewBounds(false);
        pageView.setClickable(true);
        return pageView;
    }

    private void setupViews() {
        enterButton = (TextView) findViewById(R.id.btn_enter);
        enterButton.setOnClickListener(new GuideFinishClickListener(this));

        pages = new ArrayList<View>();
        pages.add(createPageView(R.drawable.g1));

        adapter = new OrderPagerAdapter(pages, this);
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    private void afterSetup() {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
