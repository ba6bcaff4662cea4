/*
 * Static front end for screen recording. An activity asks for capture permission, passes the
 * result to setUpData, and later stops with stopScreenRecord or newstop. It holds one bound
 * service and one listener in static fields, and both must be set before those calls.
 */
package cn.lantaria.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import java.io.IOException;

/**
 * 录屏: 申请录屏授权, 经 ScreenRecordService 开始和停止, 停止后把文件路径告诉监听者
 */
public class ScreenUtil {
	public interface RecordListener {
		void onStartRecord();

		void onPauseRecord();

		void onResumeRecord();

		void onStopRecord(String filePath);

		void onRecording(String millisUntilFinished);
	}

	/**
	 * Set by setScreenService; the methods below use it without a null check.
	 */
	private static ScreenRecordService service;
	// 只留最近打开的界面的监听
	private static RecordListener listener;

	public static void setScreenService(ScreenRecordService recordService) {
		service = recordService;
	}

	public static void addRecordListener(RecordListener recordListener) {
		listener = recordListener;
	}

	/**
	 * 弹出系统的录屏授权, 结果回到 activity 的 onActivityResult(requestCode)
	 */
	public static void startScreenRecord(Activity activity, int requestCode) {
		MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		activity.startActivityForResult(manager.createScreenCaptureIntent(), requestCode);
	}

	/**
	 * 用授权结果开始录屏
	 */
	public static void setUpData(int resultCode, Intent data) throws IOException {
		service.startRecord(resultCode, data);
		listener.onStartRecord();
	}

	/**
	 * 停止录屏, 把文件路径告诉监听者
	 */
	public static void stopScreenRecord(Context context) {
		String filePath = service.stopRecord();
		if (filePath != null) {
			// The listener hears about a stop only when a recording was actually running.
			listener.onStopRecord(filePath);
		}
	}

	/**
	 * 离开界面时停止录屏, 文件照样保存
	 */
	public static void newstop(Context context) {
		// Unlike stopScreenRecord, this drops the returned path and does not tell the listener.
		service.stopRecord();
	}
}
