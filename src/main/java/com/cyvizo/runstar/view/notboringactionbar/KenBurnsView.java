/*
 * Cross-fades between two stacked image views: showNext moves to the next URL and the other view,
 * loads the image, starts its zoom and drift, fades it in and fades the previous view out.
 * SwapImageTask repeats this every SWAP_MS while there is more than one URL; setResourceUrl
 * restarts the cycle and detaching stops it.
 */
package com.cyvizo.runstar.view.notboringactionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Random;

/**
 * Shows a list of image URLs (file://, drawable://, http://) one after another through the image
 * loader, each slowly zooming and drifting, and cross-fading into the next.
 */
public class KenBurnsView extends FrameLayout {
    private static final int SWAP_MS = 6000;
    private static final int FADE_MS = 1000;

    private final ImageView[] imageViews = new ImageView[2];
    private final Random random = new Random();
    private final Runnable swapTask = new SwapImageTask(this);
    private ArrayList<String> urls = new ArrayList<String>();
    /**
     * Both start at -1, so the first showNext shows URL 0 in view 0.
     */
    private int active = -1;
    private int urlIndex = -1;

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(context);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews[i].setAlpha(0f);
            addView(imageViews[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setResourceUrl(ArrayList<String> urls) {
        this.urls = urls == null ? new ArrayList<String>() : urls;
        urlIndex = -1;
        // Cancels the pending swap so the restart does not leave two timers running.
        removeCallbacks(swapTask);
        showNext();
    }

    /** The URL shown now, or null when there is none. */
    public String getCurrentUrl() {
        return urlIndex < 0 || urls.isEmpty() ? null : urls.get(urlIndex);
    }

    void showNext() {
        if (urls.isEmpty()) {
            return;
        }
        // Wraps around: with 3 URLs, index 2 is followed by 0.
        urlIndex = (urlIndex + 1) % urls.size();
        int previous = active;
        active = (active + 1) % imageViews.length;
        ImageView view = imageViews[active];
        // Without an initialised loader the view keeps whatever image it had, though the
        // animations still run.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(urls.get(urlIndex), view);
        }
        // Zoom lands between 1.1 and 1.3, and each offset within half of 20 dp either way.
        float scale = 1.1f + random.nextFloat() * 0.2f;
        float shift = getResources().getDisplayMetrics().density * 20;
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        // The motion lasts 7000 ms, past the next swap at 6000 ms, so the view is still moving
        // while it fades out.
        view.animate().scaleX(scale).scaleY(scale)
                .translationX((random.nextFloat() - 0.5f) * shift)
                .translationY((random.nextFloat() - 0.5f) * shift)
                .setDuration(SWAP_MS + FADE_MS).start();
        view.animate().alpha(1f).setDuration(FADE_MS).start();
        if (previous >= 0 && previous != active) {
            imageViews[previous].animate().alpha(0f).setDuration(FADE_MS).start();
        }
        // A single URL is shown once with no timer.
        if (urls.size() > 1) {
            postDelayed(swapTask, SWAP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(swapTask);
        super.onDetachedFromWindow();
    }
}
