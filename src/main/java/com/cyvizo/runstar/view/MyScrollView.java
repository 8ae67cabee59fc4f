/*
 * ScrollView that reports its current scroll position to an optional listener on every touch event
 * it receives, caching that value in scrollY. On finger lift it also posts a message, 5 ms later,
 * to a ScrollHandler built around this view.
 */
package com.cyvizo.runstar.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView { 
	OnScrollListener listener;
	
	public void setOnScrollListener (OnScrollListener listener) { 
		this.listener = listener; 
	}
	public MyScrollView(Context context) { 
		this(context,null);  
	}
	public MyScrollView(Context context, AttributeSet attrs) { 
		this(context, attrs,0);  
	}
	
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle);  
	}
	Handler handler =  new ScrollHandler(this);
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(listener!=null){
       	 // The position is read before the superclass handles the event, so it is the offset from
       	 // before this event's scroll.
       	 listener.onScroll(scrollY = this.getScrollY());
		}
		switch (ev.getAction()) {
        case MotionEvent.ACTION_UP:
            // Posted shortly after the finger is lifted
            handler.sendMessageDelayed(handler.obtainMessage(), 5); 
            break;  
        }		
		 return super.onTouchEvent(ev);
	}
	
	public interface OnScrollListener{
        public void onScroll(int scrollY);
   }
	
 int scrollY;
}
