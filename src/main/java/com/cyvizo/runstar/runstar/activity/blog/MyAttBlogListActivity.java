/*
 * Shows a paged, pull-to-refresh list of posts, each with HTML text, a photo grid, and its replies
 * and likes below. The account comes from the session unless the intent's "myMobile" or "name"
 * extras override it. That mobile goes with page requests (command 503 with curPage and pageSize)
 * and with like and action requests (608, 610). onResponse puts page 1 in place of the adapter's
 * JSONArray and appends later pages to it; 608, 610 and 505 replies, and any RESULT_OK return,
 * reload through listView.refresh. Reply names are links with target "mobile:nickName", which
 * linkify turns into spans that open that user's MyBlogActivity.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.SelectListDialog;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DateUtil;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.listview.widget.ZrcFooterView;
import com.cyvizo.runstar.view.listview.widget.ZrcHeaderView;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;
import com.cyvizo.runstar.view.notboringactionbar.KenBurnsView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAttBlogListActivity extends BaseActivity {
	private static final String TAG = MyAttBlogListActivity.class.getName();
	private TextView emptyView;
	private TextView nameView;
	private RelativeLayout messageLayout;
	private ZrcListView listView;
	private BlogListAdapter adapter;
	private ApiClient apiClient;

	private ImageView avatarView;
	private ImageLoader imageLoader;

	/**
	 * One MATCH_PARENT by WRAP_CONTENT params object, shared by every reply line that bindReplies
	 * builds.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;

	CommentPopup commentPopup;
	private String myMobile;// 评论者的mobile
	private String myNickName;// 评论者的昵称
	int curPage = 1;// 当前页码
	private int pageSize = 10; // 每页数据条数

	/**
	 * Id of the current user's like on the row being bound. getView clears it before bindReplies
	 * and copies its value into that row's comment button listener.
	 */
	String pendingLikeId = "";
	int replyId = -1; // a comment on the post itself answers no reply


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myblog_list);
	}

	@Override
	public void initViews() {
		imageLoader = ImageLoader.getInstance();
		apiClient = new ApiClient(this);
		contextHelper.getRightButton().setImageResource(R.drawable.ic_att_all);
		contextHelper.getRightButton().setVisibility(View.VISIBLE);
		contextHelper.getRightButton().setOnClickListener(new AttListOpenListener(this));

		itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		listView = (ZrcListView) findViewById(R.id.listView);
		emptyView = (TextView) this.findViewById(R.id.empty);

		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		messageLayout = (RelativeLayout) findViewById(R.id.ray_message);

		// The pull-down header and load-more footer are the list's own widgets; the header takes
		// the title bar colour.
		ZrcHeaderView m_header = new ZrcHeaderView(this);
		m_header.setTextColor(getResources().getColor(R.color.title_bar_bg));
		m_header.setCircleColor(getResources().getColor(
				R.color.title_bar_bg));
		listView.setHeadable(m_header);

		ZrcFooterView footerView = new ZrcFooterView(this);
		footerView.setCircleColor(0);
		listView.setFootable(footerView);

		// The profile header holds the name, the avatar and a background image whose URLs come
		// from the preferences' getBgUrls; it is added as a list header.
		LayoutInflater lif = LayoutInflater
				.from(getApplicationContext());
		View headerView = lif.inflate(
				R.layout.view_header_myblog, null);
		nameView = (TextView) headerView
				.findViewById(R.id.tv_username);
		avatarView = (ImageView) headerView
				.findViewById(R.id.iv_header);

		KenBurnsView imageView = (KenBurnsView) headerView
				.findViewById(R.id.iv_pic);
		imageView.setResourceUrl(contextHelper.getPreferences().getBgUrls());
		listView.addHeaderView(headerView);

		adapter = new BlogListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshStartListener(new AttBlogRefreshListener(this));
		listView.setOnLoadMoreStartListener(new AttBlogLoadMoreListener(this));
		listView.setOnItemClickListener(new AttBlogOpenListener(this));

		myMobile = contextHelper.getSession().getUsername();
		myNickName = contextHelper.getSession().getNickname();

		// Extras override the session's identity only when non-empty. Without them, the session's
		// username and nickname are used for the header, the avatar and every request.
		if (getIntent() != null) {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				String nickName = bundle.getString("name");
				String userName = bundle.getString("myMobile");
				if (!TextUtils.isEmpty(nickName)) {
					myNickName = nickName;
				}
				if (!TextUtils.isEmpty(userName)) {
					myMobile = userName;
				}
			}
		}
		nameView.setText(myNickName);

		// refreshList sets up the shared comment popup, then loadList requests page curPage, which
		// is 1 at start.
		showAvatar(avatarView, myMobile, 60);
		refreshList();
		loadList();
	}

	/**
	 * Binds each post JSONObject in data to a row. onResponse replaces data for page 1 and appends
	 * to the same array for later pages.
	 */
	public class BlogListAdapter extends BaseAdapter {
		private final String TAG = BlogListAdapter.class.getName();
		final MyAttBlogListActivity activity = MyAttBlogListActivity.this;
		private JSONArray data = new JSONArray();
		Context context;
		private LayoutInflater inflater;

		/**
		 * 5 dp, converted to pixels in the constructor; used as the padding of reply lines and as
		 * the gap beside the like icon.
		 */
		private int avatarSize = 5;

		public BlogListAdapter(Context context) {
			this.context = context;
			avatarSize = AppUtils.dpToPx(context, avatarSize);
			inflater = LayoutInflater.from(context);
		}

		public void setData(JSONArray d) {
			data = d;
		}

		public JSONArray getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			return data.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject obj = data.optJSONObject(position);
			ViewHolder holder = null;
			PhotoGridAdapter gridAdapter = null;
			// A recycled row keeps its ViewHolder as the default tag and its PhotoGridAdapter
			// under R.id.list_item_data, so both are created only when the row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				gridAdapter = new PhotoGridAdapter();
				convertView = inflater.inflate(R.layout.view_adapter_myblog_list, null);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.gridView = (GridView) convertView
						.findViewById(R.id.gridView);
				holder.userHeader = (ImageView) convertView
						.findViewById(R.id.user_header);
				holder.userName = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.publishTime = (TextView) convertView
						.findViewById(R.id.publish_time);
				holder.commentButton = (ImageButton) convertView
						.findViewById(R.id.btn_comment);
				holder.replyLayout = (LinearLayout) convertView
						.findViewById(R.id.lay_replay);

				convertView.setTag(R.id.list_item_data, gridAdapter);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				gridAdapter = (PhotoGridAdapter) convertView
						.getTag(R.id.list_item_data);
			}
			// A missing or empty "images" array becomes an empty list rather than null, because
			// PhotoGridAdapter.getCount calls photos.size().
			JSONArray imagePaths = obj.optJSONArray("images");
			if (imagePaths == null || imagePaths.length() == 0) {
				ArrayList<String> ls = new ArrayList<String>();
				gridAdapter.setPhotos(ls);
			} else {
				gridAdapter.setPhotos(JsonUtil.toStringList(imagePaths));
			}
			// Setting the adapter again makes the grid pick up the new photos, since a recycled
			// row reuses the same adapter object.
			holder.gridView.setAdapter(gridAdapter);

			String contentInfo = JsonUtil.getStringOrEmpty(obj, "noteContent");
			String mobile = JsonUtil.getStringOrEmpty(obj, "mobile");

			String user = JsonUtil.getStringOrEmpty(obj, "nickName");
			String time = JsonUtil.getStringOrEmpty(obj, "createTime");
			JSONArray replysArray = obj.optJSONArray("replys");
			final CommonData commonData = new CommonData(mobile, user);
			LogUtil.logError(TAG, String.valueOf(replysArray) + "------------replysArray-----------------");

			holder.content.setText(Html.fromHtml(contentInfo)); // notes are posted as HTML
			holder.userName.setText(user);
			holder.publishTime.setText(DateUtil.formatTimeAgoDefault(time));
			showAvatar(holder.userHeader, mobile, 40);

			// The comment button and reply layout carry the position, the post and its author as
			// tags. bindReplies reads the reply array and author back from the layout's tags, so
			// these must be set before it runs.
			holder.commentButton.setTag(position);
			holder.commentButton.setTag(R.id.list_item_data, obj);// 为listitem绑定数据
			holder.commentButton.setTag(R.id.list_item_data2, commonData);

			holder.replyLayout.setTag(position);
			holder.replyLayout.setTag(R.id.list_item_data, replysArray);// 为replay绑定数据
			holder.replyLayout.setTag(R.id.list_item_data2, commonData);
			// Cleared per row so a like id found for an earlier post does not carry over.
			// bindReplies may set it, and the value after that is copied into this row's button
			// listener.
			pendingLikeId = "";
			bindReplies(holder.replyLayout);
			holder.commentButton.setOnClickListener(new AttBlogItemClickListener(this, pendingLikeId));

			return convertView;
		}

		private void bindReplies(LinearLayout layout) {
			// The layout is recycled with its row, so old reply lines are removed before
			// rebuilding; with no replies it is hidden and left empty.
			layout.removeAllViews();
			JSONArray a = (JSONArray) layout.getTag(R.id.list_item_data);
			final CommonData commonData = (CommonData) layout
					.getTag(R.id.list_item_data2);
			if (a == null || a.length() == 0) {
				layout.setVisibility(View.GONE);
				return;
			}
			for (int i = 0; i < a.length(); i++) {
				TextView v = new TextView(context);
				JSONObject obj = a.optJSONObject(i);

				v.setBackgroundResource(R.drawable.list_item_bg_trans);
				v.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.LEFT);

				AppUtils.setMargins(v, 0, 1, 0, 0);

				String replyNickName = JsonUtil
						.getStringOrEmpty(obj, "replyNickName");
				String replyMobile = JsonUtil
						.getStringOrEmpty(obj, "replyMobile");
				String replyID = JsonUtil.getStringOrEmpty(obj, "id");
				// The link target is "mobile:nickName", HTML-escaped. Html.fromHtml turns each
				// anchor into a URLSpan, which linkify later swaps for an OtherURLSpan.
				String mentionStringLike = "<a href='" + TextUtils.htmlEncode(replyMobile + ":"
						+ replyNickName) + "'>" + TextUtils.htmlEncode(replyNickName) + "</a>";

				final String nickName = JsonUtil.getStringOrEmpty(obj, "nickName");
				final String mobile = JsonUtil.getStringOrEmpty(obj, "mobile");
				final String replyContent = JsonUtil.getStringOrEmpty(obj, "replyContent");
				final boolean flag = JsonUtil.getBooleanOrFalse(obj, "praiseFlag");
				// Reply hint handed to the click listener: "回复" followed by this line's writer.
				final String replyNickNameID = "回复" + nickName;
				String mentionString = "<a href='" + TextUtils.htmlEncode(mobile + ":" + nickName)
						+ "'>" + TextUtils.htmlEncode(nickName) + "</a>";
				final CommonData commonData2;
				// No replyID means a direct comment on the post; otherwise the line reads
				// "A 回复 B". Either way a reply goes to the row's writer A, as the hint says.
				if (TextUtils.isEmpty(JsonUtil.getStringOrEmpty(obj, "replyID"))) {
					commonData2 = new CommonData(mobile, nickName);
				} else {
					mentionString += "回复" + mentionStringLike;
					commonData2 = new CommonData(mobile, nickName);
				}
				v.setTag(i);
				v.setTag(R.id.list_item_data, obj);// 为listitem绑定数据
				v.setTag(R.id.list_item_data2, commonData2);

				// A praiseFlag entry is a like. It shows as an icon plus nickname, with no
				// long-click action. If the current user made it, its id is kept for the row's
				// comment button (getView resets it per post); with several matches, the last wins.
				if (flag) {
					// equals is called on myMobile, so it must be non-null here.
					if (myMobile.equals(mobile)) {
						pendingLikeId = replyID;
					}
					v.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.friendactivity_likeicon, 0, 0, 0);
					v.setText(Html.fromHtml(TextUtils.htmlEncode(nickName)));
					v.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
					v.setCompoundDrawablePadding(avatarSize);
				} else {
					// A comment from Ann (mobile 1) answering Bob (mobile 2) renders as
					// "Ann回复Bob：hello" with both names as links; a direct comment renders as
					// "Ann：hello".
					v.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					v.setText(Html
							.fromHtml(mentionString + "：" + TextUtils.htmlEncode(replyContent)));
					// Only ordinary replies get the long-click, which carries the reply's id and
					// text.
					v.setOnLongClickListener(new AttBlogLongClickListener(this, replyID, replyContent));
				}
				// Runs for likes too, but their escaped nickname has no anchor, so no span is
				// added.
				linkify(v);

				// Every line, like or reply, gets a click listener holding the layout, the reply
				// object and the reply hint.
				v.setOnClickListener(new AttBlogReplyClickListener(this, layout, obj, replyNickNameID));
				v.setPadding(avatarSize, avatarSize, avatarSize,
						avatarSize);
				v.setLayoutParams(itemLayoutParams);
				layout.addView(v, itemLayoutParams);
			}
			layout.setVisibility(View.VISIBLE);
		}

		public class ViewHolder {
			public ImageView userHeader;
			public TextView content;
			public TextView userName;
			public TextView publishTime;
			public GridView gridView;
			public ImageButton commentButton;
			public LinearLayout replyLayout;
		}

		/**
		 * Shows one post's image URLs; setPhotos must be called with a non-null list before the
		 * grid asks for its count.
		 */
		public class PhotoGridAdapter extends BaseAdapter {
			ArrayList<String> photos;

			public void setPhotos(ArrayList<String> data) {
				this.photos = data;
			}

			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public Object getItem(int position) {
				return photos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView,
                                ViewGroup parent) {
				PhotoHolder mHolder;
				if (convertView == null) {
					convertView = inflater.inflate(
                            R.layout.view_gridview_image, null);
					mHolder = new PhotoHolder();
					mHolder.imageView = (ImageView) convertView
							.findViewById(R.id.item_pic);

					mHolder.imageView
							.setOnClickListener(new AttBlogImageClickListener(this));
					convertView.setTag(mHolder);
				} else {
					mHolder = (PhotoHolder) convertView.getTag();
				}

				// The position is rewritten on every bind, because the view and its click listener
				// are created once at inflation and then reused for other positions.
				mHolder.imageView.setTag(position);
				// 加载图片并显示
				imageLoader.displayImage(photos.get(position),
						mHolder.imageView, ImageUtil
								.createRoundedCachedOptions(
										R.drawable.picture_loading_image, 0), null);

				return convertView;
			}

			public class PhotoHolder {
				public ImageView imageView;
			}
		}

		/**
		 * Opens a SelectListDialog; the chosen entry is handled by AttBlogActionCallback with the
		 * id and mobile given here.
		 */
		final void showActionDialog(String id, String mobile) {
			SelectListDialog selectDialog = new SelectListDialog(MyAttBlogListActivity.this);
			selectDialog.setSelectCallback(new AttBlogActionCallback(this, id, mobile));
			selectDialog.build().show();
		}

		/**
		 * Replaces every URLSpan that Html.fromHtml made with an OtherURLSpan over the same range.
		 * The movement method is what lets taps reach ClickableSpans.
		 */
		private void linkify(TextView textView){
	        textView.setMovementMethod(LinkMovementMethod.getInstance());
	        CharSequence text = textView.getText();

	        if(text instanceof Spannable){
	            int end = text.length();
	            Spannable sp = (Spannable) textView.getText();
	            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
	            SpannableStringBuilder style = new SpannableStringBuilder(text);
	            style.clearSpans();//should clear old spans
	            // clearSpans removed all spans from the copy, not just links, so only these new
	            // link spans remain on it.
	            for(URLSpan url : urls){
	                OtherURLSpan span = new OtherURLSpan(url.getURL());
	                style.setSpan(span, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            }
	            textView.setText(style);
	        }

	}

	// Opens the profile of the user whose "mobile:nickName" link was tapped
	private class OtherURLSpan extends ClickableSpan {

       private String mobile;
       private String nickName;

		@Override
		public CharacterStyle getUnderlying() {
			return new ForegroundColorSpan(MyAttBlogListActivity.this.getResources().getColor(
					R.color.text_blue_night));
		}

        /**
         * Splits the link target built in bindReplies, "mobile:nickName", at ':' using the ImUtils
         * helpers into the two fields.
         */
        public OtherURLSpan(String url) {
            mobile = ImUtils.substringBefore(url, ":");
            nickName = ImUtils.substringAfter(url, ":");
        }

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false); // 去掉下划线
			ds.setARGB(255, 0, 71, 112);
		}

        @Override
        public void onClick(View widget) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("someoneMobile", mobile);

			intent.putExtra("TB", new TitleBarEntity(
					nickName, "", -1));
			intent.setClass(MyAttBlogListActivity.this, MyBlogActivity.class);

			intent.putExtras(b);
			startActivity(intent);
        }
	}
	}

	/**
	 * Sends command 610 with the given id and the current myMobile; onResponse refreshes the list
	 * for a 610 reply without checking isSuccess.
	 */
	void submitAction(String id) {
		params = new HashMap<>();
		params.put("id", id);
		params.put("secret", ApiUrls.accessKey);
		params.put("mobile", myMobile);
		sendRequest(610, params);
	}

	/**
	 * This sends the id of my like of the post whose comment button was tapped last.
	 */
	public void submitLike() {
		// Reads pendingLikeId as it stands now. getView rewrites that field for each row it binds,
		// and it is "" when no like by myMobile was found in that row.
		params = new HashMap<>();
		params.put("id", pendingLikeId);
		params.put("secret", ApiUrls.accessKey);
		params.put("mobile", myMobile);
		sendRequest(608, params);
	}

	/**
	 * Puts mobile, curPage and pageSize into the shared params field; the page number is not
	 * advanced here.
	 */
	final void loadList() {

		params = new HashMap<>();
		params.put("mobile", myMobile);
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize + "");

		sendRequest(503);
	}

	/** The detail (AttBlogOpenListener) always answers RESULT_OK: the list reloads from the top. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			listView.refresh();
		}
	}

	@Override
	public void onNetworkChanged(boolean connected) {

	}

	@Override
	public void onResponse(JSONObject obj, int cmdid, boolean isSuccess) {
		// Command 503 is a page of posts; 608, 610 and 505 only trigger listView.refresh, whatever
		// isSuccess says.
		switch (cmdid) {
			case 503:
				hideLoading();
				if (isSuccess) {
					JSONArray a = obj.optJSONArray(ParseData.Base.RP_DATA);
					if (a != null && a.length() > 0) {
						try {
							// Page 1 replaces the data and hands over to load-more. A later page
							// appends each post to the adapter's existing array: 10 posts and then
							// 10 more give 20 rows.
							if (curPage == 1) {
								adapter.setData(a);
								listView.setRefreshSuccess();
								listView.startLoadMore();
							}
							else if(curPage > 1) {
								for(int i = 0; i < a.length(); i++){
									JSONObject object = a.optJSONObject(i);
									adapter.getData().put(object);
								}
								listView.setLoadMoreSuccess();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						adapter.notifyDataSetChanged();
					} else {
						// An empty later page means every post is loaded.
						if (curPage > 1) {
							listView.stopLoadMore();
						} else {
							adapter.setData(new JSONArray());
							adapter.notifyDataSetChanged();
							finishLoad();
						}
					}
				} else {
					// A failed first page shows an empty list; a failed later page keeps the rows
					// already shown and only ends the load-more state.
					if (curPage == 1) {
						adapter.setData(new JSONArray());
						adapter.notifyDataSetChanged();
						finishLoad();
					} else {
						listView.setLoadMoreSuccess();
					}
				}
				break;
			case 608:
			case 610:
			case 505:
				listView.refresh();
				break;
			default:
				break;
		}
	}

	/** One comment popup, bound to the input bar, serves every row of the list. */
	private void refreshList() {
		commentPopup = new CommentPopup(this, listView);
		commentPopup.bindInputLayout(messageLayout);
	}

	/**
	 * Ends the refresh indicator when on page 1 or when nothing is shown, otherwise the load-more
	 * indicator.
	 */
	private void finishLoad() {
		if (curPage == 1 || adapter.isEmpty()) {
			listView.setRefreshSuccess();
		} else {
			listView.setLoadMoreSuccess();
		}
	}

	/**
	 * Only the loading indicator is hidden; adapter data and the list's refresh state are left as
	 * they are.
	 */
	@Override
	public void onFailure(String error, int cmdid) {
	    hideLoading();
	}


	/**
	 * Resolves the avatar URL for a mobile and shows it rounded, with login_logo as the
	 * placeholder. viewSize is in dp (60 for the header, 40 for rows) and is converted to pixels
	 * for the options.
	 */
	private void showAvatar(ImageView imageView, String mobile, int viewSize) {
		String url = AppUtils.resolveImageUrlForContext(this, mobile, false);
		imageLoader.displayImage(url, imageView, ImageUtil
				.createRoundedOptions(R.drawable.login_logo, AppUtils.dpToPx(this, viewSize)), null);
	}
}
