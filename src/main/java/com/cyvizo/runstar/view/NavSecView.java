/*
 * Builds a vertical menu in which each list passed to addItems becomes a group of inflated rows,
 * one per CommonData. A row's title comes from getStrValue and its left icon is the drawable
 * resolved from getStrOther. Each row is tagged with its CommonData and given the shared click
 * listener. setOnClickItem, setTextAppearance and setDrawableLeft are read while rows are built,
 * so they must be called before addItems to affect them. Each group is followed by a 10dp
 * transparent spacer.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.util.AppUtils;

import java.util.ArrayList;

public class NavSecView extends LinearLayout
{
	private Context context;
	private int textAppearance = 0;
	private int drawableLeft = 0;

	private OnClickListener onClickItem;

	public NavSecView(Context context)
	{
		super(context);
		this.context = context;
	}

	public NavSecView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Each varargs argument is one group; passing none adds no views.
	 */
	public NavSecView(Context context, ArrayList<CommonData>... items)
	{
		this(context);
		this.addItems(items);
	}

	@SuppressWarnings("deprecation")
	public void addItems(ArrayList<CommonData>... list)
	{
		LayoutInflater mInflater = LayoutInflater.from(context);
		setChildrenDrawingCacheEnabled(true);
		for (int i = 0; i < list.length; i++)
		{

			//最后一组前添加分隔线
			if ((i + 1) == list.length)
			{
				// With three groups the one-pixel line is added only when i is 2, right before the
				// third group's rows; with a single group it comes first of all.
				TextView tvNav = new TextView(context);
				tvNav.setBackgroundResource(R.color.divline);
				LinearLayout.LayoutParams lineparams = new LayoutParams(
						LayoutParams.FILL_PARENT, 1);
				addView(tvNav, lineparams);
			}

			ArrayList<CommonData> li = list[i];

			//添加 item
			for (int j = 0; j < li.size(); j++)
			{
				View itemV = mInflater.inflate(R.layout.view_list_nav_item,
						null);

				TextView textItem = (TextView) itemV.findViewById(R.id.tv_item);
				TextView divItem = (TextView) itemV
						.findViewById(R.id.tv_item_div);
				TextView lastDivItem = (TextView) itemV
						.findViewById(R.id.tv_item_last_div);

				// Zero means unset, so the row keeps the text style from its layout.
				if (textAppearance > 0)
					textItem.setTextAppearance(context, textAppearance);

				CommonData data = li.get(j);
				String title = data.getStrValue();
				int icoDraw = AppUtils
						.getDrawableId(data.getStrOther());

				textItem.setText(title);
				// A set drawableLeft replaces the default next arrow in the right-hand compound
				// slot; the icon always takes the left slot.
				if (drawableLeft > 0)
					textItem
							.setCompoundDrawablesWithIntrinsicBounds(icoDraw, 0,
									drawableLeft, 0);
				else
					textItem.setCompoundDrawablesWithIntrinsicBounds(icoDraw, 0,
							R.drawable.next, 0);
				// The last row of a group hides the regular divider and shows the last-row divider
				// instead, so a group of one shows only the latter.
				if ((j + 1) == li.size())
				{
					divItem.setVisibility(View.GONE);
					lastDivItem.setVisibility(View.VISIBLE);
				} else
				{
					divItem.setVisibility(View.VISIBLE);
					lastDivItem.setVisibility(View.GONE);
				}

				// The tag lets a click listener read back the tapped CommonData through getTag.
				itemV.setTag(data);
				if (onClickItem != null)
					itemV.setOnClickListener(onClickItem);
				addView(itemV);
			}
			
			TextView t= new TextView(context);
			t.setBackgroundResource(R.drawable.transparent);
			t.setHeight(AppUtils.dpToPx(context, 10f));
			addView(t);

		}

	}

	public OnClickListener getOnClickItem()
	{
		return onClickItem;
	}

	public void setOnClickItem(OnClickListener onClickItem)
	{
		this.onClickItem = onClickItem;
	}

	public int getTextAppearance()
	{
		return textAppearance;
	}

	public void setTextAppearance(int textAppearance)
	{
		this.textAppearance = textAppearance;
	}

	public int getDrawableLeft()
	{
		return drawableLeft;
	}

	public void setDrawableLeft(int drawableLeft)
	{
		this.drawableLeft = drawableLeft;
	}

}
