/*
 * Feedback screen with input capped at 300 characters. Pressing submit checks the session's mobile
 * and the text, then posts a JSON body with content, nickname and mobile as request 810.
 * onResponse closes the screen on success or shows the server's info message, and onFailure shows
 * the error; both hide the loading indicator.
 */
package com.cyvizo.runstar.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.ParseData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private Button submitButton;
    EditText contentInput;
    TextView countText;
    /**
     * Enforced by the LengthFilter that initViews installs on contentInput.
     */
    private final int maxLength = 300;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    @Override
    public void initViews() {
        submitButton = (Button) findViewById(R.id.btn_submit);
        contentInput = (EditText) findViewById(R.id.et_content);
        countText = (TextView) findViewById(R.id.tv_num);

        submitButton.setOnClickListener(this);
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        contentInput.addTextChangedListener(new FeedBackTextWatcher(this));
    }


    private void submitFeedback() {
        String nickName = contextHelper.getSession().getNickname();
        // The session's username serves as the mobile number; without it nothing is sent and a
        // toast says the information is incomplete.
        String mobile = contextHelper.getSession().getUsername();
        if (TextUtils.isEmpty(mobile)) {
            contextHelper.toast.showToast("您的信息不完整，无法提交");
        } else {
            String content = contentInput.getText().toString();
            if (content.equals("")) {
                // Empty text sends nothing and only turns the hint red as a cue.
                contentInput.setHintTextColor(Color.RED);
            } else {
                showSubmitTip();
                JSONObject joProduct = new JSONObject();
                try {
                    joProduct.put("content", content);
                    joProduct.put("nickName", nickName);
                    joProduct.put("mobile", mobile);

                } catch (JSONException e) {
                    // A JSONException is only printed, so the request still goes out with whatever
                    // fields were put before it failed.
                    e.printStackTrace();
                }

                // A new params map is built for each submit; the JSON travels as a single string
                // under feedbackSaveInfos, next to the API access key.
                params = new HashMap<>();
                params.put("feedbackSaveInfos", joProduct.toString());
                params.put("secret", ApiUrls.accessKey);
                sendRequest(810, params);
            }
        }
    }

    @Override
    public void onNetworkChanged(boolean newtwork_flag) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitFeedback();
                break;
        }
    }

    @Override
    public void onResponse(JSONObject json, int requestCode, boolean status) {
        String info = json.optString(ParseData.Base.RP_INFO);
        hideLoading();
        if (status) {
            contextHelper.toast.showToast("您的意见已提交，感谢您的支持！");
            finish();
        } else {
            // On failure the server's info text is shown as it is.
            contextHelper.toast.showToast(info);// 此处表示网络正常，服务器无法处理
        }
    }

    @Override
    public void onFailure(String errorMsg, int requestCode) {
        contextHelper.toast.showToast(errorMsg);
        hideLoading();
    }
}
