package com.cyvizo.runstar.util;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.NavMenuData;

import java.util.ArrayList;

/**
 * The app's fixed menus. A CommonData menu entry has a decimal key the callers switch on and
 * its label as value; the entries of a NavSecView also name their icon drawable (strOther).
 * Tab menus carry the tab icon as intkey; sport-type menus name their icon drawable as key and
 * carry the sport type id as intkey.
 */
public class MenuProvider {
	/** The order status filter last picked. */
	private static CommonData selectedData;

	private static ArrayList<CommonData> menu(String... keyValues) {
		ArrayList<CommonData> list = new ArrayList<CommonData>();
		for (int i = 0; i < keyValues.length; i += 2) {
			list.add(new CommonData(keyValues[i], keyValues[i + 1]));
		}
		return list;
	}

	private static ArrayList<CommonData> navMenu(String... keyValueIcons) {
		ArrayList<CommonData> list = new ArrayList<CommonData>();
		for (int i = 0; i < keyValueIcons.length; i += 3) {
			list.add(new CommonData(keyValueIcons[i], keyValueIcons[i + 1], keyValueIcons[i + 2]));
		}
		return list;
	}

	/** 1 call, 2 chat. */
	public static ArrayList<CommonData> getCallMessageMenus() {
		return menu("1", "拨打电话", "2", "发送消息");
	}

	/** Search radius in km. */
	public static ArrayList<CommonData> getCountOptions() {
		return menu("1", "1公里", "3", "3公里", "5", "5公里", "10", "10公里");
	}

	/** 1 delete, 2 copy. */
	public static ArrayList<CommonData> getDeleteCopyMenus() {
		return menu("1", "删除", "2", "复制");
	}

	/** 1 delete the friend. */
	public static ArrayList<CommonData> getDeleteFriendMenus() {
		return menu("1", "删除好友");
	}

	/** 1 leave the app (the saved login stays), 2 switch account. */
	public static ArrayList<CommonData> getExitMenus() {
		return menu("1", "退出程序", "2", "切换账号");
	}

	/** Merchant menu: 1 discovery, 2 repair history, 3 messages, 4 user center. */
	public static ArrayList<CommonData> getMainMenus() {
		return menu("1", "报修发现", "2", "维修记录", "3", "我的消息", "4", "个人中心");
	}

	/**
	 * Reservation status filters (key = the status sent as reserveStatus, "0" all); the first
	 * one is the default. The one picked last is marked with a check.
	 */
	public static ArrayList<CommonData> getOrderStatusFilters() {
		ArrayList<CommonData> list = menu("1", "待确认", "2", "已预约", "3", "已取消", "4", "已完成",
				"0", "全部预约");
		for (int i = 0; i < list.size(); i++) {
			CommonData data = list.get(i);
			if (selectedData != null && data.getStrKey().equals(selectedData.getStrKey())) {
				list.set(i, new CommonData(data.getStrKey(), data.getStrValue(),
						R.drawable.menu_item_checked));
			}
		}
		return list;
	}

	/** 1 camera, 2 album. */
	public static ArrayList<CommonData> getPhotoMenus() {
		return menu("1", "拍照", "2", "从相册选择");
	}

	/** 1 add a friend, 2 scan a code. */
	public static ArrayList<CommonData> getSearchMenus() {
		return menu("1", "添加好友", "2", "扫一扫");
	}

	/** About screen: 1 feedback, 2 service terms. */
	public static ArrayList<CommonData> getAboutMenus() {
		return navMenu("1", "意见反馈", "nav_feedback", "2", "服务条款", "nav_agreement");
	}

	/** About screen: 3 share the app. */
	public static ArrayList<CommonData> getShareMenus() {
		return navMenu("3", "分享给好友", "nav_share");
	}

	/** About screen: 4 check for an update. */
	public static ArrayList<CommonData> getUpdateMenus() {
		return navMenu("4", "检查更新", "nav_update");
	}

	/** My info: 1 my activities, 2 my bookings, 3 the notes of whom I follow, 4 a new note. */
	public static ArrayList<CommonData> getMyActivityMenus() {
		return navMenu("1", "我的活动", "nav_my_activity", "2", "我的预约", "nav_my_reserve", "3", "运动日志", "nav_blog", "4", "发表日志", "nav_blog_new");
	}

	/** Settings: 1 offline maps, 2 about. */
	public static ArrayList<CommonData> getOfflineMapSettings() {
		return navMenu("1", "离线地图", "nav_offline_map", "2", "关于应用", "nav_about");
	}

	/** Settings: 3 the exit choices. */
	public static ArrayList<CommonData> getLogoutMenu() {
		return navMenu("3", "退出", "nav_logout");
	}

	/** Main screen tabs: activities, repairs, messages, me. */
	public static ArrayList<NavMenuData> getSportsNavMenus() {
		ArrayList<NavMenuData> list = new ArrayList<NavMenuData>();
		list.add(new NavMenuData("活动", R.drawable.tab_activity));
		list.add(new NavMenuData("报修", R.drawable.tab_repair));
		list.add(new NavMenuData("消息", R.drawable.tab_message));
		list.add(new NavMenuData("我的", R.drawable.tab_me));
		return list;
	}

	/** Message screen tabs: conversations, friends, new friends. */
	public static ArrayList<NavMenuData> getMessageNavMenus() {
		ArrayList<NavMenuData> list = new ArrayList<NavMenuData>();
		list.add(new NavMenuData("消息", R.drawable.tab_message));
		list.add(new NavMenuData("好友", R.drawable.tab_friends));
		list.add(new NavMenuData("新朋友", R.drawable.tab_new_friend));
		return list;
	}

	/** Sport types of the quick menu. */
	public static ArrayList<NavMenuData> getSportTypes() {
		ArrayList<NavMenuData> list = new ArrayList<NavMenuData>();
		list.add(new NavMenuData("sport_item_lq", "篮球", 1));
		list.add(new NavMenuData("sport_item_zq", "足球", 2));
		list.add(new NavMenuData("sport_item_ymq", "羽毛球", 3));
		list.add(new NavMenuData("sport_item_ppq", "乒乓球", 4));
		list.add(new NavMenuData("sport_item_yy", "游泳", 5));
		list.add(new NavMenuData("sport_item_wq", "网球", 6));
		list.add(new NavMenuData("sport_item_js", "健身", 7));
		list.add(new NavMenuData("sport_item_qt", "其它", 8));
		return list;
	}

	/** Sport types with schools added (the school item of QuickMenu: key "school", int key -1). */
	public static ArrayList<NavMenuData> getSportTypesWithSchool() {
		ArrayList<NavMenuData> list = getSportTypes();
		list.add(new NavMenuData("school", "学校", -1));
		return list;
	}

	public static void setSelectedData(CommonData data) {
		selectedData = data;
	}
}
