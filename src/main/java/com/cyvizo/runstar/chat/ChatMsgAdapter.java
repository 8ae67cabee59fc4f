/*
 * Shows chat messages in a list, using a left-hand layout for view type 0 and a right-hand layout
 * for view type 1. getView recycles rows through a ViewHolder kept in the row's tag. It picks
 * whose avatar to load and branches on the message text's prefix to show a picture, voice, video,
 * file or emoticon-text row, attaching click objects that hold this adapter. getContentType
 * applies the same prefixes to choose which long-press menu showChatItemMenu builds.
 * downloadInBackground starts one thread per download.
 */
package com.cyvizo.runstar.chat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.FileInfos;
import com.cyvizo.runstar.im.helper.EmoticonUtils;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.helper.RecordSoundPlayer;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DateUtil;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LoginPrefs;

import java.util.ArrayList;

public class ChatMsgAdapter extends BaseAdapter {
	/**
	 * The constructor and setMessages keep the caller's list reference, not a copy, so edits the
	 * caller makes show up after the list is redrawn.
	 */
	private ArrayList<ChatMsg> messages = new ArrayList<ChatMsg>();
	private LayoutInflater inflater;
	Context context;
	private LoginPrefs sessionHelper;
	private ImageLoader imageLoader;
	RecordSoundPlayer voicePlayer;
	/**
	 * Logged-in account id, read once in the constructor; it is the avatar id for outgoing rows
	 * and is appended as "&mobile=" to picture and file URLs.
	 */
	String userMobile = "";
	static final String TAG = ChatMsgAdapter.class.getName();
	/**
	 * Built with this adapter; its message handling is defined in FileDownloadHandler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new FileDownloadHandler(this);

	public ChatMsgAdapter(Context context, ArrayList<ChatMsg> messages) {
		super();
		this.messages = messages;
		this.context = context;
		sessionHelper = new LoginPrefs(context);
		inflater = LayoutInflater.from(context);
		userMobile = sessionHelper.getAccountId();
		this.imageLoader = ImageLoader.getInstance();
	}

	public void setVoicePlayer(RecordSoundPlayer voicePlayer) {
		this.voicePlayer = voicePlayer;
	}

	/**
	 * Never returns null: a null list is replaced by a new empty one, which is kept.
	 */
	public ArrayList<ChatMsg> getMessages() {
		if (messages == null) {
			messages = new ArrayList<ChatMsg>();
		}
		return messages;
	}

	public void setMessages(ArrayList<ChatMsg> messages) {
		this.messages = messages;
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
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// msgViewType 0 and 1 map to themselves; any other value keeps the default 0, so for
		// example 2 gets the left layout.
		int type = 0;
		ChatMsg msg = messages.get(position);
		if (msg.getMsgViewType() == 0) {
			type = 0;
		}
		if (msg.getMsgViewType() == 1) {
			type = 1;
		}
		return type;

	}

	@Override
	public int getViewTypeCount() {
		// Matches the two values getItemViewType can return, so ListView only hands a row back for
		// reuse to an item with the same layout.
		return 2;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		try {
			ChatMsg msg;
			String from;
			msg = messages.get(position);
			String currentFrom = msg.getFrom();
			from = currentFrom;
			String realName = msg.getFromNick();
			// With no nickname, the name shown is the sender id cut at "/" by
			// ImUtils.substringBefore.
			if (realName == null || realName.equals("")) {
				realName = ImUtils.substringBefore(currentFrom, "/");
			}

			int chatType = msg.getChatType();
			int viewtype = getItemViewType(position);
			// A new row inflates the layout for its type and caches its five child views in a
			// ViewHolder. A recycled row reuses the holder from its tag and skips findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				switch (viewtype) {
				case 0:
					convertView = inflater.inflate(
							R.layout.chatting_item_msg_text_left, null);
					break;
				case 1:
					convertView = inflater.inflate(
							R.layout.chatting_item_msg_text_right, null);
					break;
				}
				viewHolder.headView = (ImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_chat_image);
				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_realname);
				viewHolder.timeView = (TextView) convertView
						.findViewById(R.id.tv_sendtime);
				viewHolder.contentView = (TextView) convertView
						.findViewById(R.id.tv_chat_content);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Avatar id: incoming group messages (chatType 1) use the sender cut at "/", other
			// incoming messages use the full sender, and outgoing ones use the own account.
			switch (viewtype) {
			case 0:
				if (chatType == 1) {
					from = ImUtils.substringBefore(currentFrom, "/");
				} else {
					from = msg.getFrom();
				}
				break;
			case 1:
				from = userMobile;
				break;
			default:
				break;
			}
			// The sender name appears only on incoming group messages and is hidden on outgoing or
			// one-to-one rows.
			if (chatType == 1 && viewtype == 0) {
				viewHolder.nameView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.nameView.setVisibility(View.GONE);
			}
			viewHolder.viewType = viewtype;
			viewHolder.nameView.setText(realName);
			viewHolder.timeView.setText(DateUtil.formatTimeAgoDefault(msg
					.getDate()));

			String content = msg.getText();
			String headUrl = AppUtils.resolveImageUrlForContext(context, from,
					false);

			this.imageLoader.displayImage(headUrl, viewHolder.headView,
					ImageUtil.createRoundedOptions(R.drawable.login_logo,
							AppUtils.dpToPx(context, 45.0F)), null);
			// A failure in the content branch is only logged, and the long-press and avatar
			// listeners below are still set; the outer catch still lets convertView be returned.
			try {
				// Every branch sets the visibility of both views, because a recycled row may still
				// show the picture or text of its last message.
				if (content.startsWith("content:PicUri/")) {
					// The prefix is removed, the rest trimmed and the account added:
					// "content:PicUri/ abc?id=5" becomes "abc?id=5&mobile=" followed by the
					// account id.
					String url = content.replace("content:PicUri/", "")
							.trim() + "&mobile=" + userMobile;
					viewHolder.imageView.setVisibility(View.VISIBLE);
					viewHolder.contentView.setVisibility(View.GONE);
					viewHolder.contentView.setText("");
					this.imageLoader.displayImage(url, viewHolder.imageView,
							ImageUtil.createRoundedCachedOptions(
									R.drawable.picture_loading_image, 30), null);
					viewHolder.imageView.setOnClickListener(new ChatImageClickListener(
							this, msg));

				} else if (content.startsWith("content:VoiceUri/")) {
					viewHolder.contentView.setVisibility(View.VISIBLE);
					viewHolder.imageView.setVisibility(View.GONE);
					// The voice icon goes on the right for incoming rows and on the left for
					// outgoing rows.
					if (viewtype == 0) {
						viewHolder.contentView
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
										R.drawable.chat_from_voice, 0);
					}
					if (viewtype == 1) {
						viewHolder.contentView
								.setCompoundDrawablesWithIntrinsicBounds(
										R.drawable.chat_to_voice, 0, 0, 0);
					}
					viewHolder.contentView.setOnClickListener(new VoiceClickListener(
							this, content));
					viewHolder.contentView.setText("语音");

				} else if (content.startsWith("content:VedioUri/")) {
					// 视频消息不做处理
					viewHolder.imageView.setVisibility(View.GONE);
					// Clears the drawable, click listener and text that a recycled row may still
					// carry.
					viewHolder.contentView.setVisibility(View.VISIBLE);
					viewHolder.contentView
							.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
									0);
					viewHolder.contentView.setOnClickListener(null);
					viewHolder.contentView.setText("");
				} else if (content.startsWith("content:FileUri/")) {
					// The file description is parsed into name, path and size; the download URL is
					// built from the path in the same way as the picture URL.
					FileInfos infos = ImUtils.parseFileInfo(content);
					String url = infos.getFilePath()
							.replace("content:FileUri/", "").trim()
							+ "&mobile=" + userMobile;
					viewHolder.contentView.setVisibility(View.VISIBLE);
					viewHolder.imageView.setVisibility(View.GONE);
					if (infos != null) {
						String fileName = infos.getFileName();
						String fileType = ImUtils.getExtension(fileName);
						String localFile = ImUtils
								.getLocalFile(context, fileName);
						// A null local path means no copy is on the device, so the hint offers a
						// download; the name and formatted size are rendered as HTML above it.
						String fileHint = localFile == null ? "<br><b>下载</b>"
								: "<br><b>已下载</b>";
						viewHolder.contentView
								.setText(Html
										.fromHtml("<font size=2>"
												+ fileName
												+ "("
												+ ImUtils.formatFileSize(infos
														.getFileSize())
												+ ")</font>" + fileHint));
						viewHolder.contentView
								.setCompoundDrawablesWithIntrinsicBounds(
										ImUtils.getIconResource(context,
												fileType), 0, 0, 0);
						// The listener receives both the local path and the remote URL, with the
						// parsed file details.
						viewHolder.contentView
								.setOnClickListener(new FileOpenClickListener(this,
										localFile, url, infos));
					}
				} else {
					viewHolder.imageView.setVisibility(View.GONE);
					viewHolder.contentView.setVisibility(View.VISIBLE);
					// Plain text drops the icon and click listener left from reuse; if
					// buildSpannable returns null, the raw text is shown instead of emoticon
					// spans.
					viewHolder.contentView
							.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
									0);
					viewHolder.contentView.setOnClickListener(null);
					SpannableString spannableString = EmoticonUtils
							.buildSpannable(context, content.toString());
					if (spannableString != null) {
						viewHolder.contentView.setText(spannableString);
					} else {
						viewHolder.contentView.setText(content);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set on every bind, so a recycled row always carries the listeners for its current
			// message and position.
			viewHolder.contentView.setOnLongClickListener(new ChatMsgLongClickListener(
					this, content, msg, position));
			viewHolder.headView
					.setOnClickListener(new UserInfoClickListener(this,
							realName, from));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 后台下载
	 */
	public void downloadInBackground(String url, String fileName) {
		// Each call starts its own thread, so several downloads can run at once.
		Thread downloadThread = new FileDownloadThread(this, url, fileName);
		downloadThread.start();
	}

	/**
	 * 根据发生的内容返回附件类型
	 */
	public int getContentType(String content) {
		// The first matching prefix decides: 1 video, 2 picture, 3 voice, 4 file, and 0 for
		// anything else. For example, "content:VoiceUri/x" gives 3.
		int type = 0;
		if (content.startsWith("content:VedioUri/")) {
			type = 1;
		} else if (content.startsWith("content:PicUri/")) {
			type = 2;
		} else if (content.startsWith("content:VoiceUri/")) {
			type = 3;
		} else if (content.startsWith("content:FileUri/")) {
			type = 4;
		}
		return type;
	}

	/**
	 * 消息点击事件菜单
	 */
	protected void showChatItemMenu(String content, int chatId, int postion) {
		// The dialog title is the raw message content; plain text (type 0) gets
		// op_chat_info_items, and any attachment gets op_chat_info_items2.
		View longClickView = LayoutInflater.from(this.context).inflate(
				R.layout.common_alerdialog_style, null);
		TextView titleTextView = (TextView) longClickView
				.findViewById(R.id.popwin_title);
		ListView listView = (ListView) longClickView
				.findViewById(R.id.popwin_listview);
		String[] items;
		int type = getContentType(content);
		if (type == 0) {
			items = this.context.getResources().getStringArray(
					R.array.op_chat_info_items);
		} else {
			items = this.context.getResources().getStringArray(
					R.array.op_chat_info_items2);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.context,
				R.layout.alertdialog_listview_adapter, items);
		titleTextView.setText(content);
		listView.setAdapter(adapter);
		AlertDialog alertDialog = new AlertDialog.Builder(this.context)
				.setView(longClickView).create();
		// Sets the custom view again with zero spacing, so the dialog adds no padding around it.
		alertDialog.setView(longClickView, 0, 0, 0, 0);
		alertDialog.show();
		// Attached after show; the listener receives the dialog together with the content, chat id
		// and position.
		listView.setOnItemClickListener(new ChatItemDialogListener(this,
				alertDialog, content, chatId, postion));

	}

	/**
	 * The child views of one row, cached in that row's tag.
	 */
	public static class ViewHolder {
		public TextView contentView;
		public ImageView headView;
		public ImageView imageView;
		public TextView nameView;
		public TextView timeView;
		public int viewType;
	}

}
