/*
 * Shows the signed-in user's profile header (avatar, nickname, phone) with a menu of personal
 * screens, or a login prompt when no one is signed in. refreshLoginStatus is the hub: it reads the
 * login state into isLoggedIn, then rewires click listeners and visibility for either state. When
 * logged in, it also loads the avatar and nickname. It runs from initViews, on the first unhide,
 * from the host activity's onAction and after some activity results. The nickname view's tag (0 or
 * 1) is shared state that loadAvatar checks before fetching anything.
 */
package com.cyvizo.runstar.runstar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.SelectListDialogActivity;
import com.cyvizo.runstar.activity.user.MyInfoEditActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.TitleBarEntity;
import com.cyvizo.runstar.fragment.BaseTitleFragment;
import com.cyvizo.runstar.im.helper.LoginPreferences;
import com.cyvizo.runstar.im.net.ApiClient;
import com.cyvizo.runstar.im.net.NickNameCache;
import com.cyvizo.runstar.im.service.CoreService;
import com.cyvizo.runstar.runstar.activity.AboutMeActivity;
import com.cyvizo.runstar.runstar.activity.RunstarMainActivity;
import com.cyvizo.runstar.util.ActivityNavigator;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.ImageUtil;
import com.cyvizo.runstar.util.LogUtil;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.view.NavSecView;

public class MyInfoFragment extends BaseTitleFragment implements View.OnClickListener, RunstarMainActivity.OnActionListener {

    static final String TAG = MyInfoFragment.class.getName();

    private NickNameCache userInfoLoader;

    private TextView exitButton;

    private TextView mobileView;

    TextView nicknameView;

    private LinearLayout headerLayout;

    private ApiClient chatHelper;

    private ImageView avatarView;

    private TextView aboutButton;

    /**
     * Written only by refreshLoginStatus. onClick and NavItemClickListener read it to choose
     * between login and the real action.
     */
    boolean isLoggedIn;
    /**
     * Request codes: 1 for the exit menu dialog and 2 for profile editing; onActivityResult
     * branches on them.
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;

    private View rootView;

    private String userId;
    /**
     * Makes onHiddenChanged refresh only once per show. It is cleared when profile editing
     * returns, so the next unhide refreshes again.
     */
    private boolean dataLoaded = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myinfo, null);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden && !dataLoaded) {
            refreshLoginStatus();
            dataLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        chatHelper = new ApiClient(getActivity().getApplicationContext());
        ((RunstarMainActivity) this.getActivity()).setActionListener(this);
        initViews();

    }

    private void initViews() {
        // This is the initial user id from the session; loadAvatar later replaces it with the
        // stored login name.
        userId = contextHelper.getSession().getUsername();
        userInfoLoader = new NickNameCache(this.getActivity());
        nicknameView = (TextView) rootView.findViewById(R.id.tv_mynickname);
        mobileView = (TextView) rootView.findViewById(R.id.tv_mobile);
        // Tag 0 means profile data should not be fetched. refreshLoginStatus sets 1 when logged
        // in, and loadAvatar checks for 1.
        nicknameView.setTag(0);
        exitButton = (TextView) rootView.findViewById(R.id.btn_exit);
        aboutButton = (TextView) rootView.findViewById(R.id.btn_about);

        avatarView = (ImageView) rootView.findViewById(R.id.header_logo);

        headerLayout = (LinearLayout) rootView.findViewById(R.id.lay_header);
        // The fragment starts as the listener for every header view; refreshLoginStatus may later
        // swap the avatar and nickname listeners.
        headerLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        mobileView.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        NavSecView navSecView = (NavSecView) rootView.findViewById(R.id.nav_list);

        TextView exitButton = (TextView) rootView.findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);

        navSecView.setOnClickItem(new NavItemClickListener(MyInfoFragment.this));
        navSecView.addItems(MenuProvider.getMyActivityMenus());
        // Must come after all the views are found, since it touches each of them.
        refreshLoginStatus();

    }

    private void refreshLoginStatus() {
        // The returned flag drives both branches below and every click handler that checks
        // isLoggedIn.
        isLoggedIn = ActivityNavigator.requireLogin(getActivity(), false);

        LogUtil.logError(TAG, "setLoginStatus-------------->" + isLoggedIn);
        if (!isLoggedIn) {
            nicknameView.setText("马上登录");
            // While logged out, avatar taps are forwarded to the nickname's click and
            // nickname taps start login. Both replace this fragment as listener.
            avatarView.setOnClickListener(new HeadLongClickListener(MyInfoFragment.this));
            nicknameView.setOnClickListener(new LoginClickListener(MyInfoFragment.this));
            avatarView.setImageResource(R.drawable.default_person_head);
            // With its listener cleared and the button hidden, the exit menu cannot be reached
            // while logged out.
            exitButton.setOnClickListener(null);
            exitButton.setVisibility(View.GONE);
            mobileView.setVisibility(View.GONE);
            AppUtils.showLoginPrompt(MyInfoFragment.this.getActivity());
        } else {

            // Set before loadAvatar, which does nothing unless the tag is 1.
            nicknameView.setTag(1);

            nicknameView.setText("昵称:" + contextHelper.getSession().getNickname());
            mobileView.setText(contextHelper.getSession().getUsername());

            exitButton.setVisibility(View.VISIBLE);
            mobileView.setVisibility(View.VISIBLE);
            // Restores the fragment as listener in case an earlier logged-out pass installed the
            // forwarding listeners.
            exitButton.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            nicknameView.setOnClickListener(this);
            loadAvatar();
        }
    }

    final void openLoginScreen() {
        AppUtils.showLoginPrompt(MyInfoFragment.this.getActivity());
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.header_logo:
            case R.id.tv_mynickname:
            case R.id.lay_header:
            case R.id.tv_mobile:

                // Header taps lead to login when logged out, and to the profile editor with
                // request code 2 when logged in.
                if (!isLoggedIn) {
                    ActivityNavigator.requireLogin(getActivity(), true);
                } else {
                    intent.setClass(getActivity(), MyInfoEditActivity.class);
                    startActivityForResult(intent, stateTwo);
                }
                break;
            case R.id.btn_exit:
                if (!isLoggedIn) {
                    openLoginScreen();
                } else {
                    intent.setClass(getActivity(), SelectListDialogActivity.class);
                    // The dialog shows the exit menu entries; the chosen CommonData is read back
                    // from the Data extra under request code 1.
                    intent.putExtra("CommonData", MenuProvider.getExitMenus());
                    startActivityForResult(intent, stateOne);
                }
                break;
            case R.id.btn_about:
                TitleBarEntity tb = new TitleBarEntity("关于", "", -1);
                intent.putExtra("TB", tb);
                intent.setClass(getActivity(), AboutMeActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logError(TAG, "onActivityResult---------------" + requestCode + ",resultCode" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Exit-menu results count only when an intent came back. Key 1 broadcasts the exit action;
        // key 2 broadcasts the change action and rebuilds the view.
        if (data != null) {
            if (requestCode == stateOne) {
                CommonData returnS = (CommonData) data.getParcelableExtra("Data");
                String strId = returnS.getStrKey();
                if (strId.equals("1")) {
                    contextHelper.sendBroadcastAction("com.cyvizo.runstar.exit");
                }
                if (strId.equals("2")) {
                    contextHelper.sendBroadcastAction("com.cyvizo.runstar.chage");
                    refreshLoginStatus();
                }
                // Resets the tag to 0 after any menu result, even after the key-2 refresh has just
                // set it to 1.
                nicknameView.setTag(0);
            }
        }
        // When both codes are 101, the tag is marked logged-in, and the view is refreshed only if
        // CoreService reports it is running.
        if (resultCode == 101 && requestCode == 101) {
            nicknameView.setTag(1);
            if (CoreService.running) {
                refreshLoginStatus();
            }

        }
        // Any return from the profile editor, even a cancelled one, redraws the nickname and
        // avatar and lets the next unhide refresh again.
        if (requestCode == stateTwo) {
            dataLoaded = false;
            nicknameView.setText("昵称:" + contextHelper.getSession().getNickname());
            // Redraws the avatar for userId using rounded display options built from login_logo
            // and 70 dp converted to pixels.
            String url = AppUtils.resolveImageUrlForContext(getActivity(),userId,true);

            ImageLoader.getInstance().displayImage(url, avatarView, ImageUtil.createRoundedOptions(R.drawable.login_logo, AppUtils.dpToPx(getActivity(), 70.0F)), null);

        }
    }

    private void loadAvatar() {
        // The unboxing cast relies on the tag being an Integer, as setTag(0) and setTag(1) store
        // it.
        if ((Integer) nicknameView.getTag() == 1) {

            userId = LoginPreferences.getInstance().getUsername();
            if (!TextUtils.isEmpty(userId)) {

                // The callback writes the fetched nickname to the view, the session and the local
                // user table.
                userInfoLoader.fetchNickOpt(new NicknameUpdateListener(MyInfoFragment.this), userId, true);
                String url = AppUtils.resolveImageUrlForContext(getActivity(),userId,true);

                ImageLoader.getInstance().displayImage(url, avatarView, ImageUtil.createRoundedOptions(R.drawable.login_logo, AppUtils.dpToPx(getActivity(), 70.0F)), null);

            }
        }
    }

    @Override
    public void onAction(int code) {
        refreshLoginStatus();
    }


}
