/*
 * Title-only screen with the kehu_manage title and a back button.
 */
package cn.lantaria.manage;

import cn.lantaria.ui.TitleActivity;
import cn.monitor.beij006.R;

public class ClientManageActivity extends TitleActivity {

	@Override
	protected int titleId() {
		return R.string.kehu_manage;
	}
}
