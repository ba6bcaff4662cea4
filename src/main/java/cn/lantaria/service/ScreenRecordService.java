/*
 * Records the screen and the microphone to an mp4 in the app's movies folder. A bound client calls
 * startRecord with the result of the system capture prompt. That method sizes a MediaRecorder from
 * CommonUtil, mirrors the screen into the recorder's surface through a virtual display, and starts
 * it. stopRecord tears this down and returns the file path.
 */
package cn.lantaria.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import cn.monitor.beij006.R;

import java.io.File;
import java.io.IOException;

/**
 * 录屏服务: 屏幕经 MediaProjection 投到 MediaRecorder, 连同麦克风声音存为 mp4
 */
public class ScreenRecordService extends Service {
	private MediaProjection mediaProjection;
	private VirtualDisplay virtualDisplay;
	private MediaRecorder mediaRecorder;
	private String filePath;

	public class RecordBinder extends Binder {
		public ScreenRecordService getRecordService() {
			return ScreenRecordService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new RecordBinder();
	}

	/**
	 * 用录屏授权 (resultCode, data) 开始录屏
	 */
	public void startRecord(int resultCode, Intent data) throws IOException {
		if (Build.VERSION.SDK_INT >= 29) {
			// Android 10 起投屏须在 mediaProjection 类的前台服务里
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("record", getString(R.string.luping), NotificationManager.IMPORTANCE_LOW));
			// Also starts the service, so it keeps running after clients unbind until stopSelf in
			// stopRecord.
			startService(new Intent(this, ScreenRecordService.class));
			startForeground(1, new Notification.Builder(this, "record").setSmallIcon(R.drawable.guijiico)
					.setContentTitle(getString(R.string.luping)).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
		}
		mediaProjection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
		// Android 14 起投屏前须注册回调
		mediaProjection.registerCallback(new MediaProjection.Callback() {
		}, null);
		// The name is the current time in milliseconds, so each recording gets a new file.
		filePath = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), System.currentTimeMillis() + ".mp4").getPath();
		// MediaRecorder setters must follow this order (sources, output format, then file, size,
		// encoders and rates, then prepare); any other order throws IllegalStateException.
		MediaRecorder recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setOutputFile(filePath);
		recorder.setVideoSize(CommonUtil.width, CommonUtil.height);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// Five bits per pixel: for example, 1080 by 2400 gives 12,960,000 bits per second.
		recorder.setVideoEncodingBitRate(5 * CommonUtil.width * CommonUtil.height);
		recorder.setVideoFrameRate(30);
		recorder.prepare();
		// Created after prepare because the recorder's surface exists only then, and before start
		// so that frames flow as soon as recording begins.
		virtualDisplay = mediaProjection.createVirtualDisplay("record", CommonUtil.width, CommonUtil.height, CommonUtil.dpi,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
		recorder.start();
		// Assigned only after start succeeds, so stopRecord treats a failed start as not
		// recording.
		mediaRecorder = recorder;
	}

	/**
	 * 停止并保存, 返回文件路径; 没在录时返回 null
	 */
	public String stopRecord() {
		if (mediaRecorder == null) {
			return null;
		}
		// The recorder is stopped and released first to finish the file, then the display and
		// projection are released, then the service leaves the foreground.
		mediaRecorder.stop();
		mediaRecorder.release();
		mediaRecorder = null;
		virtualDisplay.release();
		mediaProjection.stop();
		stopForeground(true);
		stopSelf();
		return filePath;
	}
}
