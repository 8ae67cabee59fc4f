/*
 * Shows a swipeable image viewer. initViews reads the intent extras, attaches ImagePagerAdapter to
 * the ViewPager and jumps to the page chosen by startPosition. The adapter inflates one page per
 * URL and loads it with the universal image loader, passing the page's progress view to
 * ImageLoadListener. PagerChangeListener handles page changes and is also called once by hand for
 * the start page. The optional delete button is wired to DeleteClickListener.
 */
package com.cyvizo.runstar.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 图片查看：swipes through "IMAGES_URLS" (local file paths with "IMAGE_LOCAL"), starting at
 * "IMAGES_POSITION" (an index as text, or the URL itself), with "i/n" in the title bar and the
 * HTML "desc" below when given. With "CAN_DELTETE" a delete button drops the current image and
 * returns RESULT_OK.
 */
public class ImagePagerActivity extends BaseActivity {

    ArrayList<String> imageUrls;
    ViewPager pager;
    boolean isLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on contextHelper before setContentView, with empty strings for both fields.
        contextHelper.titleBarEntity = new TitleBarEntity("", "");
        setContentView(R.layout.activity_image_pager);
    }

    @Override
    public void initViews() {
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras and "IMAGES_URLS"; both are used below without a null
        // check.
        imageUrls = extras.getStringArrayList("IMAGES_URLS");
        isLocal = extras.getBoolean("IMAGE_LOCAL");
        String desc = extras.getString("desc");
        if (desc != null) {
            TextView descText = (TextView) findViewById(R.id.desc);
            descText.setText(Html.fromHtml(desc));
            descText.setVisibility(View.VISIBLE);
        }
        if (extras.getBoolean("CAN_DELTETE")) {
            View deleteButton = findViewById(R.id.btn_delete);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new DeleteClickListener(this));
        }
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this));
        PagerChangeListener pageListener = new PagerChangeListener(this);
        pager.addOnPageChangeListener(pageListener);
        int position = startPosition(extras.getString("IMAGES_POSITION"));
        pager.setCurrentItem(position);
        // ViewPager does not report a page as selected when setCurrentItem leaves the item
        // unchanged, as for position 0, so the start page is passed to the listener directly. With
        // no images there is no page to report.
        if (!imageUrls.isEmpty()) {
            pageListener.onPageSelected(pager.getCurrentItem());
        }
    }

    /** The start page: "IMAGES_POSITION" is an index as text, or from some callers the URL itself. */
    int startPosition(String position) {
        // With no position given, the viewer opens on the first page.
        if (position == null) {
            return 0;
        }
        try {
            return Integer.parseInt(position);
        } catch (NumberFormatException e) {
            // With urls [a, b, c], "b" gives 1. A URL not in the list gives indexOf -1, clamped to
            // 0.
            return Math.max(imageUrls.indexOf(position), 0);
        }
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
    }

    @Override
    public void onResponse(JSONObject obj, int requestCode, boolean isOk) {
    }

    @Override
    public void onFailure(String errorMessage, int requestCode) {
    }

    class ImagePagerAdapter extends PagerAdapter {
        final Context activity;

        ImagePagerAdapter(Context activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own View, because instantiateItem returns the inflated page
            // as the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(activity).inflate(R.layout.item_pager_image, container, false);
            ImageView image = (ImageView) page.findViewById(R.id.image);
            ProgressBar loading = (ProgressBar) page.findViewById(R.id.loading);
            String url = imageUrls.get(position);
            ImageLoader.getInstance().displayImage(isLocal ? "file://" + url : url, image,
                    new ImageLoadListener(this, loading));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added, so only the pages the ViewPager
            // keeps alive stay attached.
            container.removeView((View) object);
        }
    }
}
