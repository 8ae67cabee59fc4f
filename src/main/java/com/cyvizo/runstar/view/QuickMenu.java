/*
 * Paged grid menu: a list of NavMenuData is cut into pages of rows × columns items, each page a
 * MyGridView inside a MyViewPager, with a row of dot indicators that tracks the selected page.
 * setList or setSchoolItem supplies the data and rebuilds every page and dot. setCol must come
 * before them, because columns is read only while building. The view listens to its own pager and
 * moves the highlighted dot in onPageSelected, while setCityId, setCity and setDis only store
 * values.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.adapter.MenuGridAdapter;
import com.cyvizo.runstar.activity.adapter.ViewPagerAdapter;
import com.cyvizo.runstar.bean.NavMenuData;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.MenuProvider;

import java.util.ArrayList;

public class QuickMenu extends LinearLayout implements ViewPager.OnPageChangeListener
{
	protected static final String TAG = QuickMenu.class.getName();
	private LinearLayout dotContainer;
	private ImageView[] dots;
	private int currentPage;
	Context context;
	private MyViewPager viewPager;// 滑动控件

	private ArrayList<NavMenuData> menuData;

	private boolean enabled = true;
	/**
	 * Fixed at two rows; with the default five columns a page holds ten items.
	 */
	private int rows = 2;
	/** 默认列数 */
	private int columns = 5;

	/**
	 * A single static entry with intkey -1 and key "school", filled once when the class loads;
	 * every instance shares the same object.
	 */
	public static NavMenuData schoolItem = new NavMenuData();
	static
	{
		schoolItem.setIntkey(-1);
		schoolItem.setKey("school");
		schoolItem.setValue("学校");
	}

	private ArrayList<View> pageViews;

	/** Creates a new instance of this class. */
	public QuickMenu(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/** Creates a new instance of this class. */
	public QuickMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	/** Creates a new instance of this class. */
	public QuickMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	double ratio = 0d;
	String cityId;
	String city;
	private String district;
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setDis(String district) {
		this.district = district;
	}
	
	public MyViewPager getVp(){
		return this.viewPager;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public  String getCityId(){
		return this.cityId;
	}

	/**
	 * buildPages depends on both the pager and the dot container found here, so it cannot run
	 * before initView.
	 */
	private void initView()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		 inflater.inflate(R.layout.quick_menu, this, true);
		viewPager = (MyViewPager) findViewById(R.id.bannerPager);
		// 圆点
		dotContainer = (LinearLayout) findViewById(R.id.ll);
	}

	/**
	 * 增加学校
	 * 
	 * @param ifAdd
	 */
	public void setSchoolItem(boolean ifAdd)
	{
		// The provider returns the list with or without the school entry; either way the pages are
		// rebuilt at once.
		if (ifAdd)
			menuData = MenuProvider.getSportTypesWithSchool();
		else
			menuData = MenuProvider.getSportTypes();

		buildPages();
	}

	public void setCol(int col)
	{
		this.columns = col;
	}

	public void setList(ArrayList<NavMenuData> list)
	{
		menuData = list;
		buildPages();
	}

	private void buildPages()
	{
		pageViews = new ArrayList<View>();
		dotContainer.removeAllViews();
		// The page count rounds up: 23 items with 2 rows of 5 gives ceil(23 / 10.0) = 3 pages.
		int pageCounts = (int) Math.ceil((double)menuData.size()/(double)(rows * columns));
		dots = new ImageView[pageCounts];
		for (int i = 0; i < pageCounts; i++)
		{
			// Page i takes items from start up to but not including end, clipped to the list size;
			// for page 2 above that is indexes 20 to 22, so the last page holds 3 items.
			int start = i * columns * rows;
			int end = start + columns * rows;
			final ArrayList<NavMenuData> pageData = new ArrayList<NavMenuData>();
			for (; start < menuData.size() && start < end; start++)
			{
				pageData.add(menuData.get(start));
			}
			LayoutParams params = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Each dot gets a 1dp gap on its right.
			params.rightMargin = AppUtils.dpToPx(this.getContext(), 1f);

			// Every page starts with the unselected dot; the selected one is set once the loop
			// ends.
			dots[i] = new ImageView(context);
			dots[i].setBackgroundResource(R.drawable.dot_none);
			dotContainer.addView(dots[i],params);

			View view = inflate(context, R.layout.gridview, null);
			MyGridView gridView = (MyGridView) view.findViewById(R.id.gridView);

			gridView.setNumColumns(columns);
			gridView.setAdapter(new MenuGridAdapter(this.getContext(), pageData));
			gridView.setOnItemClickListener(new MenuItemClickListener(this,gridView));
			pageViews.add(view);
		}

		// 设置默认显示点
		currentPage = 0;
		dotContainer.setVisibility(View.VISIBLE);
		// Requires at least one item: with an empty list no dots exist and dots[0] throws
		// ArrayIndexOutOfBoundsException.
		dots[currentPage].setBackgroundResource(R.drawable.dot_selected);
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews, context);
		viewPager.setAdapter(vpAdapter);
		// setOnPageChangeListener replaces any listener set earlier on the pager, so this view
		// becomes its only page listener.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int pos)
	{
		setCurrentDot(pos);
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	private void setCurrentDot(int position)
	{
		// Out-of-range positions and a reselect of the current page are ignored, so only a real
		// page change repaints the dots.
		if (position < 0 || position > pageViews.size() - 1 || currentPage == position)
		{
			return;
		}
		for (int i = 0; i < dots.length; i++)
		{
			if (position == i)
			{
				dots[position].setBackgroundResource(R.drawable.dot_selected);
			} else
			{
				dots[i].setBackgroundResource(R.drawable.dot_none);
			}
		}
		currentPage = position;
	}

}
