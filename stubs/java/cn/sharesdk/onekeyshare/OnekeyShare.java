// Stand-in for the ShareSDK, which cannot be had here (README, "Stand-ins" / "Servers").
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for ShareSDK's OnekeyShare: show() hands the title, the text and the link to Android's
 * share sheet (an ACTION_SEND chooser) instead of the SDK's own platform list. The image, comment
 * and site fields have no place in a plain-text share and are kept only as given.
 */
public class OnekeyShare {

	private String title;
	private String text;
	private String url;

	public OnekeyShare() {
	}

	/** Single sign-on belongs to the SDK's own platform clients, which the share sheet does not use. */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		StringBuilder body = new StringBuilder(text != null ? text : "");
		if (url != null && url.length() > 0) {
			body.append(body.length() > 0 ? "\n" : "").append(url);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, title);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
