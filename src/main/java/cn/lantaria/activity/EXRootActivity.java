package cn.lantaria.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.monitor.beij006.R;

/**
 * 主界面
 */
public class EXRootActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exroot);
	}
}
