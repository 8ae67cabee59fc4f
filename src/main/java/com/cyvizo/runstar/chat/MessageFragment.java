package com.cyvizo.runstar.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseContextHelper;
import com.cyvizo.runstar.activity.SelectListDialog;
import com.cyvizo.runstar.activity.map.ViewPagerAdapter;
import com.cyvizo.runstar.fragment.BaseTitleFragment;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.im.net.NickLoader;
import com.cyvizo.runstar.im.net.NickNameCache;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.im.helper.PinyinUtils;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.DateUtil;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.view.DialogHelper;
import com.cyvizo.runstar.view.SideBar;
import com.cyvizo.runstar.view.ViewPagerNoPageChange;
import com.cyvizo.runstar.view.deletelistview.DelSlideListView;
import com.cyvizo.runstar.view.deletelistview.DeleteListener;
import com.cyvizo.runstar.view.deletelistview.SwipeItemHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts two pager tabs: the recent-chat list (page 0) and the friend list with a letter side bar
 * (page 1). It also receives network results, incoming chat messages, main-activity actions and
 * swipe-delete callbacks.
 */
public class MessageFragment extends BaseTitleFragment implements
		DialogInterface.OnCancelListener, BaseContextHelper.ResultCallback,
		RunstarMainActivity.OnChatMsgListener, RunstarMainActivity.OnActionListener,
		DialogHelper.DialogListener, DeleteListener, SwipeItemHandler {
	final static String TAG = MessageFragment.class.getName();

	private View rootView;
	com.cyvizo.runstar.im.db.ChatMessageDao msgDao;
	/** 是否已加载聊天记录 */
	private boolean loaded = false;
	int selectedPosition = -1;
	private String myMobile;
	ChatMessageAdapter chatAdapter;
	private TextView emptyChatView, emptyContactView;
	private TextView newFriendTipView;
	private SideBar sideBar;
	ViewPagerNoPageChange pager;
	ArrayList<String> unreadFrom = new ArrayList<String>();
	private DelSlideListView slideListView;
	private PinyinUtils pinyinHelper;
	private NickComparator nickComparator;
	private boolean loginTipShown = false;
	View.OnClickListener tabClickListener = new ChatTabClickListener(this);
	private SwipeRefreshLayout refreshLayout;
	ListView contactListView;
	FriendAdapter friendAdapter;
	private ChatMsg selectedMsg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Thread.currentThread().setContextClassLoader(NickLoader.class.getClassLoader());
		rootView = inflater.inflate(R.layout.fragment_message, null);
		rootView.setOnTouchListener(this);
		msgDao = new com.cyvizo.runstar.im.db.ChatMessageDao(getActivity());
		pinyinHelper = new PinyinUtils();
		nickComparator = new NickComparator();
		initViews();
		loadChatMessages();
		if (getActivity() instanceof RunstarMainActivity) { // not in ChatMainActivity, whose tab 0 this also is
			((RunstarMainActivity) getActivity()).setChatMsgListener(this);
			((RunstarMainActivity) getActivity()).updateBadge(2, unreadFrom); // the badge follows this list
			((RunstarMainActivity) getActivity()).setActionListener(this);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Results for request codes 904, 905 and 906 come back through this callback into
		// onResponse/onFailure.
		contextHelper.setResultCallback(this);
		myMobile = contextHelper.getSession().getUsername();
		if (getActivity() instanceof RunstarMainActivity) { // the chat tab's right button opens ChatMainActivity
			contextHelper.getRightButton().setImageResource(R.drawable.tab_friends);
			contextHelper.getRightButton().setOnClickListener(tabClickListener);
		}
	}

	/**
	 * Called for its side effect as well as its result. When CoreService is not running, both tabs
	 * switch to the "not logged in" empty state. The login prompt appears only once until
	 * onAction(2017) resets loginTipShown.
	 */
	final boolean isLoggedIn() {
		if (!CoreService.running) {
			emptyChatView.setText(Html.fromHtml("您还没有登录"));
			emptyContactView.setText("您还没有登录");
			slideListView.setVisibility(View.GONE);
			emptyChatView.setVisibility(View.VISIBLE);
			contactListView.setVisibility(View.GONE);
			contactListView.setEmptyView(emptyContactView);
			sideBar.setVisibility(View.GONE);
			if (!loginTipShown) {
				AppUtils.showLoginPrompt(getActivity());
				loginTipShown = true;
			}
		}
		return CoreService.running;
	}

	/**
	 * 初始化布局及监听器
	 */
	private void initViews() {
		TextView tab1View = (TextView) rootView.findViewById(R.id.txt_1);
		TextView tab2View = (TextView) rootView.findViewById(R.id.txt_2);
		pager = (ViewPagerNoPageChange) rootView.findViewById(R.id.viewpager);
		tab1View.setSelected(true);
		View tab1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.common_dellistview_withheader, null);
		View tab2 = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_contro, null);
		ArrayList<View> views = new ArrayList<View>();
		views.add(tab1);
		views.add(tab2);
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new PageChangeListener(this, tab1View,
				tab2View));
		tab1View.setOnClickListener(tabClickListener);
		tab2View.setOnClickListener(tabClickListener);
		slideListView = (DelSlideListView) tab1.findViewById(R.id.listview);
		emptyChatView = (TextView) tab1.findViewById(R.id.empty);
		contactListView = (ListView) tab2.findViewById(R.id.listView);
		emptyContactView = (TextView) tab2.findViewById(R.id.empty);
		sideBar = (SideBar) tab2.findViewById(R.id.sidrbar);
		refreshLayout = (SwipeRefreshLayout) tab2
				.findViewById(R.id.swipeLayout);
		refreshLayout.setColorSchemeResources(R.color.refresh_progress_color_2,
				R.color.white, R.color.refresh_progress_color_3,
				R.color.refresh_progress_color_4);
		refreshLayout.setProgressViewOffset(false, 0,
				AppUtils.dpToPx(getActivity(), 20.0F));
		refreshLayout.setDistanceToTriggerSync(100);
		refreshLayout
				.setProgressBackgroundColorSchemeResource(R.color.material_blue_grey_800);
		refreshLayout.setSize(SwipeRefreshLayout.LARGE);
		refreshLayout.setProgressViewEndTarget(true, 50);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		// The spinner stays on until a 905 response or failure turns it off.
		refreshLayout.setRefreshing(true);
		chatAdapter = new ChatMessageAdapter(getActivity(),
				new ArrayList<ChatMsg>());
		slideListView.setAdapter(chatAdapter);
		slideListView.setOnItemClickListener(new ConversationItemClickListener(this));
		slideListView.setEmptyView(emptyChatView);
		slideListView.setAdapter(chatAdapter);
		slideListView.setDeleteListioner(this);
		slideListView.setSingleTapUpListenner(this);
		chatAdapter.setDeleteListener(this);
		// Must run after contactListView is found, because the header is added to it there.
		initNewFriendHeader();
		sideBar.setOnTouchingLetterChangedListener(new SectionScrollListener(
				this));
	}

	/** 新朋友入口及好友列表 */
	private void initNewFriendHeader() {
		View newFriHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_new_fri_header, null);
		newFriHeader.setOnClickListener(tabClickListener);
		newFriendTipView = (TextView) newFriHeader
				.findViewById(R.id.sub_title);
		// The header is added before setAdapter, so it occupies list position 0 and friend rows
		// start at 1.
		contactListView.addHeaderView(newFriHeader);
		friendAdapter = new FriendAdapter(getActivity(),
				new ArrayList<JSONObject>());
		contactListView.setAdapter(friendAdapter);
	}


	/** 请求新朋友数量 */
	final void requestNewFriendCount() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", myMobile);
		params.put("secret", ApiUrls.accessKey);
		// The 906 response drives the red new-friend tip in onResponse.
		contextHelper.sendApiRequest(906, params);
	}

	/** 删除好友 */
	void deleteFriend(JSONObject friend) {
		showMessage("");
		String fri_mobile = friend.optString("mobile");
		String myMobile = LoginPreferences.getInstance().getUsername();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", myMobile);
		params.put("recipientMobile", fri_mobile);
		params.put("secret", ApiUrls.accessKey);
		contextHelper.sendApiRequest(904, params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with RESULT_OK reloads the friends.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			requestFriendList();
		}
	}

	/** 显示好友操作对话框 */
	public void showFriendOptions(JSONObject friend, int position) {
		SelectListDialog selectDialog = new SelectListDialog(getActivity());
		selectDialog.setSelectCallback(new FriendDeleteCallback(this, position, friend));
		selectDialog.build().show();
	}

	/** 获取好友列表 */
	final void requestFriendList() {
		// The friend list is about to be replaced by the 905 response, so any earlier row
		// selection is cleared.
		selectedPosition = -1;
		String mobile = LoginPreferences.getInstance().getUsername();
		HashMap params = new HashMap<String, String>();
		params.put("secret", ApiUrls.accessKey);
		// Concatenation sends the text "null" when no username is stored.
		params.put("mobile", "" + mobile);
		contextHelper.sendApiRequest(905, params);
	}

	/** 显示空布局 */
	private void showEmptyMessage(String msg, boolean showArrow) {
		slideListView.setVisibility(View.GONE);
		emptyChatView.setText(msg);
		// The arrow drawable is only ever cleared here, never restored. After one call with
		// showArrow false, later calls with true show no arrow.
		if (!showArrow) {
			emptyChatView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		emptyChatView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAction(int kind) {
		// Any action forces the chat list to be read again from the database. Only kind 2017 also
		// empties the list first and re-arms the login prompt.
		loaded = false;
		if (kind == 2017) {
			chatAdapter.setMessages(new ArrayList<ChatMsg>());
			chatAdapter.notifyDataSetChanged();
			loginTipShown = false;
		}
		loadChatMessages();
	}

	@Override
	public void onChatMsg(ChatMsg chatMsg) {
		String from = ImUtils.parseName(chatMsg.getFrom());
		String to = ImUtils.parseName(chatMsg.getTo());
		String myId = contextHelper.getSession().getUsername();
		// For an outgoing message the sender is the current user, so the recipient identifies the
		// conversation.
		String fromId = TextUtils.equals(myId, from) ? to : from;
		chatMsg.setFrom(fromId);
		// an unread message's sender counts for the tab's badge, as the loaded rows' senders do
		if (chatMsg.getHasReaded() == 0 && !unreadFrom.contains(fromId))
			unreadFrom.add(fromId);
		LogUtil.logError(TAG, "myId-----<:" + myId);
		LogUtil.logError(TAG, "fromId2-----<:" + fromId);
		if (chatAdapter != null) {
			ArrayList<ChatMsg> msgList = chatAdapter.getMessages();
			int count = msgList.size();
			if(count > 0) {
				for (int i = 0; i < count; i++) {
					View view = AppUtils.getListItemView(i, slideListView);
					ChatMsg chatMsg1 = msgList.get(i);
					String fromId3 = chatMsg1.getFrom();
					LogUtil.logError(TAG, "fromId3-----<:" + fromId3 + ",chatMsg1.to:" + chatMsg1.getTo());
					if (fromId3.equals(fromId)) {
						LogUtil.logError(TAG, "fromId3==fromId2:");
						// the row's data takes the new message too, so a later bind shows it
						chatMsg.setId(chatMsg1.getId());
						chatMsg.setFromNick(chatMsg1.getFromNick());
						msgList.set(i, chatMsg);
						if(view != null){
							int hasReaded = chatMsg.getHasReaded();
							ChatMessageAdapter.ChatViewHolder holder = (ChatMessageAdapter.ChatViewHolder) view.getTag();
							holder.lastMsgView.setText(ImUtils.parseEmotion(chatMsg.getText()));
							if (hasReaded == 1) {
								holder.statusView.setVisibility(View.GONE);
							} else {
								holder.statusView.setVisibility(View.VISIBLE);
							}
							holder.dateView.setText(DateUtil.formatTimeAgoDefault(chatMsg.getDate()));
						}else{
							LogUtil.logError(TAG, "view is nothing");
						}
						// A matching row was found, so the message must not also be appended
						// below.
						return;
					}
				}
			}
		} else {
			LogUtil.logError(TAG, "messagePannelAdapter is nothing");
			chatAdapter = new ChatMessageAdapter(getActivity(), new ArrayList<ChatMsg>());
		}
		chatAdapter.getMessages().add(chatMsg);
		chatAdapter.notifyDataSetChanged();
		slideListView.setVisibility(View.VISIBLE);
		emptyChatView.setVisibility(View.GONE);
		LogUtil.logError(TAG, "messagePannelAdapter notifyDataSetChanged !equals ");
	}

	/** 加载聊天记录 */
	final synchronized void loadChatMessages() {
		if (isLoggedIn() && !loaded) {
			ArrayList<ChatMsg> chatMessages = msgDao.getLastMessages();
			if (chatMessages == null || chatMessages.isEmpty()) {
				showEmptyMessage("还没有发现新" + title, true);
			} else {
				chatAdapter.setMessages(chatMessages);
				chatAdapter.notifyDataSetChanged();
				slideListView.setVisibility(View.VISIBLE);
				emptyChatView.setVisibility(View.GONE);
			}
			loaded = true;
		}
	}

	/**
	 * One row per conversation showing its last message. Row ids are message ids.
	 */
	public class ChatMessageAdapter extends BaseAdapter {
		private ArrayList<ChatMsg> messages = new ArrayList<ChatMsg>();
		private ImageLoader imageLoader;
		private ApiClient  avatarLoader;
		private Context context;
		private FadeInImageListener imageListener = new FadeInImageListener();
		com.cyvizo.runstar.view.deletelistview.SwipeItemHandler deleteListener;
		final View.OnClickListener deleteClickListener = new MessageClickListener(this);

		public ChatMessageAdapter(Context context, ArrayList<ChatMsg> messages) {
			this.messages = messages;
			this.imageLoader = ImageLoader.getInstance();
			this.avatarLoader = new ApiClient(context);
			this.context = context;
		}

		public ArrayList<ChatMsg> getMessages() {
			return messages;
		}

		public void setDeleteListener(com.cyvizo.runstar.view.deletelistview.SwipeItemHandler deleteListener) {
			this.deleteListener = deleteListener;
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
			return messages.get(position).getId();
		}

		/**
		 * Besides replacing the list, this records every unread sender in unreadFrom. That list is
		 * never cleared here, so repeated calls add duplicates. A single remove() in onDialogClick
		 * drops only one of them.
		 */
		public void setMessages(ArrayList<ChatMsg> messages) {
			this.messages = messages;
			for (int i = 0; i < messages.size(); i++) {
				ChatMsg chatMsg = messages.get(i);
				int hasReaded = chatMsg.getHasReaded();
				String from = chatMsg.getFrom();
				from = ImUtils.parseName(from);
				if (hasReaded == 0) {
					unreadFrom.add(from);
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatMsg msg = messages.get(position);
			int hasReaded = msg.getHasReaded();
			String from = msg.getFrom();
			from = ImUtils.parseName(from);
			ChatViewHolder holder;
			if (convertView == null) {
				holder = new ChatViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.view_adapter_chat_message, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.chat_contacts_pannel_head);
				holder.statusView = (ImageView) convertView.findViewById(R.id.chat_contacts_pannel_status);
				holder.initialView = (TextView) convertView.findViewById(R.id.sp1);
				holder.lastMsgView = (TextView) convertView.findViewById(R.id.chat_contacts_pannel_lastmsg);
				holder.deleteView = (TextView) convertView.findViewById(R.id.delete_action);
				holder.nameView = (TextView) convertView.findViewById(R.id.chat_contacts_pannel_realname);
				holder.dateView = (TextView) convertView.findViewById(R.id.chat_contacts_pannel_lastmsgdate);
				convertView.setTag(holder);
			} else {
				holder = (ChatViewHolder) convertView.getTag();
			}
			// Hides the separator view on the last row.
			AppUtils.hideDividerIfLast(context, holder.initialView, this.getCount(), position);

			// View type 1 gets the outgoing icon; every other value gets the incoming one.
			if (msg.getMsgViewType() == 1) {
				holder.lastMsgView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_message_out, 0);
			} else {
				holder.lastMsgView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_message_in, 0);
			}
			if (hasReaded == 1) {
				holder.statusView.setVisibility(View.GONE);
			} else {
				holder.statusView.setVisibility(View.VISIBLE);
			}
			holder.lastMsgView.setText(ImUtils.parseEmotion(msg.getText()));
			holder.dateView.setText(DateUtil.formatTimeAgoDefault(msg.getDate()));
			holder.nameView.setText(ImUtils.parseName(msg.getFromNick()));
			// The name view carries the parsed sender id.
			holder.nameView.setTag(from);
			imageLoader.displayImage(AppUtils.resolveImageUrlForContext(context, from, true), holder.avatarView, ImageUtil.createRoundedStretchOptions(R.drawable.login_logo, AppUtils.dpToPx(context, 48.0F)), null);
			new NickLoader(context).loadNick(holder.nameView, msg, from,true);
			String nickName = msg.getFromNick();
			LogUtil.logError(TAG, nickName);
			// The message rides on the delete button so the shared click listener knows which row
			// was tapped.
			holder.deleteView.setTag(msg);
			holder.deleteView.setOnClickListener(deleteClickListener);


			return convertView;
		}

		public class ChatViewHolder {
			private TextView nameView, dateView, lastMsgView, initialView, deleteView;
			private ImageView avatarView;
			ImageView statusView;
		}
	}

	/** 朋友列表数据适配 */
	public class FriendAdapter extends BaseAdapter implements SectionIndexer {
		private ArrayList<JSONObject> friends = new ArrayList<JSONObject>();
		final MessageFragment fragment = MessageFragment.this;
		private ImageLoader imageLoader;
		private Context context;

		public FriendAdapter(Context context, ArrayList friends) {
			this.friends = friends;
			this.imageLoader = ImageLoader.getInstance();
			this.context = context;
		}

		public void setFriends(ArrayList<JSONObject> friends) {
			this.friends = friends;
		}

		public ArrayList getFriends() {
			return friends;
		}

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject po = friends.get(position);
			final String mobile = po.optString("mobile");
			final String name = po.optString("nikeName");
			String firstLetter = po.optString("letter");
			FriendViewHolder holder;
			if (convertView == null) {
				holder = new FriendViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.view_new_fri_header, null);
				holder.avatarView = (ImageView) convertView.findViewById(R.id.iv1);
				holder.sectionText = (TextView) convertView.findViewById(R.id.sp1);
				holder.addButton = (TextView) convertView.findViewById(R.id.btn_new_fri);
				holder.divider = convertView.findViewById(R.id.v_sp);
				holder.catalogText = (TextView) convertView.findViewById(R.id.tv_catalog);
				convertView.setTag(holder);
			} else {
				holder = (FriendViewHolder) convertView.getTag();
			}
			holder.addButton.setText(name);
			// The lookup is keyed by myMobile rather than this row's mobile.
			new NickNameCache(context).fetchNickOpt(new MessageSendCallback(this, holder, name), myMobile, true);
			AppUtils.hideDividerIfLast(context, holder.sectionText, this.getCount(), position);
			// The bottom divider shows only under the last friend.
			if (position == this.getCount() - 1) {
				holder.divider.setVisibility(View.VISIBLE);
			} else {
				holder.divider.setVisibility(View.GONE);
			}
			holder.addButton.setTag(mobile);
			convertView.setOnClickListener(new RosterClickListener(this, mobile, name));
			convertView.setOnLongClickListener(new MessageLongClickListener(this, po, position));
			imageLoader.displayImage(AppUtils.resolveImageUrlForContext(context, mobile, true), holder.avatarView, ImageUtil.createRoundedStretchOptions(R.drawable.login_logo, AppUtils.dpToPx(context, 45.0F)), null);

			// A letter header shows only on the first row of its letter group. Example: letters A,
			// A, B give headers at rows 0 and 2. The groups must be contiguous in the list for
			// this to show each letter once.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				holder.catalogText.setVisibility(View.VISIBLE);
				holder.catalogText.setText(firstLetter);
			} else {
				holder.catalogText.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class FriendViewHolder {
			private TextView sectionText;
			private ImageView avatarView;
			TextView addButton;
			private View divider;
			private TextView catalogText;
		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		@Override
		public int getSectionForPosition(int position) {
			String first = friends.get(position).optString("letter");
			return first.charAt(0);
		}

		@Override
		public Object[] getSections() {
			// No section array; the side bar supplies its own letters.
			return null;
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String first = friends.get(i).optString("letter");
				char firstChar = first.charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}
	}

	/** 好友排序规则 */
	public class NickComparator implements Comparator {
		@Override
		public int compare(Object first, Object second) {
			JSONObject firstObj = (JSONObject) first;
			JSONObject secondObj = (JSONObject) second;
			return compareNick(firstObj, secondObj);
		}

		public int compareNick(JSONObject first, JSONObject second) {
			String firstNick = first.optString("nikeName");
			String secondNick = second.optString("nikeName");
			return ("" + getNameInitial(firstNick))
					.compareTo("" + getNameInitial(secondNick));
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}




	@Override
	public void onResume() {
		super.onResume();
		// Each tab refreshes only its own data on resume.
		if (pager.getCurrentItem() == 1) {
			requestFriendList();
			requestNewFriendCount();
		}
		if (pager.getCurrentItem() == 0) {
			loadChatMessages();
		}
	}

	@Override
	public void onResponse(JSONObject response, int requestCode,
						   boolean messageSuccess) {
		// Failed requests are ignored here; onFailure handles the spinner and the tip.
		if (!messageSuccess) {
			return;
		}
		JSONArray tempArray = response.optJSONArray(ParseData.Base.RP_DATA);
		switch (requestCode) {
			case 906:
				JSONArray arrayTemp = response.optJSONArray(ParseData.Base.RP_DATA);
				if (arrayTemp != null && arrayTemp.length() > 0) {
					newFriendTipView.setVisibility(View.VISIBLE);
					newFriendTipView.setText(Html.fromHtml("<font color='red'>"
							+ "有" + arrayTemp.length() + "位新朋友请求验证"
							+ "</font>"));
				} else {
					newFriendTipView.setVisibility(View.GONE);
				}
				break;
			case 905:
				LogUtil.logDebug(TAG, "--------------------------------");
				// A missing or empty list becomes an empty array, so the adapter is still cleared.
				if (tempArray == null || tempArray.length() <= 0) {
					tempArray = new JSONArray();
				}
				Set<String> abcset = new HashSet<String>();
				ArrayList<JSONObject> ff = new ArrayList<JSONObject>();
				for (int i = 0; i < tempArray.length(); i++) {
					try {
						JSONObject friend = tempArray.optJSONObject(i);
						String abc = "" + getNameInitial(friend.optString("nikeName"));
						// Only a single upper-case Latin letter is its own group; everything else
						// is filed under "#".
						if (abc.matches("[A-Z]")) {
							friend.putOpt("letter", abc);
							abcset.add(abc);
						} else {
							friend.putOpt("letter", "#");
							abcset.add("#");
						}
						ff.add(friend);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// With no friends the side bar keeps its previous letters and visibility.
				if (ff != null && ff.size() > 0) {
					sideBar.setVisibility(View.VISIBLE);
					String[] ls = abcset.toArray(new String[abcset
							.size()]);
					// In string order "#" sorts ahead of "A"–"Z".
					Arrays.sort(ls);
					sideBar.setB(ls);
					sideBar.postInvalidate();
				}
				Collections.sort(ff, nickComparator);
				friendAdapter.setFriends(ff);
				refreshLayout.setRefreshing(false);
				friendAdapter.notifyDataSetChanged();
				hideLoading();
				break;
			case 904:
				// ArrayList.remove(int) takes an index, so selectedPosition must be a valid row
				// index here.
				friendAdapter.getFriends().remove(selectedPosition);
				friendAdapter.notifyDataSetChanged();
				hideLoading();
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailure(String message, int requestCode) {
		switch (requestCode) {
			case 906:
				newFriendTipView.setVisibility(View.GONE);
				break;
			case 905:
				refreshLayout.setRefreshing(false);
				break;
			default:
				break;
		}
	}

	/** 获取每个条目的第一个字母 */
	private char getNameInitial(String nickName) {
		String pinyin = pinyinHelper.toPinyin(nickName);
		String firstLetter = pinyin.substring(0, 1).toUpperCase();
		return TextUtils.isEmpty(firstLetter) ? '#' : firstLetter.charAt(0);
	}




	@Override
	public void bind(Object obj) {
		selectedMsg = (ChatMsg) obj;
		DialogHelper.showConfirmDialog(getActivity(), this, this);
	}

	@Override
	public void onDialogClick(int which) {
		// 0 confirms: the message leaves the list and the database, and one unread entry for its
		// sender is dropped. 1 only closes the open slide.
		switch (which) {
			case 0:
				chatAdapter.getMessages().remove(selectedMsg);
				String from = selectedMsg.getFrom();
				String myId = contextHelper.getSession().getUsername();
				msgDao.deleteMessages(selectedMsg.getId(), from, myId);
				unreadFrom.remove(from);
				slideListView.closeSlide();
				chatAdapter.notifyDataSetChanged();
				break;
			case 1:
				slideListView.closeSlide();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDelete() {

	}

	@Override
	public boolean isDeletable(int postion) {
		return true;
	}

	/**
	 * Fades an avatar in only the first time its URI loads. shownUris grows by one entry per
	 * distinct URI, and contains() is a linear scan.
	 */
	private class FadeInImageListener extends SimpleImageLoadingListener {
		final List<String> shownUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			super.onLoadingComplete(imageUri, view, loadedImage);
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !shownUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					shownUris.add(imageUri);
				}
			}
		}
	}

}
