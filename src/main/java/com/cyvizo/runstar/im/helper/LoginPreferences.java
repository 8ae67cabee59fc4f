/*
 * Keeps the logged-in user's name, encoded password and nickname in a private "login" preferences
 * file, behind a process-wide instance. init must run before getInstance, which otherwise returns
 * null. Later init calls return the first instance and ignore their context.
 */
package com.cyvizo.runstar.im.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.authcode.AuthCode;

public class LoginPreferences {
	private final static String TAG = LoginPreferences.class.getName();

	private Context context = null;
	private SharedPreferences defaultPrefs = null;
	private SharedPreferences loginPrefs = null;
	public static LoginPreferences instance;

	private LoginPreferences(Context context) {
		this.context = context;
		// Opened alongside the login file, though the methods here read and write only loginPrefs.
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		loginPrefs = this.context.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	@SuppressWarnings("deprecation")
	public void clearUser() {
		if (loginPrefs != null) {
			AppLog.log(TAG, "clearUser()--->", null);
			// Removes only the three account keys; other entries in the login file remain.
			loginPrefs.edit().remove("pref_key_nickname").remove("pref_key_username")
					.remove("pref_key_password").commit();
		}

	}
	
	public static LoginPreferences getInstance(){
		return instance;
	}
	
	public static LoginPreferences init(Context context){
		if(instance==null){
			AppLog.log("SharedPreferencesUtil","SharedPreferencesUtil nothing----------------------");
			instance = new LoginPreferences(context);
		}

		return instance;
	}

	/**
	 * Built as username@server from the stored username and the DEFAULT_SERVER string resource.
	 * With no saved user, it yields "@" followed by the server.
	 */
	public String getFullJid() {
		StringBuffer sb=new StringBuffer();
		sb.append(this.getUsername());
		sb.append("@");
		sb.append(this.getServer());

		return sb.toString();
	}
	
	public String getServer(){
		return this.context.getResources().getString(R.string.DEFAULT_SERVER);
	}

	public String getUsername() {
		return loginPrefs.getString("pref_key_username", "");
	}

	@SuppressWarnings("deprecation")
	public void saveUser(String username,String password,String nickname) {
		// Each value is committed in its own edit, so saving a user makes three synchronous
		// writes.
		loginPrefs.edit().putString("pref_key_username", username).commit();
		// The password is stored only in the form returned by AuthCode.encode, never as given.
		String encryptedChatPassword = AuthCode.encode(password, "AUTH_KEY_PLACEHOLDER");
		loginPrefs.edit().putString("pref_key_password", encryptedChatPassword).commit();

		loginPrefs.edit().putString("pref_key_nickname", nickname).commit();

	}

	@SuppressWarnings("deprecation")
	public void saveNickname(String nickName) {
		loginPrefs.edit().putString("pref_key_nickname", nickName).commit();
	}

}
