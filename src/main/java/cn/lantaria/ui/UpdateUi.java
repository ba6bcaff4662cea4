package cn.lantaria.ui;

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
}
