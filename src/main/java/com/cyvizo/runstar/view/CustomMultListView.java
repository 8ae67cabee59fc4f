/*
 * Multi-column version of the same pull-to-refresh and load-more logic as CustomListView, built on
 * MultiColumnListView and its PLA_AbsListView scroll callbacks. The header is hidden by negative
 * padding and revealed by a third of the drag. headState moves among 3 hidden, 1 pulling, 0 pulled
 * past the threshold and 2 refreshing, and footerState among 1 loading, 2 manual and 3 idle. It
 * registers itself as its own scroll listener and forwards to no other.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.view.dialog.ProgressWheel;
import com.cyvizo.runstar.view.dialog.ProgressWheelHelper;
import com.cyvizo.runstar.view.waterfall.MultiColumnListView;
import com.cyvizo.runstar.view.waterfall.internal.PLA_AbsListView;

public class CustomMultListView extends MultiColumnListView implements PLA_AbsListView.OnScrollListener {
	private View footerView; // 底部布局
	private ProgressBar footerProgress;
	int footerState; // 底部布局状态
	private int lastItem;
	private int totalCount;

	private View headView; // 头布局
	private ProgressWheel headProgress;
	private ImageView arrowImage;
	private RotateAnimation rotateUp; // 动画装置
	private RotateAnimation rotateDown;

	private boolean isScrollable; // ListView可以滑动
	private boolean isPulling;
	private boolean flipPending;

	private int startY; // 按下时的y
	private int headHeight; // 头布局的高
	private int headWidth; // 头布局的宽
	int headState; // 头布局状态

	private MultiRefreshListener refreshListener;

	private LayoutInflater inflater;

	private int firstVisible; // 当前可见项目

	private MultiLoadListener loadListener;
	boolean canLoadMore = true;
	boolean canRefresh = true;

	private boolean autoLoadMore = true;// 判断是否能够自动更新

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public CustomMultListView(Context context) {
		super(context);
		init(context);

	}

	public CustomMultListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public CustomMultListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(context);
		initHeader();
		setOnScrollListener(this);
		initAnimations(0);
	}

	/**
	 * 添加头布局
	 */
	private void initHeader() {
		headView = (LinearLayout) inflater.inflate(R.layout.refresh_head, null);
		arrowImage = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(70);
		headProgress = (ProgressWheel) headView.findViewById(R.id.head_progressBar);

		ProgressWheelHelper progressWheelHelper = new ProgressWheelHelper(getContext());
		ProgressWheel progressWheel = headProgress;
		progressWheelHelper.initProgressWheel(progressWheel);

		// Measured before layout so headHeight is known; a top padding of minus that height hides
		// the header.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();

		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();

		Log.v("size", "width:" + headWidth + " height:" + headHeight);

		// Added as a non-selectable header, and the header state starts hidden.
		addHeaderView(headView, null, false);
		headState = 3;
	}

	private void initFooter() {
		footerView = inflater.inflate(R.layout.refresh_footer, null);
		footerView.setVisibility(View.VISIBLE);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		footerView.setOnClickListener(new MultLoadMoreClickListener(this));
		addFooterView(footerView);
		// The starting footer state follows autoLoadMore when the footer is made.
		if (autoLoadMore) {
			footerState = 3;
		} else {
			footerState = 2;
		}
	}

	private void initAnimations(int animationDuration) {

		// init passes 0, so both animations use 250 ms, and fillAfter keeps the arrow at its end
		// angle.
		if (animationDuration <= 0) {
			animationDuration = 250;
		}
		final LinearInterpolator interpolator = new LinearInterpolator();
		rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(interpolator);
		rotateUp.setDuration(animationDuration);
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(interpolator);
		rotateDown.setDuration(animationDuration);
		rotateDown.setFillAfter(true);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is unspecified, so the header takes its natural size unless its
		// layout gives a fixed width or a positive height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		firstVisible = firstVisibleItem;// 第一个可看见项目
		// Subtracts a fixed 2, for one header and one footer. With 30 positions, first 15 and 15
		// visible, lastItem 28 equals totalCount 28 at the bottom.
		lastItem = firstVisibleItem + visibleItemCount - 2;
		totalCount = totalItemCount - 2;
		if (totalItemCount > visibleItemCount) {
			isScrollable = true;
		} else {
			isScrollable = false;
		}
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		// With loading off, the footer is hidden and removed on the next scroll-state change.
		if (canLoadMore) {
			if (lastItem == totalCount) {
				// 0: 滑动停止
				if (scrollState == 0 && footerState != 1) {
					if (autoLoadMore) {
						if (canRefresh) {
							// While the header is refreshing, no load is started.
							if (headState != 2) {
								footerState = 1;
								notifyLoadMore();
								updateFooter();
							}

						} else {
							footerState = 1;
							notifyLoadMore();
							updateFooter();
						}

					} else {
						// Manual mode only shows the footer, and no load starts.
						footerState = 2;
						updateFooter();
					}
				}
			}
		} else {
			if (footerView != null && footerView.getVisibility() == VISIBLE) {
				System.out.println("this.removeFooterView(endRootView);...");
				footerView.setVisibility(GONE);
				removeFooterView(footerView);
			}
		}

	}

	private void updateFooter() {
		// Also skips when no footer has been built yet, since footerProgress is then null.
		if (canLoadMore && footerProgress != null) {
			switch (footerState) {
			case 1:
				footerProgress.setVisibility(View.VISIBLE);
				break;
			case 2:
				footerProgress.setVisibility(GONE);
				footerView.setVisibility(VISIBLE);
				break;
			case 3:
				footerProgress.setVisibility(GONE);
				footerView.setVisibility(VISIBLE);
				break;
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (canRefresh) {
			// While a load runs, pulls are ignored and events go straight to the list.
			if (canLoadMore && footerState == 1) {
				return super.onTouchEvent(event);
			}
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// 手指按下时记录当前位置

				if (firstVisible == 0 && !isPulling) {
					// A pull starts only with the first row visible.
					this.isPulling = true;
					startY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP:

				// A release in state 1 collapses the header; in state 0 it starts a refresh.
				if (headState != 2 && headState != 4) {
					if (headState == 3) {

					}
					if (headState == 1) {
						headState = 3;
						updateHeader();

					}

					if (headState == 0) {
						headState = 2;
						updateHeader();
						notifyRefresh();
					}
				}
				// Reset so each gesture must begin a new pull.
				this.isPulling = false;
				this.flipPending = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled pull hides the header without starting a refresh.
				if (headState == 0 || headState == 1) {
					headState = 3;
					updateHeader();
				}
				this.isPulling = false;
				this.flipPending = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// A gesture that scrolls the list back to its top can turn into a pull without a
				// new press.
				if (!isPulling && firstVisible == 0) {
					isPulling = true;
					startY = tempY;
				}
				// The blocks run in order on one event, so a change made in one is seen by the
				// next.
				if (headState != 2 && isPulling && headState != 4) {

					if (headState == 0) {

						// Pins the list at its top while the header stretches.
						setSelection(0);
						if ((tempY - startY) / 3 < headHeight && (tempY - startY) > 0) {
							headState = 1;
							updateHeader();
						} else if (tempY - startY <= 0) {

							headState = 3;
							updateHeader();
						}

					}

					if (headState == 1) {
						setSelection(0);
						// A third of the drag is compared with headHeight. With headHeight 120, a
						// 360 px drag gives 120, which is enough to enter state 0.
						if ((tempY - startY) / 3 >= headHeight) {
							headState = 0;
							flipPending = true;
							updateHeader();
						}

						else if (tempY - startY <= 0) {

							headState = 3;
							updateHeader();
						}
					}

					if (headState == 3 && tempY - startY > 0) {

						headState = 1;
						updateHeader();

					}
					if (headState == 1) {

						// Padding grows with a third of the drag. With headHeight 120, a drag of
						// 180 gives -120+60=-60.
						headView.setPadding(0, -1 * headHeight + (tempY - startY) / 3, 0, 0);
					}

					if (headState == 0) {
						headView.setPadding(0, (tempY - startY) / 3 - headHeight, 0, 0);
					}
				}

				break;
			}
		}
		// The list's own handling always runs after the pull logic.
		return super.onTouchEvent(event);
	}

	/**
	 * Redraws the header for headState. States 0 and 1 leave the padding to onTouchEvent.
	 */
	private void updateHeader() {
		switch (headState) {

		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			// The arrow flips up once the threshold is passed.
			arrowImage.startAnimation(rotateUp);

			break;

		case 1:
			headProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// rotateDown plays only after coming back from state 0.
			if (flipPending) {// 是有可能开倒退了
				flipPending = false;

				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDown);
			}
			break;

		case 2:
			// Shows the full header with the spinner during a refresh.
			headView.setPadding(0, 0, 0, 0);
			headProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);

			break;
		case 3:

			// The padding is one pixel beyond the header's height, so the header is fully hidden.
			headView.setPadding(0, (-1 * headHeight) - 1, 0, 0);

			headProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.refresh_arrow);
			break;
		}
	}

	/**
	 * Null is ignored; a real listener turns refresh back on.
	 */
	public void setOnRefreshListener(MultiRefreshListener listener) {
		if (listener != null) {
			this.refreshListener = listener;
			this.canRefresh = true;
		}
	}

	public void setOnLoadListener(MultiLoadListener listener) {
		if (listener != null) {
			this.loadListener = listener;
			this.canLoadMore = true;

			if (canLoadMore) {
				// The footer is made only once, guarded by the footer count.
				if (getFooterViewsCount() == 0) {
					initFooter();
				}
			}
		}
	}

	/**
	 * Called on release in state 0, after the header has switched to its refreshing look.
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		} else {
			// With no listener nothing would end the refresh: the header hides again at once.
			headState = 3;
			updateHeader();
		}
	}

	/**
	 * The caller has set footerState to 1; with no listener it returns to its idle state.
	 */
	final void notifyLoadMore() {
		if (loadListener != null) {
			// The spinner is shown before the listener runs.
			footerProgress.setVisibility(View.VISIBLE);
			loadListener.onLoad();
		} else {
			footerState = autoLoadMore ? 3 : 2;
		}

	}

	/**
	 * 刷新监听器
	 */
	public interface MultiRefreshListener {
		public void onRefresh();
	}

	public interface MultiLoadListener {
		public void onLoad();
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		// Turning loading on builds a footer if none exists; turning it off removes the footer
		// view.
		if (this.canLoadMore) {
			if (getFooterViewsCount() == 0) {
				initFooter();
			}
		} else {
			removeFooterView(footerView);
		}

	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

}
