/*
 * Builds and launches intents for the app's screens: image pager, image picker, login, main,
 * guide, HTML agreement, QR capture and chat. Most methods start the target straight away.
 * createChatIntent and createRosterChatIntent only return the intent, and the caller starts it.
 * goToMainAndFinish, openGuidePage and, when it redirects, requireLoginFor finish the calling
 * activity after starting the next one. The login checks read the static CoreService.running flag.
 * Extra keys are plain strings that must match what each target activity reads.
 */
package com.cyvizo.runstar.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvizo.runstar.activity.GuidePageActivity;
import com.cyvizo.runstar.activity.HtmlActivity;
import com.cyvizo.runstar.activity.ImagePagerActivity;
import com.cyvizo.runstar.activity.user.LoginActivity;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.chat.ChatPannel2;
import com.cyvizo.runstar.im.entity.ChatMsg;
import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.multphoto.MultiImageSelectorActivity;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.zxing.CaptureActivity;

import java.util.ArrayList;

/**
 * 统一管理类
 *
 */
public class ActivityNavigator {
    private static final String logTag = null;
    public static final String networkStateServiceClassName = "com.cyvizo.runstar.service.NetworkStateService";

    /**
     * The position is sent as a string ("3" for 3), not an int, so the pager has to parse it back.
     */
    public static void showImagePager(Context context, ArrayList<String> images, int position, boolean isLocal){
        Intent intent=new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("IMAGES_URLS", images);
        bundle.putString("IMAGES_POSITION", ""+position);
        bundle.putBoolean("IMAGE_LOCAL",isLocal);
        intent.putExtras(bundle);
        intent.setClass(context, ImagePagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the same extras as showImagePager plus CAN_DELTETE=true, with the key spelled as it
     * stands. The context is cast to Activity, so passing any other Context throws
     * ClassCastException.
     */
    public static void showImagePagerForResult(Context context, ArrayList<String> images, int position, boolean isLocal, int requestCode){
        Intent intent=new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("IMAGES_URLS", images);
        bundle.putString("IMAGES_POSITION", ""+position);
        bundle.putBoolean("IMAGE_LOCAL",isLocal);
        bundle.putBoolean("CAN_DELTETE",true);
        intent.putExtras(bundle);
        intent.setClass(context, ImagePagerActivity.class);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }


    /**
     * 打开图片选择
     * @param activity
     * @param paths
     * @param max
     * @param requestCode
     */
    public static void openMultiImageSelector(Activity activity, ArrayList<String> paths, int max, int requestCode){
        Intent intent = new Intent(activity,MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", max);
        intent.putExtra("select_count_mode", 1);
        // default_list is added only when there is at least one path; a null or empty list sends
        // no preselection at all.
        if(paths != null && paths.size() > 0){
            intent.putExtra("default_list", paths);
        }
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 打开图片选择
     * @param activity
     * @param requestCode
     */
    public static void openImageSelector(Activity activity, int requestCode){
        // Single pick with no camera entry; otherwise the same extras and request-code flow as
        // openMultiImageSelector.
        Intent intent = new Intent(activity,MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 1);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Returns true when CoreService.running is set. Otherwise it returns false and, if jump is
     * true, opens login carrying className and finishes the caller so it does not stay under the
     * login screen.
     */
    public static boolean requireLoginFor(Activity activity, String className, boolean jump){
        boolean result=true;
        if(!CoreService.running) {
            result=false;
            if(jump) {
                openLoginWithClassName(activity,className);
                activity.finish();
            }
        }
        return result;
    }

    /**
     * Same check as requireLoginFor, but the caller is not finished; login opens for result
     * through openLogin.
     */
    public static boolean requireLogin(Activity activity, boolean jump){
        boolean result=true;
        if(!CoreService.running) {
            result=false;
            if(jump) {
                openLogin(activity);
            }
        }
        return result;
    }

    public static void goToMainAndFinish(Activity activity){
        Intent intent=new Intent();
        intent.setClass(activity, RunstarMainActivity.class);
        activity.startActivity(intent);
        // Finishing after starting the main screen takes this activity off the back stack.
        activity.finish();
    }

    public static void openServiceAgreement(Context context){
        Intent intent = new Intent();
        intent.putExtra("URL", "file:///android_asset/html/register_service.html");
        // The title bar is built here because HtmlActivity reads it from the TB extra; the URL
        // points into the APK's assets folder.
        intent.putExtra("TB", new TitleBarEntity("服务条款", "", -1));
        intent.setClass(context, HtmlActivity.class);
        context.startActivity(intent);
    }

    public static void openLoginForResult(Activity activity, int requestCode){
        final Intent intent=new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openLogin(Activity activity){
        // Fixed request code 101, so the login result reaches the caller's onActivityResult with
        // 101.
        openLoginForResult(activity, 101);
    }

    /**
     * Started without a result; the login screen gets className in the extra "className" instead.
     */
    public static void openLoginWithClassName(Activity activity, String className) {
        final Intent intent=new Intent();
        intent.putExtra("className", className);
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void openGuidePage(Activity activity){
        Intent intent=new Intent();
        intent.setClass(activity, GuidePageActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void restartMainActivity(Context context){
        Intent intent=new Intent();
        // NEW_TASK together with CLEAR_TASK wipes the existing task, so the main screen becomes
        // its only activity. NEW_TASK also allows a non-Activity context to start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(context, RunstarMainActivity.class);
        LogUtil.logError(logTag, "startSecActivity running-->");
        context.startActivity(intent);
    }

    /**
     * toUser and nick come from the message's sender (getFrom, getFromNick), so the chat opens
     * with whoever sent chatMsg.
     */
    public static Intent createChatIntent(Context mContext, ChatMsg chatMsg){
        Bundle bd = new Bundle();
        bd.putInt("IMsgViewType", chatMsg.getMsgViewType());
        bd.putString("toUser", chatMsg.getFrom());
        bd.putInt("IMsgType", chatMsg.getChatType());
        bd.putString("nick", chatMsg.getFromNick());
        Intent intent = new Intent(mContext, ChatPannel2.class);
        intent.putExtras(bd);
        return intent;
    }

    /**
     * Sets toUser, nick and rosterType (a contact's chat offers the file tool). The view type and
     * message type that createChatIntent adds are left out.
     */
    public static Intent createRosterChatIntent(Context mContext, MyRoster roster){
        Bundle bd = new Bundle();
        bd.putString("toUser", roster.getJid());
        bd.putString("nick", roster.getName());
        bd.putBoolean("rosterType", true);
        Intent intent = new Intent(mContext, ChatPannel2.class);
        intent.putExtras(bd);
        return intent;
    }

    public static void openCaptureActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, CaptureActivity.class);
        context.startActivity(intent);
    }

}
