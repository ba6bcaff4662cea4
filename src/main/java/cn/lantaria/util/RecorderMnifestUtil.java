/*
 * Checks that every permission screen recording needs has been granted.
 */
package cn.lantaria.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 录屏要的权限 (录音)
 */
public class RecorderMnifestUtil {
	/**
	 * Package-private so Utils.verifyAudioPermissions requests the same list this check tests.
	 */
	static final String[] PERMISSIONS = { Manifest.permission.RECORD_AUDIO };

	public static boolean isHasPermission(Context context) {
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
