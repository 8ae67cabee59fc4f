/*
 * Builds view animations: two XML slide animations with a duration the caller chooses, and 500 ms
 * alpha fades built with the nineoldandroids animators. fadeOut and crossFade attach listeners to
 * the animator of the view that fades out.
 */
package com.cyvizo.runstar.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyvizo.runstar.R;

/**
 * 视图效果辅助
 */
public class ViewAnimHelper {
    /**
     * 从右边滑入
     */
    public static Animation getSlideInAnimation(Context ctx, int duration) {
        final Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_right_in);
        anim.setDuration(duration);
        return anim;
    }
    
    /**
     * 从左边滑出
     */
    public static Animation getSlideOutAnimation(Context ctx, int duration) {
    	final Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.slide_left_out);
    	anim.setDuration(duration);
    	return anim;
    }

    /**
     * 淡入
     */
    public static void fadeIn(final View view) {
        // Skips views that are already VISIBLE, so a repeated call does not restart the fade.
        // Visibility is set before the animation starts so the run of alpha from 0 to 1 can be
        // seen.
        if (view.getVisibility() != View.VISIBLE) {
        	AnimatorSet animSet = new AnimatorSet();
        	view.setVisibility(View.VISIBLE);
        	animSet.play(ObjectAnimator.ofFloat(
        			view, "alpha", new float[] { 0, 1 }));
        	animSet.setDuration(500).start();
        }
    }
    
    /**
     * 淡出
     */
    public static void fadeOut(final View view) {
        // Runs whenever the view is not GONE, so an INVISIBLE view still goes through the fade.
        if (view.getVisibility() != View.GONE) {
            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator fadeOut = ObjectAnimator.
            				ofFloat(view, "alpha", new float[] { 1, 0 });
            animSet.play(fadeOut);
            fadeOut.addListener(new HideViewListener(view));
            animSet.setDuration(500).start();
        }
    }
    
    /**
     * 交换元素
     */
    public static void crossFade(View fadeinView, View fadeoutView) {
        // Picks what to play from which views are null: with only fadeinView it fades that view
        // in, with only fadeoutView it fades that view out, and with both it runs the two fades
        // together. When both are given but fadeinView is already VISIBLE, nothing is added and an
        // empty set is started; the same happens when both are null.
        AnimatorSet animSet = new AnimatorSet();
        CrossFadeEndListener fadeoutListener = new CrossFadeEndListener(fadeoutView);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(
        		fadeinView, "alpha", new float[] {0, 1});
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(
        		fadeoutView, "alpha", new float[] {1, 0});
        //只显示fadein
        if (fadeoutView == null && fadeinView != null) {
            fadeinView.setVisibility(View.VISIBLE);
            animSet.play(fadeIn);
        }
        //只显示fadeout
        if (fadeoutView != null && fadeinView == null) {
        	fadeOut.addListener(fadeoutListener);
            animSet.play(fadeOut);
        }
        //显示fadein，隐藏fadeout
        if (fadeoutView != null && fadeinView != null ) {
        	if (fadeinView.getVisibility() != View.VISIBLE) {
        		fadeinView.setVisibility(View.VISIBLE);
        		fadeOut.addListener(fadeoutListener);
                animSet.playTogether(fadeOut, fadeIn);
        	}
        }
        // setDuration on the set overrides the duration of each child, so every case lasts 500 ms.
        animSet.setDuration(500).start();
    }
}
