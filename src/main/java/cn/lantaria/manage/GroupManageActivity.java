/*
 * Title-only screen with the fenzu_manage title and a back button.
 */
package cn.lantaria.manage;

import cn.lantaria.ui.TitleActivity;
import cn.monitor.beij006.R;

public class GroupManageActivity extends TitleActivity {

	@Override
	protected int titleId() {
		return R.string.fenzu_manage;
	}
}
