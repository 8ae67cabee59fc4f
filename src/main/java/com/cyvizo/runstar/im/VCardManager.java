/*
 * Replaces or removes the logged-in user's avatar in the vCard stored on the server. updateAvatar
 * first loads the current card so its other fields survive the save. A null or empty path deletes
 * the PHOTO property. A file path is read, Base64-encoded and written as the photo before saving,
 * and the saved avatar bytes are then put into the shared AvatarCache.
 */
package com.cyvizo.runstar.im;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import com.cyvizo.runstar.im.helper.AvatarCache;
import com.cyvizo.runstar.im.helper.ImUtils;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;

public class VCardManager {

	private Context context;

	public XmppManager xmppManager;
	public VCardManager(XmppManager xmppManager) {
		super();
		this.xmppManager = xmppManager;
		this.context = xmppManager.getCoreService();
	}

	public void updateAvatar(String path) {

		try {
			VCard card = new VCard();

			// Nothing is loaded or sent unless the connection is open and authenticated, and no
			// result is returned either way.
			if (xmppManager.isLoggedIn()) {
				card.load(xmppManager.getConnection());

				File filePath = null;
				if (path == null || path.equals("")) {
					;
				} else {
					filePath = new File(path);
				}

				if (filePath == null) {
					card.deleteProperty("PHOTO");
					card.save(xmppManager.getConnection());
				} else {
					byte[] filebytes = ImUtils.readFileBytes(filePath);
					// 用smack 写入XMPP
					String encodedImage = StringUtils.encodeBase64(filebytes);
					card.setAvatar(filebytes, encodedImage);
					card.setEncodedImage(encodedImage);
					card.setField("PHOTO", "<TYPE>image/png</TYPE><BINVAL>"
							+ encodedImage + "</BINVAL>", true);

					card.save(xmppManager.getConnection());

					ByteArrayInputStream in = new ByteArrayInputStream(
							card.getAvatar());
					// Reached only after save returns, because a thrown XMPPException skips
					// straight to the catch and leaves the cache as it was.
					AvatarCache.getInstance().put(in);
				}

			}
		} catch (XMPPException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();
		}

	}

}
