/*
 * Checks every menu list from MenuProvider in one loop: each item's key must parse as an int, no
 * two keys in one menu may repeat, and a non-null icon name must match a field of R.drawable. The
 * sport types with school are checked the same way, on their key as the icon name.
 */
package com.cyvizo.runstar.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.NavMenuData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * No Robolectric runner is used; the checks only read the returned lists and look up fields of
 * R.drawable by reflection.
 */
public class MenuProviderTest {

	@Test
	public void menuKeysAreDistinctNumbersAndNavIconsAreDrawables() throws Exception {
		List<ArrayList<CommonData>> menus = Arrays.asList(MenuProvider.getCallMessageMenus(),
				MenuProvider.getCountOptions(), MenuProvider.getDeleteCopyMenus(),
				MenuProvider.getDeleteFriendMenus(), MenuProvider.getExitMenus(),
				MenuProvider.getMainMenus(), MenuProvider.getOrderStatusFilters(),
				MenuProvider.getPhotoMenus(), MenuProvider.getSearchMenus(),
				MenuProvider.getAboutMenus(), MenuProvider.getShareMenus(),
				MenuProvider.getUpdateMenus(), MenuProvider.getMyActivityMenus(),
				MenuProvider.getOfflineMapSettings(), MenuProvider.getLogoutMenu());
		for (ArrayList<CommonData> menu : menus) {
			Set<Integer> keys = new HashSet<Integer>();
			for (CommonData item : menu) {
				// the list dialogs hand Integer.parseInt(key) to their callbacks
				assertTrue(keys.add(Integer.parseInt(item.getStrKey())));
				if (item.getStrOther() != null) {
					// getDeclaredField throws NoSuchFieldException for an unknown name, so a
					// misspelled icon fails the test even before assertNotNull.
					assertNotNull(R.drawable.class.getDeclaredField(item.getStrOther()));
				}
			}
		}
		for (NavMenuData sport : MenuProvider.getSportTypesWithSchool()) {
			assertNotNull(R.drawable.class.getDeclaredField(sport.getKey()));
		}
	}
}
