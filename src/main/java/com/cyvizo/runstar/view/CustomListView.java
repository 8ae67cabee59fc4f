/*
 * ListView with a pull-to-refresh header and a load-more footer. The header sits above the list,
 * hidden by a negative top padding. onTouchEvent turns a third of the drag distance into padding
 * and moves headState between hidden (3), pulling (1), pulled far enough (0) and refreshing (2),
 * while updateHeader redraws each state. Releasing in state 0 calls the refresh listener, which
 * must call resetHeader when done. onScroll records visible positions, and onScrollStateChanged
 * starts a load when scrolling stops at the last item; finishLoadMore must follow each load.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.view.dialog.ProgressWheel;
import com.cyvizo.runstar.view.dialog.ProgressWheelHelper;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {
    private View footerView;       // 底部布局
    private ProgressBar footerProgress;
    /**
     * 1 while a load runs, 2 when loads are not automatic, 3 idle with automatic loads.
     */
    int footerState;               // 底部布局状态
    private int lastItem;
    private int totalCount;

    private View headView;         // 头布局
    private ProgressWheel headProgress;
    private ImageView arrowImage;
    private RotateAnimation rotateUp;    // 动画装置
    private RotateAnimation rotateDown;

    private boolean isScrollable;   // ListView可以滑动
    private boolean isPulling;
    /**
     * Set when the pull passes the threshold, so the next drop back to state 1 plays rotateDown
     * once.
     */
    private boolean flipPending;

    private int startY;             // 按下时的y
    private int headHeight;         // 头布局的高
    private int headWidth;          // 头布局的宽
    /**
     * 3 is hidden, 1 is pulling short of the threshold, 0 is pulled past it, and 2 is refreshing.
     */
    int headState;                   // 头布局状态

    private OnRefreshListener refreshListener;

    private LayoutInflater inflater;

    private int firstVisible;      // 当前可见项目

    private OnLoadListener loadListener;
    boolean canLoadMore = true;
    boolean canRefresh = true;

    private boolean autoLoadMore = true;// 判断是否能够自动更新

    private OnScrollListener scrollListener;

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Stores the caller's listener instead of replacing this view's own; onScroll and
     * onScrollStateChanged then forward to it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {

        scrollListener = l;
    }

    public CustomListView(Context context) {
        super(context);
        init(context);

    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);
        initHeader();
        // This must go to super, because the override above would only store this as the forwarded
        // listener.
        super.setOnScrollListener(this);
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

        // Measured before layout so headHeight is known. A negative padding of that height pushes
        // the header fully above the list.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();

        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();

        Log.v("size", "width:" + headWidth + " height:" + headHeight);

        // Added as a non-selectable header, so it is not treated as a list item.
        addHeaderView(headView, null, false);
        headState = 3;
    }

    private void initFooter() {
        footerView = inflater.inflate(R.layout.refresh_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerView.setOnClickListener(new LoadMoreClickListener(this));
        addFooterView(footerView);
        // The starting state follows autoLoadMore at the time the footer is made.
        if (autoLoadMore) {
            footerState = 3;
        } else {
            footerState = 2;
        }
    }

    private void initAnimations(int animationDuration) {

        // init passes 0, so both arrow animations run for 250 ms.
        if (animationDuration <= 0) {
            animationDuration = 250;
        }
        final LinearInterpolator interpolator = new LinearInterpolator();
        rotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(interpolator);
        rotateUp.setDuration(animationDuration);
        // fillAfter keeps the arrow at its end angle after the animation.
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(interpolator);
        rotateDown.setDuration(animationDuration);
        rotateDown.setFillAfter(true);
    }


    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is unspecified, so the width is fixed only when the layout width is a
        // fixed size. The height is exact when positive; otherwise the header takes its natural
        // height.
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
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        firstVisible = firstVisibleItem;// 第一个可看见项目
        // Positions are counted without header and footer. For example, 20 positions with one
        // header and one footer, scrolled to the end with first 10 and 10 visible, give lastItem
        // 10+10-2=18, which equals totalCount 20-2=18 and marks the bottom.
        lastItem = firstVisibleItem + visibleItemCount - getHeaderViewsCount() - getFooterViewsCount();
        totalCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (totalItemCount > visibleItemCount) {
            isScrollable = true;
        } else {
            isScrollable = false;
        }
        // The forwarded listener gets every scroll callback, whatever the refresh and load state.
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // Loading needs both the flag and a footer, which exists only after setOnLoadListener or
        // setCanLoadMore(true).
        if (canLoadMore && footerView != null) {

            if (lastItem == totalCount) {

                // A load starts only once scrolling has stopped at the bottom and no load is
                // already running.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && footerState != 1) {
                    if (autoLoadMore) {
                        // With refresh enabled, a load waits while the header is refreshing.
                        if (canRefresh) {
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
                        // Without automatic loading the footer is only shown, and no load is
                        // started here.
                        footerState = 2;
                        updateFooter();

                    }

                }

            }
        } else {
            // With loading turned off, the footer is hidden and dropped on the next scroll-state
            // change.
            if (footerView != null && footerView.getVisibility() == VISIBLE) {
                System.out.println("this.removeFooterView(endRootView);...");
                footerView.setVisibility(GONE);
                this.removeFooterView(footerView);
            }
        }

    }

    /**
     * Does nothing while loading is off. State 1 shows the spinner; states 2 and 3 hide it and
     * keep the footer shown.
     */
    private void updateFooter() {
        if (canLoadMore) {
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
            // While a load runs, the pull gesture is ignored and the list only scrolls.
            if (canLoadMore && footerState == 1) {
                return super.onTouchEvent(event);
            }
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // 手指按下时记录当前位置

                    if (firstVisible == 0 && !isPulling) {
                        // A pull can only begin with the first row on screen.
                        this.isPulling = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    // On release, a short pull (1) collapses and a full pull (0) starts
                    // refreshing; a running refresh is left alone.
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
                    // Cleared on every release, so the next gesture must start again from the top.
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
                    // A pull can also start mid-gesture, once the list has been scrolled back to
                    // its first row.
                    if (!isPulling && firstVisible == 0) {
                        isPulling = true;
                        startY = tempY;
                    }
                    // The checks run in sequence on the same event, so a state set by one block is
                    // seen by the next. From hidden, a downward move goes to state 1 and gets its
                    // padding in this same event.
                    if (headState != 2 && isPulling && headState != 4) {

                        if (headState == 0) {

                            // Keeps the list pinned at its top while the header is stretched.
                            setSelection(0);
                            // Moving back under the threshold while still below the start point
                            // returns to state 1; moving above the start point hides the header.
                            if ((tempY - startY) / 3 < headHeight
                                    && (tempY - startY) > 0) {
                                headState = 1;
                                updateHeader();
                            } else if (tempY - startY <= 0) {

                                headState = 3;
                                updateHeader();
                            }

                        }

                        if (headState == 1) {
                            setSelection(0);
                            // The drag is divided by 3 as resistance. With headHeight 150, a 300
                            // px drag gives 100, still pulling, with padding -150+100=-50. A 450
                            // px drag gives 150, which enters state 0 with padding 0.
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

                            headView.setPadding(0, -1 * headHeight
                                    + (tempY - startY) / 3, 0, 0);
                        }

                        if (headState == 0) {
                            headView.setPadding(0, (tempY - startY) / 3
                                    - headHeight, 0, 0);
                        }
                    }

                    break;
            }
        }
        // The event always reaches ListView too, so normal scrolling continues during a pull.
        return super.onTouchEvent(event);
    }


    private void updateHeader() {
        switch (headState) {

            case 0:
                arrowImage.setVisibility(View.VISIBLE);
                headProgress.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                // Passing the threshold flips the arrow up.
                arrowImage.startAnimation(rotateUp);

                break;

            case 1:
                headProgress.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // rotateDown only plays when coming back from state 0, never on a first pull.
                if (flipPending) {// 是有可能开倒退了
                    flipPending = false;

                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDown);
                }
                break;

            case 2:
                // Zero padding shows the whole header with the spinner while refreshing.
                headView.setPadding(0, 0, 0, 0);
                headProgress.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);

                break;
            case 3:

                // The padding is one pixel beyond the header's height, so no part of it shows.
                headView.setPadding(0, (-1 * headHeight) - 1, 0, 0);

                headProgress.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.refresh_arrow);
                break;
        }
    }

    /**
     * A null listener is ignored; a real one also turns refresh back on.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        if (listener != null) {
            this.refreshListener = listener;
            this.canRefresh = true;
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        if (listener != null) {
            this.loadListener = listener;
            this.canLoadMore = true;

            if (canLoadMore) {

                // The footer-count check keeps repeated calls from adding a second footer.
                if (getFooterViewsCount() == 0) {

                    initFooter();
                }


            }

        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        } else {
            // No listener would ever call resetHeader: the header hides again at once.
            resetHeader();
        }
    }

    /**
     * Call after a refresh finishes to hide the header and allow a new pull.
     */
    public void resetHeader() {
        headState = 3;
        updateHeader();
    }

    /**
     * The caller has set footerState to 1; with no listener it returns to its idle state.
     */
    final void notifyLoadMore() {
        if (loadListener != null) {
            // The spinner is shown before the callback runs.
            footerProgress.setVisibility(View.VISIBLE);
            loadListener.onLoad();
        } else {
            footerState = autoLoadMore ? 3 : 2;
        }

    }

    /**
     * Call after a load finishes. The footer returns to the idle state that matches autoLoadMore,
     * which lets the next stop at the bottom start a load.
     */
    public void finishLoadMore() {


        if (autoLoadMore) {
            footerState = 3;

        } else {
            footerState = 2;
        }
        updateFooter();
    }

    /**
     * 刷新监听器
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface OnLoadListener {
        public void onLoad();
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Turning loading on builds the footer if none exists; turning it off removes the footer view.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (this.canLoadMore) {
            if (getFooterViewsCount() == 0) {
                initFooter();
            }
        } else {
            this.removeFooterView(footerView);
        }


    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;

    }


}
