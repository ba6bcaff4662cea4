/*
 * Shows the activity_exgui_ji_bao_biao layout when created and holds no other logic or state.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.monitor.beij006.R;

/**
 * 轨迹报表
 * 
 *
 */
public class EXGuiJiBaoBiaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exgui_ji_bao_biao);
	}

}
