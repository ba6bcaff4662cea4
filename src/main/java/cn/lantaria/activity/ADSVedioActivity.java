package cn.lantaria.activity;

/**
 * 报警视频播放 (FuZhuBaoJingVedioActivity 只借用它的类名作日志标签)
 */
public class ADSVedioActivity extends VideoPlayerBaseActivity {
}
