/*
 * Title-only screen whose title depends on the intent's type extra; a missing type counts as 1.
 */
package cn.lantaria.layout;

import cn.lantaria.ui.TitleActivity;
import cn.monitor.beij006.R;

/**
 * type 1 其他app, type 2 操作说明
 */
public class AppShowActivity extends TitleActivity {

	@Override
	protected int titleId() {
		return getIntent().getIntExtra("type", 1) == 2 ? R.string.czsm : R.string.qtapp;
	}
}
