/*
 * Shows toasts, turning a duration in milliseconds into Android's short or long length.
 */
package cn.lantaria.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String text, int duration) {
		// Only durations above 2000 ms give LENGTH_LONG: 3000 is long and 2000 is short.
		Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
