/*
 * Drives the comment and like actions on a post: a small menu popup beside the tapped view offers
 * comment plus like or unlike, and a bound input bar takes the comment text. Callers bind the
 * input layout, set the reply id and hint, and build the reply record with buildReplyInfo from the
 * row's JSON and CommonData; then they show the menu or the input. submitPraise sends that record
 * as Gson JSON in request 505, so the context must be a BaseActivity.
 */
package com.cyvizo.runstar.runstar.activity.blog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.bean.CommonData;
import com.cyvizo.runstar.bean.NoteReplyInfosSave;
import com.cyvizo.runstar.util.ApiUrls;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.JsonUtil;
import com.cyvizo.runstar.util.LoginPrefs;
import com.cyvizo.runstar.util.ToastUtils;
import com.cyvizo.runstar.view.listview.widget.ZrcListView;

import java.util.HashMap;

import org.json.JSONObject;

public class CommentPopup {

    EditText inputEdit;
    RelativeLayout inputLayout;
    Context context;
    Handler handler;
    int itemPosition;
    PopupWindow popupWindow;
    /**
     * -1 means there is no reply target, and buildReplyInfo then sends an empty reply id.
     */
    int replyId = -1, replyIndex;
    private Button sendButton;
    InputMethodManager inputMethodManager;
    private int marginPx = 5;
    private String likeId = "";
    private LoginPrefs userPrefs;
    /**
     * The user's mobile and nickname are read once, when the popup is built, and become the author
     * of every reply record.
     */
    String myMobile, myNickName, hint = "";
    ZrcListView listView;


    NoteReplyInfosSave replyInfo = null;

    public CommentPopup(Context context) {
        this.context = context;
        this.handler = new CommentHandler(this);
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.marginPx = AppUtils.dpToPx(context, marginPx);
        userPrefs = new LoginPrefs(context);
        myMobile = userPrefs.getUsername();
        myNickName = userPrefs.getNickname();
    }

    public CommentPopup(Context context, ZrcListView listView) {
        this(context);
        this.listView = listView;
    }


    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }


    /**
     * Must run before showInput or submitPraise, since both use the input field found here.
     */
    public void bindInputLayout(RelativeLayout inputLayout) {
        this.inputLayout = inputLayout;
        sendButton = (Button) inputLayout.findViewById(R.id.sports_log_btn_send);
        inputEdit = (EditText) inputLayout.findViewById(R.id.sports_log_message);
        sendButton.setOnClickListener(new CancelClickListener(this));
        inputEdit.setOnFocusChangeListener(new CommentFocusListener(this));
        inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardHeightListener(this, inputLayout));
        if (listView != null)
            listView.setOnTouchListener(new HideLayoutTouchListener(this, inputLayout));
    }


    /**
     * Works only when the popup's context is a MyAttBlogListActivity; with any other context the
     * cast fails.
     */
    final void refreshList() {
        ((MyAttBlogListActivity) context).submitLike();
    }


    /**
     * The current input text goes out with the praise flag in one record. If buildReplyInfo has
     * not run yet, only an error toast is shown and nothing is sent.
     */
    void submitPraise(boolean praise) {
        if (replyInfo == null) {
            new ToastUtils(context).showToast("error");
        } else {
            String commentText = inputEdit.getText().toString();
            replyInfo.setPraiseFlag(praise);
            replyInfo.setReplyContent(commentText);
            HashMap<String, String> params = new HashMap<String, String>();
            Gson gson = new Gson();
            params.put("noteReplyInfos", gson.toJson(replyInfo));
            params.put("scret", ApiUrls.accessKey);
            ((BaseActivity) context).sendRequest(505, params);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Each call creates a fresh record that replaces the previous one. The note id comes from the
     * JSON, the author is the logged-in user, and the replied-to nickname and mobile are the
     * CommonData value and key.
     */
    public NoteReplyInfosSave buildReplyInfo(JSONObject json, CommonData commonData) {
        replyInfo = new NoteReplyInfosSave();
        String noteId = JsonUtil.getStringOrEmpty(json, "noteID");
        String nickName = JsonUtil.getStringOrEmpty(json, "nickName");
        String mobile = JsonUtil.getStringOrEmpty(json, "mobile");
        String replyId = JsonUtil.getStringOrEmpty(json, "id");
        String replyMobile = JsonUtil.getStringOrEmpty(json, "replyMobile");
        String replyNickName = JsonUtil.getStringOrEmpty(json, "replyNickName");

        replyInfo.setNoteID(noteId);
        replyInfo.setMobile(myMobile);
        replyInfo.setNickName(myNickName);
        // The local replyId, read from the JSON "id", shadows the field; the field only decides
        // whether that value is used.
        if (this.replyId != -1) {
            replyInfo.setReplyID(replyId);
        } else {
            replyInfo.setReplyID("");
        }

        replyInfo.setReplyNickName(commonData.getStrValue());
        replyInfo.setReplyMobile(commonData.getStrKey());
        return replyInfo;
    }

    /**
     * The view's tag must be an Integer, which is stored as itemPosition. A new 160 by 45 dp popup
     * is built on every call.
     */
    public void showOpMenu(View view) {
        itemPosition = (Integer) view.getTag();
        View opviewContent = LayoutInflater.from(context).inflate(R.layout.view_blog_opview, null);
        popupWindow = new PopupWindow(opviewContent, AppUtils.dpToPx(context, 160), AppUtils.dpToPx(context, 45));
        TextView replyBtn = (TextView) opviewContent.findViewById(R.id.btn_send_comment);
        TextView upBtn = (TextView) opviewContent.findViewById(R.id.btn_send_liked);
        upBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
        upBtn.setTextColor(Color.parseColor("#ffffff"));
        replyBtn.setText("评论");
        replyBtn.setTextColor(Color.parseColor("#ffffff"));
        replyBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_com, 0, 0, 0);

        replyBtn.setOnClickListener(new ReplyClickListener(this));
        // An empty likeId gives the like action, and any other value the cancel-like action.
        if(likeId.equals("")){
            upBtn.setText("赞一个");
            upBtn.setOnClickListener(new SubmitClickListener(this));
        }else{
            upBtn.setText("取消赞");
            upBtn.setOnClickListener(new ClearClickListener(this));
        }
        showPopupAt(popupWindow, view);
    }


    final void showInputDelayed() {
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 50);
    }


    /**
     * Clears earlier text and applies the hint from setHint, then makes the bar visible and
     * focuses it.
     */
    public void showInput() {
        inputEdit.setText("");
        inputEdit.setHint(hint);
        inputLayout.setVisibility(View.VISIBLE);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
    }


    public void showPopupAt(PopupWindow popupWindow, View parent) {
        popupWindow.setAnimationStyle(R.style.PopupCommentAnimation);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        int location[] = new int[2];
        parent.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + parent.getWidth(),
                location[1] + parent.getHeight());

        // The popup sits left of the anchor with its right edge on the anchor's left, centred
        // vertically on it. With the anchor at y 500 and 40 px tall and the popup 90 px tall, y is
        // 500 - (90 - 40) / 2 = 475, so both centres fall at 520.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth(),
                location[1] - (popupWindow.getHeight() - parent.getHeight()) / 2);
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
