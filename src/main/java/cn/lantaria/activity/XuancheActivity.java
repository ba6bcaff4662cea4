/*
 * Multi-choice vehicle picker over GlobalApplication's vhclist. OK returns result code 1 with
 * "vhcIds" set to the checked vehicles' ids joined by commas; back closes without setting a
 * result.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.lantaria.application.GlobalApplication;
import cn.lantaria.pojo.Vehicle;
import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车: 返回 1 和选中车辆的 "vhcIds"
 */
public class XuancheActivity extends Activity implements View.OnClickListener {
	private ListView listView;
	private List<Vehicle> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuanche);
		list = GlobalApplication.getInstance().vhclist;
		// Names are built in vhclist order, so list position i in the ListView matches list.get(i)
		// when collecting ids.
		List<String> names = new ArrayList<String>();
		for (Vehicle v : list) {
			names.add(v.getName());
		}
		listView = (ListView) findViewById(R.id.listView_xuanche);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.okBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okBtn:
			StringBuilder ids = new StringBuilder();
			SparseBooleanArray checked = listView.getCheckedItemPositions();
			// For example, with positions 0 and 2 checked and ids 5 and 9, vhcIds becomes "5,9";
			// with nothing checked it is an empty string.
			for (int i = 0; i < list.size(); i++) {
				if (checked.get(i)) {
					ids.append(ids.length() > 0 ? "," : "").append(list.get(i).getId());
				}
			}
			setResult(1, new Intent().putExtra("vhcIds", ids.toString()));
			finish();
			break;
		case R.id.backBtn:
			finish();
			break;
		}
	}
}
