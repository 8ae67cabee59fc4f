/*
 * Static helpers shared across screens: confirm dialogs, phone dialing, list-row lookup, image
 * disk-cache URLs, cache directories, dp/px conversion, keyboard and status-bar handling, and
 * copying assets. Every dialog is built by createDialogWithLayout. It wraps the yes and no buttons
 * in PositiveButtonListener and NegativeButtonListener, so the caller's DialogInterface listener
 * runs first and the dialog then dismisses. showCallDialog sends a single number to a confirm
 * dialog and several numbers to a selection list whose handler dials the chosen one. The only
 * shared state is the log tag.
 */
package com.cyvizo.runstar.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.SelectListDialog;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.im.helper.JidParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一些常用工具类
 * 
 */
public class AppUtils {
	private final static String tag = AppUtils.class.getName();
	public static void showLoginPrompt(Context context){
		final OnClickListener loginClickListener=new LoginRedirectListener(context);
		final OnClickListener dismissListener=new NoOpClickListener();
		// The "好的" button opens login through LoginRedirectListener, which casts the context to
		// Activity. The other button does nothing, and the button wrapper dismisses the dialog.
		final Dialog dlg=createConfirmDialog(context,"", "您还没有登录系统，是否登录？", "好的", "等会再说", loginClickListener, dismissListener, false);
		dlg.show();
	}

	/**
	 * Maps an adapter position to a visible child index. For example, with first visible 10 and
	 * position 12 it returns child 2. Positions off screen return null, because only visible rows
	 * have child views.
	 */
	public static View getListItemView(int position, ListView mainList){
		final int firstListItemPosition = mainList.getFirstVisiblePosition();
		final int lastListItemPosition = mainList.getLastVisiblePosition();

		if (position < firstListItemPosition || position > lastListItemPosition ) {
			return null;
		} else {
			final int childIndex = position - firstListItemPosition;
			return mainList.getChildAt(childIndex);
		}
	}

	public static String resolveImageUrlForContext(Context context, String originalImageUrl, boolean deleteCache){
		String imageUrl=ImUtils.toImageUrl(originalImageUrl);
		return resolveImageUrl(imageUrl,deleteCache);
	}

	/**
	 * Looks up the disk-cache file for the URL. If the file exists and deleteCache is set, it
	 * deletes the file and returns the URL unchanged, so the next load fetches again. If the file
	 * exists and deleteCache is not set, it returns a file URL for the cached path. If the file is
	 * absent, the input comes back as given.
	 */
	public static String resolveImageUrl(String originalImageUrl, boolean deleteCache){
		String imageUrl=originalImageUrl;
		final String imageCache=ImageLoader.getInstance().getDiscCache().get(imageUrl).getPath();
		LogUtil.logError(tag, "imageCache--->" + imageCache);
		if(fileExists(imageCache)){
			if(deleteCache) {
				ImageLoader.getInstance();
				ImageLoader.getInstance().getDiscCache().get(imageUrl).delete();
			} else {
				imageUrl="file:///"+imageCache;
			}
		}
		LogUtil.logError(tag, "imageUrl--->" + imageUrl);
		return imageUrl;
	}

	/**
	 * A null or empty path gives false, and any exception while checking is swallowed and also
	 * gives false.
	 */
	public static boolean fileExists(String path){
		boolean result=false;
		try {
			if (!TextUtils.isEmpty(path)) {
				File f = new File(path);
				if(f!=null&&(f.exists()||f.isFile()))
					result=true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Parses versionName as a number, so "2.1" gives 2.1. A missing package gives -1. Only
	 * NameNotFoundException is caught, so a name Double.valueOf cannot parse, such as "2.1.3",
	 * throws NumberFormatException to the caller.
	 */
	public static double getAppVersion(Context context){
		double version=-1;
		try {
			version = Double.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	/**
	 * Opens the file with the package-archive MIME type so the system installer handles it.
	 * NEW_TASK lets a non-Activity context start it, and any failure shows a toast instead.
	 */
	public static void installApk(File file,Context mContext)
	{
		try
		{
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
		catch (Exception e)
		{
			ToastUtils toastUtils=new ToastUtils(mContext);
			toastUtils.showToast("缺少打开该文件的程序!");
		}
	}

	public static void cancelNotification(Context context, String from){
		// The notification id comes from the user part of the address; Integer.valueOf throws
		// NumberFormatException if that text is not an integer.
		int notificationId=Integer.valueOf(JidParser.toNotificationId(ImUtils.parseName(from)));
		NotificationManager nm=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notificationId);
	}

	/**
	 * null shows an error toast and exactly one number goes straight to a call confirm. Any other
	 * size, including an empty list, opens the selection dialog.
	 */
	public static void showCallDialog(Context context, ArrayList<CommonData> nums){
		if(nums==null){
			ToastUtils toastUtils=new ToastUtils(context);
			toastUtils.showToast("电话号码有误");
		}else if(nums.size()==1){
			showCallConfirm(context,nums.get(0).getStrValue());
		}else {
			SelectListDialog callSelect=new SelectListDialog(context);
			callSelect.setSelectCallback(new ListSelectClickHandler(context,nums));
			Dialog dlg=callSelect.build();
			dlg.show();
		}
	}

	public static void showCallConfirm(Context context, final String to){
		final OnClickListener callClickListener=new CallClickListener(to,context);
		final OnClickListener dismissListener=new DismissClickListener();
		// The number itself is the dialog body. "呼叫" runs CallClickListener, and "取消" dismisses
		// the dialog.
		final Dialog dlg=createConfirmDialog(context, "", to, "呼叫", "取消", callClickListener, dismissListener, false);
		dlg.show();
	}

	public static void dialPhone(Context context,String to){
		// ACTION_CALL places the call at once rather than opening the dialer, which needs the
		// CALL_PHONE permission.
		Intent phoneIntent = new Intent("android.intent.action.CALL");
		phoneIntent.setData(Uri.parse("tel:"+to));
		context.startActivity(phoneIntent);
	}

    public static void setMargins(View v, int l, int t, int r, int b) {
		// Only layout params that support margins are changed; any other view is left alone.
		// requestLayout makes the new margins take effect.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			final ViewGroup.MarginLayoutParams p =  (ViewGroup.MarginLayoutParams)v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}
    
    public static void hideDividerIfLast(Context context,View divider, int currentPosition,int count){
    	// Both branches reduce to currentPosition == count + 1, so the divider hides only on that
    	// row. For example, count 3 hides it at position 4, and count 0 hides it at position 1.
    	if((count+1==currentPosition && count!=0)||(count==0 && currentPosition==1)){
    		divider.setVisibility(View.GONE);
    	}else {
    		divider.setVisibility(View.VISIBLE);
		}
    }
    
    public static void setItemBackground(View v, int currentPosition,int count){
    	// With count 0, position 1 gets the single background and later positions get top. With
    	// count 2, position 3 gets bottom and position 2 gets middle.
    	if(count==0 && currentPosition>1){
    		v.setBackgroundResource(R.drawable.selector_preference_top);
    	}else if (count==0 && currentPosition==1) {
    		v.setBackgroundResource(R.drawable.selector_preference_single);
		}else if ((count+1==currentPosition&&count!=0)) {
			v.setBackgroundResource(R.drawable.selector_preference_bottom);
		}else {
			v.setBackgroundResource(R.drawable.selector_preference_middle);
		}
    }
    
    /**
     * A linear scan of the running processes; returns null when the system list is null or no
     * entry has this pid.
     */
    public static String getProcessName(Context context, int pid){
    	ActivityManager am=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
  	  	List<ActivityManager.RunningAppProcessInfo> infos=am.getRunningAppProcesses();
  	  	if(infos!=null){
  	  		Iterator<ActivityManager.RunningAppProcessInfo> iter=infos.iterator();
  	  		while(iter.hasNext()){
  	  			ActivityManager.RunningAppProcessInfo info=iter.next();
  	  			if(info.pid==pid)
  	  				return info.processName;
  	  		}
  	  		return null;
  	  	}else {
  	  		return null;
  	  	}
    }
    
    public static String getDefaultCacheDir(Context context) {
		return getCacheDirectory(context,null);
	}

	public static String getCacheFilePath(Context context, String fileName){
		// For example, fileName "user" gives <internal cache dir>/user.dat. No directory is
		// created and no file is checked.
		return context.getCacheDir().getPath() + "/" + fileName + ".dat";
	}

	@SuppressLint("SdCardPath")
	public static String getCacheDirectory(Context context, String chatJid) {
		File appCacheDir = null;
		// Without mounted external storage, it uses the internal cache dir, with a chatJid
		// subfolder when one is given. Otherwise it uses the external files dir named by chatJid,
		// or the external cache dir.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){// 判断sdcard是否存在
			LogUtil.logError(tag, "sdCardExist false");
			if(chatJid != null){
				appCacheDir = new File(context.getCacheDir().getPath() + "/" + chatJid);
			}else{
				appCacheDir= context.getCacheDir();
			}
		}else{
			if(chatJid != null){
				appCacheDir = context.getExternalFilesDir(chatJid);
			}else{
				appCacheDir = context.getExternalCacheDir();
			}
		}
		LogUtil.logError(tag, appCacheDir.getPath()+",context name"+context.getPackageName());

		// Creates the whole path when missing. The mkdirs result is not checked before the path is
		// returned.
		if (!appCacheDir.exists()) {
			appCacheDir.mkdirs();
		}
		return appCacheDir.getAbsolutePath();
	}

	public static Dialog createSimpleDialog(Context context, String title, final String content, final OnClickListener yesListener){
		// noTxt is null and hideNoButton is true, so only the yes button shows, and touching
		// outside cannot cancel.
		return createConfirmDialog(context,title,content,null, null, yesListener, null, true);
	}


	public static Dialog createConfirmDialog(Context context, String title, final String content, String yesTxt, String noTxt, final OnClickListener yesListener, final OnClickListener noListener, boolean hideNoButton){
		return createDialogWithLayout(R.layout.alert_confirm, context, title, content, yesTxt, noTxt, yesListener, noListener, hideNoButton);
	}

	/**
	 * The layout must contain alert_title, split, alert_content, alert_btn_no, alert_btn_yes and
	 * split_line, or findViewById returns null and the calls on it throw. Title and content are
	 * parsed as HTML.
	 */
	public static Dialog createDialogWithLayout(int layout, Context context,
			String title, final String content, String yesTxt, String noTxt, final OnClickListener yesListener,
			final OnClickListener noListener, boolean hideNoButton) {
		final View dialogView = LayoutInflater.from(context).inflate(layout, null);
		final Dialog loadingDialog = new Dialog(context,R.style.dialog);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside cancels the dialog only when the no button is not forced hidden.
		loadingDialog.setCanceledOnTouchOutside(!hideNoButton);
		loadingDialog.setContentView(dialogView);
		
		final TextView titleTxt = (TextView) dialogView.findViewById(R.id.alert_title);
		final TextView viewSplit =(TextView) dialogView.findViewById(R.id.split);
		if(!TextUtils.isEmpty(title)){
			titleTxt.setText((Html.fromHtml(title)));
		}else {
			titleTxt.setVisibility(View.GONE);
			viewSplit.setVisibility(View.GONE);
		}
		
		final TextView contentTxt = (TextView) dialogView.findViewById(R.id.alert_content);
		if(!TextUtils.isEmpty(content)){
			contentTxt.setText((Html.fromHtml(content)));
		}

		final TextView btnNo = (TextView) dialogView.findViewById(R.id.alert_btn_no);
		// The no button is shown and wired only when noTxt is given; its wrapper calls noListener,
		// if any, and then dismisses.
		if(noTxt != null){
			btnNo.setText(noTxt);
			btnNo.setVisibility(View.VISIBLE);
			btnNo.setOnClickListener(new NegativeButtonListener(noListener,loadingDialog));
		}

		final TextView btnYes = (TextView) dialogView.findViewById(R.id.alert_btn_yes);
		btnYes.setOnClickListener(new PositiveButtonListener(yesListener,loadingDialog));


		// This runs after the no-button setup, so a null yesListener or hideNoButton hides the no
		// button even when noTxt was set.
		if(yesListener == null || hideNoButton){
			dialogView.findViewById(R.id.split_line).setVisibility(View.GONE);
			btnNo.setVisibility(View.GONE);
			btnYes.setBackgroundResource(R.drawable.gray_button_background_single);
		}
		
		// A null yesTxt keeps the layout's own button text.
		if(yesTxt != null){
			btnYes.setText(yesTxt);
		}
		
		return loadingDialog;
	}

	public static String getAppName(Context context){
		return context.getString(R.string.app_name);
	}

	public static String getAppPackageName(Context context){
		String packageName = null;
		try {
			// Returns the package name from PackageInfo, or null if the lookup throws
			// NameNotFoundException.
			PackageInfo pi= context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packageName = pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	public static void hideKeyboard(Activity activity){
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only when a focused view with a window token exists; otherwise nothing happens.
		if (imm.isActive() && activity.getCurrentFocus()!=null && activity.getCurrentFocus().getWindowToken()!=null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
		boolean isOutsideClick = false;
		// Only a non-null EditText can give true. Its bounds come from getLocationInWindow, and
		// because the comparisons are strict, a touch exactly on an edge counts as outside.
		if (v != null && (v instanceof EditText && !(v instanceof Button))){
			int[] l = {0, 0};
			v.getLocationInWindow(l);
			int  left = l[0],
					top = l[1],
					bottom = top + v.getHeight(),
					right = left + v.getWidth();
			if (!(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom)) {
				isOutsideClick = true;
			}
		}
		return  isOutsideClick;
	}

	/**
	 * 复制文本到剪贴板
	 * @param context
	 * @param text
	 */
	public static void copyToClipboard(Context context, String text){
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(text);
		ToastUtils toastUtils = new ToastUtils(context);
		toastUtils.showToast("文本已复制到剪贴板");
	}

	public static int dpToPx(Context context, float dp){
		final float scale = context.getResources().getDisplayMetrics().density;

		// The +0.5 rounds to the nearest pixel. For example, 3dp at density 1.5 is 4.5 + 0.5 =
		// 5.0, which gives 5.
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToDp(Context context, float px){
		final float scale = context.getResources().getDisplayMetrics().density;

		// For example, 5px at density 2 is 2.5 + 0.5 = 3.0, which gives 3.
		return (int) (px / scale + 0.5f);
	}

	/**
	 * Copies the asset source to folder/dist. mkdir creates only the last folder level. With
	 * forceUpdate the old file is deleted first; without it, an existing file is kept as is.
	 * Errors are printed, and the finally block closes any stream still open.
	 */
	public static void copyAssetToFile(Context mContext,String source, String folder, String dist, boolean forceUpdate) {
		String filePath = folder + "/" + dist;
		File folderFile = new File(folder);
		if (!folderFile.exists())
			folderFile.mkdir();
		InputStream ins = null;
		OutputStream os = null;
		try {
			File oldFile = null;
			if (forceUpdate) {
				oldFile = new File(filePath);
				if (oldFile.exists())  // 如果文件存在则删除文件
					oldFile.delete();
			}
			if (!(new File(filePath).exists())) {
				ins = mContext.getResources().getAssets().open(source);
				os = new FileOutputStream(filePath);

				byte[] buffer = new byte[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop; each chunk writes only
				// the len bytes actually read.
				while ((len = ins.read(buffer)) > 0) {
					os.write(buffer, 0, len);
				}

				os.close();
				ins.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null)
					os.close();
			} catch (Exception e) {
			}
			try {
				if (ins != null)
					ins.close();
			} catch (Exception e) {
			}
		}
		LogUtil.logError(tag, filePath);
	}


	public static int getDrawableId(String drawableName){
		return getDrawableIdOrDefault(drawableName,0);
	}

	/**
	 * Finds the R.drawable field by name through reflection, and any failure, such as an unknown
	 * name, returns defaultValue. The field is static, so the argument to getInt is ignored.
	 */
	public static int getDrawableIdOrDefault(String drawableName,int defaultValue){
		Class tmpR = R.drawable.class;
		Field field = null;
		try {
			field = tmpR.getDeclaredField(drawableName);
			return field.getInt(field);
		} catch (Exception e) {
			return defaultValue;
		}
	}


	public static int getStatusBarHeight(Activity activity){
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible frame's top is the status bar height in pixels. When it is 0, the fallback
		// reads the system status_bar_height dimen through reflection; if that fails, 0 is
		// returned.
		int statusBarHeight = frame.top;
		 /**status bar height*/
		if(0 == statusBarHeight){
			try {
				Class<?> localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int height = Integer.parseInt(localClass.getField("status_bar_height")
						.get(localObject).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(height);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	public static void setTransparentStatusBar(Activity activity){
		Window window = activity.getWindow();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// API 19–20 and 22 get the translucent status flag. API 21 and 23+ instead lay out
			// behind the bars, with a transparent status bar and a black navigation bar. Below 19
			// nothing changes.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP_MR1){
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |View.SYSTEM_UI_FLAG_LAYOUT_STABLE );
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
				window.setNavigationBarColor(Color.BLACK);
			}

		}

	}

}
