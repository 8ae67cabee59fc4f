/*
 * Shows a contact's nick in a TextView, using a nick from the local database when there is a
 * usable one and otherwise fetching it from the server through an AsyncTask. loadNick stores the
 * view, the message and the bare jid in fields. It then either shows the local nick at once or
 * starts fetchNickFromServer, whose task later calls showNick, which reads those same fields. A
 * later loadNick on the same loader replaces the fields, so results land in the latest view.
 */
package com.cyvizo.runstar.im.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 用于加载用户昵称。
 */
public class NickLoader {
	private static final String TAG = NickLoader.class.getName();;
	private Context context;
	
	private TextView nameView;	//显示昵称的view
	private String myJid;
	
	private String nick;	//用于显示对方昵称的TextView的tag。
	
	private ChatMessageDao localNickStore;	//本地昵称存储
	private boolean saveToLocal;	//是否要保存到本地
	
	private ChatMsg msg; 
	
	public NickLoader(Context context){
		this.context = context;
		// Own bare name, sent as username in nick requests.
		this.myJid =  LoginPreferences.init(context).getFullJid() ;
		myJid = ImUtils.parseName(myJid);
		localNickStore  = new ChatMessageDao(context);
	}
	
	private void showNick(String text){
		
		// The tag was set to the jid in loadNick. A view reused for another contact no longer
		// matches, so it gets this loader's jid instead of the fetched text.
		if(nameView!= null) {
			if(TextUtils.equals((String) nameView.getTag(), nick))
				nameView.setText(text);
			else //已经滑动掉了，设回原始昵称。
				nameView.setText(nick);
		}
		
		// Kept in step with the view, so the message entity carries the loaded nick.
		if(msg!=null){
			msg.setFromNick(text);
		}
	}
	
	/**
	 * @param nameView 显示昵称的视图
	 * @param msg  可以是空。消息实体。当加载了昵称之后需要同时更新。
	 * @param jid  对方Id
	 * @param saveToLocal 是否将获取的用户昵称保存到本地。
	 */
	public void loadNick( TextView nameView,ChatMsg msg,String jid, boolean saveToLocal){
	
		this.nameView = nameView;
		this.saveToLocal = saveToLocal;
		this.msg = msg;
		// Reduced to the bare name, which also serves as the view's tag and the fallback text. Ids
		// that are not mobile numbers leave the view's text untouched.
		jid = ImUtils.parseName(jid);
		this.nick = jid;
		this.nameView.setTag(jid);
		if(DataUtils.isMobileNumber(jid)){	//只有手机号才获取昵称
			String nickName = null;
			nickName = localNickStore.getNickName(jid);

			//如果本地存储的昵称为空或者等于号码或者需要刷新,则从网络获取。
			if(TextUtils.isEmpty(nickName) || TextUtils.equals(nickName, jid) || saveToLocal ){
				fetchNickFromServer(jid);
			}else{
				showNick(nickName);
			}

		}
	}
	
	/**
	 * 从服务器获取用户昵称
	 * @param user 待加载的昵称的用户ID
	 */
	public void fetchNickFromServer(String user){
		// Example: loading user U with own name M posts act=nick, username=M and user=U to
		// userUrl.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("act", "nick"));
		params.add(new BasicNameValuePair("username", myJid));
		params.add(new BasicNameValuePair("user", user));
		NickLoadTask task = new NickLoadTask();
		// Kept on the task rather than read from the loader's nick field, which a later loadNick
		// replaces.
		task.user = user;
		task.execute(params);
	}
	
	/**
	 * 服务器获取用户昵称的任务
	 */
	public class NickLoadTask extends  AsyncTask<List<NameValuePair>, Void, Object>{

		public final String TAG = NickLoadTask.class.getName();
		
		private String user;	//本任务请求的用户ID
		
		@Override
		protected Object doInBackground(List<NameValuePair>... params) {

			return requestNick(params);
		}
		
		protected Object requestNick(List<NameValuePair>... params){
			Object result = null;
			
			try {
				String url = HttpUtil.userUrl;
				// peekInstance returns null before any HttpUtil has been made. The resulting
				// exception is caught and null is returned, which onPostExecute shows as the bare
				// jid.
				String reterMsg = HttpUtil.peekInstance().postForm(url, params[0]);
				Gson gson = new Gson();
				result = gson.fromJson(reterMsg, PluginsResult.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Only an OK PluginsResult shows the fetched nick. A null result, other types and
			// error codes all fall back to the bare jid.
			if(result!=null){
				
				if(result instanceof PluginsResult){
					PluginsResult rst = (PluginsResult)result;
					int code = rst.getErrorcode();
					if(code == PluginsResult.MSG_OK){
						String nick = rst.getErrormsg();
						showNick(nick);
						
						if(saveToLocal){
							// Saved under the user ID this task requested.
							localNickStore.saveUser(user, nick);
						}
					}else{
						showNick(NickLoader.this.nick);
						
					}
				}else{
					showNick(NickLoader.this.nick);
				}
			}else{
				showNick(NickLoader.this.nick);
			}
		}
	}	
}
