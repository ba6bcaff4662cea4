/*
 * Title-only screen with the shebei_manage title and a back button.
 */
package cn.lantaria.manage;

import cn.lantaria.ui.TitleActivity;
import cn.monitor.beij006.R;

public class VehicleManageActivity extends TitleActivity {

	@Override
	protected int titleId() {
		return R.string.shebei_manage;
	}
}
