/*
 * The chat screen for one conversation: it shows stored history page by page, adds messages that
 * arrive by an app-internal broadcast, and sends text, pictures, files and recorded voice.
 * Background threads and the receiver hand their results to MessageHandler on the main thread as
 * numbered messages: 1 carries a list of stored messages, 2 one incoming message, 3 an upload
 * result, 6, 7 and 9 errors, and 10 a finished voice recording. Outgoing messages are added to the
 * adapter at once and then passed on as a broadcast. onCreate depends on its order: views are
 * found before initIntentExtras binds the service, builds the adapter and sets msgType, which
 * initChatTools reads. onTouchEvent moves recordState between stopped and recording for
 * hold-to-talk voice.
 */
package com.cyvizo.runstar.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.im.ChatToolsPanel;
import com.cyvizo.runstar.im.EmotionPanel;
import com.cyvizo.runstar.im.ImEventManager;
import com.cyvizo.runstar.im.ImEventManager.ImMessageListener;
import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.FileInfos;
import com.cyvizo.runstar.im.entity.Pager;
import com.cyvizo.runstar.im.entity.PluginsResult;
import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.helper.DateUtils;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.helper.RecordSoundPlayer;
import com.cyvizo.runstar.im.helper.SoundPlayer;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.im.service.aidl.ICoreService;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.ViewAnimHelper;
import com.cyvizo.runstar.util.VoiceRecorder;
import com.cyvizo.runstar.view.RefreshScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 聊天窗口：联系人聊天、群组聊天<br>
 */

public class ChatPannel2 extends BaseActivity implements View.OnClickListener,ImMessageListener,com.cyvizo.runstar.util.MorePopupMenu.MenuCallback{

	public static final String TAG = ChatPannel2.class.getName();
	private ListView messageList;
	private EditText inputEdit;
	/**
	 * Peer id of the conversation; for msgType 0 initIntentExtras keeps only the part before "/"
	 * and adds "@" plus the server name when it has none.
	 */
	public String toUser = "";
	Button sendButton;
	private SwipeRefreshLayout refreshLayout;
	private LoginPrefs accountInfo;
	private ChatMsgAdapter adapter;
	/**
	 * Backing list created in initServiceAndAdapter; MessageHandler can later replace it through
	 * adapter.setMessages, so current rows are read through adapter.getMessages().
	 */
	ArrayList<ChatMsg> messages;
	/**
	 * Conversation kind from the "IMsgType" extra: 0 turns on the add button and chat tools, 1 and
	 * 0 choose how loadPage builds the from/to keys, and 4 makes sendChatMessage show a file name.
	 */
	int msgType;
	private int msgViewType;
	private boolean isRosterType;
	String nickName;
	private String rosterNick;
	private String myJid;
	private ChatLocMessageReceiver locMessageReceiver;
	MessageHandler messageHandler;
    /**
     * Paging state shared by refreshPage, loadPage and the what-1 branch of MessageHandler; it
     * starts at page 0.
     */
    Pager pager;
	Context context;
	Handler handler = new Handler();
	@SuppressLint("HandlerLeak")
	private Handler soundHandler = new SoundHandler(this);
	ICoreService imService;
	/**
	 * Checked together with imService before any sendCommand call; unbindImService clears both.
	 */
	boolean serviceBound = false;
	private RecordSoundPlayer voicePlayer;
	private ServiceConnection serviceConnection = new ChatServiceConnection(this);
	private ImageButton emotionsButton;
	private LinearLayout circleImagesView;
	private ViewPager emotionViewPager;
	private LinearLayout chatToolsView;
	ImageButton addButton;
	private boolean voiceMode = false;
	private TextView pressToTalkText;
	private int recordState = 1;// 1:stoped; 2:recording
	VoiceRecorder voiceRecorder;
	private TextView tipText;
	private ImageView volumeImage;
	LinearLayout voiceTooShortHint;
	LinearLayout voiceRecordingHint;
	LinearLayout recordPopupLayout;

	private long recordStartTime;
	private long recordEndTime;
	boolean tooShort = false;
	/**
	 * Named after the recording start time in milliseconds; it is shared by the touch handler, the
	 * what-3 cleanup and the what-10 upload, so a new recording replaces the name the others will
	 * use.
	 */
	private String voiceFileName = null;
	private boolean emotionPanelHidden;
	/**
	 * Map list searched by dispatchMessage to replace sender nicknames; onCreate creates it empty.
	 */
	private ArrayList<HashMap<String, String>> ownerNickMap;

	private ChatToolsPanel chatToolsPresenter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the window resizes above the keyboard and the keyboard
		// stays closed when the chat opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
		context = this;
		touchEnabled = false;
		pager = new Pager(0,15);
		ImEventManager.getInstance().register(this);
		locMessageReceiver = new ChatLocMessageReceiver();
		// Registered here and unregistered in onDestroy; unregistering a receiver that was never
		// registered throws, so the two must stay paired.
		registerLocReceiver();
		voiceRecorder = new VoiceRecorder(this);
		accountInfo = contextHelper.getSession();
		ownerNickMap = new ArrayList<HashMap<String,String>>();
		myJid = accountInfo.getAccountId();
		setContentView(R.layout.chatinfopannel2);
		// Must run before initIntentExtras, because initServiceAndAdapter attaches the adapter to
		// messageList.
		findViews();
		initIntentExtras();
		initInputListener();
		initEmotionPanel();
		// Runs after initIntentExtras so msgType and isRosterType already hold the intent's
		// values.
		initChatTools();
	}

	private void findViews() {
		messageList = (ListView) findViewById(R.id.listview);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		sendButton = (Button) findViewById(R.id.chatinfo_btn_send);
		sendButton.setOnClickListener(this);
		addButton = (ImageButton)findViewById(R.id.chatinfo_btn_add);
		addButton.setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.chatinfo_edit_sendmessage);
		inputEdit.setOnClickListener(this);
		voiceButton = (ImageButton)findViewById(R.id.chatinfo_btn_voice);
		voiceButton.setTag("voice");
		voiceButton.setOnClickListener(this);
		pressToTalkText = (TextView)findViewById(R.id.btn_rcd);
		volumeImage = (ImageView)findViewById(R.id.volume);
		voiceRecordingHint = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
		voiceTooShortHint = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
		recordPopupLayout = (LinearLayout) findViewById(R.id.rcChat_popup);
		tipText = (TextView) findViewById(R.id.tip);
		emotionsButton = (ImageButton)findViewById(R.id.chatinfo_btn_emotions);
		emotionsButton.setOnClickListener(this);
		emotionViewPager = (ViewPager)findViewById(R.id.chatinfo_viewpager);
		circleImagesView=(LinearLayout)findViewById(R.id.chatinfo_circle_images_view);
		chatToolsView = (LinearLayout) findViewById(R.id.chatinfo_chat_tools_view);
		refreshLayout.setColorSchemeResources(R.color.refresh_progress_color_2, R.color.white,R.color.refresh_progress_color_3,R.color.refresh_progress_color_4);
		refreshLayout.setProgressViewOffset(false, 0, AppUtils.dpToPx(this,10.0F));
		refreshLayout.setDistanceToTriggerSync(100);
		refreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
		refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		refreshLayout.setProgressViewEndTarget(true, 30);
		refreshLayout.setOnRefreshListener(new ChatRefreshListener(this));
		// The spinner shows from the start and is stopped by refreshPage or by MessageHandler once
		// a load finishes.
		refreshLayout.setRefreshing(true);
		messageList.setOnScrollListener(new RefreshScrollListener(refreshLayout));
		messageList.setOnTouchListener(new KeyboardHideTouchListener(this));

		contextHelper.getRightButton().setImageResource(R.drawable.ic_blog_person);
		contextHelper.getRightButton().setVisibility(View.VISIBLE);
		contextHelper.getRightButton().setOnClickListener(new OpenUserInfoListener(this));

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Closes the keyboard and all three input panels together so the message list regains the
	 * space they took.
	 */
	void hideInputPanels() {
		AppUtils.hideKeyboard(this);
		inputEdit.clearFocus();
		circleImagesView.setVisibility(View.GONE);
		chatToolsView.setVisibility(View.GONE);
		emotionViewPager.setVisibility(View.GONE);
	}

	private void initIntentExtras() {

		// Runs on every call, including each onNewIntent, so each call binds the service again and
		// starts a fresh message list and adapter.
		initServiceAndAdapter();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			msgViewType = extras.getInt("IMsgViewType");
			toUser = extras.getString("toUser");
			msgType = extras.getInt("IMsgType");//消息类型
			switch (msgType) {
			case 0:
				isRosterType = extras.getBoolean("rosterType");
					addButton.setVisibility(View.VISIBLE);
				rosterNick = extras.getString("nick");
				if (rosterNick != null) {
					nickName = rosterNick;
				}
				// For toUser "alice" with server name "s", the result is "alice@s"; a value that
				// already contains "@" keeps only what ImUtils.substringBefore returns before "/".
				if (toUser != null && !toUser.equals("")) {
					toUser = ImUtils.substringBefore(toUser, "/");
					if (!toUser.contains("@")) {
						toUser = toUser + "@" + accountInfo.getServerName();
					}
				}
				break;
			default:
				break;
			}
			/** 设置标题  			 **/
			contextHelper.titleBar.setBack("");
			contextHelper.titleBar.setTitle(ImUtils.getDisplayName(nickName));
			AppLog.log(TAG,"-----------------------------------------" + toUser + ",strTitle:" + nickName, null);
		}
		// bindService connects asynchronously, so during onCreate this branch does not run; after
		// onNewIntent it can, once the earlier binding has connected.
		if (serviceBound && imService != null) {
			try {
				imService.sendCommand(toUser);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		AppUtils.cancelNotification(this,toUser);
		refreshPage();
	}

	/**
	 * Asks for the page after the current one; loadPage moves pager to it before the background
	 * load starts, so a first call with page 0 sets the page to 1.
	 */
	final void refreshPage() {

		int page = pager.getCurPage();
		loadPage(page + 1);
		// On the first page the spinner is stopped and the list refreshed right away, before the
		// background load returns.
		if(page == 0){
			refreshLayout.setRefreshing(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLog.log(TAG, "onNewIntent", null);
		// Replaces the stored intent so initIntentExtras reads the new extras; pager is not reset,
		// so the load continues from the current page.
		setIntent(intent);
		getItems();
		initIntentExtras();

	}

	private void initEmotionPanel(){
		EmotionPanel emotionPanel=new EmotionPanel(context, emotionViewPager);
		emotionPanel.setIndicatorContainer(circleImagesView);
		emotionPanel.populateEmotions(inputEdit);
	}

	private void initChatTools(){
		// Only conversation type 0 gets a tools panel; the file tool is enabled only when the peer
		// is a roster contact.
		if(msgType == 0){
			chatToolsPresenter = new ChatToolsPanel(this);
			chatToolsPresenter.setFileEnabled(isRosterType);
			chatToolsPresenter.populate(chatToolsView);
		}
	}

	private void initServiceAndAdapter() {
		voicePlayer = RecordSoundPlayer.getInstance(this);
		Intent svc = new Intent(CoreServiceLauncher.CORE_SERVICE_ACTION);
		// Limiting the intent to this package makes the bind resolve only to this app's core
		// service.
		svc.setPackage(context.getPackageName());
		bindService(svc, serviceConnection, Context.BIND_AUTO_CREATE);
		messages = new ArrayList<ChatMsg>();
		adapter = new ChatMsgAdapter(context, messages);
		adapter.setVoicePlayer(voicePlayer);
		messageList.setAdapter(adapter);
		messageHandler = new MessageHandler();
	}

	private void initInputListener() {
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
	}

	@Override
	public void onItemSelected(CommonData item, int index) {

	}

	@Override
	public void initViews() {

	}

	@Override
	public void onEvent(int type) {

	}

	/**
	 * Shows the message in the list first, then broadcasts it inside this package under
	 * "ChatMsgEntity" for delivery. The file-name branch tests the conversation's msgType field,
	 * not the msgViewType argument.
	 */
	private void sendChatMessage(String content, int msgViewType) {
		String nickName = accountInfo.getNickname();
		ChatMsg mms = new ChatMsg();
		mms.setDate(DateUtils.currentDateTime());
		// View type 1 and read flag 1 are set on every message sent from here.
		mms.setMsgViewType(1);
		mms.setChatType(msgType);
		mms.setHasReaded(1);
		mms.setFromNick(nickName);
		// For file content the list row shows just the file name that ImUtils.parseFileInfo
		// extracts; other content, including the "content:" strings built in MessageHandler, is
		// stored as given.
		if(msgType == 4){
			FileInfos fileInfo = ImUtils.parseFileInfo(content);
			mms.setText(fileInfo.getFileName());
		}else{
			mms.setText(content);
		}
		mms.setTo(toUser);
		mms.setFrom(accountInfo.getAccountId());
		adapter.getMessages().add(mms);
		adapter.notifyDataSetChanged();
		Intent intent = new Intent("com.example.im.SEND_CHATMESSAGE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("ChatMsgEntity", mms);
		sendBroadcast(intent);
		SoundPlayer.getInstance().playAssetQuietly(context, "sound/sent_message.mp3");
		inputEdit.setText("");
		inputEdit.clearFocus();
	}

	@Override
	public void onNetworkChanged(boolean isNetWorkConnect) {

	}

	/**
	 * Sends "close_chatpannel" inside this package; when messages exist, the last one goes along
	 * under "message" marked as read, otherwise the bundle is empty.
	 */
	private void sendCloseBroadcast() {
		Intent intent = new Intent();
		intent.setAction("close_chatpannel");
		Bundle bundle = new Bundle();
		if(adapter != null && adapter.getMessages() != null && adapter.getMessages().size() > 0){
			ChatMsg message = adapter.getMessages().get(adapter.getCount() - 1);
			if(message != null){
               System.out.println("=======sendBroadcastClose==========" + message.getHasReaded());
				message.setHasReaded(1);
				bundle.putParcelable("message", message);
			}
		}
		intent.putExtras(bundle);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * The receiver is removed first so no message is dispatched while the service is unbound and
	 * the close broadcast is built.
	 */
	@Override
	protected void onDestroy() {
		unregisterLocReceiver();
		unbindImService();
		sendCloseBroadcast();
		AppLog.log(TAG, "onDestroy", null);
		super.onDestroy();
	}

	/**
	 * Sends an empty command in place of the peer id sent by initIntentExtras, then unbinds;
	 * unbindService runs even when serviceBound is false and relies on the bind made in
	 * initServiceAndAdapter.
	 */
	private void unbindImService() {
		if (serviceBound && imService != null) {
			try {
				imService.sendCommand("");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		unbindService(serviceConnection);
		serviceBound = false;
		imService = null;
	}

	private void registerLocReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CoreServiceLauncher.MESSAGE_RECEIVE_ACTION);
		// From Android 13 the export flag can be given, so the receiver is registered as not
		// exported and hears only this app's broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(locMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(locMessageReceiver, filter);
		}
	}

	private void unregisterLocReceiver() {
		unregisterReceiver(locMessageReceiver);
	}

	/**
	 * The load runs on a new thread; results come back through messageHandler. Pages above 1 turn
	 * transcript mode off so inserting older rows does not jump to the bottom, and the first page
	 * scrolls to the newest message.
	 */
	private void loadPage(int curPage) {
		pager.setCurPage(curPage);
		if(curPage > 1){
			messageList.setStackFromBottom(false);
			messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		}
		else{
			messageList.setStackFromBottom(false);
			messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
		String from = myJid;
		String to = toUser;
		// Type 1 with view type 0 swaps the ids: the peer becomes "from" and this account "to",
		// each cut before "/"; view type 1 uses only the peer part before "@". Type 0 uses both
		// ids cut before "@"; other types keep the full ids.
		if(msgType == 1){
			if (msgViewType == 0) {
				from = ImUtils.substringBefore(toUser,"/");
				to = ImUtils.substringBefore(myJid,"/");
			}
			if(msgViewType == 1){
				to = ImUtils.substringBefore(toUser,"@");
			}
		}
		if(msgType == 0){
			to = ImUtils.substringBefore(toUser,"@");
			from = ImUtils.substringBefore(myJid,"@");
		}
		ChatMessageDao dao = new ChatMessageDao(context);
		new Thread(new LoadMessagesTask(this, dao, from, to)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatinfo_btn_voice:
			toggleEmotionPanel(true);
			// The tag is read before it changes, so both checks below test the old value and only
			// one branch runs per click.
			String tag = (String) v.getTag();
			if(tag.equals("voice")){
				v.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
				emotionViewPager.setVisibility(View.GONE);
				circleImagesView.setVisibility(View.GONE);
				chatToolsView.setVisibility(View.GONE);
				ViewAnimHelper.crossFade(pressToTalkText, findViewById(R.id.ray_chat_message));
				v.setTag("message");
				voiceMode = true;
			}
			if(tag.equals("message")){
				v.setBackgroundResource(R.drawable.chatting_setmode_msg_btn);
				ViewAnimHelper.crossFade(findViewById(R.id.ray_chat_message), pressToTalkText);
				v.setTag("voice");
				voiceMode = false;
			}
			// The press-to-talk listener is set again on every click of the voice button.
			pressToTalkText.setOnTouchListener(new PannelTouchListener(this));
			break;
		case R.id.chatinfo_edit_sendmessage:
			emotionViewPager.setVisibility(View.GONE);
			circleImagesView.setVisibility(View.GONE);
			chatToolsView.setVisibility(View.GONE);
			break;
		case R.id.chatinfo_btn_emotions:
			AppUtils.hideKeyboard(this);
			toggleEmotionPanel(false);
			break;

		case R.id.chatinfo_btn_add:
			AppUtils.hideKeyboard(this);
			toggleToolsPanel();
			break;

		case R.id.chatinfo_btn_send:
			hideInputPanels();
			String content = inputEdit.getText().toString();
			// Only empty text is skipped; text made only of spaces is still sent.
			if (content.length() > 0) {
				sendChatMessage(content,0);
			}
			break;

		case R.id.btn_right:
			if (1 == msgType) {
			}
			if (msgType == 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("jid", toUser);
				bundle.putBoolean("rosterType", isRosterType);
				intent.putExtras(bundle);
			}
			break;
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// RESULT_CANCELED is 0, so a canceled result for request code 0 closes the chat with a
		// canceled result.
		if(resultCode == RESULT_CANCELED && requestCode == RESULT_CANCELED){
			setResult(RESULT_CANCELED);
			finish();
		}
		if (data != null && resultCode == Activity.RESULT_OK) {
			// Request 1111 returns a list under "select_result"; only its first path is uploaded,
			// as type 1.
			if(requestCode == 1111){
				toggleEmotionPanel(true);
				ArrayList<String> resultPhotoPaths = data.getStringArrayListExtra("select_result");
				if(resultPhotoPaths != null ){
					if (resultPhotoPaths.size() > 0) {
						showMessage("正在发送图片");
						sendFileMessage(myJid,toUser,resultPhotoPaths.get(0),1);
					}
				}
			}
			// Request 1110 returns a content Uri that ImageUtil turns into a file path before the
			// type 1 upload.
			if(requestCode == 1110){
				toggleEmotionPanel(true);
				Uri uri = data.getData();
				if (uri != null) {
					File newImageFile = new File(ImageUtil.getPathFromUri(context, uri));
					if(newImageFile != null){
						showMessage("正在发送图片");
						sendFileMessage(myJid,toUser,newImageFile.getPath(),1);
					}else{
						contextHelper.toast.showToast("无法传输图片");
					}
				}else{
					contextHelper.toast.showToast("无法传输图片");
				}
			}

			// Request 1112 returns a File extra uploaded as type 4, which MessageHandler turns
			// into a file link message.
			if(requestCode == 1112){
				File file = (File) data.getSerializableExtra("file");
				if(file != null){
					showMessage("正在发送文件");
					sendFileMessage(myJid,toUser,file.getPath(),4);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Either way the emotion pager and its indicator are hidden, so at most one panel shows.
	 */
	private void toggleToolsPanel() {
			if (chatToolsView.getVisibility() == View.GONE) {
				chatToolsView.setVisibility(View.VISIBLE);
				emotionViewPager.setVisibility(View.GONE);
				circleImagesView.setVisibility(View.GONE);
			}else{
				chatToolsView.setVisibility(View.GONE);
				emotionViewPager.setVisibility(View.GONE);
				circleImagesView.setVisibility(View.GONE);
			}
		}


	/**
	 * The tools panel always closes. With forceHide the emotion panel slides out in 200 ms;
	 * otherwise it toggles, sliding in over 200 ms when hidden and out over 2000 ms when shown.
	 */
	void toggleEmotionPanel(boolean forceHide) {
		int visibility = emotionViewPager.getVisibility();

		emotionPanelHidden = forceHide;
		chatToolsView.setVisibility(View.GONE);
		if(forceHide){
			emotionViewPager.setAnimation(ViewAnimHelper.getSlideOutAnimation(this, 200));
			circleImagesView.setVisibility(View.GONE);
			emotionViewPager.setVisibility(View.GONE);
		}else{
			if (visibility == View.GONE) {
				emotionViewPager.setVisibility(View.VISIBLE);
				circleImagesView.setVisibility(View.VISIBLE);
				emotionViewPager.setAnimation(ViewAnimHelper.getSlideInAnimation(this, 200));
			}else{
				emotionViewPager.setAnimation(ViewAnimHelper.getSlideOutAnimation(this, 2000));
				circleImagesView.setVisibility(View.GONE);
				emotionViewPager.setVisibility(View.GONE);
			}
		}

	}




	private ImageButton voiceButton;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Recording writes to storage, so every touch is refused when the external storage
		// directory is missing.
		if (!Environment.getExternalStorageDirectory().exists()) {
			/** SD卡不存在  **/
			 Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
			 return false;
		 }
		if(voiceMode){
			// Window positions of the talk text and the recording hint are read on each event; a
			// press counts only below and to the right of the talk text's top-left corner.
			int[] location_talk = new int[2];
			pressToTalkText.getLocationInWindow(location_talk);
			int btn_rc_Y = location_talk[1];
			int btn_rc_X = location_talk[0];
			int[] del_location = new int[2];
			voiceRecordingHint.getLocationInWindow(del_location);

			int del_Y = del_location[1];
			// State 1 means stopped, so a second down while recording is ignored.
			if (event.getAction() == MotionEvent.ACTION_DOWN&& recordState==1) {
				if (!Environment.getExternalStorageDirectory().exists()) {
					 Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
					return false;
				}
				if (event.getY() > btn_rc_Y && event.getX()>btn_rc_X) {
					pressToTalkText.setPressed(true);
					recordPopupLayout.setVisibility(View.VISIBLE);
					voiceRecordingHint.setVisibility(View.GONE);
					voiceTooShortHint.setVisibility(View.GONE);
					handler.postDelayed(new ShowViewTask(this), 0);
					recordStartTime = System.currentTimeMillis();
					voiceFileName = recordStartTime + ".mp3";
					startVoiceRecording(voiceFileName);
					recordState = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && recordState==2) {
				setLoadingCancelable(true);
				pressToTalkText.setPressed(false);
				// Releasing above the hint cancels. With the hint at y 400 and 200 high, a release
				// at y 550 gives 350 <= 400 and cancels; at y 700 it gives 500 > 400 and sends.
				if (event.getY() - voiceRecordingHint.getHeight() <= del_Y) {
					recordPopupLayout.setVisibility(View.GONE);
					stopVoiceRecording();
					recordState = 1;
					contextHelper.toast.showToast("已取消语音");
					voiceRecorder.deleteVoice(voiceFileName,false);
					return false;
				} else {
					voiceRecordingHint.setVisibility(View.GONE);
					stopVoiceRecording();
					recordEndTime = System.currentTimeMillis();
					recordState = 1;
					AppLog.log("endVoiceT - startVoiceT:", (recordEndTime - recordStartTime) + "", null);
					// Whole seconds by integer division: 900 ms gives 0 and counts as too short,
					// 1500 ms gives 1 and is sent.
					int time = (int) ((recordEndTime - recordStartTime) / 1000);
					if (time < 1) {
						tooShort = true;
						voiceRecordingHint.setVisibility(View.GONE);
						voiceTooShortHint.setVisibility(View.VISIBLE);
						tipText.setText("时间太短");
						handler.postDelayed(new HidePanelTask(this), 0);
						voiceRecorder.deleteVoice(voiceFileName,false);
						return false;
					}
					showMessage("正在发送语音");
					String transUri = ImUtils.getDirectoryPath(context, "voice") + "/" + voiceFileName;
					String transUri2 = transUri + "3";
					// Sending is deferred: the recorder is given a what-10 message from
					// messageHandler, and that branch uploads the file at
					// getVoicePath(voiceFileName).
					voiceRecorder.whenFinished = messageHandler.obtainMessage(10);
					recordPopupLayout.setVisibility(View.GONE);
				}
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL && recordState==2) {
				// A cancelled press drops the recording as a slide up does.
				pressToTalkText.setPressed(false);
				recordPopupLayout.setVisibility(View.GONE);
				stopVoiceRecording();
				recordState = 1;
				voiceRecorder.deleteVoice(voiceFileName,false);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * progressTask is posted after 100 ms and also handed to the recorder, so volume updates start
	 * with the recording.
	 */
	private void startVoiceRecording(String fileName) {
		handler.postDelayed(progressTask, 100);
		voiceRecorder.startRecording(fileName,progressTask);
	}

	/**
	 * Both callbacks are removed before encoding stops so no volume update reaches volumeImage
	 * after the icon is reset.
	 */
	final void stopVoiceRecording() {
		handler.removeCallbacks(refreshTask);
		handler.removeCallbacks(progressTask);
		voiceRecorder.stopEncoding();
		volumeImage.setImageResource(R.drawable.hold_to_speak_icon_voice);
	}

	private Runnable refreshTask=new RefreshTask(this);

	Runnable progressTask=new ProgressUpdateTask(this);

	/**
	 * The level is truncated to an int before the checks: 0 or less shows the idle icon, 1 to 49
	 * the second, 50 to 64 the third, 65 and up the fourth; 49.9 becomes 49 and shows the second.
	 */
	void updateVolumeLevel(double signalEMA) {
		LogUtil.logError(TAG, "-----------------------------" + (int) signalEMA);
		if ((int) signalEMA <= 0) {
			volumeImage.setImageResource(R.drawable.hold_to_speak_icon_voice);
		} else if ((int) signalEMA > 0 && (int) signalEMA < 50) {
			volumeImage.setImageResource(R.drawable.hold_to_speak_icon_voice2);
		} else if ((int) signalEMA >= 50 && (int) signalEMA < 65) {
			volumeImage.setImageResource(R.drawable.hold_to_speak_icon_voice3);
		} else if ((int) signalEMA >= 65) {
			volumeImage.setImageResource(R.drawable.hold_to_speak_icon_voice4);
		}
	}
	
	/**
	 * With an empty ownerNickMap the loop does nothing and the sender's nickname stays as
	 * received. For each map, a direct hit on the sender id sets the nickname; otherwise the
	 * stored nickname is looked up and used as the map key.
	 */
	private void dispatchMessage(final ChatMsg msg) {
		ChatMessageDao dao = new ChatMessageDao(this);
		if(ownerNickMap.isEmpty()){
		} for (HashMap<String, String> o : ownerNickMap) {
			String from = msg.getFrom();
			if (o.get(from) != null) {
				msg.setFromNick(o.get(from));

			}else{
				String nick = dao.getNickName(from);
				if(nick != null && !nick.equals(from))
					msg.setFromNick(o.get(nick));
			}
		}
		// The message is appended in MessageHandler's what-2 branch, which keeps all list changes
		// on the main thread.
		Message m = messageHandler.obtainMessage(2, msg);
		messageHandler.sendMessage(m);
	}

	@SuppressLint("HandlerLeak")
	class MessageHandler extends Handler {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int page = pager.getCurPage();
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					ArrayList<ChatMsg> chatMsges = (ArrayList<ChatMsg>) msg.obj;
					// An empty list for a later page only stops the spinner; there are no older
					// messages to add.
					if (chatMsges.isEmpty() && page > 0) {
						refreshLayout.setRefreshing(false);
						adapter.notifyDataSetChanged();
						return;
					}
					if (page == 0) {
						adapter.setMessages(chatMsges);
						refreshLayout.setRefreshing(false);
						adapter.notifyDataSetChanged();
						pager.setCurPage(page + 1);
					} else {
						// Older messages go to the front. After inserting 15 rows, selecting index
						// 14 keeps the row above the previous top in view rather than jumping to
						// the start.
						adapter.getMessages().addAll(0, chatMsges);
						refreshLayout.setRefreshing(false);
						adapter.notifyDataSetChanged();
						messageList.setSelection(chatMsges.size() - 1);
					}
				} else {
					refreshLayout.setRefreshing(false);

				}
			}
			if (msg.what == 2) {
				ChatMsg message = (ChatMsg) msg.obj;
				adapter.getMessages().add(message);
				message.setHasReaded(1);
				refreshLayout.setRefreshing(false);
				adapter.notifyDataSetChanged();
				// Turns transcript scrolling back on because loading older pages turns it off, so
				// new messages scroll into view again.
				messageList.setStackFromBottom(false);
				messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			}
			if (msg.what == 3) {
				// arg1 holds the upload type; the codes match those given to sendFileMessage: 1
				// picture, 2 voice, 4 file.
				int msgViewType = msg.arg1;

				if (msg.obj != null) {
					if (msg.obj instanceof PluginsResult) {
						PluginsResult result = (PluginsResult) msg.obj;
						contextHelper.toast.showToast(result.getErrormsg());
					} else if (msg.obj instanceof FileInfos) {
						FileInfos fileInfo = (FileInfos) msg.obj;
						if(2 == msgViewType) {
							sendChatMessage("content:VoiceUri/" + fileInfo.getFilePath(), msgViewType);
						}else if(1 == msgViewType) {
							sendChatMessage("content:PicUri/" + fileInfo.getFilePath(), msgViewType);
						}else if(4 == msgViewType){
							sendChatMessage(ImUtils.buildFileUri(fileInfo), msgViewType);
						}
					}
					// Any non-null result deletes the file named by voiceFileName, whichever type
					// was uploaded.
					voiceRecorder.deleteVoice(voiceFileName,false);
				}
				// Runs whether or not a result object came, so the loading view opened by
				// sendFileMessage closes.
				hideLoading();
			}
			if (msg.what == 4) {
				adapter.notifyDataSetChanged();
			}
			if(msg.what == 6){
				hideLoading();
				contextHelper.toast.showToast("您上传的文件似乎太大了(限10M)");
			}
			if(msg.what == 7){
				hideLoading();
				contextHelper.toast.showToast("读取文件失败!");
			}
			if(msg.what == 9){
				contextHelper.toast.showToast("读取文件失败!");
				hideLoading();
			}
			if(msg.what == 10){
				sendFileMessage(myJid, toUser,voiceRecorder.getVoicePath(voiceFileName), 2);
			}
		}
	}

	/**
	 * Every upload, whether picture, file or voice, runs VoiceUploadTask on its own thread; its
	 * result comes back as MessageHandler messages 3, 6, 7 or 9.
	 */
	private void sendFileMessage(String from,String to,String filePath,int msgType ){
		new Thread(new VoiceUploadTask(this,filePath,msgType,from,to)).start();
		setLoadingCancelable(true);
	}


	public class ChatLocMessageReceiver extends BroadcastReceiver {
		/**
		 * Intents without extras are ignored; otherwise a sound plays and the "message" parcelable
		 * goes to dispatchMessage.
		 */
		public void onReceive(Context context, Intent intent) {
			Bundle mBundle = intent.getExtras();
			if (mBundle != null) {
				SoundPlayer.getInstance().playAssetQuietly(context, "sound/incoming_message.mp3");
				ChatMsg newMsg = mBundle.getParcelable("message");
				dispatchMessage(newMsg);
			}
		}
	}

	@Override
	public ArrayList<CommonData> getItems() {
		return null;
	}

	@Override
	public boolean isSingleChoice() {
		return false;
	}

	@Override
	public void onResponse(JSONObject jsonObject, int requestType, boolean status) {

	}

	@Override
	public void onFailure(String errorMsg, int code) {

	}

}
