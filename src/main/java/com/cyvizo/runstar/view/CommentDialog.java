/*
 * Builds, shows and returns a bottom-anchored comment dialog with a text field, a rating bar and
 * submit and cancel buttons. The username and nickname are read once from LoginPrefs and handed to
 * the submit listener. If either is empty, the submit button is hidden and a login toast is shown,
 * so only cancel remains. Both listeners report through the same CommentCallback and dismiss the
 * dialog themselves.
 */
package com.cyvizo.runstar.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.ToastUtils;

import org.json.JSONObject;

public class CommentDialog {

	public static Dialog showCommentDialog(Context context, final CommentCallback callback, String locationId) {
		LoginPrefs loginPrefs = new LoginPrefs(context);
		final String mobile = loginPrefs.getUsername();
		final String nickName = loginPrefs.getNickname();
		final ToastUtils toaster = new ToastUtils(context);
		final Dialog dialog = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout refundLayout = (LinearLayout) inflater.inflate(R.layout.activity_sports_comment, null);
		// A width far beyond any screen makes the layout take the dialog window's full width.
		refundLayout.setMinimumWidth(10000);

		final EditText input = (EditText) refundLayout.findViewById(R.id.et_content);
		TextView submitButton = (TextView) refundLayout.findViewById(R.id.btn_submit);
		TextView cancelButton = (TextView) refundLayout.findViewById(R.id.btn_cancel);
		final RatingBar ratingBar = (RatingBar) refundLayout.findViewById(R.id.ratingBar);
		if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(nickName)) {
			submitButton.setVisibility(View.GONE);
			toaster.showToast("请登录后重试");
		}else {
			submitButton.setVisibility(View.VISIBLE);
		}
		submitButton.setOnClickListener(new CommentSubmitListener(input, ratingBar, toaster, locationId, mobile, nickName, callback, dialog));

		cancelButton.setOnClickListener(new CommentCancelListener(callback, dialog));

		Window window = dialog.getWindow();
		// Resizing on keyboard open keeps the input and buttons visible, and the keyboard stays
		// hidden until the field is tapped.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;		
		wl.gravity = Gravity.BOTTOM;
		// Pushes the changed attributes, such as bottom gravity, to the window so they take
		// effect.
		dialog.onWindowAttributesChanged(wl);
		// Outside touches don't close the dialog, since that path would skip the callback.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(refundLayout);
		dialog.show();
		return dialog;
	}


	public static interface CommentCallback {

		/**
		 * Code 0 carries the comment JSON built on submit; code 1 with null comes from cancel.
		 */
		void onResult(int code, JSONObject comment);
	}


}
