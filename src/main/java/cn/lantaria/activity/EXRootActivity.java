/*
 * Main screen that hosts only the track fragment EXTabGuiJiFm in R.id.root_content. JianKongFm is
 * a plain holder for the current vehicle that the track page reads; both fields start with an
 * empty holder.
 */
package cn.lantaria.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.lantaria.fragment.EXTabGuiJiFm;
import cn.lantaria.pojo.Vehicle;
import cn.monitor.beij006.R;

/**
 * 主界面: 轨迹页 (回放的结果经 FragmentActivity 交回给它)
 */
public class EXRootActivity extends FragmentActivity {

	// 监控页 (高德 / 百度地图) 不在本项目中, 只留轨迹页读取的当前车辆
	public static class JianKongFm {
		public Vehicle selectVehicle;
	}

	public JianKongFm jianKongFm = new JianKongFm();
	public JianKongFm jianKongBaiduFm = new JianKongFm();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exroot);
		// After recreation the FragmentManager restores the fragment itself; adding it again would
		// stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.root_content, new EXTabGuiJiFm()).commit();
		}
	}
}
