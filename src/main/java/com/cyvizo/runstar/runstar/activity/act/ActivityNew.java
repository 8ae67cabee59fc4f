/*
 * Sign-up form for one activity. It checks login, prefills the name and mobile fields from the
 * session, and wires the save button to NewActivityClickListener. submit validates the fields and
 * posts them as a single JSON string with request 803. onResponse shows the server's message and
 * closes the form on success. The activity ID from the intent travels inside that JSON rather than
 * as its own parameter.
 */
package com.cyvizo.runstar.runstar.activity.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.ClearEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名
 */
public class ActivityNew extends BaseActivity {
    private ClearEditText nameInput;
    private ClearEditText mobileInput;
    private ClearEditText spareTelInput;
    private ClearEditText workUnitInput;
    private ClearEditText cardNoInput;
    private RadioButton manRadio;
    private RadioButton womanRadio;
    private TextView saveButton;
    
    private String activityId = "";
    /**
     * Rebuilt on each submit; it holds the payload that was last sent.
     */
    private JSONObject enterInfo;
    /**
     * Result of the login check made in onCreate.
     */
    private boolean loggedIn;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		loggedIn = ActivityNavigator.requireLogin(this, true);
		if (!loggedIn){
			finish();
		}
		super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("activityID");
        }
        
		setContentView(R.layout.activity_act_new);
		
		// Prefills the form from the session: the nickname becomes the name and the username
		// becomes the mobile number.
		String name = contextHelper.getSession().getNickname();
		nameInput.setText(name);
		
		String mobile = contextHelper.getSession().getUsername();
		mobileInput.setText(mobile);
	}
	
    @Override
    public void initViews() {
        nameInput = (ClearEditText) findViewById(R.id.et_name);
        mobileInput = (ClearEditText) findViewById(R.id.et_mobile);
        spareTelInput = (ClearEditText) findViewById(R.id.et_spareTel);
        workUnitInput = (ClearEditText) findViewById(R.id.et_workUnitName);
        cardNoInput = (ClearEditText) findViewById(R.id.et_sfzCardNo);

        manRadio = (RadioButton) findViewById(R.id.sex_man);
        womanRadio = (RadioButton) findViewById(R.id.sex_woman);
        
    	saveButton = (TextView) findViewById(R.id.tv_save);
    	saveButton.setOnClickListener(new NewActivityClickListener(this));
    }
    
    
    
    /**
     * 提交
     */
    final void submit() {

    	String name = nameInput.getText().toString();
    	if (TextUtils.isEmpty(name)){
    		contextHelper.resetView(nameInput);
    		return;
    	}
    	
    	// Defaults to 男 when neither radio button is checked.
    	String sex = "男";
    	if (womanRadio.isChecked()) {
    		sex = "女"; 
		}
    	if (manRadio.isChecked()) {
    		sex = "男"; 
		}

    	String mobile = mobileInput.getText().toString();
    	if (TextUtils.isEmpty(mobile)){
    		contextHelper.resetView(mobileInput);
    		return;
    	}
    	String spareTel = spareTelInput.getText().toString();
    	if (TextUtils.isEmpty(spareTel)){
    		contextHelper.resetView(spareTelInput);
    		return;
    	}
    	
    	String workUnitName =workUnitInput.getText().toString();
    	
    	String cardNo = cardNoInput.getText().toString();
    	if (TextUtils.isEmpty(cardNo)){
    		contextHelper.resetView(cardNoInput);
    		return;
    	}
    	
    	
    	
    	// The keys are the field names sent to the server. put only throws for a null key or a
    	// non-finite number, and neither can occur with these string values.
    	enterInfo = new JSONObject();
    	try {
			enterInfo.put("activityID", activityId);
			enterInfo.put("name", name);
			enterInfo.put("sex", sex);
			enterInfo.put("mobile", mobile);
			enterInfo.put("spareTel", spareTel);
			enterInfo.put("workUnitName", workUnitName);
			enterInfo.put("sfzCardNo", cardNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	// The whole form goes out as one string parameter, enterSaveInfos, together with the
    	// access key.
    	params = new HashMap<String, String>();
		params.put("enterSaveInfos", enterInfo.toString());
		params.put("secret", ApiUrls.accessKey);
		contextHelper.sendApiRequest(803, params);
    	
	}
    
	@Override
	public void onNetworkChanged(boolean implyAvailable) {
	}

	/**
	 * Every reply shows the server's RP_INFO message, and only a successful reply closes the form.
	 * The request code is not checked because submit sends the only request this class makes.
	 */
	@Override
	public void onResponse(JSONObject object, int requestCode, boolean success) {
		String msg = object.optString(ParseData.Base.RP_INFO);
		hideLoading();
		if (success) {
			contextHelper.toast.showToast(msg);
			this.finish();
		} else {
			contextHelper.toast.showToast(msg);
		}
	}

	@Override
	public void onFailure(String error, int requestCode) {
		// Shows the error text and leaves the form open so the user can try again.
		contextHelper.toast.showToast(error);
		hideLoading();
	}
}
