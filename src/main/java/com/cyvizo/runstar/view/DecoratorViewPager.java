/*
 * ViewPager that, once given a parent through setNestedpParent, asks that parent not to intercept
 * touches at each of its three touch entry points, so swipes stay with the pager.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import android.support.v4.view.ViewPager;

public class DecoratorViewPager extends ViewPager {

 private ViewGroup nestedParent;

 public DecoratorViewPager(Context context) {
  super(context);
 }
 public DecoratorViewPager(Context context, AttributeSet attrs) {
  super(context, attrs);
 }

 public void setNestedpParent(ViewGroup parent) {
  this.nestedParent=parent;
 }

 /**
  * ViewGroup clears the disallow flag at each new down event, so the request is repeated on every
  * event rather than made once.
  */
 public boolean dispatchTouchEvent(MotionEvent ev) {
  if(this.nestedParent!=null){
   this.nestedParent.requestDisallowInterceptTouchEvent(true);
  }
  return super.dispatchTouchEvent(ev);
 }

 public boolean onInterceptTouchEvent(MotionEvent ev) {
  if(this.nestedParent!=null){
   this.nestedParent.requestDisallowInterceptTouchEvent(true);
  }
  return super.onInterceptTouchEvent(ev);
 }

 public boolean onTouchEvent(MotionEvent ev) {
  if(this.nestedParent!=null){
   this.nestedParent.requestDisallowInterceptTouchEvent(true);
  }
  return super.onTouchEvent(ev);
 }
}
