/*
 * Two-part drag layout: a sliding header view sits above a map container, and a ViewDragHelper
 * moves the header vertically between the top padding and slideRange, the parent height minus the
 * header height. setUp must be called first; until then slidingView is null and touch handling,
 * dragging, measuring and layout do nothing. Each position change updates currentTop and
 * slideOffset, fades the map, sets the header background alpha and hint text, and requests a
 * layout that places the map right below the header. Taps on the header toggle between the two
 * ends, releases settle at whichever end velocity or offset favours, and onSlideComplete fires
 * when the header reaches top 0.
 */
package com.cyvizo.runstar.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyvizo.runstar.R;

public class RepairBottomLayout extends ViewGroup
{

	public interface OnSlideListener
	{
		public void onSlideComplete();
	}

	public RepairBottomLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public void setOnSlideListener(OnSlideListener sl)
	{
		this.slideListener = sl;
	}

	/**
	 * Starts true, is cleared when the header reaches top 0, and is set again only by expand.
	 */
	private boolean expanded = true;
	GradientDrawable background;

	private View slidingView;
	private RelativeLayout mapView;

	/**
	 * Fraction top / slideRange: 0 with the header at top 0, 1 at the bottom of its range.
	 */
	private float slideOffset;
	private int slideRange;
	private int currentTop;
	/**
	 * While true, every layout puts the header at the bottom of its range; the first drag release
	 * clears it, and from then on the dragged currentTop is used.
	 */
	private boolean initialLayout = true;

	/**
	 * A sensitivity of 1.0 keeps the helper's normal touch slop.
	 */
	private final ViewDragHelper dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());

	private float downX;
	private float downY;

	private TextView hintText;

	private OnSlideListener slideListener;

	public RepairBottomLayout(Context context)
	{
		this(context, null);
	}

	public RepairBottomLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public void setUp(View slidingView, RelativeLayout mapView, int resColor)
	{
		this.slidingView = slidingView;
		hintText = (TextView) this.slidingView
				.findViewById(R.id.sub_header);
		this.mapView = mapView;

		// Both gradient stops use the same colour, so the drawable is a flat fill; alpha 200 of
		// 255 makes it about 78% opaque.
		background = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { getResources().getColor(resColor),
						getResources().getColor(resColor) });
		background.setGradientType(GradientDrawable.RECTANGLE);
		background.setAlpha(200);
		this.slidingView.setBackgroundDrawable(background);

	}

	public void expand()
	{
		expanded = true;
		// Offset 1 targets padding plus slideRange, the bottom of the range.
		slideTo(1f);
	}

	boolean slideTo(float slideOffset)
	{
		boolean result = false;

		if (slidingView != null)
		{
			int topBound = getPaddingTop();
			// Target top = padding + slideRange × offset; e.g. padding 0, range 600 and offset 0.5
			// gives 300.
			int x = (int) (topBound + (slideRange * slideOffset));
			// smoothSlideViewTo returns true while motion is still needed; the frame it requests
			// drives computeScroll, which keeps calling continueSettling until the header arrives.
			if (dragHelper.smoothSlideViewTo(slidingView,
					slidingView.getLeft(), x))
			{
				ViewCompat.postInvalidateOnAnimation(this);
				result = true;
			}
		}

		return result;
	}

	@Override
	public void computeScroll()
	{
		if (slidingView != null && dragHelper.continueSettling(true))
		{
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean interceptTap = false;

		if (slidingView != null)
		{
			final int action = MotionEventCompat.getActionMasked(ev);

			// Only a down event is examined; any other action releases the drag.
			if (action != MotionEvent.ACTION_DOWN)
			{
				dragHelper.cancel();
				return super.onInterceptTouchEvent(ev);
			}

			// Always handle the case of the touch gesture being complete.
			if (action == MotionEvent.ACTION_CANCEL
					|| action == MotionEvent.ACTION_UP)
			{
				// Release the drag.
				dragHelper.cancel();
				return false;
			}

			final float x = ev.getX();
			final float y = ev.getY();
			boolean interceptTouch = false;

			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
			{
				downX = x;
				downY = y;
				// A down on the header is enough to intercept, even when the helper does not claim
				// the gesture itself.
				interceptTouch = dragHelper.isViewUnder(slidingView, (int) x,
						(int) y);
				break;
			}

			case MotionEvent.ACTION_MOVE:
			{
				final float adx = Math.abs(x - downX);
				final float ady = Math.abs(y - downY);
				final int slop = dragHelper.getTouchSlop();
				if (ady > slop && adx > ady)
				{
					dragHelper.cancel();
					return false;
				}
			}
			}

			interceptTap = dragHelper.shouldInterceptTouchEvent(ev)
					|| interceptTouch;
		}

		return interceptTap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean result = false;

		if (slidingView != null)
		{
			// The helper sees every event first, so a captured header keeps following the finger.
			dragHelper.processTouchEvent(ev);

			final int action = ev.getAction();
			final float x = ev.getX();
			final float y = ev.getY();
			boolean isHeaderViewUnder = dragHelper.isViewUnder(slidingView,
					(int) x, (int) y);

			switch (action & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
			{
				downX = x;
				downY = y;
				break;
			}

			case MotionEvent.ACTION_UP:
			{
				final float dx = x - downX;
				final float dy = y - downY;
				final int slop = dragHelper.getTouchSlop();
				// A tap is total movement within the touch slop that ends over the header; e.g.
				// slop 8 accepts dx 3, dy 4, since 9 + 16 = 25 < 64.
				if (dx * dx + dy * dy < slop * slop && isHeaderViewUnder)
				{
					// Taking into account the offset, decide whether to
					// collapse or expand the view.
					if (slideOffset == 0)
					{
						// Tapping on the header has the effect of
						// flipping
						// the views.
						slideTo(1f);
					} else
					{
						slideTo(0f);
					}
				}
				break;
			}
			}

			// The gesture is kept when the point is on the header or on the map container; &&
			// binds before ||.
			result = isHeaderViewUnder && isTouchInView(slidingView, (int) x, (int) y) || isTouchInView(mapView, (int) x, (int) y);
		}

		return result;
	}

	/**
	 * Converts the layout-relative point to screen coordinates by adding this layout's screen
	 * origin, then tests it against the view's screen rectangle, left and top inclusive, right and
	 * bottom exclusive.
	 */
	private boolean isTouchInView(View view, int x, int y)
	{
		int[] location1 = new int[2];
		view.getLocationOnScreen(location1);
		int[] location2 = new int[2];
		getLocationOnScreen(location2);
		int realX = location2[0] + x;
		int realY = location2[1] + y;
		return realX >= location1[0]
				&& realX < location1[0] + view.getWidth()
				&& realY >= location1[1]
				&& realY < location1[1] + view.getHeight();
	}

	@TargetApi(11)
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (slidingView != null)
		{
			// Children are measured with the parent's specs unchanged, and this layout takes the
			// full size it is offered.
			measureChildren(widthMeasureSpec, heightMeasureSpec);
			int w = MeasureSpec.getSize(widthMeasureSpec);
			int h = MeasureSpec.getSize(heightMeasureSpec);
			setMeasuredDimension(resolveSizeAndState(w, widthMeasureSpec, 0),
					resolveSizeAndState(h, heightMeasureSpec, 0));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		if (slidingView != null)
		{

			// E.g. a 1000px layout with a 200px header gives slideRange 800, so the header can
			// move between 0 and 800 when padding is 0.
			slideRange = this.getHeight() - slidingView.getHeight();

			if (initialLayout)
			{
				currentTop = this.slideRange;
				hintText.setText("上拉查看列表");
			}
			// The header is placed at currentTop, and the map fills from the header's bottom edge;
			// the map's height stays b minus the header height, so it moves down with the header.
			slidingView.layout(0, currentTop, r, currentTop
					+ slidingView.getMeasuredHeight());

			mapView.layout(0, currentTop + slidingView.getMeasuredHeight(), r,
					currentTop + b);

		}

	}

	/**
	 * Connects the helper to this layout: only the header can be captured, its vertical drag range
	 * is slideRange, and its top is clamped inside that range.
	 */
	private class DragCallback extends ViewDragHelper.Callback
	{
		@Override
		public boolean tryCaptureView(View child, int pointerId)
		{
			return child == slidingView;
		}

		@Override
		public void onViewPositionChanged(View view, int left, int top,
				int dx, int dy)
		{
			if (slidingView != null)
			{
				currentTop = top;
				// E.g. top 200 in a range of 800 gives offset 0.25 and map alpha 0.75.
				slideOffset = top / (float) slideRange;
				ViewHelper.setPivotY(slidingView, slidingView.getHeight());
				ViewHelper.setPivotX(slidingView, slidingView.getWidth());

				ViewHelper.setPivotY(mapView, mapView.getHeight());
				ViewHelper.setPivotX(mapView, mapView.getWidth());

				ViewHelper.setAlpha(mapView, 1 - slideOffset);

				// Offsets at or below 0 become 1, and anything above 1 is capped at 1. The result
				// stands only at top 0, where it gives alpha 255, since any other top resets the
				// alpha to 200 below.
				float es = slideOffset <= 0 ? 1 : slideOffset;
				
				es = es >= 1 ? 1 : es;

				background.setAlpha((int) (es * 255));
				
				// Fires on every position change that lands on top 0, not just once per drag.
				if (slideListener != null && top == 0)
				{
					slideListener.onSlideComplete();
				}

				if (top == 0)
				{
					expanded = false;
					hintText.setText("下拉查看地图");
				} else
				{
					hintText.setText("上拉查看列表");
					background.setAlpha(200);
				}
				slidingView.setBackgroundDrawable(background);
				// requestLayout makes onLayout place both children again from the new currentTop.
				requestLayout();
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel)
		{
			if (slidingView != null)
			{
				int top = getPaddingTop();
				initialLayout = false;

				// A downward fling, or a stop past the midpoint, settles at the bottom; otherwise
				// the header goes to the top padding. E.g. yvel 0 and offset 0.6 settles at
				// padding + slideRange.
				if (yvel > 0 || (yvel == 0 && slideOffset > 0.5f))
				{
					// Expanded.
					top += slideRange;
				}

				dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
				invalidate();
			}
		}

		@Override
		public int getViewVerticalDragRange(View child)
		{
			// No drag range until the sliding view is set up.
			return slidingView == null ? 0 : slideRange;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy)
		{
			if (slidingView == null)
			{
				return 0;
			} else
			{
				final int topBound = getPaddingTop();
				// The bottom bound also subtracts the header's bottom padding, so a drag stops
				// that many pixels short of slideRange.
				final int bottomBound = getHeight()
						- slidingView.getHeight()
						- slidingView.getPaddingBottom();

				return Math.min(Math.max(top, topBound), bottomBound);
			}
		}
	}
}
