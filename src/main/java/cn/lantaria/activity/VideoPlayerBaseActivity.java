package cn.lantaria.activity;

import android.app.Activity;

/**
 * 视频播放界面的基类
 */
public class VideoPlayerBaseActivity extends Activity {
}
