/*
 * Title-only screen with the yonghu_manage title and a back button.
 */
package cn.lantaria.manage;

import cn.lantaria.ui.TitleActivity;
import cn.monitor.beij006.R;

public class UserManageActivity extends TitleActivity {

	@Override
	protected int titleId() {
		return R.string.yonghu_manage;
	}
}
