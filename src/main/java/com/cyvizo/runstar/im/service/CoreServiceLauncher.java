/*
 * Static helpers that send commands to CoreService by starting it with an intent limited to this
 * app's package, whose ACTION extra names the operation. The ACTION values and extra keys match
 * the branches in CoreService.onStartCommand, which reads the intent's extras bundle. startService
 * starts the service if it is not running and then delivers the command. The class also defines
 * action-name constants built on ImServiceStarter.ACTION_PREFIX.
 */
package com.cyvizo.runstar.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvizo.runstar.im.helper.AppLog;
import com.cyvizo.runstar.util.LogUtil;

public class CoreServiceLauncher {
    /**
     * Intent action used by most helpers here; login uses LOGIN_ACTION instead.
     */
    public static final String CORE_SERVICE_ACTION = ImServiceStarter.ACTION_PREFIX + ".service.CoreService";
    public static final String LOGIN_ACTION = ImServiceStarter.ACTION_PREFIX + ".service.CoreService.LOGIN";
    public static final String LOGOUT_ACTION = ImServiceStarter.ACTION_PREFIX + ".service.CoreService.LOGOUT";
    public static final String ROSTER_LIST_ACTION = ImServiceStarter.ACTION_PREFIX + ".ROSTER_LIST";

    public static final String PRESENCE_ADD_ACTION = ImServiceStarter.ACTION_PREFIX + ".PRESENCE_ADD";
    public static final String PRESENCE_ADDED_ACTION = ImServiceStarter.ACTION_PREFIX + ".PRESENCE_ADDED";

    public static final String ROSTER_PRESENCE_CHANGE_ACTION = ImServiceStarter.ACTION_PREFIX + ".ROSTER_PRESENCE_CHANGE";
    public static final String ROSTER_PRESENCE_DELETE_ACTION = ImServiceStarter.ACTION_PREFIX + ".ROSTER_PRESENCE_DELETE";

    public static final String MESSAGE_RECEIVE_ACTION = ImServiceStarter.ACTION_PREFIX + ".service.MessageRecevie";
    public static final String NOTIFICATION_RECEIVER_ACTION = ImServiceStarter.ACTION_PREFIX + ".service.NotificationReceiver";
    public static final String ROSTER_RECEIVE_ACTION = ImServiceStarter.ACTION_PREFIX + ".service.RosterRecevie";
    public static final String ROSTER_UPDATE_RECEIVE_ACTION = ImServiceStarter.ACTION_PREFIX + ".service.RosterUpdateRecevie";

    private static String TAG = CoreServiceLauncher.class.getName();

    /**
     * Asks the service to disconnect the IM connection; the service itself keeps running.
     * setPackage makes the intent explicit, which Android requires for service intents from API
     * 21.
     */
    public static void stopService(Context context) {

        String PACKAGE_NAME = context.getPackageName();
        Intent service = new Intent(CORE_SERVICE_ACTION);
        service.putExtra("ACTION", "stopService");
        service.setPackage(PACKAGE_NAME);
        // An empty bundle adds no keys, so the extras still hold only ACTION.
        service.putExtras(new Bundle());
        context.startService(service);
    }

    /**
     * Stop and clear core service
     *
     * @param context
     */
    public static void stopAndClearService(Context context) {

        String PACKAGE_NAME = context.getPackageName();
        Intent service = new Intent(CORE_SERVICE_ACTION);
        // Same intent as stopService except for the ACTION value, which also makes the service
        // clear the saved user and the nickname cache before disconnecting.
        service.putExtra("ACTION", "stopAndClearService");
        service.setPackage(PACKAGE_NAME);
        service.putExtras(new Bundle());
        context.startService(service);
    }

    /**
     * The caller's extras must carry username, password, serverIp, serverPort and nickname, the
     * keys the doLogin branch reads. They are merged after ACTION, so an ACTION key inside extras
     * would replace doLogin.
     */
    public static void login(Context context, Bundle extras) {
        // Logged at error level.
        LogUtil.logError(TAG, CORE_SERVICE_ACTION + "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
        String PACKAGE_NAME = context.getPackageName();
        Intent intent = new Intent();
        // The service branches on the ACTION extra, not on the intent action, so LOGIN_ACTION only
        // decides how the intent is resolved.
        intent.setAction(LOGIN_ACTION);
        intent.setPackage(PACKAGE_NAME);
        intent.putExtra("ACTION", "doLogin");
        intent.putExtras(extras);
        context.startService(intent);
    }

    /**
     * 请求好友列表
     *
     * @param context
     */
    public static void requestRoster(Context context) {
        String PACKAGE_NAME = context.getPackageName();
        Intent intent = new Intent(CORE_SERVICE_ACTION);
        intent.setPackage(PACKAGE_NAME);
        // The service then calls requestRosterList; no result comes back through this call.
        intent.putExtra("ACTION", "myroster");
        context.startService(intent);
    }

    /**
     * 添加好友
     *
     * @param context
     * @param userName
     * @param groupName
     */
    public static void addRoster(Context context, String userName, String groupName) {
        String PACKAGE_NAME = context.getPackageName();
        Intent intent = new Intent(CORE_SERVICE_ACTION);
        // The key is userName with a capital N, as the addRoster branch reads it, unlike the
        // username key used by doLogin.
        intent.putExtra("userName", userName);
        intent.putExtra("groupName", groupName);
        intent.setPackage(PACKAGE_NAME);
        intent.putExtra("ACTION", "addRoster");
        context.startService(intent);
    }

    /**
     * 删除好友
     *
     * @param context
     * @param userName
     */
    public static void removeRoster(Context context, String userName) {
        String PACKAGE_NAME = context.getPackageName();
        Intent intent = new Intent(CORE_SERVICE_ACTION);
        intent.setPackage(PACKAGE_NAME);
        // Uses the same userName key that the removeRoster branch reads.
        intent.putExtra("userName", userName);
        intent.putExtra("ACTION", "removeRoster");
        context.startService(intent);
    }

    /**
     * Removes the sticky broadcast with this action, limited to this app's package;
     * Context.removeStickyBroadcast requires the BROADCAST_STICKY permission.
     */
    public static void removeStickyBroadcast(Context context, String action) {
        Intent intent = new Intent();
        String PACKAGE_NAME = context.getPackageName();
        intent.setAction(action);
        intent.setPackage(PACKAGE_NAME);
        AppLog.log(TAG, "action:" + action, null);
        context.removeStickyBroadcast(intent);
    }

}
