/*
 * Base screen that shows the activity_title layout, puts the subclass's titleId string in the
 * title, and finishes when back is tapped. Subclasses can change views only after super.onCreate.
 */
package cn.lantaria.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.monitor.beij006.R;

/**
 * 只有标题和返回按钮的界面
 */
public abstract class TitleActivity extends Activity {

	protected abstract int titleId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title);
		((TextView) findViewById(R.id.manage_title)).setText(titleId());
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
