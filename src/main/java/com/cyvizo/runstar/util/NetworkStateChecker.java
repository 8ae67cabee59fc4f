/*
 * Lazily created singleton that reports whether a usable network exists through
 * ConnectivityManager. The context passed to the first getInstance call is kept, and later
 * contexts are ignored. isNetworkAvailable returns true only when an active NetworkInfo exists and
 * reports itself available, and it logs either outcome.
 */
package com.cyvizo.runstar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateChecker {
    public static NetworkStateChecker instance;

    private static final String logTag= NetworkStateChecker.class.getName();

    public static NetworkStateChecker getInstance(Context mContext){
        if(instance==null) instance=new NetworkStateChecker(mContext);
        return instance;
    }

    private Context context;

    private NetworkStateChecker(Context context){
        this.context=context;
    }

    public boolean isNetworkAvailable() {
        boolean status=false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conn.getActiveNetworkInfo();
        if (network != null && network.isAvailable()) {
            status = true;
            LogUtil.logError(logTag, "网络连接正常！");
        } else {
            LogUtil.logError(logTag, "网络异常，请检查网络连接！");
        }
        return status;
    }
}
