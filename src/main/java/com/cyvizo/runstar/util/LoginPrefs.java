/*
 * Keeps login state in the app-private "login" preferences file. saveLogin stores the username,
 * the nickname and a password passed through AuthCode.encode, and getPassword reverses it with
 * AuthCode.decode under the same key string, so the two calls must change together. getAccountId
 * joins the stored username with the server name from the DEFAULT_SERVER string resource.
 * clearLogin removes all three keys in one commit.
 */
package com.cyvizo.runstar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.authcode.AuthCode;
import com.cyvizo.runstar.im.helper.AppLog;

public class LoginPrefs {
	private SharedPreferences defaultPrefs = null;
	private SharedPreferences loginPrefs = null;
	private Context context = null;
	private final static String logTag = LoginPrefs.class.getName();
	
	public LoginPrefs(Context ctx) {
		this.context = ctx;
		this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.loginPrefs = context.getSharedPreferences("login", Context.MODE_PRIVATE);
	}
	
	/**
	 * 清除登录数据
	 */
	public void clearLogin() {
		if (this.loginPrefs != null) {
			this.loginPrefs.edit()
	                .remove("pref_key_nickname")
                    .remove("pref_key_username")
                    .remove("pref_key_password")
                    .commit();
		}
	}
	
	/**
	 * 获取User帐号
	 */
	public String getAccountId() {
		StringBuffer sb = new StringBuffer();
		// For example, username u1 and server resource s give "u1@s"; with no stored username the
		// result is "@s".
		sb.append(getUsername()).append("@").append(getServerName());
		return sb.toString();
	}
	
	/**
	 * 获取服务名
	 */
	public String getServerName() {
		return this.context.getResources().getString(R.string.DEFAULT_SERVER);
	}
	
	/**
	 * 获取服务用户名
	 */
	public String getUsername() {
		return this.loginPrefs.getString("pref_key_username", "");
	}
	
	/**
	 * 获取密码
	 */
	public String getPassword() {
		String password = this.loginPrefs.getString("pref_key_password", "");
        // An empty stored value, including one left by clearLogin, is returned as "" without
        // decoding.
        if (!password.equals("")) {
        	password = AuthCode.decode(password, "AUTH_KEY_PLACEHOLDER");
        }
        return password;
	}
	
	/**
	 * 保存用户信息
	 */
	public void saveLogin(String username, String password, String nickname) {
		//保存用户名
		this.loginPrefs.edit()
                 .putString("pref_key_username", username)
                 .commit();
		//保存密码
		String psw = AuthCode.encode(password, "AUTH_KEY_PLACEHOLDER");
		// The username commit above, this password commit and the nickname commit below are
		// separate edits, each written to disk before the next one starts.
		this.loginPrefs.edit()
				.putString("pref_key_password", psw)
				.commit();
		this.loginPrefs.edit()
				.putString("pref_key_nickname", nickname)
				.commit();
		AppLog.log(logTag, username + nickname, null);
	}
	
	/**
	 * 保存昵称
	 **/
	public void saveNickname(String nickname) {
		this.loginPrefs.edit()
					.putString("pref_key_nickname", nickname)
					.commit();
	}
	
	/**
	 * 获取昵称
	 **/
	public String getNickname() {
		String nickname = this.loginPrefs.getString("pref_key_nickname", "");
		// Falls back to the username when no nickname is stored, so callers get "" only when both
		// are missing.
		if (nickname.equals("")) {
			nickname = getUsername();
		}
		return nickname;
	}
}
