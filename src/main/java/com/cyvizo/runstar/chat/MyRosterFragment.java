/*
 * Shows the user's friends list. onCreateView builds the list and asks the core service for the
 * roster. onRostersReceived builds a RosterAdapter over the roster's child list, and
 * onRosterReceived applies presence changes and deletions to it. RosterAdapter draws each row and
 * fetches nicks through NickNameCache; as nicks arrive it re-sorts with RosterComparator, and the
 * side bar jumps by initial through its SectionIndexer methods. The listener classes in this
 * package reach into the package-visible adapter and listView fields. The title-bar add button
 * opens a popup menu whose first item slides the view up, and a result with request code 100 plays
 * the reverse slide.
 */
package com.cyvizo.runstar.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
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
import com.cyvizo.runstar.util.AppManager;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.MorePopupMenu;
import com.cyvizo.runstar.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 朋友列表fragment
 *
 */
public class MyRosterFragment extends ChatBaseFragment implements
		View.OnClickListener {
	private static final String TAG = MyRosterFragment.class.getName();
	private View rootView;
	/**
	 * Package-visible because SideBarListener scrolls it and RosterLongClickListener reads rows
	 * from it.
	 */
	ListView listView;
	PopupWindow popupWindow;
	private TextView emptyView;
	private ProgressBar loadingBar;
	/**
	 * Null until the first non-empty roster list or the first presence change arrives.
	 * SideBarListener checks for null before using it.
	 */
	RosterAdapter adapter;
	private SideBar sideBar;
	private TextView letterDialog;

	private AppManager appManager;
	/**
	 * The same list object the adapter holds, so the adapter's in-place sorts and removals show
	 * here too.
	 */
	private ArrayList<MyRoster> rosterList;// 传递过来的好友列表
	private RosterComparator comparator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogUtil.logDebug(TAG, "I'm oncreateView running()");
		rootView = inflater.inflate(R.layout.fragment_myroster, null);
		initListView();
		// Called after initListView, so the loading bar and empty hint already exist when the
		// roster callbacks hide or replace them.
		CoreServiceLauncher.requestRoster(getActivity());
		return rootView;
	}

	/**
	 * 初始化列表、侧边字母栏及点击事件
	 */
	private void initListView() {
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading);
		loadingBar.setVisibility(View.VISIBLE);
		listView = (ListView) rootView.findViewById(R.id.listView);
		emptyView = (TextView) rootView.findViewById(R.id.empty);
		// Registers the empty view, which ListView shows on its own while the adapter is absent or
		// has no rows.
		showEmptyHint();

		appManager = AppManager.getInstance();
		// One comparator is shared by every RosterAdapter this fragment creates, through the outer
		// instance.
		comparator = new RosterComparator();

		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		letterDialog = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(letterDialog);
		// A touched letter is turned into a scroll to the first row with that initial.
		sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));

		// Rows hold MyRoster entries however the adapter was made (roster list or presence change).
		listView.setOnItemClickListener(new RosterItemClickListener(this));
		// A long press opens a delete confirmation dialog for the pressed friend.
		listView.setOnItemLongClickListener(new RosterLongClickListener(this));
	}

	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clicks on the title bar's right button reach this fragment's onClick, which acts on
		// R.id.btn_right.
		contextHelper.getRightButton().setImageResource(R.drawable.ic_add);
		contextHelper.getRightButton().setOnClickListener(this);
	}

	// 显示空列表提示
	private void showEmptyHint() {
		// The text joins a fixed prefix with title from ChatBaseFragment. Calling setEmptyView
		// again is harmless and keeps ListView in charge of showing it.
		emptyView.setText("\u672a\u53d1\u73b0" + title);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void onMessageReceived(ChatMsg message) {

	}

	@Override
	public void onRostersReceived(String action, MyRostersAll rostersAll) {
		// 查询出好友后，对好友列表进行处理，显示列表
		rosterList = rostersAll.getChildList();
		LogUtil.logError(TAG, "myrosterList begin....");
		// The loading bar hides whether or not friends were found.
		loadingBar.setVisibility(View.GONE);
		if (rosterList != null && !rosterList.isEmpty()) {
			// 对好友列表进行处理
			LogUtil.logError(TAG, "myrosterList");
			// A fresh adapter replaces any earlier one, including a one-row adapter built by a
			// presence change. Rows start in the order received and are sorted only when a nick
			// callback calls sortRosters.
			adapter = new RosterAdapter(getActivity(), rosterList);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			// Any earlier adapter stays on the list here. Only the empty-hint text and
			// registration are refreshed.
			showEmptyHint();
		}
	}

	@Override
	public void onRosterReceived(String action, MyRoster roster) {

		// For a presence change, matching rows are updated in place. If no list exists yet, a
		// one-row adapter is started with this friend.
		if (TextUtils.equals(action,
				CoreServiceLauncher.ROSTER_PRESENCE_CHANGE_ACTION)) {
			if (roster != null) {
				// parseName gives the bare form that updateStatus compares, so full and bare jids
				// of one friend match.
				String jid = ImUtils.parseName(roster.getJid());
				String onoffline = roster.getOnoffline();// 在线状态
				String mood = roster.getMood();// 签名
				LogUtil.logError(TAG, "\u6709\u6d88\u606f\u66f4\u65b0-jid:" + jid);
				if (adapter != null) {
					adapter.updateStatus(jid, onoffline, mood);
				} else {
					// This local list shadows the field, so rosterList keeps its earlier value.
					ArrayList<MyRoster> rosterList = new ArrayList<MyRoster>();
					rosterList.add(roster);
					adapter = new RosterAdapter(getActivity(), rosterList);
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
				}
			}
			// 接受了之后就清除广播
			CoreServiceLauncher.removeStickyBroadcast(getActivity(),
					CoreServiceLauncher.ROSTER_PRESENCE_CHANGE_ACTION);
			// The loading bar hides even when the roster was null, because a presence change
			// counts as a reply.
			loadingBar.setVisibility(View.GONE);
		}
		// A deletion removes the friend's rows by full jid. It does nothing before any list is
		// loaded.
		if (TextUtils.equals(action,
				CoreServiceLauncher.ROSTER_PRESENCE_DELETE_ACTION)) {
			if (roster != null && adapter != null) {
				adapter.removeRoster(roster);
			}
		}
	}

	// 好友列表适配器
	public class RosterAdapter extends BaseAdapter implements SectionIndexer {
		/**
		 * Caches a row's views on convertView's tag so a recycled row skips findViewById. nameView
		 * is package-visible because NameUpdateCallback reads its tag and sets its text.
		 */
		class ViewHolder {
			TextView nameView;
			private ImageView avatarView, statusView;
			private TextView catalogView, msgView, dateView;

			private ViewHolder() {
			}
		}

		private final String TAG = RosterAdapter.class.getName();

		/**
		 * The constructor replaces this default with the caller's list, so sorts and removals act
		 * on that list.
		 */
		private ArrayList<MyRoster> rosters = new ArrayList<MyRoster>();
		private HashMap<String, String> moods = new HashMap<String, String>();
		private Context context;
		private NickNameCache rosterManager;
		private ApiClient avatarCache;
		/**
		 * The first sort and any sort that changes the order trigger a redraw. getView fetches
		 * nicks and every nick callback sorts, so a redraw on each sort would start the fetches
		 * again without end.
		 */
		private boolean sorted = false;
		private ImageLoader imageLoader;

		/**
		 * The context is used to inflate rows and to get the nick cache, so it must be a live
		 * Activity context.
		 */
		public RosterAdapter(Context context, ArrayList<MyRoster> rosterList) {
			this.rosters = rosterList;
			this.context = context;
			// 缓存nickhelper
			rosterManager = NickNameCache.getInstance(context);
			avatarCache = new ApiClient(context);
			imageLoader = ImageLoader.getInstance();
		}

		/**
		 * Both sides go through parseName, and every matching row gets the new mood and status
		 * before a single redraw. With an empty list it shows the empty hint instead.
		 */
		public void updateStatus(String jid, String status, String mood) {
			int size = rosters.size();
			if (rosters == null || size <= 0) {
				showEmptyHint();
				return;
			}
			for (int i = 0; i < size; i++) {
				MyRoster roster = rosters.get(i);
				jid = ImUtils.parseName(jid);
				String rosterJid = ImUtils.parseName(roster.getJid());
				LogUtil.logError(TAG, jid + "=" + rosterJid + ",mood=" + mood
						+ ",onoffline=" + status);
				if (jid.equals(rosterJid)) {
					roster.setMood(mood);// 更新当前签名
					roster.setOnoffline(status);// 更新当前在线状态
				}
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Sorts in place, then compares each slot with a snapshot by identity. For example, [Bob,
		 * Amy] becomes [Amy, Bob]; slot 0 now holds a different object, so moved is true and the
		 * list redraws. Sorting keeps the size, so the indexes of both lists line up.
		 */
		final void sortRosters() {
			ArrayList<MyRoster> before = new ArrayList<MyRoster>(rosters);
			Collections.sort(rosters, comparator);
			boolean moved = false;
			for (int i = 0; i < rosters.size(); i++) {
				if (rosters.get(i) != before.get(i)) {
					moved = true;
					break;
				}
			}
			// The first call always redraws, and later calls redraw only when the order really
			// changed.
			if (!sorted || moved) {
				sorted = true;
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chat_contacts_pannel_adapter, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.chat_contacts_pannel_realname);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.chat_contacts_pannel_head);
				holder.msgView = (TextView) convertView
						.findViewById(R.id.chat_contacts_pannel_lastmsg);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.chat_contacts_pannel_lastmsgdate);
				holder.statusView = (ImageView) convertView
						.findViewById(R.id.chat_contacts_pannel_status);
				holder.catalogView = (TextView) convertView
						.findViewById(R.id.catalog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row is filled from the current list, which may have been re-sorted since this
			// view was last drawn.
			MyRoster roster = rosters.get(position);

			String jid = ImUtils.parseName(roster.getJid());
			String onoffline = roster.getOnoffline();// 在线状态
			String mood = roster.getMood();// 签名
			// The jid tag is what NameUpdateCallback checks before writing, so a nick for a
			// recycled row's old friend does not land on the new one.
			holder.nameView.setTag(jid);
			// The masked number shows until the nick arrives, as on the requests tab.
			holder.nameView.setText(DataUtils.maskPhoneNumber(jid));
			// cache
			rosterManager.fetchNick(new NameUpdateCallback(this, roster, holder), jid);

			// The mood, kept current by updateStatus, fills the second line of the row.
			holder.msgView.setText(mood);
			imageLoader.displayImage(ImUtils.toImageUrl(jid),
					holder.avatarView,
					ImageUtil.createRoundedOptions(R.drawable.login_logo,
							96), null);

			// Both branches set the badge and the avatar filter, because a recycled view keeps the
			// gray tint of the row it last showed.
			if (!ImUtils.isOnline(onoffline)) {
				holder.statusView
						.setBackgroundResource(R.drawable.status_unavailable);
				holder.avatarView.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			} else {
				holder.statusView
						.setBackgroundResource(R.drawable.status_online);
				holder.avatarView.clearColorFilter();
			}
			// A header with the initial shows only on the first row whose name starts with this
			// character. For "Amy", "Anna", "Bob", rows 0 and 2 show one ("A", "B").
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				holder.catalogView.setVisibility(View.VISIBLE);
				// The section is a character code, cast back for display; for example, 66 shows as
				// "B".
				holder.catalogView.setText(String.valueOf((char) section));
			} else {
				holder.catalogView.setVisibility(View.GONE);
			}
			return convertView;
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
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			// Scans from the top for the first row whose upper-cased initial equals sectionIndex,
			// and returns -1 when none does. SideBarListener reads -1 as no jump. Headers mark
			// group starts only while the list is sorted.
			for (int i = 0; i < getCount(); i++) {
				if (rosters.get(i).getName().toUpperCase()
						.charAt(0) == sectionIndex) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the code of the name's upper-cased first character, e.g. 66 for "Bob" or "bob",
			// as getPositionForSection compares it.
			return rosters.get(position).getName().toUpperCase().charAt(0);
		}

		// 删除好友列表某一行值
		public void removeRoster(MyRoster roster) {
			// Matches on the full jid, and redraws once after the scan when the list was not
			// empty.
			if (!rosters.isEmpty()) {
				for (int i = 0; i < rosters.size(); i++) {

					if (rosters.get(i).getJid().equals(roster.getJid())) {
						rosters.remove(i);
					}
				}
				this.notifyDataSetChanged();
			}
		}
	}

	// 对好友列表进行排序
	public class RosterComparator implements Comparator {

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareRosters((MyRoster) arg0, (MyRoster) arg1);
		}

		/**
		 * The equality check comes first, so two "@" or two "#" names compare as 0 instead of -1.
		 */
		public int compareRosters(MyRoster lhs, MyRoster rhs) {
			// "@" sorts first, "#" sorts last, and all other names use upper-cased String
			// order. For example, "#", "bob", "@", "Amy" sorts to "@", "Amy", "bob", "#".
			return lhs.getName().equals(rhs.getName()) ? 0
					: lhs.getName().equals("@") || rhs.getName().equals("#") ? -1
					: lhs.getName().equals("#") || rhs.getName().equals("@") ? 1
							: lhs.getName().toUpperCase().compareTo(rhs.getName().toUpperCase());
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			MorePopupMenu more = new MorePopupMenu(this.getActivity());
			more.setMenuCallback(new PopupMenuCallback(this, v));
			// The window that show returns is kept in popupWindow.
			popupWindow = more.show(v, 240);
			break;
		default:
			break;
		}

	}


	/**
	 * Moves the whole root view up by the title bar's height over 400 ms and holds it there with
	 * fillAfter. contentHeight is stored so onActivityResult can play the reverse.
	 * SlideAnimationListener receives this fragment for the animation's callbacks.
	 */
	void slideOut(View view) {
		contentHeight = getTitleBar().getHeight();
		TranslateAnimation ani = new TranslateAnimation(0, 0, 0, -contentHeight);
		ani.setDuration(400);
		ani.setFillAfter(true);
		ani.setAnimationListener(new SlideAnimationListener(this));
		rootView.startAnimation(ani);
	}

	/**
	 * Stays 0 until slideOut runs, so a request-100 result before that animates from 0 to 0.
	 */
	float contentHeight;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 reverses slideOut, over 100 ms. Other codes, such as the 1 used by
		// RosterItemClickListener, leave the view as it is.
		if (requestCode == 100) {
			TranslateAnimation ani = new TranslateAnimation(0, 0,
					-contentHeight, 0);
			ani.setDuration(100);
			ani.setFillAfter(true);
			rootView.startAnimation(ani);

		}
	}
}
