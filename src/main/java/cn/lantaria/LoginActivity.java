/*
 * Signs a user in through two chained POSTs to the platform's NBAPI. The login call stores
 * identity, server and permission data in EXData, UtilData and GlobalApplication. loadVehicles
 * then uses the returned id, key and serverId to fetch vehicles and vehicle types, and opens
 * EXRootActivity. Both calls go through send, which unwraps the JSON reply and calls the Reply
 * only when "success" is true; every other outcome reaches fail. The loading dialog created in
 * onClick is shared by both steps and stays up until the chain ends.
 */
package cn.lantaria;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.pojo.VhcType;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MD5;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.UtilData;
import cn.monitor.beij006.R;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText et_name;
	private EditText et_pwd;
	private Button btn_login;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_name = (EditText) findViewById(R.id.et_name);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The name is trimmed but the password is kept exactly as typed.
			EXData.name = et_name.getText().toString().trim();
			EXData.pwd = et_pwd.getText().toString();
			// Stored in a field because fail and the final loadVehicles step must dismiss it
			// later.
			dialog = UpdateUi.createLoadingDialog(this, getString(R.string.logining));
			dialog.show();
			denglu();
			break;
		}
	}

	/**
	 * 用户登录
	 */
	private void denglu() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "2");
		params.addBodyParameter("method", "loginSystemInUser");
		params.addBodyParameter("name", EXData.name);
		params.addBodyParameter("pwd", EXData.pwd);
		// key is the MD5 of a fixed prefix concatenated with the entered name, so it changes with
		// the name.
		params.addBodyParameter("key", new MD5().md5String("LANTARIA_NBAPI" + EXData.name));
		// clientid is optional and is left out of the request entirely when it has not been set.
		if (EXData.clientid != null) {
			params.addBodyParameter("clientid", EXData.clientid);
		}
		params.addBodyParameter("m", "1");
		send(params, new Reply() {
			public void ok(JSONObject o) throws JSONException {
				// getInt/getString throw JSONException when a key is missing, which send turns
				// into the generic login failure toast; the optX calls fall back to 0 or null
				// instead.
				EXData.kind = o.getInt("kind");
				EXData.uid = o.optInt("uid");
				EXData.vid = o.optInt("vid");
				EXData.sid = o.getString("serverId");
				EXData.sip = o.getString("sip");
				EXData.carName = o.optString("carName", null);
				if (o.has("vehicle")) {
					EXData.currvhc = new Gson().fromJson(o.getString("vehicle"), Vehicle.class);
				}
				EXData.shipinlushu = o.optInt("channels");
				// Must come after uid and kind are set above, because it looks the setting up by
				// them.
				EXData.stopAlarmTime = UserSettingDB.getInstance(LoginActivity.this)
						.findUserSettingByUVId(EXData.uid, EXData.kind).getStopAlarmTime();
				// These UtilData values are the credentials loadVehicles sends, so they must be
				// filled before it is called.
				UtilData.id = o.getInt("id");
				UtilData.key = o.getString("key");
				UtilData.serverId = o.getInt("serverId");
				UtilData.serverVersion = o.getString("serverVersion");
				GlobalApplication app = GlobalApplication.getInstance();
				app.report_method = o.getString("reportMethod");
				// Cleared first so a repeated login replaces the permission codes instead of
				// appending duplicates.
				app.intlist.clear();
				JSONArray power = o.getJSONArray("power");
				for (int i = 0; i < power.length(); i++) {
					app.intlist.add(power.getInt(i));
				}
				// The second request only starts after the login reply has been fully stored.
				loadVehicles();
			}
		});
	}

	/**
	 * 车辆和车辆类型
	 */
	private void loadVehicles() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("version", UtilData.serverVersion);
		rp.addBodyParameter("method", "loadVehicles");
		rp.addBodyParameter("uid", UtilData.id + "");
		rp.addBodyParameter("key", UtilData.key);
		rp.addBodyParameter("sid", UtilData.serverId + "");
		send(rp, new Reply() {
			public void ok(JSONObject o) throws JSONException {
				Gson gson = new Gson();
				GlobalApplication app = GlobalApplication.getInstance();
				// Replaces the shared vehicle list that XuancheActivity later shows.
				app.vhclist.clear();
				JSONArray vehicles = o.getJSONArray("vehicles");
				for (int i = 0; i < vehicles.length(); i++) {
					app.vhclist.add(gson.fromJson(vehicles.getString(i), Vehicle.class));
				}
				// A new map each time, keyed by the type id as a String; for example, id 3 is
				// stored under "3".
				UtilData.vehicle_type = new HashMap<String, VhcType>();
				JSONArray types = o.getJSONArray("vehicleType");
				for (int i = 0; i < types.length(); i++) {
					VhcType vt = new VhcType();
					vt.setId(types.getJSONObject(i).getInt("id"));
					vt.setVhcType(types.getJSONObject(i).getString("use"));
					UtilData.vehicle_type.put(String.valueOf(vt.getId()), vt);
				}
				// The dialog is closed before navigating, and finish removes the login screen from
				// the back stack.
				dialog.dismiss();
				startActivity(new Intent(LoginActivity.this, EXRootActivity.class));
				finish();
			}
		});
	}

	/**
	 * Success handler for send. A JSONException it throws is caught in send and reported as a
	 * login failure.
	 */
	private interface Reply {
		void ok(JSONObject o) throws JSONException;
	}

	/**
	 * 调用平台接口, 失败时显示平台的消息
	 */
	private void send(RequestParams params, final Reply reply) {
		// The 10000 passed to HttpUtils is a timeout in milliseconds; the request goes to port 89
		// on UtilData.address.
		new HttpUtils(10000).send(HttpMethod.POST, "http://" + UtilData.address + ":89/gpsonline/NBAPI", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						JSONObject o = HelpUtil.getJSONObject(arg0.result);
						try {
							// A reply with success false shows the server's "msg" text; a missing
							// "success" or "msg" key falls into the catch instead.
							if (o.getBoolean("success")) {
								reply.ok(o);
								return;
							}
							fail(o.getString("msg"));
						} catch (JSONException e) {
							fail(getString(R.string.loginfail));
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						fail(getString(R.string.loginfail));
					}
				});
	}

	/**
	 * Every failure path ends here, so the dialog never stays open after an error.
	 */
	private void fail(String msg) {
		dialog.dismiss();
		ToastUtils.show(this, msg);
	}
}
