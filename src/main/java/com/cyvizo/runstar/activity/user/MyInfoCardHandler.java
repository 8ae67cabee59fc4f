/*
 * Fills the profile edit form from a UserCard delivered as a Message's obj: the email text, the
 * speciality and the sex buttons.
 */
package com.cyvizo.runstar.activity.user;

import android.os.Handler;
import android.os.Message;

import com.cyvizo.runstar.im.entity.UserCard;
import com.cyvizo.runstar.im.helper.ImUtils;

class MyInfoCardHandler extends Handler {
    private final MyInfoEditActivity activity;

    MyInfoCardHandler(MyInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Object obj = message.obj;
        // A message without obj leaves the form unchanged.
        if (obj != null) {
            UserCard user = (UserCard) obj;
            if (user != null) {
                String email = ImUtils.objectToString(user.getEmail());
                activity.emailEdit.setText(email);
                // Sex is compared as text: "0" checks the man button, "1" the woman button, and
                // any other value leaves both as they were.
                String sex = ImUtils.objectToString(Integer.valueOf(user.getSex()));

                activity.setSpeciality(user.getSpeciality());

                if (sex.equals("0")) {
                    activity.sexManButton.setChecked(true);
                }
                if (sex.equals("1")) {
                    activity.sexWomanButton.setChecked(true);
                }
            }
        }
    }
}
