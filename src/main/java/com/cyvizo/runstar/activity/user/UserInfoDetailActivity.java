/*
 * Shows another user's profile, chosen by the "mobile" extra, and lets the current user follow or
 * unfollow them, add or delete them as a friend, chat, and open their posts. initViews hides the
 * follow and friend buttons, then loadUserCard starts three loads: the UserCard through
 * UserCardHandler, request 504 for follow state and images, and request 907 for friend state. The
 * button listener classes call back attention, cancelAttention, openValidation or removeFriend,
 * and onResponse switches on the action code to update attentionFlag, friendRequestSent, the
 * buttons and the picture row.
 */
package com.cyvizo.runstar.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.activity.adapter.ImageGridAdapter;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.im.entity.MyRoster;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.im.net.BackgroundRequests;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.runstar.activity.blog.MyBlogActivity;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.ParseData;
import com.cyvizo.runstar.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人详情
 *
 */
public class UserInfoDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = UserInfoDetailActivity.class.getName();

    private MyGridView speGridView;
    private MultiSelectAdapter specAdapter;

    /**
     * The viewed user's phone number. It is package-private because UserCardHandler reads it, and
     * it is the target in every request and intent here.
     */
    String mobile;
    /**
     * myMobile and myNickName come from the session. nickName is the title bar text, used as the
     * viewed user's display name in follows, friend requests, chat and the posts screen.
     */
    private String myMobile, myNickName, nickName;

    /**
     * Package-private so UserCardHandler can fill them.
     */
    TextView usernameView, nickView;
    ImageView headerView;
    TextView emailView;
    private TextView specView;
    private LinearLayout picLayout;
    private MyGridView picGridView;
    private ImageGridAdapter picAdapter;

    private Button sendMessageButton, attentionButton, addFriendButton;

    /**
     * Passed unchanged as the last argument to startFetchCard.
     */
    private int searchType = 1;

    /**
     * Tags the ValiFriActivity launch so onActivityResult recognises its result.
     */
    private int requestCode = 2;

    /**
     * Whether the current user follows the viewed user. Responses 504, 606 and 607 set it, and 903
     * reads it to restore the picture row.
     */
    private boolean attentionFlag;

    /**
     * Set to true after 907 reports friendship and cleared by 904. After an unfollow, it alone
     * decides whether the picture row stays visible.
     */
    private boolean friendRequestSent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate and setContentView, so the field is already set whenever
        // either call runs.
        mobile = getIntent().getStringExtra("mobile");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail);
    }

    @Override
    public void initViews() {

        myMobile = contextHelper.getSession().getUsername();
        myNickName = contextHelper.getSession().getNickname();
        nickName = contextHelper.titleBar.getTitleString();
        picGridView = (MyGridView) findViewById(R.id.picGridView);
        speGridView = (MyGridView) findViewById(R.id.speGridView);

        nickView = (TextView) findViewById(R.id.tv_nick);
        usernameView = (TextView) findViewById(R.id.tv_username);

        headerView = (ImageView) findViewById(R.id.iv_header);
        emailView = (TextView) findViewById(R.id.tv_email);

        specView = (TextView) findViewById(R.id.tv_spe);
        attentionButton = (Button) findViewById(R.id.btn_att);
        addFriendButton = (Button) findViewById(R.id.btn_add_fri);
        // Both buttons stay hidden until the 504 and 907 responses give them text and a listener.
        attentionButton.setVisibility(View.GONE);
        addFriendButton.setVisibility(View.GONE);
        sendMessageButton = (Button) findViewById(R.id.btn_send_message);

        picLayout = (LinearLayout) findViewById(R.id.lay_user_pic);

        // The follow and friend buttons are not routed to this activity's onClick;
        // setAttentionButton and setAddFriendButton give them their own listener objects.
        specView.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        specView.setOnClickListener(this);
        picLayout.setOnClickListener(this);

        // Every speciality from the resource array is listed. The adapter starts with none
        // selected and is made non-selectable, so the grid only displays the selection that
        // showSpecialities fills in.
        String[] spes = getResources()
                .getStringArray(R.array.op_search_ta_spe);
        ArrayList<String> specialities = new ArrayList<String>();
        for (int i = 0; i < spes.length; i++) {
            specialities.add(spes[i]);
        }

        specAdapter = new MultiSelectAdapter(this, specialities, new ArrayList<String>());
        specAdapter.setSelectable(false);
        speGridView.setAdapter(specAdapter);

        // Starts empty; the 504 response supplies the image URLs.
        picAdapter = new ImageGridAdapter(this, new ArrayList<String>());
        picGridView.setAdapter(picAdapter);

        loadUserCard();
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {

    }

    private void setPicLayoutVisible(boolean visible) {

        if (visible) {
            picLayout.setVisibility(View.VISIBLE);
        } else {
            picLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the delete label with a DeleteFriendClickListener, false the add label with an
     * AddFriendClickListener. Either way a fresh listener replaces the old one and the button
     * becomes visible.
     */
    private void setAddFriendButton(boolean isFriend) {

        if (isFriend) {
            addFriendButton.setText("删除好友");
            addFriendButton.setOnClickListener(new DeleteFriendClickListener(this));
        } else {
            addFriendButton.setText("添加到通讯录");
            addFriendButton.setOnClickListener(new AddFriendClickListener(this));
        }
        addFriendButton.setVisibility(View.VISIBLE);
    }

    /**
     * true shows the unfollow label wired to cancelAttention, false the follow label wired to
     * attention; the button is then shown.
     */
    private void setAttentionButton(boolean isAttention) {

        if (isAttention) {
            attentionButton.setText("取消关注");
            attentionButton.setOnClickListener(new CancelAttentionClickListener(this));
        } else {
            attentionButton.setText("关注");
            attentionButton.setOnClickListener(new AttentionClickListener(this));
        }
        attentionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(JSONObject response, int action, boolean flag) {

        // Only successful responses are handled; when flag is false nothing changes here.
        if (flag) {
            switch (action) {

                case 504:
                    // requestUserInfo asks for page 1 with size 1, so only the first element is
                    // read. A missing or empty array leaves the screen unchanged.
                    JSONArray array = response.optJSONArray(ParseData.Base.RP_DATA);
                    if (array != null && array.length() > 0) {
                        try {
                            if (array.optJSONObject(0) != null) {
                                JSONObject obj = array.optJSONObject(0);
                                attentionFlag = obj.optBoolean("attentionFlag");
                                if (attentionFlag) {
                                    picLayout.setVisibility(View.VISIBLE);
                                } else {
                                    picLayout.setVisibility(View.GONE);
                                }
                                setAttentionButton(attentionFlag);

                                JSONArray imgArray = obj.optJSONArray("images");
                                // A missing or empty images array yields an empty list, which
                                // clears any earlier images from the grid.
                                ArrayList<String> data = imgArray == null || imgArray.length() == 0 ? new ArrayList<String>() : JsonUtil.toStringList(imgArray);
                                LogUtil.logError(TAG, data.toString());
                                picAdapter.setImageUrls(data);
                                picAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;

                //查询用户好友状态
                case 907:
                    // Friendship is read from errormsg as the text "true". Any other value,
                    // including a missing key that optString turns into an empty string, counts as
                    // not a friend.
                    if (TextUtils.equals(response.optString("errormsg"), "true")) {
                        setAddFriendButton(true);
                        friendRequestSent = true;
                    } else {
                        setAddFriendButton(false);
                        friendRequestSent = false;
                    }
                    break;

                //发送好友请求
                case 901:
                    String msg = response.optString("errormsg");
                    // Toasts that the friend request was sent and awaits the other user's
                    // approval, then hides loading.
                    contextHelper.toast.showToast("请求发送成功，等待对方验证");
                    hideLoading();
                    break;

                //删除好友
                case 904:
                    // A deleted friend sets the button back to the add state.
                    hideLoading();
                    friendRequestSent = false;
                    setAddFriendButton(false);
                    break;

                case 903:
                    // Restores the picture row to match the stored follow state.
                    setPicLayoutVisible(attentionFlag);
                    hideLoading();
                    break;

                //关注
                case 606:
                    // After a follow, the picture row opens, the flag is set and the button
                    // switches to unfollow.
                    setPicLayoutVisible(true);
                    attentionFlag = true;
                    setAttentionButton(true);
                    hideLoading();
                    break;

                //取消关注
                case 607:
                    attentionFlag = false;
                    setAttentionButton(false);
                    // After an unfollow, the picture row stays visible only if friendRequestSent
                    // is true.
                    setPicLayoutVisible(friendRequestSent);
                    hideLoading();
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onFailure(String errorString, int action) {

        // Loading is hidden on every failure. A 504 failure with the no-information message
        // detaches the picture row's click, so the row no longer opens the posts screen. Other 504
        // failures are silent, and errors for every other action are toasted.
        hideLoading();
        if (action == 504) {
            if (errorString.equals("暂无信息")) {
                picLayout.setOnClickListener(null);
            }
        } else {
            contextHelper.toast.showToast(errorString);
        }
    }

    private void requestUserInfo() {
        // Overwrites the shared params field and asks for a single record, which case 504 reads at
        // index 0.
        params = new HashMap<String, String>();
        params.put("mobile", myMobile);
        params.put("someoneMobile", mobile);
        params.put("curPage", "1");
        params.put("pageSize", "1");

        contextHelper.sendApiRequest(504, params);
        // The picture row is shown at once; the 504 response may then hide it, or a 504 failure
        // may remove its click.
        picLayout.setVisibility(View.VISIBLE);
    }

    private void checkFriendState() {
        params = new HashMap<String, String>();
        params.put("mobile", myMobile);
        params.put("otherMobile", mobile);
        // The friend-state query uses both numbers plus the access key, and its answer arrives as
        // action 907.
        params.put("secret", ApiUrls.accessKey);

        contextHelper.sendApiRequest(907, params);
    }

    final void attention() {
        // Starts the loading display, which the 606 branch or onFailure closes with hideLoading.
        showMessage("");
        params = new HashMap<String, String>();
        params.put("mobile", myMobile);
        params.put("attentionMobile", mobile);
        params.put("attentionNickName", nickName);
        params.put("secret", ApiUrls.accessKey);
        contextHelper.sendApiRequest(606, params);
    }

    /**
     * Passes the viewed user's nickname and number as extras, which ValiFriActivity reads as the
     * request recipient. A RESULT_OK return disables the friend button.
     */
    final void openValidation() {
        Intent intent = new Intent();
        intent.setClass(this, ValiFriActivity.class);
        intent.putExtra("nickName", nickName);
        intent.putExtra("mobile", mobile);
        intent.putExtra("TB", new TitleBarEntity("添加好友", "", -1));

        startActivityForResult(intent, requestCode);
    }

    final void removeFriend() {
        showMessage("");
        // Takes the sender's number from LoginPreferences instead of myMobile. This local shadows
        // the field, so the viewed user is this.mobile, and the local params map is likewise
        // separate from the inherited field.
        String mobile = LoginPreferences.getInstance().getUsername();
        HashMap<String, String> params = new HashMap<String, String>();
        params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("recipientMobile", this.mobile);
        params.put("secret", ApiUrls.accessKey);
        contextHelper.sendApiRequest(904, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // ValiFriActivity returns RESULT_OK only after its request succeeds, and disabling the
        // button then keeps it from being pressed again.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            addFriendButton.setEnabled(false);
        }
    }

    final void cancelAttention() {
        // Same loading pairing as attention, closed by the 607 branch or onFailure.
        showMessage("");
        params = new HashMap<String, String>();
        params.put("mobile", myMobile);
        params.put("attentionMobile", mobile);
        params.put("secret", ApiUrls.accessKey);
        contextHelper.sendApiRequest(607, params);
    }

    private void loadUserCard() {

        // The viewed number fills both middle arguments. The three loads are started one after
        // another without waiting for replies.
        BackgroundRequests.startFetchCard(this, new UserCardHandler(this), mobile, mobile, searchType);
        requestUserInfo();
        checkFriendState();
    }

    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_spe:
                // Tapping the speciality title toggles the grid and swaps the arrow icon to match.
                if (speGridView.getVisibility() == View.VISIBLE) {
                    speGridView.setVisibility(View.GONE);
                    specView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_more_down, 0);
                } else {
                    speGridView.setVisibility(View.VISIBLE);
                    specView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_more_up, 0);
                }
                break;
            // Opens the viewed user's posts with their nickname as the title. This tap stops
            // working once a 504 failure clears the row's listener.
            case R.id.lay_user_pic:
                intent = new Intent();
                intent.putExtra("TB", new TitleBarEntity(nickName, "", -1));
                intent.putExtra("someoneMobile", mobile);
                intent.setClass(this, MyBlogActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_send_message:
                // The chat target is built from the nickname, with the phone number used as the
                // jid.
                MyRoster roster = new MyRoster();
                roster.setName(nickName);
                roster.setJid(mobile);
                Intent i = ActivityNavigator.createRosterChatIntent(UserInfoDetailActivity.this, roster);
                startActivity(i);
                break;

            case R.id.btn_right:
                // Blocks the action with a login prompt when CoreService is not running.
                if (!CoreService.running) {
                    contextHelper.toast.showToast("请先登录");
                    return;
                }

                break;

            default:
                break;
        }
    }

    /**
     * Splits the comma-separated list (for example "a,b" becomes a and b), replaces the adapter's
     * selection and redraws the grid. Null or empty input leaves the current selection as it is.
     */
    void showSpecialities(String speciality) {
        if (speciality != null && speciality.length() > 0) {
            String[] spes = speciality.split(",");
            if (spes != null && spes.length > 0) {
                ArrayList<String> selected = new ArrayList<String>();
                for (int i = 0; i < spes.length; i++) {
                    selected.add(spes[i]);
                }
                specAdapter.setSelected(selected);
                specAdapter.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Grid adapter with one toggle button per string in data. A button counts as selected when its
     * string appears in the selected list, compared by equals.
     */
    public class MultiSelectAdapter extends BaseAdapter {

        private class ViewHolder {
            public Button toggleButton;
        }

        private Context context;
        private ArrayList<String> data;
        /**
         * Package-private so SpecialityToggleListener can add and remove items; setSelected swaps
         * in the given list itself.
         */
        ArrayList<String> selected;

        public MultiSelectAdapter(Context context, ArrayList<String> data, ArrayList<String> selected) {

            super();
            this.context = context;
            this.data = data;
            this.selected = selected;
        }

        @Override
        public int getCount() {

            return data.size();
        }

        @Override
        public Object getItem(int position) {

            return data.get(position);
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when no recycled view is given, and its holder is kept in
            // the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.view_multiselect_adapter, parent, false);
                holder.toggleButton = (Button) convertView.findViewById(R.id.toggle_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.toggleButton.setText(getItem(position).toString());
            final String item = data.get(position);
            final boolean isItemSelected = holder.toggleButton.isSelected();

            // A click listener is attached only in selectable mode. This activity turns that mode
            // off, so buttons here never toggle.
            if (getSelectable()) {
                holder.toggleButton.setOnClickListener(new SpecialityToggleListener(this, item));
            }

            holder.toggleButton.setTag(Integer.valueOf(position));
            // The selected state and checkmark are reset from the list on every bind, so a
            // recycled button never keeps another row's state.
            if (isItemSelected(item)) {
                holder.toggleButton.setSelected(true);
                holder.toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_selected, 0);
            } else {
                holder.toggleButton.setSelected(false);
                holder.toggleButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            return convertView;
        }

        public void setSelected(ArrayList<String> selected) {

            this.selected = selected;
        }

        private boolean isItemSelected(String item) {

            boolean flag = false;
            // A linear scan, so each bind costs time proportional to the size of the selection.
            for (int i = 0; i < selected.size(); i++) {
                if (selected.get(i).equals(item)) {
                    flag = true;
                    break;
                }
            }
            return flag;

        }

        /**
         * Off by default; setSelectable(true) must be called before getView for buttons to respond
         * to taps.
         */
        private boolean selectable = false;

        public boolean getSelectable() {

            return selectable;
        }

        public void setSelectable(boolean selectable) {

            this.selectable = selectable;
        }

    }

}
