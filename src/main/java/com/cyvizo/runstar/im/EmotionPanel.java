/*
 * Builds the paged emoji picker. populateEmotions splits the Emotions list into GridView pages of
 * 21 items (3 rows of 7), adds one indicator dot per page and hooks the pages into the ViewPager.
 * The context, pages, dots and arrays are package-visible, so the companion listener and adapter
 * classes read them directly. setIndicatorContainer must be called before populateEmotions, or the
 * dots are still created but never shown.
 */
package com.cyvizo.runstar.im;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.Emotions;

import java.util.ArrayList;
import java.util.Map;

/**
 * 表情面板
 * 
 */
public class EmotionPanel {

	Context context;

	// init emotion source
	Emotions emotions;

	ArrayList<GridView> pages;

	ArrayList<ImageView> dots;

	/**
	 * Kept as a float so the page count below uses real division; it is cast back to int for the
	 * item ranges.
	 */
	private float emojiPerPage = 3 * 7;

	private int columns = 7;

	// page indicator container
	private LinearLayout indicatorContainer;

	private ViewPager viewPager;

	/**
	 * Built at field initialisation with this panel; the adapter reads pages only when the pager
	 * asks, so the list can grow afterwards.
	 */
	PagerAdapter pagerAdapter = new EmotionPagerAdapter(this);

	/**
	 * Left empty here; EmotionItemClickListener fills this array and emoResIds from Emotions on
	 * each click.
	 */
	String[] emoStrings;

	int[] emoResIds;

	public EmotionPanel(Context context, ViewPager viewPager) {
		this.context = context;
		this.viewPager = viewPager;

		emotions = Emotions.getInstance();

		pages = new ArrayList<GridView>();
		dots = new ArrayList<ImageView>();
	}

	public void setIndicatorContainer(LinearLayout indicatorContainer) {
		this.indicatorContainer = indicatorContainer;
	}

	/**
	 * 绑定表情数据至表情panel
	 * 
	 * @param messageContent
	 */
	public void populateEmotions(final EditText messageContent) {

		// With no emotion list, no pages or dots are built and no page listener is set.
		if (emotions.getEmoList() != null) {
			ArrayList<? extends Map<String, Object>> emoList = emotions.getEmoList();
			// The count rounds up, so 50 images give 50 / 21 = 2.38, which becomes 3 pages.
			int pageCount = (int) Math.ceil(emotions.getImageNum() / emojiPerPage);

			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// One params object is shared by all dots, which gives each dot the same 10-pixel left
			// margin.
			mParams.leftMargin = 10;

			for (int i = 0; i < pageCount; i++) {
				GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.emotion, null);

				gridView.setNumColumns(columns);

				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(mParams);

				if (indicatorContainer != null) {
					indicatorContainer.addView(imageView);
				}

				// 设置默认
				if (i == 0) {
					imageView.setBackgroundResource(R.drawable.dot_selected);
				} else {
					imageView.setBackgroundResource(R.drawable.dot_none);
				}

				dots.add(imageView);

				ArrayList<Map<String, Object>> mItems = new ArrayList<Map<String, Object>>();
				// Page i covers indexes [21i, 21i + 21). For the last page of 50 items (42 to 63),
				// the size check stops the loop at 49.
				int from = i * (int) emojiPerPage;
				int to = from + (int) emojiPerPage;

				for (int j = from; j < emoList.size() && j < to; j++) {
					mItems.add(emoList.get(j));
				}

				SimpleAdapter mAdapter = new SimpleAdapter(context, mItems, R.layout.emotion_adapter,
						new String[] { "emo_image" }, new int[] { R.id.chatpannel_emotion_adapter_image });
				gridView.setAdapter(mAdapter);

				// The page's first index is passed as the offset so that a grid position maps back
				// to the full emotion list.
				gridView.setOnItemClickListener(new EmotionItemClickListener(this, from, messageContent));

				// add the pages
				this.pages.add(gridView);

				// page adaptor populate
				viewPager.setAdapter(pagerAdapter);

			}

			// Set once all pages and dots exist, because the listener indexes dots by page number.
			viewPager.setOnPageChangeListener(new EmotionPageChangeListener(this));
		}

	}

}
