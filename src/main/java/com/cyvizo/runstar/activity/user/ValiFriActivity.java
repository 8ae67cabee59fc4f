/*
 * Friend-request form opened from UserInfoDetailActivity. It reads the recipient's number and
 * nickname from the intent, prefills a greeting with the sender's nickname, and limits the message
 * to 30 characters. Submitting sends request 901 with both parties and the message. Success
 * toasts, sets RESULT_OK and finishes, which lets the profile screen disable its add button, while
 * a failure toasts the server's text.
 */
package com.cyvizo.runstar.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.ParseData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 好友认证申请提交
 *
 */
public class ValiFriActivity extends BaseActivity implements View.OnClickListener {

	private Button submitButton;
	private EditText contentEdit;
	private final int maxLength = 30;
	String myNickName,  myMobile;
	private String recipientNickName, recipientMobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validation_fri);
		// initViews is called right after the layout is set, because the views it looks up exist
		// only from then on.
		initViews();
	}

	@Override
	public void initViews() {

		myNickName = contextHelper.getSession().getNickname();
		myMobile = contextHelper.getSession().getUsername();
		if (getIntent() != null) {
			recipientMobile = getIntent().getStringExtra("mobile");
			recipientNickName = getIntent().getStringExtra("nickName");
		}

		submitButton = (Button) findViewById(R.id.btn_submit);
		contentEdit = (EditText) findViewById(R.id.et_content);
		submitButton.setOnClickListener(this);
		// The length filter cuts typed, pasted or prefilled text at maxLength, so the description
		// sent never exceeds 30 characters.
		InputFilter[] filters={new InputFilter.LengthFilter(maxLength)};
	 	contentEdit.setFilters(filters);
		contentEdit.setText("我是" + myNickName);
	}


	
	private void submitRequest(){
		
		// Without the sender's own number, nothing is sent.
		if(TextUtils.isEmpty(myMobile)){
			contextHelper.toast.showToast("您的信息不完整，无法提交");
			return;
		}
		
		String content = contentEdit.getText().toString();
		// An empty message is not sent; instead the hint, which is visible while the field is
		// empty, turns red.
		if (content.equals("")) {
			contentEdit.setHintTextColor(Color.RED);
			return;
		}

		showSubmitTip();
		params = new HashMap<>();
		params.put("mobile", myMobile);
		params.put("nickName", myNickName);
		params.put("recipientMobile", recipientMobile);
		params.put("recipientNickName", recipientNickName);
		params.put("description", content);
		params.put("secret", ApiUrls.accessKey);
		contextHelper.sendApiRequest(901, params);
		
	}
	@Override
	public void onNetworkChanged(boolean isConnected) {

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_submit:
			submitRequest();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResponse(JSONObject response, int action, boolean flag) {

		// info is read before the flag check so that a failed response can show the server's
		// message.
		String info = response.optString(ParseData.Base.RP_INFO);
		hideLoading();
		if (flag) {
			contextHelper.toast.showToast("申请已提交成功，等待对方验证！");
			setResult(RESULT_OK);
			finish();
		} else {
			contextHelper.toast.showToast(info);
		}
	}

	@Override
	public void onFailure(String errorString, int action) {
		contextHelper.toast.showToast(errorString);
		hideLoading();
	}

}
