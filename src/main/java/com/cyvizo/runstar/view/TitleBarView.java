/*
 * Title bar inflated from titlebar_view, with a title, a back text button, right-hand text and
 * image, and two divider lines. The setTitle variants, setBack and setTitleStyle switch these
 * parts on or off and set their text, while the getters let callers wire the right-hand controls.
 * Only the back button gets the bar's own click handling, which runs the onBackClicked hook and
 * then finishes the hosting Activity.
 */
package com.cyvizo.runstar.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.util.AppUtils;

/**
 * 每个页面的TitleBar
 */
public class TitleBarView extends LinearLayout implements
		View.OnClickListener {

	private TextView titleView, backButton,rightTextView,titleBarLine,titleLine;

	private ImageView rightButton;
	
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	/**
	 * Sets styled text without touching visibility, unlike the String and resource overloads.
	 */
	public void setTitle(SpannableString title){
		titleView.setText(title);
	}
	public TitleBarView(Context context) {
		super(context);
		initView();
	}

	@TargetApi(11)
	public TitleBarView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.titlebar_view, this, true);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		titleBarLine = (TextView) view.findViewById(R.id.titlebar_view_line);
		titleLine = (TextView) view.findViewById(R.id.tv_title_line);
		
		backButton = (TextView) view.findViewById(R.id.btn_back);
		rightTextView = (TextView) view.findViewById(R.id.tv_right);
		rightButton = (ImageView) view.findViewById(R.id.btn_right);
		
		backButton.setOnClickListener(this);

	}
	public ImageView getRightButton() {
		return rightButton;
	}
	public TextView getTvRight() {
		return rightTextView;
	}
	public TextView getBtnBack() {
		return backButton;
	}

	/**
	 * The string is parsed as HTML, so tags in it are rendered rather than shown as text.
	 */
	public void setTitle(String title) {
		setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(Html.fromHtml(title));
	}
	
	/**
	 * 设置头部条标题，返回文字内容，及样式(不同的style,显示效果不一样,目前对背景图片,背景颜色无效)
	 */
	public void setTitleAndBack(String titleText, String backText, int style) {
		setTitleStyle(titleText, style);
		setBack(backText);
	}
	/**
	 * Style -1 and style 3 hide both lines and set the title. Style 0 shows only the bar line and
	 * leaves the title text untouched. Style 1 hides the whole main container. Style 2 sets the
	 * title with an 80dp underline and no bar line. Any other style changes nothing.
	 */
	public void setTitleStyle(String titleText, int style) {
		switch (style) {
		case -1:
		     titleLine.setVisibility(GONE);
			 titleBarLine.setVisibility(GONE);
			 setTitle(titleText);
			break;
		case 0:
			titleLine.setVisibility(GONE);
			titleBarLine.setVisibility(VISIBLE);
			break;
		case 1:
			this.findViewById(R.id.main).setVisibility(GONE);
			break;
		case 2:
			setTitle(titleText);
			titleBarLine.setVisibility(GONE);
			titleLine.setWidth(AppUtils.dpToPx(getContext(), 80));
			titleLine.setVisibility(VISIBLE);
			break;
		case 3:
			 titleBarLine.setVisibility(GONE);
			 titleLine.setVisibility(GONE);
			 setTitle(titleText);
			 break;
		default:
			break;
		}
	}
    /**
     * Drawables and colors go to the inner main view, not to this bar, and super is never called,
     * so the bar's own background stays as it was.
     */
    public void setBackGround(Drawable drawable){
    	this.findViewById(R.id.main).setBackgroundDrawable(drawable);   	
    }
    @Override
    public void setBackgroundColor(int color){
    	this.findViewById(R.id.main).setBackgroundColor(color); 	
    }
	/**
	 * The resource becomes the title's background and the text is cleared, so an image can stand
	 * in for the title text.
	 */
	public void setTitle(int resId) {
		setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setBackgroundResource(resId);
		titleView.setText("");
	}

	/**
	 * A null label makes the back button INVISIBLE rather than GONE, so it keeps its space in the
	 * layout.
	 */
	public void setBack(String back) {
		setVisibility(View.VISIBLE);
		if (back == null) {
			backButton.setVisibility(View.INVISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			backButton.setText(back);
		}
	}


	public void setBackString(String back) {
		setBack(back);
	}
	
	/**
	 * Empty hook run just before the Activity is finished; subclasses override it to add work on
	 * back.
	 */
	protected void onBackClicked() {
	}

	public String getTitleString(){
		return titleView.getText().toString(); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back is handled only when the context is an Activity; otherwise a tap does nothing,
			// not even onBackClicked.
			if (getContext() instanceof Activity) {
				onBackClicked();
				((Activity) getContext()).finish();
			}
			break;
		}
	}

}
