/*
 * Stores the real screen size and density from an activity for ScreenRecordService; init must run
 * first, or recording uses zeros.
 */
package cn.lantaria.service;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 录屏用的屏幕尺寸和密度
 */
public class CommonUtil {
	static int width;
	static int height;
	static int dpi;

	public static void init(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		dpi = dm.densityDpi;
	}
}
