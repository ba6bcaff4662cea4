/*
 * Title-only screen showing the mima_manage string, with a back button.
 */
package cn.lantaria.layout.support;

import cn.lantaria.ui.TitleActivity;
import cn.monitor.beij006.R;

public class ModifyPwdActivity extends TitleActivity {

	@Override
	protected int titleId() {
		return R.string.mima_manage;
	}
}
