package com.cyvizo.runstar.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.fragment.ChatBaseFragment;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.entity.MyRostersAll;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.im.net.NickNameCache;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;

import java.util.ArrayList;

/**
 * 添加新朋友的页面fragment
 */
public class NewFriendFragment extends ChatBaseFragment {

	private static final String TAG = NewFriendFragment.class.getName();

	private ListView listView;
	private ProgressBar loadingBar;
	private TextView emptyView;
	private View rootView;

	/**
	 * Package-visible for UpdateHandler. It is set to null when no requests come back, and
	 * UpdateHandler checks for that before redrawing.
	 */
	RequestAdapter adapter;// 申请加好友适配器

	// 申请加好友适配器
	public class RequestAdapter extends BaseAdapter {
		/**
		 * Lets code that holds the adapter reach the outer fragment.
		 */
		final NewFriendFragment fragment = NewFriendFragment.this;
		public class ViewHolder {
			public TextView nameView;// 用户姓名
			public TextView propView;// 申请状态
			public ImageView avatarView;// 用户头像
			public Button okButton;// 同意或 者再次申请按钮
			public Button noButton;// 拒绝或 者删除
		}

		private LayoutInflater inflater;
		private ImageLoader imageLoader;
		/**
		 * Stored on every row's view under R.id.id_tag_chat_contacts in getView.
		 */
		private final int viewType = 3;
		private NickNameCache rosterManager;
		public View.OnClickListener clickListener;
		private ApiClient imageHelper;
		private ArrayList<MyRoster> rosters = new ArrayList<MyRoster>();

		/**
		 * One click listener instance serves every row's buttons, which tell entries apart by
		 * their jid tags. Its context comes from getActivity(), so the adapter is built while the
		 * fragment is attached.
		 */
		public RequestAdapter(ArrayList<MyRoster> rosterList) {
			clickListener = new FriendRequestClickListener(this);
			this.rosters = rosterList;
			imageHelper = new ApiClient(getActivity());
			imageLoader = ImageLoader.getInstance();
			inflater = LayoutInflater.from(getActivity());
			rosterManager = NickNameCache.getInstance(getActivity());
		}

		@Override
		public int getCount() {
			return rosters.size();
		}

		@Override
		public Object getItem(int position) {
			return rosters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.view_adapter_myroster_list, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.person_name);
				holder.propView = (TextView) convertView
						.findViewById(R.id.person_prop);
				holder.okButton = (Button) convertView
						.findViewById(R.id.btn_ok_action);
				holder.noButton = (Button) convertView
						.findViewById(R.id.btn_no_action);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.person_header);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyRoster roster = rosters.get(position);
			String rosterType = roster.getRosterType();
			String jid = ImUtils.parseName(roster.getJid());
			rosterManager.fetchNick(new NameLoadCallback(this, holder), jid);
			// The masked jid is both the placeholder and the marker that NameLoadCallback checks
			// before putting in the nick.
			holder.nameView.setText(DataUtils.maskPhoneNumber(jid));
			// Both buttons carry the bare jid, so the shared click listener knows which request
			// was tapped.
			holder.okButton.setTag(jid);
			holder.noButton.setTag(jid);
			holder.okButton.setOnClickListener(clickListener);
			holder.noButton.setOnClickListener(clickListener);
			//显示拒绝和同意按钮
			if (rosterType.equals("from")) {
				holder.okButton.setVisibility(View.VISIBLE);
				holder.noButton.setVisibility(View.VISIBLE);
				holder.propView.setText("\u5f85\u786e\u8ba4");
				holder.noButton.setText("\u62d2\u7edd");
				holder.okButton.setText("\u540c\u610f");
				//显示撤销按钮
			} else if (rosterType.equals("to")) {
				holder.okButton.setVisibility(View.GONE);
				holder.noButton.setVisibility(View.VISIBLE);
				holder.noButton.setText("\u64a4\u56de");
				holder.propView.setText("\u786e\u8ba4\u4e2d");
				holder.okButton.setText("\u540c\u610f");
				//加好友成功
			} else if (rosterType.equals("both")) {
				holder.okButton.setVisibility(View.GONE);
				holder.noButton.setVisibility(View.GONE);
				holder.propView.setText("\u5df2\u52a0");
				holder.okButton.setText("\u540c\u610f");
				//加好友没成功
			} else if (rosterType.equals("none")) {
				holder.okButton.setVisibility(View.VISIBLE);
				holder.okButton.setText("\u518d\u7533\u8bf7");
				holder.noButton.setVisibility(View.VISIBLE);
				holder.noButton.setText("\u5220\u9664");
				holder.propView.setText("");
			} else {
				holder.okButton.setVisibility(View.GONE);
				holder.noButton.setVisibility(View.GONE);
				holder.propView.setText("");
			}
			imageLoader.displayImage(ImUtils.toImageUrl(jid),
					holder.avatarView,
					ImageUtil.createRoundedOptions(R.drawable.login_logo,
							96), null);
			convertView.setTag(R.id.id_tag_chat_contacts, viewType);
			return convertView;
		}

		/**
		 * Compares the parseName form of each stored jid with the given jid, so callers pass the
		 * bare name. It redraws even when the list is already empty.
		 */
		public void removeByJid(String jid) {
			if (rosters.isEmpty()) {
				this.notifyDataSetChanged();
				return;
			}
			for (int i = 0; i < rosters.size(); i++) {
				if (TextUtils.equals(ImUtils.parseName(rosters.get(i).getJid()), jid)) {
					rosters.remove(i);
				}
			}
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.logDebug(TAG, "I'm oncreateView running()");
		rootView = inflater.inflate(R.layout.listview_withheader, null);
		initListView();
		return rootView;
	}

	// 初始化视图并请求好友列表
	private void initListView() {

		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
		loadingBar.setVisibility(View.VISIBLE);
		listView = (ListView) rootView.findViewById(R.id.listview);
		emptyView = (TextView) rootView.findViewById(R.id.empty);
		showEmptyHint();
		CoreServiceLauncher.requestRoster(getActivity());

	}

	/**
	 * Hides the list and shows the text instead. When contacts_empty is false, the compound
	 * drawables are cleared so only text shows; UpdateHandler passes true, which keeps the
	 * layout's drawables.
	 */
	void showEmptyMessage(String emptyText, boolean contacts_empty) {
		listView.setVisibility(View.GONE);
		emptyView.setText(emptyText);
		if (!contacts_empty) {
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onMessageReceived(ChatMsg message) {

	}

	@Override
	public void onRostersReceived(String action, MyRostersAll rostersAll) {
		ArrayList<MyRoster> todoList = rostersAll.getTodoList();

		// The list is null when the roster holds no requests (as the friends' list is when it holds
		// no friends); then the rows of an earlier load go too.
		if (todoList != null && !todoList.isEmpty()) {
			// A new adapter replaces the rows of any earlier load.
			adapter = new RequestAdapter(todoList);
			listView.setAdapter(adapter);
		} else {
			adapter = null;
			listView.setAdapter(null);
			showEmptyHint();
		}
		// The loading bar hides whether or not requests were found.
		loadingBar.setVisibility(View.GONE);
	}

	// 显示空列表提示
	private void showEmptyHint() {
		emptyView.setText("\u672a\u53d1\u73b0" + title);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void onRosterReceived(String action, MyRoster roster) {
		// Any single-entry change, whatever the action, triggers a full reload that rebuilds the
		// list in onRostersReceived.
		CoreServiceLauncher.requestRoster(getActivity());
	}

	/**
	 * The value 1 matches the UpdateHandler case that shows the empty-requests message.
	 */
	private final int msgEmpty = 1;
	// 更新适配器的UI线程类UpdateHandler（主线程）
	@SuppressLint("HandlerLeak")
	private Handler handler = new UpdateHandler(this);
}
