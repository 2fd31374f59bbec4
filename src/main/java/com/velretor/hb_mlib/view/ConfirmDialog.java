/*
 * Builds a dialog without a title from its constructor arguments and forwards each button tap to
 * one listener. The listener decides what happens next, including dismissing the dialog.
 */
package com.velretor.hb_mlib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hb_mlib_second.R;

/**
 * A dialog with an icon, a message and a confirm and a cancel button that call the listener.
 */
public class ConfirmDialog extends Dialog {
	/**
	 * Read when a button is tapped, not when the dialog is built, so it may be set after
	 * construction. It must be set before any tap, because the click handlers call it without a
	 * null check.
	 */
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doConfirm();

		void doCancel();
	}

	public ConfirmDialog(Context context, int icon, String message, String confirmText, String cancelText, int style) {
		super(context);
		// A dialog's window accepts feature requests only before its content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_dialog);
		((ImageView) findViewById(R.id.confirm_dialog_icon)).setImageResource(icon);
		((TextView) findViewById(R.id.confirm_dialog_message)).setText(message);
		Button confirm = (Button) findViewById(R.id.confirm_dialog_confirm);
		confirm.setText(confirmText);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doConfirm();
			}
		});
		Button cancel = (Button) findViewById(R.id.confirm_dialog_cancel);
		cancel.setText(cancelText);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doCancel();
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
