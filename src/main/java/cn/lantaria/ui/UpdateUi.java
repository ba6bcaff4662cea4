/*
 * Static helpers for dialogs and text sharing.
 */
package cn.lantaria.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.monitor.beij006.R;

public class UpdateUi {

	/**
	 * 加载中对话框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = View.inflate(context, R.layout.loading_dialog, null);
		((TextView) v.findViewById(R.id.tipTextView)).setText(msg);
		Dialog dialog = new Dialog(context);
		// Back and outside taps cannot close it, so callers must dismiss it themselves.
		dialog.setCancelable(false);
		dialog.setContentView(v);
		return dialog;
	}

	/**
	 * 分享文字
	 */
	public static void shareMessage(Context context, String msg) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
	}

	/**
	 * 加载出错对话框: 按钮调用 retry; 上一个还开着时沿用它
	 */
	public static Dialog createErrorLoadingDialog(Context context, View.OnClickListener retry, Dialog previous) {
		// Reusing the open dialog avoids stacking error dialogs; that dialog keeps its first retry
		// listener, and the new one is ignored.
		if (previous != null && previous.isShowing()) {
			return previous;
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(R.string.loadError)
				.setPositiveButton(R.string.reload, null).show();
		// Set after show because getButton returns the button only then; replacing the listener
		// also stops a tap from closing the dialog on its own.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(retry);
		return dialog;
	}
}
