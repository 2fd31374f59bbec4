/*
 * Puts a ClickableSpan over each picture of an HTML text as the text is built. The span carries
 * the picture's source url into an ImageActivity intent as the "url" extra.
 */
package com.velretor.hb_mlib.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.velretor.hb_mlib.activity.ImageActivity;

import org.xml.sax.XMLReader;

/**
 * Makes each picture of an HTML text tappable: a tap opens it in ImageActivity.
 */
public class MyTagHandler implements Html.TagHandler {
	private Context context;

	public MyTagHandler(Context context) {
		this.context = context;
	}

	/**
	 * Html hands over only an img's closing tag; by then the picture's ImageSpan is the last
	 * character of output.
	 */
	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (!opening && tag.equalsIgnoreCase("img")) {
			int end = output.length();
			// Expects an ImageSpan on the last character; if there is none, indexing [0] fails.
			final String url = output.getSpans(end - 1, end, ImageSpan.class)[0].getSource();
			// Covers exactly the picture's single character, so tapping the picture fires this
			// span.
			output.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(context, ImageActivity.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			}, end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
