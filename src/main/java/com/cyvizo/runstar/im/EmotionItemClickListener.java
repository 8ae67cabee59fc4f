/*
 * Inserts the clicked emotion into the chat input as an image span laid over its text code. The
 * grid position is added to pageOffset, the index of the page's first emotion. For example,
 * position 2 on a page with offset 21 picks entry 23 of the panel's parallel string and resource
 * arrays. Those arrays are reloaded from Emotions on every click.
 */
package com.cyvizo.runstar.im;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class EmotionItemClickListener implements AdapterView.OnItemClickListener {

	final EmotionPanel panel;

	final int pageOffset;

	final EditText input;

	EmotionItemClickListener(EmotionPanel emotionPanel, int off, EditText t) {
		this.panel = emotionPanel;
		this.pageOffset = off;
		this.input = t;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		panel.emoStrings = panel.emotions.getLocalEmoStr();
		panel.emoResIds = panel.emotions.getLocalEmoResId();
		Bitmap bitmap = BitmapFactory.decodeResource(panel.context.getResources(), panel.emoResIds[pageOffset + position]);
		ImageSpan imageSpan = new ImageSpan(panel.context, bitmap);
		// substring from 0 to the full length gives the whole code string, so the EditText keeps
		// the text code while showing the image.
		SpannableString spannableString = new SpannableString(panel.emoStrings[pageOffset + position].substring(0, panel.emoStrings[pageOffset
				+ position].length()));
		// The span covers every character of the code, and the exclusive flags stop text typed at
		// either edge from joining the image.
		spannableString.setSpan(imageSpan, 0, panel.emoStrings[pageOffset + position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		input.append(spannableString);

	}
}
