/*
 * Builds a row of tabs and a ViewPager from a JSON array of items, one tab and one page for each
 * item, added in the same order so that tab i matches page i. setData stores the data and calls
 * renderTabs, which rebuilds both sets of views and selects the first tab. Tab clicks and pager
 * page changes both go through onPageSelected, which restyles every tab and syncs the pager. Page
 * scroll state turns an optional SwipeRefreshLayout on and off.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.adapter.ViewPagerAdapter;
import com.cyvizo.runstar.runstar.activity.sportsplace.SportTypeHelper;
import com.cyvizo.runstar.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SportOrderView extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private static final String TAG = SportOrderView.class.getName();

    private ViewPagerNoChangeAndAutoH viewPager;
		private ArrayList<TextView> tabViews;
    private ViewPagerAdapter adapter;
    private List<View> pageViews;

    private JSONArray listData;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout tabContainer;
    private int smallPadding;
    private int largePadding;
    String sportTypeId;
    String sportName;
  private SwipeRefreshLayout refreshLayout;
  /**
   * Optional; without it setRefreshEnabled does nothing.
   */
  public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
    this.refreshLayout=refreshLayout;
  }

  public SportOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
				this.context=context;
        initView();
    }

    public SportOrderView(Context context) {
				super(context);
				this.context=context;
        initView();

    }

	public JSONArray getListData() {
		return listData ;
	}
    /**
     * 设置项目列表数据并重新生成标签页
     * @param listData
     * @param sportName
     * @param sportTypeId
     */
    public void setData(JSONArray listData, String sportName,String sportTypeId){
        this.listData=listData;
        this.sportTypeId=sportTypeId;
        this.sportName=sportName;
        renderTabs();
    }

    public void setSportBaseInfo(JSONObject baseInfo){

    }

    /**
     * 侧边滑动的viewpager对象
     */
    public ViewPagerNoChangeAndAutoH getVp() {
        return viewPager;
    }

    private void initView() {
       inflater=LayoutInflater.from(context);
        inflater.inflate(R.layout.sport_order_view, this, true);
      tabContainer = (LinearLayout)findViewById(R.id.lay_sport_type_list);
      viewPager = (ViewPagerNoChangeAndAutoH)findViewById(R.id.bannerPager);


    // Pixel paddings are computed once here and reused for tabs and day tiles.
    smallPadding=AppUtils.dpToPx(context,4);
    largePadding=AppUtils.dpToPx(context,10);
    }
    private void setTabText(TextView tv,String text){

            tv.setText(text);
            tv.setTextColor(getResources().getColor(R.color.black_half));
    }
    /**
     * Reuses setTabText only for its text and color, and hides the pager so the message shows in
     * its place.
     */
    public void setEmpty(String msg){
        TextView tv = (TextView) findViewById(R.id.tv_empty);
        setTabText(tv, msg);
        tv.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }
  /**
   * When listData is null or empty, only the tab strip is cleared; the pager keeps whatever
   * adapter it had before.
   */
  public void renderTabs() {
        final LinearLayout.LayoutParams lp1 = new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tabContainer.removeAllViews();
		pageViews= new ArrayList<>();
		tabViews=new ArrayList<>();
    SportTypeHelper sportTypeHelper = SportTypeHelper.getInstance(context);
    if(listData!=null&&listData.length()>0){
			for(int i=0;i<listData.length();i++){
				TextView tab=new TextView(context);
				JSONObject joItem=listData.optJSONObject(i);
        String itemName=joItem.optString("itemName");
        String itemId=joItem.optString("itemID");
        int oneOrMoreType=joItem.optInt("oneOrMoreType");
        boolean openReserveFlag=joItem.optBoolean("openReserveFlag",false);

        tab.setText(itemName);
        // onClick parses this tag back into the page index.
        tab.setTag(i);
        tab.setTextAppearance(context, R.style.tab_style_txt_black2blue);
        tab.setGravity(Gravity.CENTER);
        // The sport icon is set as the left compound drawable, which setTabSelected later tints.
        tab.setCompoundDrawablesWithIntrinsicBounds(sportTypeHelper.getSportIconRes(itemName), 0, 0, 0);
        tab.setLayoutParams(lp1);
				tabViews.add(tab);
        tab.setOnClickListener(SportOrderView.this);
				tabContainer.addView(tab);

        View jv = inflater.inflate(R.layout.view_sports_place_banner_item, null);
        jv.setTag(i);
        LinearLayout lay_day_list=(LinearLayout)jv.findViewById(R.id.lay_day_list);
        JSONArray dayPriceList= joItem.optJSONArray("dayLeftNumberList");
        // An item with no day entries gets a plain text page. Its tab is not passed through
        // setTabSelected here, so it keeps its initial look until a selection change restyles all
        // tabs.
        if(dayPriceList==null||dayPriceList.length()<=0){
          TextView tv_nothing = new TextView(context);
            setTabText(tv_nothing,"暂无消息");
            pageViews.add(tv_nothing);
        }else {
          lay_day_list.removeAllViews();
          for(int j=0;j<dayPriceList.length();j++){
            JSONObject joDayList= dayPriceList.optJSONObject(j);
            if(joDayList==null)
              continue;
            LinearLayout dayItem=new LinearLayout(context);
            dayItem.setOrientation(LinearLayout.VERTICAL);
            dayItem.setBackgroundResource(R.drawable.list_item_bg_trans);
            dayItem.setGravity(Gravity.CENTER);
            // For example, if dpToPx(4) returns 8, each tile gets 8 px side padding and 33 px top
            // and bottom padding.
            int verticalPadding=smallPadding+25;
            dayItem.setPadding(smallPadding, verticalPadding, smallPadding, verticalPadding);



            String date=joDayList.optString("date");
						String cnDate=joDayList.optString("cnDate");
						String leftDiscountNumber=joDayList.optString("leftDiscountNumber");
						String discountPrice=joDayList.optString("discountPrice");


            TextView tvDate = new TextView(context);
            tvDate.setBackgroundResource(R.color.green);

            tvDate.setTextColor(getResources().getColor(R.color.white));
            tvDate.setGravity(Gravity.CENTER);
            tvDate.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
            tvDate.setText(cnDate);

						TextView tvSpaceFirst = new TextView(context);
						tvSpaceFirst.setHeight(2);
						tvSpaceFirst.setBackgroundResource(R.color.main_bg2);

            TextView tvOriginPrice = new TextView(context);
            tvOriginPrice.setBackgroundResource(R.color.white);
            tvOriginPrice.setTextColor(getResources().getColor(R.color.black_half));
            tvOriginPrice.setPadding(largePadding, smallPadding, largePadding, smallPadding);
            tvOriginPrice.setText("优惠        "+leftDiscountNumber);

						TextView tvSpace2 = new TextView(context);
						tvSpace2.setHeight(2);
						tvSpace2.setBackgroundResource(R.color.main_bg2);

            TextView tvDiscountPrice = new TextView(context);
            tvDiscountPrice.setBackgroundResource(R.color.white);
            tvDiscountPrice.setTextColor(getResources().getColor(R.color.black_half));
            tvDiscountPrice.setPadding(largePadding, smallPadding, largePadding, smallPadding);
            tvDiscountPrice.setText("优惠       ￥ "+discountPrice);


            dayItem.addView(tvDate);
						dayItem.addView(tvSpaceFirst);
            dayItem.addView(tvOriginPrice);
						dayItem.addView(tvSpace2);
            dayItem.addView(tvDiscountPrice);
						// The default tag holds itemId, and the keyed tags hold the date string
						// and the day index j. These and joItem are what DayTileClickListener
						// receives.
						dayItem.setTag("" + itemId);
						dayItem.setTag(R.id.list_item_data, date);
            dayItem.setTag(R.id.list_item_data2, j);
            dayItem.setOnClickListener(new DayTileClickListener(this, joItem));
            lay_day_list.addView(dayItem);

          }
          pageViews.add(jv);
          setTabSelected(tab,false);
        }


			}

          adapter = new ViewPagerAdapter(pageViews, context);
			viewPager.setAdapter(adapter);
			// Removing before adding keeps a single registration when renderTabs runs again.
			viewPager.removeOnPageChangeListener(this);
			viewPager.addOnPageChangeListener(this);
			// Selects the first tab explicitly, since the loop leaves tabs unselected.
			if(tabViews.size()>0) {
				setTabSelected(tabViews.get(0),true);
        viewPager.setCurrentItem(0);
			}
		}

    }

    @Override
    public void onPageScrollStateChanged(int state) {
      // 0 is ViewPager's idle state, so refresh is disabled while a page is being dragged or is
      // settling.
      boolean enable = state == 0;
			setRefreshEnabled(enable);
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
			for(int i=0;i< tabViews.size();i++){
				TextView tab=tabViews.get(i);
				if(i==pos){
					setTabSelected(tab,true);
				}else {
					setTabSelected(tab,false);
				}
			}
      // From a tab click this moves the pager. From the pager's own callback, pos is already the
      // current page.
      viewPager.setCurrentItem(pos);
    }
    protected void setRefreshEnabled(boolean enable) {
      if(null != refreshLayout){
        refreshLayout.setEnabled(enable);
      }
    }
    /**
     * Padding is reapplied after the background because a background drawable with its own padding
     * can overwrite the view's padding.
     */
    private void setTabSelected(View v,boolean selected){

        // Index 0 is the left compound drawable; setIconTinted skips a tab without one.
        setIconTinted(((TextView)v).getCompoundDrawables()[0], selected);
			if(selected){
				v.setSelected(true);
                v.setBackgroundResource(R.drawable.tab_indicator_green);
			}else{
        v.setBackgroundResource(R.drawable.transparent);
				v.setSelected(false);
			}
      v.setPadding(largePadding, smallPadding, largePadding, smallPadding);
		}

  private void setIconTinted(Drawable drawable, boolean tint){
    if(drawable!=null){
      if(tint) {
        drawable.setColorFilter(getResources().getColor(R.color.text_blue_night), PorterDuff.Mode.SRC_IN);
      }else {
        drawable.clearColorFilter();
      }
    }
  }
    @Override
    public void onClick(View v) {
      // Only tabs are registered with this listener, and each tab's tag is its integer index.
      int index=Integer.parseInt(v.getTag().toString());
      this.onPageSelected(index);
    }
}
