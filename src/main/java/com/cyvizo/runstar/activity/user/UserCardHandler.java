/*
 * Fills UserInfoDetailActivity's profile views from the UserCard carried in a message's obj, which
 * loadUserCard requests through BackgroundRequests. It writes the masked phone number, the
 * nickname (falling back to the phone number), the optional email, the gender icon, the
 * specialities and the avatar. It also stores the nickname through ChatMessageDao. The no-argument
 * Handler constructor binds to the Looper of the thread that creates it, so messages are handled
 * on that thread.
 */
package com.cyvizo.runstar.activity.user;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.im.entity.UserCard;
import com.cyvizo.runstar.im.db.ChatMessageDao;
import com.cyvizo.runstar.im.helper.ImUtils;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.DataUtils;
import com.cyvizo.runstar.util.ImageUtil;

class UserCardHandler extends Handler {

    UserCardHandler(UserInfoDetailActivity parent) {
        super();
        activity = parent;
    }

    @Override
    public void handleMessage(Message msg) {
        UserCard card = null;
        Object obj = msg.obj;
        String nickName;
        if (obj == null) {
            return;
        }

        card = (UserCard) obj;
        if (card == null) return;

        nickName = ImUtils.objectToString(card.getNickName());
        activity.usernameView.setText(DataUtils.maskPhoneNumber(activity.mobile));
        activity.nickView.setText("昵称:" + (TextUtils.isEmpty(nickName) ? activity.mobile : nickName));

        // An empty or missing email hides the row entirely instead of showing an empty label.
        if (TextUtils.isEmpty(ImUtils.objectToString(card.getEmail()))) {
            activity.emailView.setVisibility(View.GONE);
        } else {
            activity.emailView.setVisibility(View.VISIBLE);
            activity.emailView.setText("邮件:" + ImUtils.objectToString(card.getEmail()));
        }

        new ChatMessageDao(activity).saveUser(activity.mobile, nickName);
        // Gender arrives as an int and is compared as text: 0 sets the man icon, 1 sets the female
        // icon, and any other value leaves the drawable unchanged.
        String sex = ImUtils.objectToString(Integer.valueOf(card.getSex()));
        activity.showSpecialities(card.getSpeciality());

        if (sex.equals("0")) activity.usernameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_man, 0);
        if (sex.equals("1")) activity.usernameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_female, 0);
        // The avatar loads only when the viewed user's number is non-empty, with login_logo and
        // 60dp converted to pixels passed to the rounded display options.
        if (!TextUtils.isEmpty(activity.mobile))
            ImageLoader.getInstance().displayImage(AppUtils.resolveImageUrlForContext(activity, activity.mobile, true), activity.headerView, ImageUtil.createRoundedOptions(R.drawable.login_logo, AppUtils.dpToPx(activity, 60f)), null);
    }

    final UserInfoDetailActivity activity;
}
