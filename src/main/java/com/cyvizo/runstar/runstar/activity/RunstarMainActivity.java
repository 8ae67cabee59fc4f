/*
 * Hosts four tab fragments under a bottom panel and switches them by hiding and showing them in
 * one container, each tagged with its tab position as a string. mContent tracks the visible
 * fragment and is saved and restored through the fragment manager. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, listens for chat, chat-panel, logout,
 * service and connection actions. It updates the badge on tab 2 and passes events to the listeners
 * set through setChatMsgListener and setActionListener. A silent update check runs on create.
 */
package com.cyvizo.runstar.runstar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.cyvizo.runstar.AppContext;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.bean.NavMenuData;
import com.cyvizo.runstar.chat.MessageFragment;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.service.CoreServiceLauncher;
import com.cyvizo.runstar.runstar.activities.ActivityListFragment;
import com.cyvizo.runstar.runstar.activities.MyInfoFragment;
import com.cyvizo.runstar.runstar.activities.RepairListFragment;
import com.cyvizo.runstar.service.DownloadUpdateService;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.BackPressExitHelper;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.NetworkStateChecker;
import com.cyvizo.runstar.util.UpdateChecker;
import com.cyvizo.runstar.view.BottomControlPanel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RunstarMainActivity extends BaseActivity implements BottomControlPanel.TabSelectListener
{
    private static final String TAG = RunstarMainActivity.class.getName();

    private BottomControlPanel tab = null;
    /**
     * Names of users with unread messages; updateBadge replaces the list, and closing a chat panel
     * removes one name.
     */
    private ArrayList<String> unreadUsers = new ArrayList<String>();

    /**
     * Both listeners stay null until set, and the receiver checks for null before calling either
     * one.
     */
    public OnChatMsgListener chatMsgListener;
    public OnActionListener actionListener;
    /**
     * The fragment currently shown; its tag is the tab position, which initViews parses back into
     * a panel index.
     */
    private Fragment mContent;
    private ChatLocMessageReceiver chatLocReceiver;
    private BackPressExitHelper navigationHelper;
    /**
     * Position of the last selected tab as a string; it is only logged on save and restore.
     */
    private String currentFragmentTag;

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        navigationHelper = new BackPressExitHelper(this);
        setSwipeBackEnable(false);
        // After recreation the visible fragment is recovered before the layout is set.
        if (paramBundle != null)
        {
            mContent = getSupportFragmentManager().getFragment(paramBundle, "mContent");
        }
        setContentView(R.layout.activity_ydbao);
        // On a fresh start tab 0's fragment is added at once, and that call sets mContent.
        if (mContent == null)
            onTabSelected(0);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerChatReceiver();
        checkUpdateOnStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        // 监听按键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The back key is always consumed, so super never sees it; handleAction decides what a
            // back press does.
            navigationHelper.handleAction(0);
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * <p>
     * Title:checkUpdateOnStart
     * </p>
     * <p>
     * Description:软件启动时检查更新
     * </p>
     */
    private void checkUpdateOnStart()
    {
        // The tip flag is false here and SilentUpdateCallback ignores every event, so this check
        // gives no feedback when no update is found or on errors.
        UpdateChecker updateChecker = new UpdateChecker(this, new SilentUpdateCallback(this));
        updateChecker.setShowLatestTip(false);
        updateChecker.setDownloadStyle(DownloadUpdateService.STYLE_NOTIFICATION);
        updateChecker.checkUpdate();
    }

    @Override
    public void initViews()
    {
        tab = (BottomControlPanel) findViewById(R.id.bottom_layout);

        // The same menu list that onTabSelected indexes by position to get each fragment's title.
        tab.setMenus(MenuProvider.getSportsNavMenus());
        tab.setBottomCallback(this);

        // A restored tag such as "1" clicks child 1 of the panel.
        if (mContent == null)
            onTabSelected(0);
        else // restored fragments come back unhidden: show the saved tab alone again
            tab.getChildAt(Integer.parseInt(mContent.getTag())).performClick();

        // Seeds the shared network flag at start; onNetworkChanged keeps it current afterwards.
        AppContext.setNetworkAvailable(NetworkStateChecker.getInstance(this).isNetworkAvailable());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Reads the fragment saved under "mContent" in onSaveInstanceState; if none is found, tab
        // 0 is selected.
        mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        LogUtil.logDebug(TAG, "onRestoreInstanceState()-->" + currentFragmentTag);
        if (mContent == null)
            onTabSelected(0);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        LogUtil.logDebug(TAG, "onSaveInstanceState()-->" + currentFragmentTag);
        // The stored reference is read back under the same key in onCreate and
        // onRestoreInstanceState.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

    private Fragment findFragmentByTag(String tag)
    {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver is unregistered only if registerChatReceiver created it.
        unregisterChatReceiver();
        AppContext.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNetworkChanged(boolean isAvailable)
    {
        AppContext.setNetworkAvailable(isAvailable);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

    /************* 获取Fragment 后自行再次执行Fragment里方法 ***************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is passed on to the visible fragment after the activity's own handling.
        mContent.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 点击底部控制面板事件
     */
    @Override
    public void onTabSelected(int position)
    {
        // The position must be a valid index into the menu list; the list gets the title for a new
        // fragment.
        NavMenuData navdata = MenuProvider.getSportsNavMenus().get(position);
        // For example, position 2 gives the tag "2", used both for lookup and when adding.
        currentFragmentTag = "" + position;
        Fragment fragment = findFragmentByTag(currentFragmentTag);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment == null)
        {
            // A fragment is created only on the first visit to a tab: 0 is the activity list, 1
            // the repair list, 2 messages and 3 my info.
            switch (position)
            {
            case 0:
                fragment = new ActivityListFragment();
                break;
            case 1:
                fragment = new RepairListFragment();
                break;
            case 2:
                fragment = new MessageFragment();
                break;
            case 3:
                fragment = new MyInfoFragment();
                break;
            default:
                break;
            }
            Bundle args = new Bundle();
            // The menu value reaches the new fragment as its "fragment_title" argument.
            args.putString("fragment_title", navdata.getValue());
            fragment.setArguments(args);
            // Only newly added fragments fade in; switching to an existing one is set to no
            // animation below.
            transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
            if (mContent != null)
                transaction.hide(mContent);
            // The previous fragment is hidden, not removed, so its state survives tab switches.
            transaction.add(R.id.fragment_content, fragment, currentFragmentTag);
        }
        else
        {
            // Every fragment the manager holds is hidden except the target, so exactly one stays
            // visible even after restored fragments come back shown.
            List<Fragment> fragments = manager.getFragments();
            int i = fragments.size();
            // 设置切换动画
            transaction.setCustomAnimations(0, 0);
            for (int j = 0; j < i; j++)
            {
                if (fragment == fragments.get(j))
                {
                    transaction.show(fragment);
                }
                else
                {
                    transaction.hide(fragments.get(j));
                }
            }
        }
        // mContent is updated straight away, even though the transaction runs later.
        transaction.commit();
        mContent = fragment;
    }

    @Override
    public void onResponse(JSONObject json, int taskId, boolean isCacheData)
    {

    }

    @Override
    public void onFailure(String error, int taskId)
    {

    }

    private void registerChatReceiver()
    {
        chatLocReceiver = new ChatLocMessageReceiver();
        // One receiver serves all five actions, and onReceive tells them apart by action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction(CoreServiceLauncher.NOTIFICATION_RECEIVER_ACTION);
        filter.addAction(CoreServiceLauncher.LOGOUT_ACTION);
        filter.addAction("close_chatpannel");
        filter.addAction(CoreServiceLauncher.CORE_SERVICE_ACTION);
        filter.addAction("com.zhou.service.XMPPConnectionReceviver");

        // From Android 13 a runtime-registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(chatLocReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chatLocReceiver, filter);
        }
    }

    private void unregisterChatReceiver()
    {
        if (chatLocReceiver != null)
            unregisterReceiver(chatLocReceiver);
    }

    /**
     * Only position 2 touches the panel: a null or empty list clears its mark, any other list sets
     * it; for example ["a"] sets the mark, [] clears it.
     */
    public void updateBadge(int position, ArrayList<String> list)
    {
        unreadUsers = list;
        switch (position)
        {
        case 2:
        {
            if ((list == null) || (list.size() == 0))
            {
                this.tab.setTabChecked(position, false);
                break;
            }
            this.tab.setTabChecked(position, true);
            break;
        }
        }
    }

    /**
     * A later call replaces the earlier listener; only one listener is held at a time.
     */
    public void setChatMsgListener(OnChatMsgListener paramOnChatMsgListener)
    {
        this.chatMsgListener = paramOnChatMsgListener;
    }

    public void setActionListener(OnActionListener paramOnXmppListener)
    {
        this.actionListener = paramOnXmppListener;
    }

    public class ChatLocMessageReceiver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // A new message marks tab 2 if it is unread (hasReaded 0) and is passed to the chat
            // listener; a missing message clears the mark.
            if ((bundle != null) && (TextUtils.equals(action, CoreServiceLauncher.NOTIFICATION_RECEIVER_ACTION)))
            {
                ChatMsg chatMsg = (ChatMsg) bundle.getParcelable("message");
                LogUtil.logError(TAG, "new  ---------------------"
                        + (chatMsg != null ? chatMsg.getHasReaded() : null) + "-------------");
                if ((tab != null) && (chatMsg != null) && (chatMsg.getHasReaded() == 0))
                {
                    tab.setTabChecked(2, true);
                }
                if ((chatMsgListener != null) && (chatMsg != null))
                    chatMsgListener.onChatMsg(chatMsg);
                if (chatMsg == null)
                {
                    tab.setTabChecked(2, false);
                }
            }
            if (TextUtils.equals(action, "close_chatpannel"))
            {
                // Closing a chat panel removes that conversation from unreadUsers and refreshes
                // the badge through updateBadge.
                ChatMsg chatMsg = (ChatMsg) bundle.getParcelable("message");
                if ((tab != null) && (chatMsgListener != null))
                {
                    if (chatMsg != null)
                    {
                        // the list holds the other party's name: the sender, or a sent message's recipient
                        String from = ImUtils.parseName(chatMsg.getFrom());
                        unreadUsers.remove(TextUtils.equals(from, contextHelper.getSession().getUsername())
                                ? ImUtils.parseName(chatMsg.getTo()) : from);
                        updateBadge(2, unreadUsers);
                        // A still-unread message sets the mark again even if updateBadge just
                        // cleared it because the list became empty.
                        if (chatMsg.getHasReaded() == 0)
                        {
                            tab.setTabChecked(2, true);
                        }
                        chatMsgListener.onChatMsg(chatMsg);
                    }
                    else
                    {
                        // With no message in the broadcast, the tab 2 mark is cleared.
                        tab.setTabChecked(2, false);
                    }
                }
            }

            if (TextUtils.equals(action, CoreServiceLauncher.LOGOUT_ACTION))
            {
                // Logout reaches the action listener as the fixed code 2017.
                if (actionListener != null)
                    actionListener.onAction(2017);
            }

            if (TextUtils.equals(action, CoreServiceLauncher.CORE_SERVICE_ACTION))
            {
                int serviceAction = intent.getIntExtra("action", -1);
                // Only the value 1000 is passed on; a missing extra reads as -1 and is ignored,
                // like any other value.
                if (1000 == serviceAction && actionListener != null)
                {
                    actionListener.onAction(serviceAction);
                }
            }

            if (TextUtils.equals(action, "com.zhou.service.XMPPConnectionReceviver"))
            {
                int errorCode = intent.getIntExtra("action", -1);
                // Code 2014 shows a dialog telling the user the account is logged in on another
                // client; its button handler sends the conflict broadcast.
                if (2014 == errorCode)
                {
                    DialogInterface.OnClickListener listener = new ConflictLogoutListener(this, context);
                    AppUtils.createSimpleDialog(context, "",
                            "您的账号已在另外一客户端登录，您将被迫下线", listener).show();
                }
            }

        }
    }

    /**
     * Called by the receiver for every incoming or closed-panel message that is not null.
     */
    public static abstract interface OnChatMsgListener
    {
        public abstract void onChatMsg(ChatMsg chatMsg);
    }

    /**
     * Receives the fixed logout code 2017 and the service code 1000.
     */
    public static abstract interface OnActionListener
    {
        public abstract void onAction(int action);
    }

}
