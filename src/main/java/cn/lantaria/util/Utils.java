package cn.lantaria.util;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class Utils {

	/**
	 * 申请录屏要的权限, 结果回到 activity 的 onRequestPermissionsResult
	 */
	public static void verifyAudioPermissions(Activity activity) {
		ActivityCompat.requestPermissions(activity, RecorderMnifestUtil.PERMISSIONS, 1);
	}
}
