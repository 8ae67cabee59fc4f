/*
 * Checks the comment dialog's input on submit and, when it passes, packs it into a JSON object for
 * the callback. A zero rating shows a toast, and empty text turns the field's hint red. Either
 * case returns with the dialog still open. Otherwise the location id, mobile, nickname, text and
 * rating go to callback code 0, and the dialog closes.
 */
package com.cyvizo.runstar.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.cyvizo.runstar.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentSubmitListener implements View.OnClickListener{
	final EditText input;
	final RatingBar ratingBar;
	final ToastUtils toaster;
	final String locationId;
	final String mobile;
	final String nickName;
	final CommentDialog.CommentCallback callback;
	final Dialog dialog;

	CommentSubmitListener(EditText input, RatingBar ratingBar, ToastUtils toaster, String locationId, String mobile, String nickName, CommentDialog.CommentCallback callback, Dialog dialog) {
		this.input = input;
		this.ratingBar = ratingBar;
		this.toaster = toaster;
		this.locationId = locationId;
		this.mobile = mobile;
		this.nickName = nickName;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String content = input.getText().toString();
		if(ratingBar.getRating() == 0){
			toaster.showToast("还是打个分吧！");
			return;
		}

		if(content.equals("")){
			input.setHintTextColor(Color.RED);
			input.setHint("请输入");
			return;
		}
		JSONObject comment = new JSONObject();
		try {
			comment.put("locationID", locationId);
			comment.put("mobile", mobile);
			comment.put("nickName", nickName);
			comment.put("content", content);
			// The rating is stored as the float's string form, e.g. 3.5 stars gives "3.5" and 4
			// stars gives "4.0".
			comment.put("starNumber", ""+ratingBar.getRating()); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.onResult(0,comment);
		dialog.dismiss();
	}

}
