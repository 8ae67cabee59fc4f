/*
 * Gson type token for ArrayList<UserCard>, used by postUserCardList.
 */
package com.cyvizo.runstar.im.net;

import com.google.gson.reflect.TypeToken;
import com.cyvizo.runstar.im.entity.UserCard;

import java.util.ArrayList;

@SuppressWarnings("serial")
class UserCardListType extends TypeToken<ArrayList<UserCard>> {}
