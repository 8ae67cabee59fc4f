/*
 * Keeps one shared MKOfflineMap behind a lazily created static instance, and answers whether a
 * city's offline map is fully downloaded by scanning the SDK's local update list. init registers
 * either the caller's listener or the helper itself for download events; when the helper listens,
 * new-package events are logged. The context given to the first getInstance call is the one kept.
 */
package com.cyvizo.runstar.activity.map;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.cyvizo.runstar.util.LogUtil;

import java.util.ArrayList;

public class OfflineMapHelper implements MKOfflineMapListener {

    public static OfflineMapHelper instance = null;
    private MKOfflineMap offlineMap;
    private MapView mapView;
    private Context context;

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static OfflineMapHelper getInstance(Context context) {
        if(instance == null) {
            instance = new OfflineMapHelper(context);
        }
        return instance;
    }

    public MKOfflineMap getOfflineMap() {
        return offlineMap;
    }


    private OfflineMapHelper(Context context) {
        this.context = context;
        offlineMap = new MKOfflineMap();
    }

    /**
     * Returns true only when an entry's cityID equals the parsed code and its ratio is 100; a null
     * or empty list, a partial download, or a code that is not a number all give false.
     */
    public boolean isCityDownloaded(String cityCode) {
        try {
            ArrayList<MKOLUpdateElement> localMaps = getLocalMaps();
            if (localMaps != null && !localMaps.isEmpty()) {
                LogUtil.logException("cityCodecityCodecityCode:", cityCode, null);
                try {
                    for (MKOLUpdateElement mKOLUpdateElement : localMaps) {
                        LogUtil.logException("cityCode", "eeee" + mKOLUpdateElement.cityID, null);
                        // The code is parsed again for each entry; a parse failure is caught below
                        // and ends the scan with false.
                        if (mKOLUpdateElement.cityID == Integer.valueOf(cityCode)) {

                            if (mKOLUpdateElement.ratio == 100) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Logs on every exit path, including the returns inside the try.
            LogUtil.logException("mkOfflineMapListener", "mkOfflineMapListener", null);
        }
        return false;
    }

    public MapView getMapView() {
        return mapView;
    }


    public ArrayList<MKOLUpdateElement> getLocalMaps() {
        return offlineMap.getAllUpdateInfo();
    }

    /**
     * A null listener makes the helper itself receive the SDK's state callbacks.
     */
    public void init(MKOfflineMapListener mkOfflineMapListener) {
        if (mkOfflineMapListener != null) {
            offlineMap.init(mkOfflineMapListener);
        } else {
            offlineMap.init(this);
        }
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
                if (update != null) {

                }
            }
            break;
            // For this event type, state is logged as the number of added offline maps.
            case MKOfflineMap.TYPE_NEW_OFFLINE:
                Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                break;
        }
    }

}
