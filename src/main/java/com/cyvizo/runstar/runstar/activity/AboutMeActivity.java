/*
 * Shows the about screen: the app version with an optional description passed in the intent, a
 * menu of about, share and update rows, and a QR code with the launcher icon as its logo. Menu
 * clicks go to NavItemClickListener, which calls checkAppUpdate for the update row.
 * UpdateCheckCallback then hides the loading indicator once the update dialog is ready or closed.
 * The view lookups in initViews need the layout that onCreate sets.
 */
package com.cyvizo.runstar.runstar.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvizo.runstar.R;
import com.cyvizo.runstar.activity.BaseActivity;
import com.cyvizo.runstar.service.DownloadUpdateService;
import com.cyvizo.runstar.util.AppUtils;
import com.cyvizo.runstar.util.MenuProvider;
import com.cyvizo.runstar.util.ShareHelper;
import com.cyvizo.runstar.util.UpdateChecker;
import com.cyvizo.runstar.view.NavSecView;
import com.cyvizo.runstar.zxing.QrCodeUtil;

import org.json.JSONObject;

public class AboutMeActivity extends BaseActivity
{

    private TextView versionText;
    private NavSecView navView;

    @Override
    protected void onCreate(Bundle saved)
    {
        super.onCreate(saved);
        // Sets the layout whose ids (version, navView, logo) initViews looks up.
        setContentView(R.layout.activity_about_me);
    }

    /**
     * Network changes need no reaction on this screen.
     */
    @Override
    public void onNetworkChanged(boolean isAvailable)
    {

    }

    @Override
    public void initViews()
    {

        versionText = (TextView) findViewById(R.id.version);
        // The merchant side's user center hands over the link to encode and a description
        String qrUrl = getIntent().getStringExtra("QRURL");
        String desc = getIntent().getStringExtra("DESC");
        // With version "1.2" and DESC "Shop" the text is "V1.2" and "Shop" on two lines; a null
        // DESC leaves just "V1.2".
        versionText.setText("V" + AppUtils.getAppVersion(this) + (desc != null ? "\n" + desc : ""));
        navView = (NavSecView) findViewById(R.id.navView);
        // The listener keeps this activity so the update row can reach the package-private
        // checkAppUpdate.
        navView.setOnClickItem(new NavItemClickListener(this));
        // Menu groups are added in the order about, share, update; the click listener picks the
        // action from each row's tag key, not from its position.
        navView.addItems(MenuProvider.getAboutMenus(), MenuProvider.getShareMenus(), MenuProvider
                .getUpdateMenus());

        // 100 dp is converted to pixels so the square QR code has the same physical size on every
        // screen density; the value serves as both width and height.
        int qrImgSize = AppUtils.dpToPx(this, 100.0f);
        // Without a QRURL extra the code encodes ShareHelper.shareUrl instead.
        Bitmap map = QrCodeUtil.createQrCodeWithLogo(
                qrUrl != null ? qrUrl : ShareHelper.shareUrl,
                qrImgSize,
                qrImgSize,
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        // If no bitmap comes back, the logo view keeps whatever its layout shows.
        if (map != null)
        {
            ImageView logo = (ImageView) findViewById(R.id.logo);
            logo.setImageBitmap(map);
        }
    }

    /**
     * No network responses or failures are handled on this screen.
     */
    @Override
    public void onResponse(JSONObject json, int taskId, boolean isCacheData)
    {

    }

    @Override
    public void onFailure(String error, int taskId)
    {

    }

    /**
     * <p>
     * Title:checkAppUpdate
     * </p>
     * <p>
     * Description:检查更新
     * </p>
     */
    final void checkAppUpdate()
    {
        // Unlike the start-up check in RunstarMainActivity, this check turns the latest-version
        // tip on and hides the loading indicator through its callback.
        UpdateChecker updateChecker = new UpdateChecker(this, new UpdateCheckCallback(this));
        updateChecker.setShowLatestTip(true);
        // Download style is the notification style, the same as the start-up check.
        updateChecker.setDownloadStyle(DownloadUpdateService.STYLE_NOTIFICATION);
        updateChecker.checkUpdate();
    }

}
