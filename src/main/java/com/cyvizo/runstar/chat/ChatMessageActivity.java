/*
 * Shows a list of chat conversations with one row per peer, giving the avatar, name, latest text
 * and a relative time for each. Stored messages load through a runnable posted to the main
 * thread's handler. A receiver registered for the notification action then hands each incoming
 * ChatMsg to onNewMessage, which updates the row of the same peer in place or appends a new row.
 * For deletion, bind stores a row's message and opens a confirm dialog, and onDialogClick removes
 * that message from the adapter list and from ChatMessageDao.
 */
package com.cyvizo.runstar.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DateUtil;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.view.DialogHelper;
import com.cyvizo.runstar.view.deletelistview.DelSlideListView;
import com.cyvizo.runstar.view.deletelistview.DeleteListener;
import com.cyvizo.runstar.view.deletelistview.SwipeItemHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChatMessageActivity extends BaseActivity implements
		DialogInterface.OnCancelListener, DialogHelper.DialogListener,
		DeleteListener, SwipeItemHandler {

	private static final String TAG = ChatMessageActivity.class.getName();
	// 本地定义Manager
	ChatMessageDao messageManager;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy; the null check in
	 * unregisterLocReceiver covers a receiver that was never created.
	 */
	ChatLocMessageReceiver locMessageReceiver;
	/**
	 * Written by bind and read by onDialogClick once the confirm dialog returns a choice.
	 */
	private ChatMsg selectedMessage;
	// UI
	// 消息列表
	DelSlideListView listView;
	// 适配器
	ChatMessageAdapter adapter;
	// 空View
	TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		LogUtil.logDebug(TAG, "I'm oncreateView running()");
		setContentView(R.layout.common_dellistview_withheader);
		// 更新界面
		initListView();
		// Posting puts the load on the main thread's queue, so it runs after onCreate returns,
		// when the list and adapter from initListView already exist.
		loadMessages();
		// Registered after the list is set up, because every delivery goes through onNewMessage
		// and touches listView and adapter.
		registerLocReceiver();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterLocReceiver();
	}

	private void unregisterLocReceiver() {
		if (locMessageReceiver != null) {
			unregisterReceiver(locMessageReceiver);
		}
	}

	private void registerLocReceiver() {
		locMessageReceiver = new ChatLocMessageReceiver();

		IntentFilter localReceiverFilter = new IntentFilter();
		localReceiverFilter
				.addAction(CoreServiceLauncher.NOTIFICATION_RECEIVER_ACTION);
		// The exported flag exists from API 33; RECEIVER_NOT_EXPORTED stops broadcasts sent by
		// other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(locMessageReceiver, localReceiverFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(locMessageReceiver, localReceiverFilter);
		}

	}

	@Override
	public void initViews() {

	}

	@Override
	public void onNetworkChanged(boolean connected) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 reloads the list; all other results are ignored.
		if (requestCode == 1) {
			loadMessages();
		}
	}

	private void loadMessages() {
		Handler handler = new Handler();
		// 线程控制区
		handler.post(new LoadChatMessagesRunnable(this));
	}

	private void initListView() {
		listView = (DelSlideListView) this.findViewById(R.id.listview);
		emptyView = (TextView) this.findViewById(R.id.empty);

		// The adapter starts with an empty list that the posted load fills later.
		adapter = new ChatMessageAdapter(new ArrayList<ChatMsg>());
		listView.setAdapter(adapter);
		// 列表点击事件
		listView.setOnItemClickListener(new ChatMessageItemClickListener(this));
		// ListView shows emptyView on its own whenever the adapter reports no rows.
		listView.setEmptyView(emptyView);
		// 设置适配器
		listView.setAdapter(adapter);
		// 设置删除回调
		listView.setDeleteListioner(this);
		// 设置单击回调
		listView.setSingleTapUpListenner(this);
		// 设置视图操作回调
		adapter.setItemListener(this);
	}


	/**
	 * Hides the list and shows the message instead. With showIcon false the text view's compound
	 * drawables are cleared; with true they are left as they are.
	 */
	void showEmptyState(String emptyMessage, boolean showIcon) {
		listView.setVisibility(View.GONE);
		emptyView.setText(emptyMessage);
		if (!showIcon) {
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * 新消息时处理方法
	 * 
	 * @param chatMsg
	 */
	public void onNewMessage(ChatMsg chatMsg) {
		// 对于任何已经存在的chatMsg, 已经设置好了date 和from
		// 但是需要处理的便是 new chatMsg 的date 和from
		String fromId1 = chatMsg.getFrom();
		// Both ends are reduced with ImUtils.parseName so they compare against the session
		// username and against row keys in the same form.
		String fromId2 = ImUtils.parseName(fromId1);
		String toId = ImUtils.parseName(chatMsg.getTo());

		String myId = contextHelper.getSession().getUsername();
		//单聊逻辑
		if (TextUtils.equals(myId, fromId2)) {
			// A message sent by this user is filed under its recipient, so a message from me to B
			// lands in B's row, the same row as B's messages to me.
			fromId2 = toId;
		}

		// Overwrites from with the peer id, so rows are keyed by the peer and the comparison in
		// the loop below matches later messages.
		chatMsg.setFrom(fromId2);
		// The visible row shows relative text; the stored date stays raw for getView to format.
		String time = DateUtil.formatTimeAgoDefault(chatMsg.getDate());

		LogUtil.logError(TAG, "myId-----<:" + myId);
		LogUtil.logError(TAG, "fromId2-----<:" + fromId2);
		// Becomes true once a row for this peer has been found and replaced; when it stays false,
		// a new row is appended.
		boolean isUpdateButNot2 = false;
		if (adapter != null) {
			ArrayList<ChatMsg> messages2 = adapter.getMessages();
			int size2 = messages2.size();
			if (size2 > 0) {
				for (int i = 0; i < size2; i++) {
					// 更新单条消息
					View view = getItemViewAt(i, listView);
					ChatMsg chatMsg1 = messages2.get(i);
					String fromId3 = chatMsg1.getFrom();
					LogUtil.logError(TAG, "fromId3-----<:" + fromId3
							+ ",chatMsg1.to:" + chatMsg1.getTo());
					if (fromId3.equals(fromId2)) {
						LogUtil.logError(TAG, "fromId3==fromId2:");
						if (view != null) {
							ChatMessageAdapter.ChatMessageViewHolder chatHolder = (ChatMessageAdapter.ChatMessageViewHolder) view
									.getTag();
							// The visible row is patched directly with the incoming icon, the new
							// text and the relative time, with no call to notifyDataSetChanged.
							chatHolder.lastMsgView
									.setCompoundDrawablesWithIntrinsicBounds(
											0,
											0,
											R.drawable.ic_message_in, 0);
							chatHolder.lastMsgView.setText(chatMsg
									.getText());
							chatHolder.dateView.setText(time);
						} else {
							LogUtil.logError(TAG, "view is nothing");
						}
						// Keeps the stored row's id and nickname, so the replacement keeps the
						// same getItemId value and the name shown in the row.
						chatMsg.setId(chatMsg1.getId());
						chatMsg.setFromNick(chatMsg1.getFromNick());
						messages2.set(i, chatMsg);
						isUpdateButNot2 = true;
						// Stops at the first match, so each call changes at most one row.
						break;
					}
				}
			}

		} else {
			LogUtil.logError(TAG, "messagePannelAdapter is nothing");
			adapter = new ChatMessageAdapter(new ArrayList<ChatMsg>());
		}
		// 刷新单条消息
		if (!isUpdateButNot2) {
			// A peer with no row gets a new one at the end of the list.
			adapter.getMessages().add(chatMsg);

			adapter.notifyDataSetChanged();
			// The list may have been hidden by showEmptyState, so it is made visible again and the
			// empty view is hidden.
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			CoreServiceLauncher.removeStickyBroadcast(this,
					CoreServiceLauncher.NOTIFICATION_RECEIVER_ACTION);
			LogUtil.logError(TAG, "messagePannelAdapter notifyDataSetChanged !equals ");
		}
	}

	/**
	 * 获取指定位置上个view对象
	 * 
	 * @param position
	 * @param listView
	 * @return
	 */
	public View getItemViewAt(int position, ListView listView) {
		// ListView holds child views only for visible rows, with child 0 being the first visible
		// one. With first visible 5 and last visible 9, position 7 maps to child 2 and position 12
		// gives null.
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int lastVisiblePosition = listView.getLastVisiblePosition();
		if (position >= firstVisiblePosition
				&& position <= lastVisiblePosition) {
			return listView
					.getChildAt(position - firstVisiblePosition);/* getChildAt(position)-第几个subview */
		} else {
			return null;
		}
	}

	public class ChatLocMessageReceiver extends BroadcastReceiver {
		private final String TAG = ChatLocMessageReceiver.class.getName();

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without extras are ignored, since the message travels as the "message"
			// parcelable.
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String action = intent.getAction();
				LogUtil.logError(TAG, "action:" + action);
				if (TextUtils.equals(action,
						CoreServiceLauncher.NOTIFICATION_RECEIVER_ACTION)) {//新消息接收
					//获取到新消息并更新界面
					ChatMsg chatMsg = extras.getParcelable("message");
					LogUtil.logError(TAG, chatMsg.getDate());
					// Receivers registered without a handler run on the main thread, so
					// onNewMessage can change views directly.
					onNewMessage(chatMsg);
				}
			}
		}

	}

	@Override
	public void onDelete() {

	}

	@Override
	public boolean isDeletable(int position) {
		// Every row may be swiped open for deletion.
		return true;
	}

	@Override
	public void bind(Object object) {
		selectedMessage = (ChatMsg) object;
		// Remembers the swiped row's message, because onDialogClick acts on selectedMessage
		// after the dialog answers.
		DialogHelper.showConfirmDialog(this, this, this);

	}

	@Override
	public void onDialogClick(int result) {
		switch (result) {
		case 0:// delete
			// Removes the entry by equals from the live adapter list. The stored copy is then
			// deleted by id, peer jid and the session username, and the swipe is closed before the
			// redraw.
			adapter.getMessages().remove(selectedMessage);
			String jid = selectedMessage.getFrom();
			String myId = contextHelper.getSession().getUsername();
			messageManager.deleteMessages(selectedMessage.getId(), jid,
					myId);
			listView.closeSlide();
			adapter.notifyDataSetChanged();
			break;
		case 1:// cancel
			// Cancel only closes the open swipe and keeps the message.
			listView.closeSlide();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	@Override
	public void onResponse(JSONObject output, int method, boolean isResultOk) {

	}

	@Override
	public void onFailure(String strMsg, int method) {

	}

	/**
	 * Wraps a live list of ChatMsg: getMessages returns the list itself, and onNewMessage and
	 * onDialogClick edit it directly before refreshing.
	 */
	public class ChatMessageAdapter extends BaseAdapter {
		SwipeItemHandler itemListener;
		final ChatMessageActivity activity;
		private Context context;
		private ImageLoader imageLoader;

		private ArrayList<ChatMsg> messages = new ArrayList<>();

		public ArrayList<ChatMsg> getMessages() {
			return messages;
		}

		public ChatMessageAdapter(ArrayList<ChatMsg> messages) {
			super();
			activity = ChatMessageActivity.this;
			// Keeps the caller's list object rather than a copy, so changes made through
			// getMessages are what getView reads.
			this.messages = messages;
			this.context = ChatMessageActivity.this;
			imageLoader = ImageLoader.getInstance();
		}

		public void setItemListener(SwipeItemHandler itemListener) {
			this.itemListener = itemListener;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the message's stored id, which onNewMessage carries over when it replaces a
			// row.
			return messages.get(position).getId();
		}

		/**
		 * Swaps in a new list; the list view shows it only after notifyDataSetChanged.
		 */
		public void setMessages(ArrayList<ChatMsg> messages) {
			this.messages = messages;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ChatMessageViewHolder holder = null;
			// Inflates only when there is no recycled view and caches the child lookups in a
			// holder stored as the view tag, which onNewMessage reads back through getTag.
			if (convertView == null) {
				holder = new ChatMessageViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.view_adapter_chat_message, null);
				// 获取view对象
				holder.headImage = (ImageView) convertView
						.findViewById(R.id.chat_contacts_pannel_head);
				holder.statusImage = (ImageView) convertView
						.findViewById(R.id.chat_contacts_pannel_status);
				holder.spView = (TextView) convertView.findViewById(R.id.sp1);
				holder.lastMsgView = (TextView) convertView
						.findViewById(R.id.chat_contacts_pannel_lastmsg);
				holder.deleteView = (TextView) convertView
						.findViewById(R.id.delete_action);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.chat_contacts_pannel_realname);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.chat_contacts_pannel_lastmsgdate);
				convertView.setTag(holder);
			} else {
				holder = (ChatMessageViewHolder) convertView.getTag();
			}

			// 公共方法：隐藏最后一条的分隔符
			AppUtils.hideDividerIfLast(context, holder.spView, getCount(),
					position);

			ChatMsg chatMsg = messages.get(position);
			String fromId = ImUtils.parseName(chatMsg.getFrom());
			// 设定头像图片
			String bigImageUrl = AppUtils.resolveImageUrlForContext(context,
					fromId, true);

			imageLoader.displayImage(bigImageUrl, holder.headImage,
					ImageUtil.createRoundedOptions(R.drawable.login_logo,
							AppUtils.dpToPx(context, 48.0F)), null);

			// 标记消息是否已读
			if (chatMsg.getMsgViewType() == 1) {
				holder.lastMsgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_message_out, 0);
			} else {
				holder.lastMsgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_message_in, 0);
			}

			// 表情解析
			holder.lastMsgView.setText(ImUtils.parseEmotion(chatMsg
					.getText()));

			// Formatted from the raw stored date on each bind, so the relative time is current
			// whenever the row is redrawn.
			String realDate = DateUtil.formatTimeAgoDefault(chatMsg.getDate());
			holder.dateView.setText(realDate);

			String realName = ImUtils.parseName(chatMsg.getFromNick());
			// 设置name
			holder.nameView.setText(realName);

			// 删除事件
			ChatMsgClickListener listener = new ChatMsgClickListener(this,
					chatMsg);
			holder.deleteView.setOnClickListener(listener);

			return convertView;

		}

		// 标题、日期、未读状态、左侧相关信息
		public class ChatMessageViewHolder {
			private ImageView headImage, statusImage;
			private TextView nameView;
			private TextView dateView;
			private TextView lastMsgView;

			private TextView spView, deleteView;
		}

	}

}
