/*
 * Shows one note, its images and its reply rows, and lets the user reply, like, unlike or delete.
 * onCreate reads the note id; initViews finds the views and ends with loadNote, which sends
 * request 605, and a successful 605 response stores the JSON and bindNoteData fills every view
 * from it. Every action goes out through sendRequest under its own type (505 reply, 608 unlike,
 * 610 delete reply, 611 delete note), and onResponse turns success into a reload or, for 611,
 * closing the screen. The fields replyTarget, replyIndex, replySave and likeId carry state between
 * the reply rows, the popup and the input bar.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.SelectListDialog;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.NoteReplyInfosSave;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DateUtil;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogDetailActivity extends BaseActivity {
	
	private static final String CLASS_NAME = MyAttBlogListActivity.class.getName();
	
	/**
	 * Whole body of the last successful 605 response, replaced on each reload; buildReplySave
	 * reads noteID from it, so a note must have loaded first.
	 */
	private JSONObject noteJson;
	/**
	 * Reply rows from the note's "replys" key; row positions match the integer tag set on each
	 * reply view, which replyIndex indexes back into.
	 */
	private JSONArray replies;
	
	private ImageLoader imageLoader; // 本地图像缓存
	private ApiClient imHelper;
	/**
	 * Chooses which of two icons the title bar's right button shows.
	 */
	private boolean attentionFlag;
	
	
	/**
	 * Starts as the intent's "noteID" extra and is replaced by the note's own id on each bind;
	 * loadNote and deleteNote send it.
	 */
	private String noteId;


	public ImageView userHeader; // 发文作者头像

	
	public TextView contentText; // 正文内容
	public TextView userName; // 作者名称
	public TextView publishTime;

	
	public GridView imageGrid;

	public ImageButton commentButton; // 评论按钮
	
	private LinearLayout.LayoutParams itemLayoutParams;

	private TextView deleteButton;
	
	public RelativeLayout messageLayout;

	public LinearLayout replyLayout; // 回复消息布局
	private EditText messageEdit; // 回复输入框
	private Button sendButton; // 发送按钮

	public BlogImageAdapter imageAdapter;

	
	String authorNickName;
		
	/**
	 * Compared with myMobile to show or hide the delete button, and used to build the avatar URL.
	 */
	String authorMobile;
		
	private String myNickName, myMobile;
	
	
	PopupWindow commentPopup;
	
	/**
	 * 5dp in pixels, used for each reply row's padding and icon gap.
	 */
	private int itemPadding;

	
	/**
	 * Index of the reply row being answered; -1 means no row, and buildReplySave then sends an
	 * empty replyID.
	 */
	int replyIndex = -1;

	

	private ArrayList<String> imageUrls = new ArrayList<String>();
	
	private String contentHtml = "";

	private String createTime = "";
	
	/**
	 * Key is the mobile and value the nickname of whoever is being answered (buildReplySave reads
	 * them that way); renderReplies overwrites it per row, so after a render it holds the last
	 * row's author.
	 */
	CommonData replyTarget = new CommonData(); // 被回复对象
	
	/**
	 * Stays null until buildReplySave runs; submitReply refuses to send while it is null.
	 */
	NoteReplyInfosSave replySave = null;
	
	String replyHint = "评论"; // 回复输入框提示
	
	private String replyText = ""; // 回复文本

	private ScrollView scrollView;

	boolean praised = false; // 是否点赞
	
	/**
	 * Id of the current user's praise row; empty means no like of theirs was found, which makes
	 * the popup offer a like instead of an unlike.
	 */
	private String likeId = "";// 点赞记录id
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		touchEnabled = false;
		// Computed once so every reply row shares the same pixel padding.
		itemPadding = AppUtils.dpToPx(this, 5);
		itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		noteId = getIntent().getStringExtra("noteID");
		setContentView(R.layout.activity_blog_detail2);
	}
	
	private void bindNoteData() {
		// Cleared before the rows are rebuilt so a like removed on the server does not survive a
		// reload.
		likeId = "";
		noteId = noteJson.optString("noteID");
		authorNickName = noteJson.optString("nickName");
		createTime = noteJson.optString("createTime");
		contentHtml = noteJson.optString("noteContent");
		authorMobile = noteJson.optString("mobile");
		attentionFlag = noteJson.optBoolean("attentionFlag", false);
		
		JSONArray images = noteJson.optJSONArray("images");
		// A missing or empty image array yields an empty list, so the adapter's getCount gives 0
		// instead of reading a null list.
		if (images == null || images.length() == 0) {
			imageUrls = new ArrayList<String>();
		} else {
			imageUrls = JsonUtil.toStringList(images);
		}

		replies = noteJson.optJSONArray("replys");
		myNickName = contextHelper.getSession().getNickname();
		myMobile = contextHelper.getSession().getUsername();

		
		// Only the author sees delete; the listener is also removed otherwise because the same
		// button is rebound on every reload.
		if (TextUtils.equals(authorMobile, myMobile)) {
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(new DeleteBlogClickListener(this));
		} else {
			deleteButton.setVisibility(View.GONE);
			deleteButton.setOnClickListener(null);
		}
		
		bindFollowButton();
		
		
		
		contentText.setText(Html.fromHtml(contentHtml));
		
		imageAdapter.setImages(imageUrls);
		imageGrid.setAdapter(imageAdapter);
		
		userName.setText(authorNickName);
		publishTime.setText(DateUtil.formatTimeAgo(createTime, DateUtil.shortFormat));
		
		renderReplies();
		
		
		// Avatar is drawn rounded at 40dp from the author's mobile.
		loadHeader(userHeader, 40);
		commentButton.setOnClickListener(new CommentClickListener(this));
		
		
		
		scrollView.setOnTouchListener(new DismissPopupTouchListener(this));
	}
	

	private void bindFollowButton() {
		
		// The title bar may have no right button; in that case the icon and click handler are
		// simply skipped.
		if (contextHelper.getRightButton() != null) {
			if (attentionFlag) {
				contextHelper.getRightButton().setImageResource(R.drawable.ic_blog_att_person);
			} else {
				contextHelper.getRightButton().setImageResource(R.drawable.ic_blog_person);
			}
			contextHelper.getRightButton().setVisibility(View.VISIBLE);
			contextHelper.getRightButton().setOnClickListener(new OpenUserInfoClickListener(this));
		}
	}

	@Override
	public void finish() {
		// Every exit, including back navigation (which calls finish), reports RESULT_OK to the
		// starting activity.
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void initViews() {  
		imageLoader = ImageLoader.getInstance();
		imHelper = new ApiClient(this);
		// The adapter must exist before loadNote, because bindNoteData hands it the image list.
		imageAdapter = new BlogImageAdapter();
		
		
		contentText = (TextView) this.findViewById(R.id.content);
		deleteButton=(TextView) this.findViewById(R.id.btn_delete);
		imageGrid = (GridView) this.findViewById(R.id.gridView);
		userHeader = (ImageView) this.findViewById(R.id.user_header);
		userName = (TextView) this.findViewById(R.id.user_name);
		publishTime = (TextView) this.findViewById(R.id.publish_time);
		
		commentButton = (ImageButton) this.findViewById(R.id.btn_comment);

		messageLayout = (RelativeLayout) this.findViewById(R.id.ray_message);
		replyLayout = (LinearLayout) this.findViewById(R.id.lay_replay);
		
		scrollView = (ScrollView) this.findViewById(R.id.scrollView);
		
		messageEdit = (EditText) messageLayout.findViewById(R.id.sports_log_message);
		sendButton = (Button) messageLayout.findViewById(R.id.sports_log_btn_send);
		sendButton.setOnClickListener(new HideCommentDialogClickListener(this));
		
		// Sent last, after every view field is assigned, since the response binds straight into
		// them.
		loadNote();
	}

	
	
	
	
	/**
	 * likeId is the current user's praise row found by renderReplies; a successful 608 reload
	 * recomputes it.
	 */
	final void cancelLike() {
		params = new HashMap<String, String>();
		params.put("id", likeId);
		params.put("secret", ApiUrls.accessKey);
		params.put("mobile", myMobile);
		sendRequest(608, params);
	}
	
	
	
	/**
	 * A successful 611 toasts, sets the result and closes the screen.
	 */
	final void deleteNote() {
		params = new HashMap<String, String>();
		params.put("noteID", noteId);
		params.put("secret", ApiUrls.accessKey);
		params.put("mobile", myMobile);
		sendRequest(611, params);
	}
	
	
	/**
	 * A successful 610 reloads the note so the row disappears.
	 */
	void deleteReply(String replyId) {
		params = new HashMap<String, String>();
		params.put("id", replyId);

		params.put("secret", ApiUrls.accessKey);
		params.put("mobile", myMobile);
		sendRequest(610, params);
	}
	
	private void loadNote() {
		// fra is shown and r_m hidden while loading; a successful response swaps them back.
		findViewById(R.id.fra).setVisibility(View.VISIBLE);
		findViewById(R.id.r_m).setVisibility(View.GONE);
		
		params = new HashMap<String, String>();
		params.put("noteID", noteId);

		sendRequest(605, params);
	}

	@Override
	public void onNetworkChanged(boolean isOnline) {
		
	}

	
	/**
	 * Rebuilds every reply row from scratch from replies, one TextView per entry.
	 */
	private void renderReplies() {
		replyLayout.removeAllViews();

		// With no replies the container is hidden and left empty.
		if (replies == null || replies.length() == 0) {
			replyLayout.setVisibility(View.GONE);
			return;
		}

		JSONObject replyMap;
		TextView replyTextView;
		String replyNickName, replyMobile, replyincName, nickName, mobile, replyContent;
		String replyItemId;
		boolean praiseFlag;

		for (int i = 0; i < replies.length(); i++) {
			replyTextView = new TextView(this);
			replyMap = replies.optJSONObject(i);
			replyTextView.setBackgroundResource(R.drawable.list_item_bg_trans);
			replyTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			AppUtils.setMargins(replyTextView, 0, 1, 0, 0);

			replyNickName = JsonUtil.getStringOrEmpty(replyMap, "replyNickName");
			replyMobile = JsonUtil.getStringOrEmpty(replyMap, "replyMobile");
			replyItemId = JsonUtil.getStringOrEmpty(replyMap, "id");

			// Link targets use "mobile:nickname", e.g. "m1:nick"; UserLinkSpan splits that back at
			// the colon into the profile mobile and the title.
			replyincName = "<a href='" + replyMobile + ":" + replyNickName + "'>"
					+ replyNickName + "</a>";

			nickName = JsonUtil.getStringOrEmpty(replyMap, "nickName");
			mobile = JsonUtil.getStringOrEmpty(replyMap, "mobile");
			replyContent = JsonUtil.getStringOrEmpty(replyMap, "replyContent");
			praiseFlag = JsonUtil.getBooleanOrFalse(replyMap, "praiseFlag");

			String incName = "回复" + nickName;
			String nameLink = "<a href='" + mobile + ":" + nickName + "'>"
					+ nickName + "</a>";
			String displayText;

			// Without replyID the row is a direct comment; either way, replies go to the row's
			// author.
			if (TextUtils.isEmpty(JsonUtil.getStringOrEmpty(replyMap, "replyID"))) {

				replyTarget = new CommonData(mobile, nickName);
				displayText = nameLink;
			} else {
				displayText = nameLink + "回复" + replyincName;
				replyTarget = new CommonData(mobile, nickName);
			}
			// Two tags per row: list_item_data2 holds the reply target and the plain tag holds the
			// row index; setReplyTarget reads both back.
			replyTextView.setTag(R.id.list_item_data2, replyTarget);
			replyTextView.setTag(i);
			
			// A praise row shows only the like icon and the liker's name, with no content and no
			// long-press action.
			if (praiseFlag) {
				if (myMobile.equals(mobile)) {
					// If several praise rows belong to the current user, the last one's id wins.
					likeId = replyItemId;
				}
					
				replyTextView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.friendactivity_likeicon, 0, 0, 0);
				replyTextView.setText(Html.fromHtml(nameLink));
				replyTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				replyTextView.setCompoundDrawablePadding(itemPadding);
			} else {
				replyTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				// Comment rows show the name links, a full-width colon and the reply content.
				replyTextView.setText(Html.fromHtml(displayText + "：" + replyContent));
				replyTextView.setOnLongClickListener(new CopyLongClickListener(this,replyItemId,replyContent));
				
			}
			
			// Must come after setText, because it rewrites the spans of the text already set.
			makeLinksClickable(replyTextView);
			replyTextView.setOnClickListener(new ReplyToClickListener(this,incName));
			replyTextView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
			replyTextView.setLayoutParams(itemLayoutParams);
			replyLayout.addView(replyTextView, itemLayoutParams);
		}
		replyLayout.setVisibility(View.VISIBLE);
	}

	void showReplyDialog(String replyId, String replyText) {
		SelectListDialog dialog = new SelectListDialog(this);
		dialog.setSelectCallback(new PopupActionCallback(this,replyId,replyText));
		dialog.build().show();
	}

	/**
	 * The view must carry both tags set in renderReplies; a missing index tag fails when the null
	 * Integer is unboxed.
	 */
	void setReplyTarget(View view) {
		replyIndex = (Integer) view.getTag();
		replyTarget = (CommonData) view.getTag(R.id.list_item_data2);
		// Built after replyIndex and replyTarget are set, since it reads both.
		replySave = buildReplySave();

		// Resets the like flag so the following send is treated as a text reply unless submitReply
		// is told otherwise.
		praised = false;
		showReplyInput();
	}
    
    
    /**
     * Replaces each HTML link in a reply row; clicking it opens MyBlogActivity for the linked
     * mobile with the nickname as title.
     */
    private class UserLinkSpan extends ClickableSpan {
		private String someoneMobile;
		private String displayName;

		@Override
		public CharacterStyle getUnderlying() {
			return new ForegroundColorSpan(getResources().getColor(R.color.text_blue_night));
		}

		public UserLinkSpan(String shareID) {
			this.someoneMobile = ImUtils.substringBefore(shareID, ":");
			this.displayName = ImUtils.substringAfter(shareID, ":");
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the link without underline in one fixed colour, ignoring the link default.
			ds.setUnderlineText(false);
			ds.setARGB(0xFF, 0x00, 0x47, 0x70);
		}

		@Override
		public void onClick(View widget) {
			Intent someoneIntent = new Intent();
			Bundle someoneBundle = new Bundle();
			someoneBundle.putString("someoneMobile", someoneMobile);
			someoneIntent.putExtra("TB", new TitleBarEntity(displayName, "", -1));
			someoneIntent.setClass(BlogDetailActivity.this, MyBlogActivity.class);
			someoneIntent.putExtras(someoneBundle);
			BlogDetailActivity.this.startActivity(someoneIntent);
		}
	}

	/**
	 * Copies the text, clears all of its spans, then puts a UserLinkSpan over each former URLSpan
	 * range; LinkMovementMethod is what lets those spans receive clicks. Text that is not
	 * Spannable is left as it is.
	 */
	private void makeLinksClickable(TextView textView) {
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) textView.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Clearing removes every span from the copy, so only the re-added link spans remain.
			style.clearSpans();
			for (URLSpan url : urls) {
				UserLinkSpan myURLSpan = new UserLinkSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			textView.setText(style);
		}
	}
	
	/**
	 * Payload is the current user replying to replyTarget; replyID is the id of the answered reply
	 * (row replyIndex), empty when replyIndex is -1.
	 */
	public NoteReplyInfosSave buildReplySave() {
		replySave = new NoteReplyInfosSave();
		
		// noteID comes from noteJson, not from the noteId field.
		String noteID = JsonUtil.getStringOrEmpty(noteJson, "noteID");
		replySave.setNoteID(noteID);
		replySave.setMobile(myMobile);
		replySave.setNickName(myNickName);
		
		if (replyIndex != -1) {
			replySave.setReplyID(JsonUtil.getStringOrEmpty(replies.optJSONObject(replyIndex), "id"));
		} else {
			replySave.setReplyID("");
		}
		replySave.setReplyNickName(replyTarget.getStrValue());
		replySave.setReplyMobile(replyTarget.getStrKey());
		return replySave;
	}

	/**
	 * Empty text without a like only resets the input and sends nothing; a like may go out with
	 * empty text. Otherwise replySave gets the flag and text, is posted as request 505 and the
	 * input bar is hidden.
	 */
	final void submitReply(boolean praised) {
		this.praised = praised;
		if (replySave == null) {
			contextHelper.toast.showToast("error");
		} else {
			replyText = messageEdit.getText().toString();
			
			if (TextUtils.isEmpty(replyText) && !praised) {
				contextHelper.resetView(messageEdit);
			} else {
				replySave.setPraiseFlag(praised);
				replySave.setReplyContent(replyText);
				HashMap<String, String> params = new HashMap<String, String>();
				// The whole reply object travels as one JSON string parameter.
				params.put("noteReplyInfos", new Gson().toJson(replySave));
				params.put("scret", ApiUrls.accessKey);
				sendRequest(505, params);
				hideReplyInput();
			}
		}
	}

	@Override
	public void onResponse(JSONObject response, int type, boolean success) {
		if (success) {
			switch (type) {
			case 605:
				noteJson = response;
				bindNoteData();
				break;
			case 610:
				// Reply, unlike and reply deletion all reload the note, so rows and likeId come
				// from fresh data.
				case 608:
				case 505:
					loadNote();
					break;
				case 611:
					contextHelper.toast.showToast("删除成功");
					setResult(RESULT_OK);
					this.finish();
					break;
				default:
					break;
			}
			findViewById(R.id.fra).setVisibility(View.GONE);
			findViewById(R.id.r_m).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(String message, int requestType) {
		contextHelper.toast.showToast(message);
	}

	private void loadHeader(ImageView imageView, int dpHeight) {
		// Depends on authorMobile, so it is only meaningful after bindNoteData.
		String headUrl = AppUtils.resolveImageUrlForContext(this, authorMobile, false);
		imageLoader.displayImage(headUrl, imageView, ImageUtil
				.createRoundedOptions(R.drawable.login_logo, AppUtils.dpToPx(this, dpHeight)), null);
	}

	/**
	 * Builds a 160x45dp popup with a comment button and a like button whose label and listener
	 * depend on whether likeId is empty, then places it beside the anchor view.
	 */
	public void showPopWindowComment(View view) {
		View popupView = LayoutInflater.from(this).inflate(R.layout.view_blog_opview, null);
		commentPopup = new PopupWindow(popupView , AppUtils.dpToPx(this, 160), AppUtils.dpToPx(this, 45));
		// 设置按钮的点击事件
		TextView sendComment=(TextView) popupView.findViewById(R.id.btn_send_comment);
		TextView sendLiked=(TextView) popupView.findViewById(R.id.btn_send_liked);
		sendLiked.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
		sendLiked.setTextColor(Color.parseColor("#ffffff"));
		sendComment.setText("评论");
		sendComment.setTextColor(Color.parseColor("#ffffff"));
		sendComment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_com, 0, 0, 0);
		sendComment.setOnClickListener(new ClearReplyClickListener(this));
		if (likeId.equals("")) {
			sendLiked.setText("赞一个");
			sendLiked.setOnClickListener(new ShowCommentDialogClickListener(this));
		} else {
			sendLiked.setText("取消赞");
			sendLiked.setOnClickListener(new ShowShareDialogClickListener(this));
		}
		
		
		showPopup(commentPopup,view);
	}
	
	public void showPopup(PopupWindow pop, View parent){
		pop.setAnimationStyle(R.style.PopupCommentAnimation);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + parent.getWidth(), location[1] + parent.getHeight());
		
		// 显示在锚点视图左侧，并与其垂直居中
		pop.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]-pop.getWidth(), location[1]-(pop.getHeight()-parent.getHeight())/2);
	}

	
	
	/**
	 * Clears the text, sets replyHint as the hint, shows the bar, then focuses the field and opens
	 * the soft keyboard.
	 */
	public void showReplyInput() {
		messageEdit.setText("");
		messageEdit.setHint(replyHint);
		messageLayout.setVisibility(View.VISIBLE);
		messageEdit.setFocusable(true);
		messageEdit.setFocusableInTouchMode(true);
		messageEdit.requestFocus();
		ImUtils.showSoftInput(this);
	}

	/**
	 * Hides the keyboard before clearing the field and hiding the bar.
	 */
	final void hideReplyInput() {
		AppUtils.hideKeyboard(this);
		messageEdit.setHint("");
		messageEdit.setText("");
		messageLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * setImages must be called before the grid asks for getCount, since a null list would throw;
	 * bindNoteData does this before setAdapter.
	 */
	public class BlogImageAdapter extends BaseAdapter {
		final BlogDetailActivity activity = BlogDetailActivity.this;
		ArrayList<String> images;

		public void setImages(ArrayList<String> images) {
			this.images = images;
		}

		@Override
		public int getCount() {

			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup container) {
			ImageViewHolder holder;
			// Views are inflated once and reused; the click listener is attached only on
			// inflation.
			if (convertView == null) {
				convertView = LayoutInflater.from(BlogDetailActivity.this).inflate(
						R.layout.view_gridview_image, null);
				holder = new ImageViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.item_pic);
				holder.imageView.setOnClickListener(new ImageClickListener(this));
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}
			// The position tag is updated on each bind, so a reused view reports its current
			// position to the click listener.
			holder.imageView.setTag(pos);
			imageLoader.displayImage(images.get(pos), holder.imageView,
					ImageUtil.createRoundedCachedOptions(R.drawable.picture_loading_image, 0), null);

			return convertView;
		}

		public class ImageViewHolder {
			public ImageView imageView;
		}
	}
}
