/*
 * Plain Dialog with no content of its own; close simply dismisses it.
 */
package cn.lantaria.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * 操作中对话框
 */
public class OperatingDialog extends Dialog {

	public OperatingDialog(Context context) {
		super(context);
	}

	public void close() {
		dismiss();
	}
}
