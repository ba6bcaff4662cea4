/*
 * Shows the management menu as a list of titled entries. Kind 0 gets client, group, device and
 * user entries, and every kind gets a password entry. Each entry stores its string resource id
 * under "id", and onItemClick reads it back to choose a screen. For kind 0, any entry but the
 * password one needs a non-empty GlobalApplication intlist and then passes through isPower, which
 * opens the screen only when JsonUitl.is accepts that entry's code and otherwise shows a toast.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.lantaria.adapter.EXGuanLiListViewAdapter;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.layout.support.ModifyPwdActivity;
import cn.lantaria.manage.ClientManageActivity;
import cn.lantaria.manage.GroupManageActivity;
import cn.lantaria.manage.UserManageActivity;
import cn.lantaria.manage.VehicleManageActivity;
import cn.lantaria.util.JsonUitl;
import cn.lantaria.util.ToastUtils;
import cn.monitor.beij006.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

/**
 * 管理
 * 
 *
 */
public class EXGuanLiActivity extends Activity implements View.OnClickListener ,
AdapterView.OnItemClickListener {

	@ViewInject(R.id.ex_guanli_backBtn)
	private Button ex_guanli_backBtn;

	/**
	 * Each row is a map with a "title" string and an "id" holding the matching R.string id.
	 */
	@ViewInject(R.id.ex_guanliListView)
	private ListView ex_guanliListView;
	private Context context;
	private EXGuanLiListViewAdapter listViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ex_activity_guan_li);
		ViewUtils.inject(this);
		ex_guanli_backBtn.setOnClickListener(this);
		listViewAdapter = new EXGuanLiListViewAdapter(this);
		ex_guanliListView.setAdapter(listViewAdapter);
		context = this;
		// Only kind 0 gets the four management rows; other kinds see only the password row added
		// below.
		if (EXData.kind == 0) {
			HashMap<Object, Object> map = new HashMap<Object, Object>();
			map.put("title", context.getResources().getString(R.string.kehu)
					+ context.getResources().getString(R.string.manage));
			map.put("id", R.string.kehu);
			listViewAdapter.addData(map);
			HashMap<Object, Object> map1 = new HashMap<Object, Object>();
			map1.put("title", context.getResources().getString(R.string.fenzu)
					+ context.getResources().getString(R.string.manage));
			map1.put("id", R.string.fenzu);
			listViewAdapter.addData(map1);
			HashMap<Object, Object> map2 = new HashMap<Object, Object>();
			map2.put("title", context.getResources().getString(R.string.shebei)
					+ context.getResources().getString(R.string.manage));
			map2.put("id", R.string.shebei);
			listViewAdapter.addData(map2);
			HashMap<Object, Object> map3 = new HashMap<Object, Object>();
			map3.put("title", context.getResources().getString(R.string.yonghu)
					+ context.getResources().getString(R.string.manage));
			map3.put("id", R.string.yonghu);
			listViewAdapter.addData(map3);
		}
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("title", context.getResources().getString(R.string.mima)
				+ context.getResources().getString(R.string.manage));
		map.put("id", R.string.mima);
		listViewAdapter.addData(map);
		// notifyDataSetChanged is needed because the rows were added after the adapter was
		// attached.
		listViewAdapter.notifyDataSetChanged();
		ex_guanliListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ex_guanli_backBtn:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For kind 0, the row's id is parsed with -1 as the fallback. The password row opens
		// directly, and any other row goes to isPower only when intlist has entries and the id was
		// parsed; otherwise the loadpower toast is shown.
		if (EXData.kind == 0) {

			HashMap<?, ?> map = (HashMap<?, ?>) listViewAdapter.getDatas().get(
					position);
			int ids = -1;
			try {
				ids = Integer.parseInt(map.get("id").toString());
			} catch (Exception e) {
			}
			System.out
					.println(GlobalApplication.getInstance().intlist.size()
							+ "ccc");

			if (ids == R.string.mima) {
				Intent intent = new Intent(this, ModifyPwdActivity.class);
				startActivity(intent);
			} else {
				if (GlobalApplication.getInstance().intlist.size() > 0 && ids > -1) {
					isPower(ids);
				}else {
					ToastUtils.show(EXGuanLiActivity.this, getResources().getString(R.string.loadpower));
				}
			}
		} else {
			// Other kinds only ever have the password row, which isPower sends to
			// ModifyPwdActivity.
			HashMap<?, ?> map = (HashMap<?, ?>) listViewAdapter.getDatas().get(
					position);
			int ids = Integer.parseInt(map.get("id").toString());
			isPower(ids);
		}
	}

	/**
	 * Each management id maps to one code for JsonUitl.is: client 101020, group 102000, device
	 * 103000 and user 105000. When the check fails, the entry's own power toast is shown instead.
	 * The password id needs no check.
	 */
	private void isPower(int ids) {
		// 权限
		if (ids == R.string.kehu) {
			// 客户管理
			if (JsonUitl.is(101020)) {
				Intent intent = new Intent(this, ClientManageActivity.class);
				startActivity(intent);
			} else {
				ToastUtils.show(EXGuanLiActivity.this, getResources()
						.getString(R.string.powerkehu));
			}
		} else if (ids == R.string.fenzu) {
			// 分组管理
			if (JsonUitl.is(102000)) {
				Intent intent = new Intent(this, GroupManageActivity.class);
				startActivity(intent);
			} else {
				ToastUtils.show(EXGuanLiActivity.this, getResources()
						.getString(R.string.powerfenzu));
			}
		} else if (ids == R.string.shebei) {
			// 设备管理
			if (JsonUitl.is(103000)) {
				Intent intent = new Intent(this, VehicleManageActivity.class);
				startActivity(intent);
			} else {
				ToastUtils.show(EXGuanLiActivity.this, getResources()
						.getString(R.string.powershebei));
			}
		} else if (ids == R.string.yonghu) {
			// 用户管理
			if (JsonUitl.is(105000)) {
				Intent intent = new Intent(this, UserManageActivity.class);
				startActivity(intent);
			} else {
				ToastUtils.show(EXGuanLiActivity.this, getResources()
						.getString(R.string.poweryonghu));
			}
		} else if (ids == R.string.mima) {
			Intent intent = new Intent(this, ModifyPwdActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}

}
