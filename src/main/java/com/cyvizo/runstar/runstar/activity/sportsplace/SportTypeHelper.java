/*
 * Looks up venue type data that is read once from a stored object list under the key "sportType".
 * It maps a type name or id to a drawable icon, and it maps a comma-separated id list to type
 * names. getInstance caches one helper in a static field, so only the context passed on the first
 * call is used.
 */
package com.cyvizo.runstar.runstar.activity.sportsplace;

import android.content.Context;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.SportsLocationType;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.LogUtil;

import java.util.ArrayList;

public class SportTypeHelper {
    public static SportTypeHelper instance;
    /**
     * This list is null or empty when nothing was stored. In that case getSportIconRes returns 0
     * and getSportNames returns "".
     */
    private ArrayList<SportsLocationType> sportTypes;

    private SportTypeHelper(Context mContext) {
        this.sportTypes = (ArrayList<SportsLocationType>) DataUtils.readObjectList(mContext, "sportType");
    }

    public static SportTypeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SportTypeHelper(context);
        }

        return instance;
    }

    /**
     * Compares typeS with each entry's name and with its id as text, so "3" matches id 3. The
     * first match wins, and its image name without the suffix becomes the drawable key. Returns 0
     * when nothing matches.
     */
    public synchronized int getSportIconRes(String typeS) {
        int icon = 0;
        if (sportTypes != null && sportTypes.size() > 0) {
            for (int j = 0; j < sportTypes.size(); j++) {
                SportsLocationType sportsLocationType = sportTypes.get(j);
                int typeId = sportsLocationType.getId();
                String typeName = sportsLocationType.getName();
                String iconKey = ImUtils.removeSuffix(sportsLocationType.getImageName(), ".");
                // A null typeS throws NullPointerException here, because the second comparison
                // calls typeS.equals.
                if (typeName.equals(typeS) || typeS.equals(typeId + "")) {
                    LogUtil.logError("------------------", typeName + ",name" + typeS + ",id:" + typeId + ",imageName:" + iconKey);

                    // sport_item_qt is passed to getDrawableIdOrDefault as the fallback drawable.
                    icon = AppUtils.getDrawableIdOrDefault(iconKey, R.drawable.sport_item_qt);

                    break;
                }
            }
        }
        return icon;
    }

    /**
     * 根据体育场地类型Id获取该场地的运动种类名称
     */
    public String getSportNames(String typeIds) {

        String sportNames = "";
        if (typeIds == null || typeIds.length() == 0) {

        } else {
            if (sportTypes != null && sportTypes.size() > 0) {
                for (int j = 0; j < sportTypes.size(); j++) {
                    SportsLocationType sportsLocationType = sportTypes.get(j);
                    int typeId = sportsLocationType.getId();
                    String typeName = sportsLocationType.getName();
                    // typeIds is split again for each type. Names come out in list order, not
                    // input order, and a repeated id adds its name twice.
                    String[] typeIdsInt = typeIds.split(",");
                    if (typeIdsInt != null && typeIdsInt.length > 0) {
                        for (int i = 0; i < typeIdsInt.length; i++) {
                            // Each id must be a plain integer. Spaces or empty pieces throw
                            // NumberFormatException.
                            if (typeId == Integer.parseInt(typeIdsInt[i])) {// 如果类型Id相同，则增加该运动名称
                                sportNames += typeName + ",";
                            }
                        }
                    }
                }
            }
            // Trims the final comma; for example, "A,B," becomes "A,B".
            if (sportNames.lastIndexOf(",") != -1)
                sportNames = sportNames.substring(0, sportNames.length() - 1);
        }

        return sportNames;
    }
}
