package cn.lantaria.layout;

/**
 * 回放方式 2 打开的轨迹回放, 与 TrackOldActivity 同一个界面
 */
public class TrackActivity extends TrackOldActivity {
}
