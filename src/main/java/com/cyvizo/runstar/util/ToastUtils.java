package com.cyvizo.runstar.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows short messages as toasts.
 */
public class ToastUtils {
	private final Context context;

	public ToastUtils(Context context) {
		this.context = context;
	}

	/**
	 * A plain text toast (short).
	 */
	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A text toast, long or short.
	 */
	public void showToastWithDuration(String text, boolean longDuration) {
		Toast.makeText(context, text,
				longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * A toast with an icon above its text, in the middle of the screen.
	 */
	public void showWithIcon(String text, int drawableRes) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xCC000000);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(context);
		icon.setImageResource(drawableRes);
		layout.addView(icon);
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(0xFFFFFFFF);
		layout.addView(label);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
