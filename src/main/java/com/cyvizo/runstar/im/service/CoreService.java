/*
 * Android Service that owns the IM connection manager, XmppManager, and keeps it running for the
 * app. onCreate builds the receivers, a single-thread executor and the task helpers, then queues
 * StartServiceTask, which registers the chat and connectivity receivers on the executor thread.
 * Commands arrive as startService intents whose ACTION extra onStartCommand dispatches to the
 * manager, while bound clients get a CoreServiceBinder. onDestroy calls stop, which unregisters
 * the receivers, disconnects and shuts the executor down.
 */
package com.cyvizo.runstar.im.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyvizo.runstar.im.ChatMessageReceiver;
import com.cyvizo.runstar.im.ConnectivityReceiver;
import com.cyvizo.runstar.im.PhoneStateChangeListener;
import com.cyvizo.runstar.im.XmppManager;
import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.im.net.NickNameCache;
import com.cyvizo.runstar.im.service.aidl.ICoreService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CoreService extends Service {

    public static final String TAG = CoreService.class.getName();

    public static boolean running = false;

    /**
     * Wraps the service's executor so that tasks are queued only while it still accepts work.
     */
    public class TaskSubmitter {

        final CoreService service;

        public TaskSubmitter(CoreService service) {
            this.service = service;
        }

        /**
         * Returns null without queuing when the task is null or the executor has been shut down by
         * stop, so callers must handle a null Future.
         */
        public Future<?> submit(Runnable task) {
            if (!service.getExecutor().isTerminated() && !service.getExecutor().isShutdown() && task != null) {
                return service.getExecutor().submit(task);
            }
            return null;
        }

    }

    ;

    /**
     * Counts tasks in flight. Both changes lock on service.getTaskCounter() and change that
     * object's count; onCreate makes that object this instance, so changes from different threads
     * happen one at a time.
     */
    public class TaskCounter {

        final CoreService service;
        public int taskCount;

        public TaskCounter(CoreService service) {
            this.service = service;
            taskCount = 0;
        }

        public void incrementTaskCount() {
            synchronized (service.getTaskCounter()) {
                service.getTaskCounter().taskCount++;
                AppLog.log("Incremented task count to " + taskCount);
            }
        }

        public void decrementTaskCount() {
            synchronized (service.getTaskCounter()) {
                service.getTaskCounter().taskCount--;
                AppLog.log("Decremented task count to " + taskCount);
            }
        }
    }

    ;
    private ConnectivityReceiver connectivityReceiver;
    private PhoneStateChangeListener phoneStateListener;
    private ChatMessageReceiver chatMessageReceiver;
    /**
     * The application context, taken in onCreate.
     */
    private Context appContext;
    private TelephonyManager telephonyManager;
    /**
     * Starts empty; CoreServiceBinder.sendCommand replaces it with the text a bound client sends.
     */
    private String currentTag = "";

    /**
     * Created lazily by ensureIMHandler and then reused for every command this service instance
     * handles.
     */
    private XmppManager imHandler = null;

    private TaskCounter taskCounter = null;
    private TaskSubmitter taskSubmitter = null;

    /**
     * Created in onCreate and shut down by stop; TaskSubmitter checks its state before every
     * submit.
     */
    private ExecutorService executor = null;

    /**
     * Created with the service, so every onBind returns this same binder.
     */
    private ICoreService.Stub binder = new CoreServiceBinder(this);

    public CoreService() {
        AppLog.log(TAG, "-------------CoreService new()---------------------", null);
    }

    public void onCreate() {
        AppLog.log(TAG, "CoreService Create ()", null);
        connectivityReceiver = new ConnectivityReceiver(this);
        phoneStateListener = new PhoneStateChangeListener(this);
        // One thread runs submitted tasks one at a time in submission order; StartServiceTask is
        // the first task queued.
        executor = Executors.newSingleThreadExecutor();
        taskSubmitter = new TaskSubmitter(this);
        taskCounter = new TaskCounter(this);
        chatMessageReceiver = new ChatMessageReceiver(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        appContext = this.getApplicationContext();
        // The IM manager exists before the start task is queued and before any command can arrive.
        ensureIMHandler(); // init IM instance
        // Receiver registration runs on the executor thread rather than here; the executor is new,
        // so submit queues the task.
        taskSubmitter.submit(new StartServiceTask(this));
    }

    /**
     * XmppManager is created once per service instance, but ImServiceStarter.init runs on every
     * call, including each onStartCommand with a non-null intent.
     */
    private void ensureIMHandler() {
        if (imHandler == null) {
            imHandler = new XmppManager(this);
        }
        ImServiceStarter.init(this);
    }

    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * A null intent is skipped entirely; the return value is always Service's default start mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            ensureIMHandler();
            AppLog.log(TAG, "IM onStartCommand" + intent.getAction());
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // Each known ACTION is tested in turn without else; because the strings
                    // differ, one intent runs at most one branch, and an unknown value runs none.
                    // With no ACTION extra, doString is null and the first equals throws into the
                    // catch below.
                    String doString = bundle.getString("ACTION");
                    if (doString.equals("doLogin")) {
                        String userName = bundle.getString("username");
                        String psw = bundle.getString("password");
                        String server = bundle.getString("serverIp");
                        String port = bundle.getString("serverPort");
                        String nickname = bundle.getString("nickname");
                        // doLogin reads all five values as strings from the extras, including the
                        // port, and hands them to the manager unchanged.
                        imHandler.configureAndConnect(server, port, userName, psw, nickname);
                    }
                    if (doString.equals("createMuc")) {
                        String mucName = bundle.getString("mucName");
                        String mucDesc = bundle.getString("mucDesc");
                        imHandler.createMuc(mucName, mucDesc);
                    }
                    if (doString.equals("join")) {
                        ArrayList<String> roomJIDs = bundle.getStringArrayList("roomJIDs");
                        String nickName = bundle.getString("nickname");
                        // roomJIDs must have been stored as a string ArrayList in the extras.
                        imHandler.joinRooms(roomJIDs, nickName);
                    }
                    if (doString.equals("single")) {
                        String toUser = bundle.getString("toUser");
                        String msgText = bundle.getString("msgText");
                        imHandler.sendDirectMessage(toUser, msgText);
                    }
                    if (doString.equals("vcard")) {
                        String photo = bundle.getString("PHOTO");
                        imHandler.getVCardManager().updateAvatar(photo);
                    }
                    if (doString.equals("remove")) {
                        // Removes the foreground state and its notification; the service and the
                        // connection keep running.
                        stopForeground(true);
                    }
                    if (doString.equals("stopService")) {
                        // Only disconnects the manager; the service, its receivers and its
                        // executor stay alive.
                        imHandler.disconnect();
                    }
                    if (doString.equals("stopAndClearService")) {
                        // The saved login and the cached nicknames are cleared before
                        // disconnecting.
                        LoginPreferences.init(this).clearUser();
                        NickNameCache.getInstance(this).clearNickList2();
                        imHandler.disconnect();
                    }
                    if (doString.equals("myroster")) {
                        imHandler.requestRosterList();
                    }
                    if (doString.equals("addRoster")) {
                        String userName = bundle.getString("userName");
                        String groupName = bundle.getString("groupName");
                        imHandler.addContact(userName, groupName);
                    }
                    if (doString.equals("removeRoster")) {
                        String userName = bundle.getString("userName");
                        imHandler.removeContact(userName);
                    }

                    if (doString.equals("removeRosterGroup")) {
                        String groupName = bundle.getString("groupName");
                        imHandler.removeRosterGroup(groupName);
                    }
                    if (doString.equals("leave")) {
                        String roomName = bundle.getString("roomName");
                        imHandler.leaveRoom(roomName);
                    }
                } catch (Exception ex) {
                    // An exception in any branch is printed and that command is dropped; the
                    // service keeps handling later intents.
                    ex.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Listens for data connection state through TelephonyManager and for CONNECTIVITY_ACTION
     * broadcasts. unregisterConnectivityReceiver undoes both.
     */
    private void registerConnectivityReceiver() {
        Log.d(TAG, "registerConnectivityReceiver()...");
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered without export flags on every API level, unlike the chat receiver.
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Assumes start has run, because Context.unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered.
     */
    private void unregisterConnectivityReceiver() {
        Log.d(TAG, "unregisterConnectivityReceiver()...");
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        // LISTEN_NONE stops the data-connection callbacks started in registerConnectivityReceiver.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Must follow registerChatMessageReceiver, because unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public void unregisterChatMessageReceiver() {
        Log.d(TAG, "unregisterChatMessageReceiver()...");
        unregisterReceiver(chatMessageReceiver);
    }

    /**
     * Receivers are removed first so no new broadcasts arrive, then the connection is closed.
     * Shutting the executor last makes submit stop queuing.
     */
    public void stop() {
        Log.d(TAG, "stop()...");
        unregisterConnectivityReceiver();
        unregisterChatMessageReceiver();
        imHandler.disconnect();
        // shutdown lets tasks already queued finish but refuses new ones, which is what makes
        // TaskSubmitter.submit return null from then on.
        executor.shutdown();
    }

    /**
     * All cleanup happens in stop, which expects start to have registered both receivers.
     */
    public void onDestroy() {
        Log.d(TAG, "onDestroy()...");
        stop();
    }

    /**
     * Called by StartServiceTask on the executor thread; it registers the chat receiver first,
     * then the connectivity listeners.
     */
    final void start() {
        Log.d(TAG, "start()...");
        registerChatMessageReceiver();
        registerConnectivityReceiver();

    }

    /**
     * Listens for three app-internal actions. On API 33 and above the receiver is registered as
     * not exported, so broadcasts from other apps are not delivered to it.
     */
    public void registerChatMessageReceiver() {
        IntentFilter chatMessageFilter = new IntentFilter();
        AppLog.log(TAG, "registerChatMessageReceiver--------", null);
        chatMessageFilter.addAction("com.example.im.SEND_CHATMESSAGE");
        chatMessageFilter.addAction("com.example.im.RECEVIE_TRANSFILE");
        chatMessageFilter.addAction("com.example.im.SEND_TRANSFILE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(chatMessageReceiver, chatMessageFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chatMessageReceiver, chatMessageFilter);
        }
    }

    /**
     * Read by TaskSubmitter on every submit, so a shut-down executor is seen immediately.
     */
    public ExecutorService getExecutor() {
        return executor;
    }

    public TaskSubmitter getTaskSubmitter() {
        return taskSubmitter;
    }

    public TaskCounter getTaskCounter() {
        return taskCounter;
    }

    /**
     * Returns the last text sent through the binder's sendCommand, or empty if none was sent.
     */
    public String getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    /**
     * Always 0; CoreServiceBinder reports this value as the service status.
     */
    public int getStatus() {
        return 0;
    }

    public XmppManager getIMHandler() {
        return imHandler;
    }
}
