/*
 * Shows the vehicle types as a searchable list with icons and returns the one the user picks to
 * the caller. On create it uses the types cached in UtilData.vehicle_type, or fetches them from
 * the server if the cache is empty. The fetch posts a loadVehicles request, rebuilds the shared
 * cache and the local list from the reply, and redraws the list; if the server asks for a login it
 * logs in and fetches again. Typing in the search box swaps in a filtered adapter, and isSearchIng
 * tells the click handler which list a row position refers to.
 */
package cn.lantaria.manage.other;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.VhcType;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.AttrToEnglish;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MD5;
import cn.lantaria.util.UtilData;
import cn.monitor.beij006.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class VhcTypeShowActivity  extends Activity implements View.OnClickListener {
	private ListView listView;
	private ListView listView_manage_cilent;
	private Button backToManage;
	private Button client_add;
	private TextView manage_title;
	private ProgressDialog pd;
	private static int REQUEST_CODE;
	/**
	 * Position of the row last highlighted, or -1 when none has been clicked yet; used with
	 * oldView to reset that row's background.
	 */
	private int lastItem = -1;
	private VhcType theVhcType=new VhcType();
	private List<VhcType> vhcType_all = new ArrayList<VhcType>();
	private View oldView;
	private Dialog dialog;
	// 搜索相关
	private List<VhcType> searchList = null;
	/**
	 * True while the search box holds non-blank text, so clicked positions index searchList
	 * instead of vhcType_all.
	 */
	private boolean isSearchIng = false;

	/**
	 * The list is built once here from the cached map; an empty cache starts the background fetch
	 * instead of showing an empty list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_manage_client);
		initMainView();
		// Copies the map's values, so the row order follows the HashMap's iteration order, not the
		// server's order.
		vhcType_all= new ArrayList<VhcType>(UtilData.vehicle_type.values());
		if(vhcType_all.size()!=0){
			showListView();
		}else{
			typeNewData();
		}

	}

	/**
	 * 控件和监听
	 */
	private void initMainView() {
		backToManage = (Button) findViewById(R.id.backToManage);
		client_add = (Button) findViewById(R.id.client_add);
		// The add button shared with the client layout is hidden, since this screen only picks a
		// type.
		client_add.setVisibility(View.GONE);
		manage_title = (TextView) findViewById(R.id.manage_title);
		manage_title.setText(getResources().getString(R.string.vhcType));
		backToManage.setOnClickListener(this);
		EditText editText_search = (EditText) super
				.findViewById(R.id.editText_search);
		editText_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,
									  int count) {
				// Every edit reruns the filter over the full list, so deleting characters widens
				// the result again.
				search(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
										  int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	//搜索
	private void search(String key) {
		System.out.println("search......................");
		List<Map<String, Object>> list_searchData = new ArrayList<Map<String, Object>>();
		// Blank or whitespace-only input restores the full list and leaves search mode.
		if (key == null || "".equals(key.trim())) {
			showListView();
			isSearchIng = false;
		} else {
			isSearchIng = true;
			Map<String, Object> map1 = null;
			// 过滤出有关键字的车辆类型
			searchList = new ArrayList<VhcType>();
			if (vhcType_all != null) {
				for (int i = 0; i < vhcType_all.size(); i++) {
					// Matching is a case-insensitive substring test, so "bu" matches "Bus"; types
					// with a null name are never matched.
					String model = vhcType_all.get(i).getVhcType();
					if (model != null
							&& (model.toUpperCase().indexOf(key.toUpperCase()) > -1)) {
						searchList.add(vhcType_all.get(i));
					}
				}
			}

			for (int i = 0; i < searchList.size(); i++) {
				// The icon is looked up by the type id, so id 3 looks for drawable cjlx_3;
				// getIdentifier returns 0 when no such drawable exists.
				String imgName = "cjlx_"+searchList.get(i).getId().intValue();
				System.out.println("vhcUse_show+1:::"+imgName);
				int imgId = getResources().getIdentifier(imgName, "drawable",
						"cn.monitor.beij006");
				map1 = new HashMap<String, Object>();
				map1.put("tv_item", searchList.get(i).getVhcType());
				map1.put("img", imgId);
				list_searchData.add(map1);
			}

			// Rows map key img to client_ico and tv_item to tv_client_name; here the image id is
			// an Integer, while showListView stores it as a String, and SimpleAdapter accepts both
			// for an ImageView.
			SimpleAdapter adapter = new SimpleAdapter(this, list_searchData,
					R.layout.item_manage_client, new String[] { "img", "tv_item" },
					new int[] { R.id.client_ico, R.id.tv_client_name });
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Binds the click handler and fills the list from vhcType_all; called on create, when the
	 * search is cleared, and after a fetch.
	 */
	public void showListView(){


		listView = (ListView) findViewById(R.id.listView_manage_cilent);
		listView.setCacheColorHint(Color.TRANSPARENT);
		ImageView client_ico = (ImageView) findViewById(R.id.client_ico);

		listView.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent,
					final View view, int position, long id) {
				// Marks the clicked row gray and restores the previously clicked row to its normal
				// background style.
				view.setBackgroundResource(R.color.gray);
				// 点击新的视图的时候恢复旧视图背景
				if (lastItem != -1 && lastItem != position) {
					oldView.setBackgroundResource(R.drawable.view_click_style);
				}
				oldView = view;
				lastItem = position;
				VhcType vhcType = new VhcType();
				if (vhcType_all != null && vhcType_all.size() != 0) {

					// The position is only valid for the list currently shown, so the source list
					// is chosen by the search flag.
					if (isSearchIng == false) {
						vhcType = vhcType_all.get(position);
					} else {
						vhcType = searchList.get(position);
					}
					theVhcType= vhcType;
					// 关闭
					Intent intent = new Intent();
					intent.putExtra("vhcTypeName",theVhcType.getVhcType());
					intent.putExtra("vhcTypeId", theVhcType.getId());
					// Result code 111 carries the chosen type's name and id back to the starting
					// activity under vhcTypeName and vhcTypeId.
					VhcTypeShowActivity.this.setResult(111, intent);
					VhcTypeShowActivity.this.finish();
					overridePendingTransition(0, 0);
				}

			}

		});

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = null;
		for (int i = 0; i < vhcType_all.size(); i++) {
			String imgName = "cjlx_"+vhcType_all.get(i).getId().intValue();
			int imgId = getResources().getIdentifier(imgName, "drawable",
					"cn.monitor.beij006");
			map = new HashMap<String, Object>();
			map.put("tv_item", vhcType_all.get(i).getVhcType());
			// Stored as text; SimpleAdapter parses a numeric string into a resource id for the
			// ImageView.
			map.put("img", imgId + "");
			list.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.item_manage_client, new String[] { "img", "tv_item" },
				new int[] { R.id.client_ico, R.id.tv_client_name });
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backToManage:
			VhcTypeShowActivity.this.finish();
			overridePendingTransition(0, 0);
			break;

		}
	}
	/**
	 * 按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without an animation; the call then still goes to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			VhcTypeShowActivity.this.finish();
			overridePendingTransition(0, 0);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows a loading dialog, then calls getData on an xUtils background thread.
	 */
	public void typeNewData(){

		dialog = UpdateUi.createLoadingDialog(VhcTypeShowActivity.this, getResources().getString(R.string.dataSumbit));
		dialog.show();
		x.task().run(new Runnable() {
			public void run() {
				getData();  //子线程
				// getData only sends the request and returns, so this message arrives before the
				// reply; the reply's onSuccess redraws the list itself.
				handlerData.sendEmptyMessage(0);
			}
		});
	}
	Handler handlerData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The redraw is posted so it runs on the handler's thread after this message; the
			// dialog closes straight away.
			post(new Runnable() {
				@Override
				public void run() {
					showListView();
				}
			});
			dialog.dismiss();
		}
	};

	/**
	 * 用户登录
	 */
	public void denglu() {
		// The login key is the MD5 of a fixed prefix followed by the current login name.
		MD5 md5 = new MD5();
		String key = md5.md5String("LANTARIA_NBAPI" + EXData.name);
		String address_nb = "http://" + UtilData.address + ":89/gpsonline/NBAPI";
		// 登录中...
		HttpUtils hu = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("version", "2");
		params.addBodyParameter("method", "loginSystemInUser");
		// 当前登录名称
		params.addBodyParameter("name", EXData.name);
		// 当前登录密码
		params.addBodyParameter("pwd", EXData.pwd);
		params.addBodyParameter("key", key);
		// The client id is sent only when one has been recorded.
		if(EXData.clientid!=null){
			params.addBodyParameter("clientid", EXData.clientid);
		}
		params.addBodyParameter("m", "1");
		hu.send(HttpMethod.POST, address_nb, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String data = arg0.result;
						System.out.println("登录数据="+data);
						if (data != null) {
							JSONObject jsonObject = HelpUtil.getJSONObject(data);

							try {
								// Only a reply whose success field is true triggers a new fetch;
								// errors and failed requests are ignored.
								if (jsonObject.getBoolean("success")==true) { // 登录成功
									getData();
								}
							} catch (JSONException e) {
							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	/**
	 * Posts loadVehicles with the session values held in UtilData and handles the reply in the
	 * callback.
	 */
	public void getData(){
		String address_nb = "http://" + UtilData.address + ":89/gpsonline/NBAPI";
		HttpUtils hu = new HttpUtils();
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("version", UtilData.serverVersion+ "");
		rp.addBodyParameter("method", "loadVehicles");
		rp.addBodyParameter("uid", UtilData.id+"");
		rp.addBodyParameter("key", UtilData.key+"");
		rp.addBodyParameter("sid",UtilData.serverId+ "");
		hu.send(HttpMethod.POST,address_nb, rp,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String data = arg0.result;
						System.out.println("设备类型="+data);
						if (data != null) {
							try {
								JSONObject object = new JSONObject(data);
								boolean isSuccess = object.getBoolean("success");
								if (isSuccess) {
									// The shared cache is replaced only once the server reports
									// success, so other screens see the new map from here on.
									UtilData.vehicle_type = new HashMap<String, VhcType>();
									JSONArray vehicleType_array = object
											.getJSONArray("vehicleType");
									for (int i = 0; i < vehicleType_array.length(); i++) {
										VhcType vt = new VhcType();
										JSONObject vehilceType_obj = vehicleType_array
												.getJSONObject(i);
										int id = vehilceType_obj.getInt("id");
										String use = vehilceType_obj
												.getString("use");
										vt.setId(id);
										// Outside the CN locale the name comes from string
										// resource vhcType plus id, such as vhcType5; a missing
										// resource makes getString throw, which is caught and
										// leaves that type's name unset.
										if (!"CN".equalsIgnoreCase(AttrToEnglish
												.getLocaleLanguage())) {
											// 设备类型
											String modelKeystoString = "vhcType" + id;
											int modelK_id = getResources()
													.getIdentifier(
															modelKeystoString,
															"string",
															"cn.monitor.beij006");
											try {
												if(getString(modelK_id)!=null){
													vt.setVhcType(getString(modelK_id));
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											// In the CN locale the server's use field is shown
											// directly.
											vt.setVhcType(use);
										}
										// Keyed by the id as text, so a repeated id keeps only the
										// last entry.
										UtilData.vehicle_type.put(String.valueOf(id), vt);
									}
									// The local list is rebuilt from the new cache before
									// redrawing, so clicks and searches use the fresh data.
									vhcType_all = new ArrayList<VhcType>(
											UtilData.vehicle_type.values());
									System.out.println("VhcTypes" + vhcType_all.size());
									showListView();
								} else {
									String msg = object.getString("msg");
									// When the server's message is its please-log-in text, denglu
									// logs in again and its success calls getData once more.
									if (msg.equals("请登录")) {// 重新登录
										denglu();
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}

	/**
	 * The lifecycle overrides only call through to Activity and add no behavior.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
