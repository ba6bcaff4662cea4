/*
 * Shows a per-vehicle mileage table for a chosen range of days and can print the report over
 * Bluetooth. A range button sets dayType, days and the benyue flag, builds that range's list of
 * date labels, forces the screen orientation and calls loadReportDistance, which posts the vehicle
 * ids with a begin and end time to the report service. The reply becomes one map per vehicle in
 * lichengdata; short day lists are padded from the label lists, and both adapters redraw from that
 * one shared list. The longest date list becomes the header row, which mHandler fills through
 * tatie or benyuetatie, while MyScrollListener keeps the name list and the figures list on the
 * same row. For printing, a broadcast receiver turns each discovered device into a button, and
 * opening, printing and closing run as tasks on executorService, with the IOCallBack methods
 * switching the panel's buttons on the UI thread.
 */
package cn.lantaria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lantaria.adapter.LichengTongjiAdapter;
import cn.lantaria.adapter.LichengTongjileftAdapter;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.IncomeBean;
import cn.lantaria.data.LiChengData;
import cn.lantaria.data.OilStatementData;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.GsonUtils;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.LCPrints;
import cn.lantaria.util.ToastUtils;
import cn.lantaria.util.Utils;
import cn.monitor.beij006.R;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lvrenyang.io.BTPrinting;
import com.lvrenyang.io.IOCallBack;
import com.lvrenyang.io.Page;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Implements IOCallBack so that mBt can report connection results to this activity through OnOpen,
 * OnOpenFailed and OnClose.
 */
public class ReportDistanceActivity extends Activity implements
		OnClickListener, OnItemClickListener, IOCallBack {

	private TextView rightBtn;
	private TextView titleTextView;
	/**
	 * Each map holds the keys totaldis, vname, vid, drCount, daydis and date. This same list
	 * instance is handed to both adapters, so each load clears and refills it in place rather than
	 * replacing it.
	 */
	private List<Map<String, Object>> lichengdata;// listview 数据
	private LichengTongjiAdapter lichengAdapter;
	private LichengTongjileftAdapter lichengTongjileftAdapter;

	private Handler mHandler;
	/**
	 * Date labels for the header row. After a load it refers to the longest per-vehicle date list
	 * itself, not to a copy of it.
	 */
	private List<String> biaotoudrlistsdate;
	/**
	 * A new pair of lists is created for each vehicle, because that vehicle's map keeps a
	 * reference to them.
	 */
	private List<String> drlistsdate;
	private List<String> drlistsdaydis;
	/**
	 * Days before today at which the request starts. etime is always today, so days = n - 1 covers
	 * n calendar days.
	 */
	private  Integer days= 0;
	private ArrayList<String> oneDayList;//1天日期
	private ArrayList<String> TridList;//三天日期
	private ArrayList<String> aWeekList;//一星期日期
	private ArrayList<String> JanList;   //一个月日期
	/**
	 * 0 lets the range buttons reload. onActivityResult sets 1 when the vehicle picker returns no
	 * ids, and from then on the range buttons only show a prompt.
	 */
	private int XuanCheType=0;//车辆选择是否成功
	private Button threedaysBtn, oneweekBtn, onemonthBtn,onedayBtn,backBtn,
			benoneweekBtn, benonemonthBtn;
	/**
	 * True for this week and this month. The request then uses stDate..edDate, rows are padded at
	 * the front, and the header is built by benyuetatie.
	 */
	private boolean benyue=false;//是否是本月，本周
	public ListView list_view1, list_view2;// listview
	private LinearLayout Line_content, Line_content4;
	private TextView tv4_1, tv4_2, tv4_3, tv4_4, tv4_5, tv4_6, tv4_7, tv4_8,
			tv4_9, tv4_10, tv4_11, tv4_12, tv4_13, tv4_14, tv4_15, tv4_16,
			tv4_17, tv4_18, tv4_19, tv4_20, tv4_21, tv4_22, tv4_23, tv4_24,
			tv4_25,tv4_26, tv4_27, tv4_28, tv4_29, tv4_30, tv4_31,tv4_32,tv4_33;
	// 软件手机宽高
	private int width, height;
	private static final int REQUEST_REGION_PICK = 1;
	private String vhcIds;

	private Dialog dialog;
	/**
	 * Built at construction from tv4_1..tv4_33, which are still null at that point, so every entry
	 * starts null. initView replaces each entry with the view whose id sits at the same index in
	 * rId, and loadReportDistance needs that to have run.
	 */
	private  TextView[] tv = { 
			tv4_1, tv4_2, tv4_3, tv4_4, tv4_5, tv4_6, tv4_7, tv4_8, tv4_9, tv4_10,
			tv4_11, tv4_12, tv4_13, tv4_14, tv4_15, tv4_16, tv4_17, tv4_18,
			tv4_19, tv4_20, tv4_21, tv4_22, tv4_23, tv4_24, tv4_25, tv4_26,tv4_27, tv4_28,tv4_29,tv4_30,tv4_31,tv4_32,tv4_33 };
	/**
	 * Parallel to tv, with 33 ids. Index 0 is the plate-number column, index 1 holds the total or
	 * the single date, and index 2 onward holds one date each.
	 */
	private Integer[] rId = { R.id.tv4_1, R.id.tv4_2, R.id.tv4_3, R.id.tv4_4,//每行放置的textvie 的id
			R.id.tv4_5, R.id.tv4_6, R.id.tv4_7, R.id.tv4_8, R.id.tv4_9,
			R.id.tv4_10, R.id.tv4_11, R.id.tv4_12, R.id.tv4_13, R.id.tv4_14,
			R.id.tv4_15, R.id.tv4_16, R.id.tv4_17, R.id.tv4_18, R.id.tv4_19,
			R.id.tv4_20, R.id.tv4_21, R.id.tv4_22, R.id.tv4_23, R.id.tv4_24,
			R.id.tv4_25, R.id.tv4_26 , R.id.tv4_27, R.id.tv4_28,R.id.tv4_29, R.id.tv4_30,R.id.tv4_31,R.id.tv4_32,R.id.tv4_33};
	/**
	 * The same 33 header views in the same order, as a list; tatie and benyuetatie work only
	 * through it.
	 */
	private List<TextView> textList = null;

	/**
	 * Number of date columns the chosen range should show: 1, 3, 7, 30, or benyueday for this
	 * month. It also picks the padding branch and, through drCounts, the header layout.
	 */
	private int dayType=1;//1天，3，7
	/**
	 * Copied from dayType while a reply is parsed; tatie and benyuetatie choose their layout by
	 * this value.
	 */
	private int drCounts=0;//重新加载tv时每行的天数个数

	/**
	 * Set in onCreate. The static helpers test and getPastDate read string resources through it,
	 * so they need an onCreate to have run first.
	 */
	private static Context context;

	// 蓝牙打印布局
	public RelativeLayout lanyaview;
	public LinearLayout sousuodayin;
	public LinearLayout duankai;
	public LinearLayout kaishidayin;
	TextView dayin;
	TextView quxiaodayin;
	// 蓝牙打印的3个按钮
	Button btnSearch, btnDisconnect, btnPrint;
	private ProgressBar progressBarSearchStatus;
	private LinearLayout linearlayoutdevices;
	private BroadcastReceiver broadcastReceiver = null;
	private IntentFilter intentFilter = null;
	private View Line_item;
	// 三十个线程的线程池
	ExecutorService executorService = Executors.newScheduledThreadPool(30);

	/**
	 * mPage writes through mBt once onCreate calls mPage.Set(mBt), and mBt reports to this
	 * activity through SetCallBack.
	 */
	Page mPage = new Page();
	BTPrinting mBt = new BTPrinting();
	
	/**
	 * These two are read only while benyue is true.
	 */
	private String stDate = "";//本月，本周开始时间
	private String edDate = "";//本月，本周结束时间
	private int benyuecount=0;
	/**
	 * Column count for this month. It stays 30 until the this-month button sets it from
	 * Utils.dayByMonth.
	 */
	int benyueday = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_distance);// 布局文件
		// This must be set before test(1) further down, which reaches getPastDate and its string
		// resources.
		context=this;//上下文
		biaotoudrlistsdate=new ArrayList<String>();
		lanyaview = (RelativeLayout) findViewById(R.id.lanyaview);// 蓝牙打印布局
		vhcIds = getIntent().getStringExtra("vhcIds");// 获取前页面传递过来的车辆id数组
		backBtn = (Button) findViewById(R.id.btn_back); // 返回按钮
		rightBtn = (TextView) findViewById(R.id.rightBtn);// 右上角显示车辆名称

		Line_item = findViewById(R.id.Line_item);// 分割线
		rightBtn.setOnClickListener(this);

		onedayBtn=(Button) findViewById(R.id.onedayBtn);//默认一天
		onedayBtn.setSelected(true);

		Line_content4 = (LinearLayout) findViewById(R.id.Line_content4);
		Line_content = (LinearLayout) findViewById(R.id.Line_content1);
		threedaysBtn = (Button) findViewById(R.id.threedaysBtn);// 3天
		oneweekBtn = (Button) findViewById(R.id.oneweekBtn);// 1周
		onemonthBtn = (Button) findViewById(R.id.onemonthBtn);// 1月份
		benoneweekBtn = (Button) findViewById(R.id.benoneweekBtn);// 本周
		benonemonthBtn = (Button) findViewById(R.id.benonemonthBtn);// 本月
		
		onedayBtn.setOnClickListener(this);
		threedaysBtn.setOnClickListener(this);
		oneweekBtn.setOnClickListener(this);
		onemonthBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		benoneweekBtn.setOnClickListener(this);
		benonemonthBtn.setOnClickListener(this);

		// 获取手机宽高
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The screen size is read once here and also stored in EXData. tatie later uses width as
		// the reference for the portrait ranges and height for the landscape ones.
		width = dm.widthPixels;
		EXData.PMwidth = width;
		height = dm.heightPixels;
		EXData.Pmheight = height;
		titleTextView = (TextView) this.findViewById(R.id.titleTextView);
		list_view1 = (ListView) findViewById(R.id.list_view1);// listview
		list_view2 = (ListView) findViewById(R.id.list_v2);
		// Fills tv and textList before any load clears the header texts.
		initView();
		list_view1.setOnScrollListener(new MyScrollListener());// 滑动事件
		list_view2.setOnScrollListener(new MyScrollListener());
		// Created on the main thread in onCreate, so the header rebuild that updateWeather
		// requests runs where views may be touched. Message 0 picks tatie or benyuetatie according
		// to benyue at that moment.
		mHandler = new Handler() {
			@SuppressLint("NewApi")
			@Override
			public void handleMessage(Message msg) {
				// 定义一个Handler，用于处理下载线程与UI间通讯
				super.handleMessage(msg);
				if (msg.what == 0) {
					if(benyue==false){
						tatie();
					}else {
						benyuetatie();
					}
				}

			}
		};

		// 蓝牙打印 ----搜索蓝牙按钮点击
		sousuodayin = (LinearLayout) findViewById(R.id.sousuodayin);
		sousuodayin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取本地蓝牙适配器
				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// getDefaultAdapter returns null on a device without Bluetooth.
				if (null == bluetoothAdapter) {
					Toast.makeText(context, "请手动打开蓝牙功能",Toast.LENGTH_SHORT).show();
					return;
				}
				if (!bluetoothAdapter.isEnabled()) {// 判断是否开启蓝牙
					// enable() only starts switching the radio on; the empty loop waits until
					// isEnabled turns true before discovery begins. If enable() refuses, the
					// activity is closed.
					if (bluetoothAdapter.enable()) {
						while (!bluetoothAdapter.isEnabled()) ;
					} else {
						finish();
						return;
						// 如果取消打开，则保存退出
					}
				}
				// Any running scan is cancelled and the old device buttons are removed, so the
				// receiver rebuilds the list from this scan alone.
				bluetoothAdapter.cancelDiscovery();
				linearlayoutdevices.removeAllViews();
				bluetoothAdapter.startDiscovery(); // 搜索蓝牙的设备
			}
		});

		// 蓝牙打印 ----断开按钮点击
		duankai = (LinearLayout) findViewById(R.id.duankai);
		duankai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing runs on the pool rather than on the main thread.
				executorService.submit(new TaskClose(mBt));// 断开蓝牙打印的连接

			}
		});

		// 蓝牙打印 ----开始打印按钮点击
		kaishidayin = (LinearLayout) findViewById(R.id.kaishidayin);
		kaishidayin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Printing runs on the pool; TaskPrint reports the result with a toast afterwards.
				executorService.submit(new TaskPrint(mPage));
			}
		});

		// 蓝牙打印 ---导航栏打印按钮点击
		dayin = (TextView) findViewById(R.id.dayin);
		dayin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
				// Without an adapter the panel still opens; only a refused enable() stops it here.
				if (null != bluetoothAdapter) {
					if (!bluetoothAdapter.isEnabled()) {// 判断是否开启蓝牙
						if (!bluetoothAdapter.enable()) {
							Toast.makeText(context, "请手动打开蓝牙功能", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}

				if (lanyaview.getVisibility() == View.GONE) {
					lanyaview.setVisibility(View.VISIBLE);
				}
				// The print panel is shown in portrait, and quxiaodayin restores the range's
				// orientation when the panel closes.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强行改为竖屏。
			}
		});

		// 蓝牙打印 ---导航栏关闭按钮点击
		if(EXData.kind==1){
			if(rightBtn.getVisibility()==View.VISIBLE){
				rightBtn.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dayin.getLayoutParams();
			params.setMargins(0,0,10,0);
			dayin.setLayoutParams(params);
		}
		quxiaodayin = (TextView) findViewById(R.id.quxiaodayin);
		quxiaodayin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lanyaview.getVisibility() == View.VISIBLE) {
					lanyaview.setVisibility(View.GONE);
				}

				// Restores the orientation that the range buttons set. A dayType above 3 (week or
				// month) was landscape, while 1 and 3 were portrait.
				if (dayType>3) {
					//设置横屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强行改为竖屏。
				}

			}
		});

		// 蓝牙打印 ---蓝牙打印布局下的搜索进度条
		progressBarSearchStatus = (ProgressBar) findViewById(R.id.progressBarSearchStatus);
		// 存放搜索到的打印机设备
		linearlayoutdevices = (LinearLayout) findViewById(R.id.linearlayoutdevices);
		// 搜索按钮
		btnSearch = (Button) findViewById(R.id.buttonSearch);
		// 断开连接按钮
		btnDisconnect = (Button) findViewById(R.id.buttonDisconnect);
		// 开始打印按钮
		btnPrint = (Button) findViewById(R.id.buttonPrint);

		// 给搜索按钮设置点击事件
		btnSearch.setOnClickListener(this);
		// 给断开连接按钮设置点击事件
		btnDisconnect.setOnClickListener(this);
		// 给开始打印按钮设置点击事件
		btnPrint.setOnClickListener(this);

		// Until a printer connects, only searching is allowed; OnOpen, OnOpenFailed and OnClose
		// change these later.
		btnSearch.setEnabled(true); // 让搜索按钮可以点击
		btnDisconnect.setEnabled(false); // 让断开连接按钮不可以点击
		btnPrint.setEnabled(false); // 让开始打印按钮不可以点击
		mPage.Set(mBt);
		mBt.SetCallBack(this);

		// The receiver has to be registered before the first scan can report devices; onDestroy
		// unregisters it.
		initBroadcast();

		lichengdata = new ArrayList<Map<String, Object>>();
		lichengTongjileftAdapter = new LichengTongjileftAdapter(
				ReportDistanceActivity.this, lichengdata);
		list_view1.setAdapter(lichengTongjileftAdapter);

		// Clicking a row opens its chart. The row's date and distance lists become IncomeBean
		// entries in the shared EXData.IncomeBeanlist, which is cleared first so no earlier row's
		// entries remain, and the chart is started with the clicked vId and type 2.
		lichengTongjileftAdapter
				.setsubClickListener(new LichengTongjileftAdapter.SubClickListener() {

					@Override
					public void OntopicClickListener(View v, String vId, int position) {
						Intent intent = new Intent();
						intent.putExtra("vhcname", vId);// 里程数据
						intent.putExtra("type", 2);
						EXData.IncomeBeanlist.clear();

						// daydis and date are always the same length, because padding adds to
						// both.
						List<String> daydis = (List<String>) lichengdata.get(position).get("daydis");
						List<String> date = (List<String>) lichengdata.get(position).get("date");

						for (int i = 0; i < date.size(); i++) {
							IncomeBean incomeBeaninfo = new IncomeBean();
							String dis = daydis.get(i);
							// 补足的日期没有里程，按0处理
							incomeBeaninfo.setValue(dis.isEmpty() ? 0.0 : Double.valueOf(dis));
							incomeBeaninfo.setTradeDate(date.get(i));
							EXData.IncomeBeanlist.add(incomeBeaninfo);
						}
						intent.setClass(ReportDistanceActivity.this,
								ZheXianTongJiTuActivity.class);
						startActivity(intent);
					}
				});

		// Both adapters hold the same lichengdata list; the right-hand one is also given benyue on
		// each load.
		lichengAdapter = new LichengTongjiAdapter(ReportDistanceActivity.this,
				lichengdata);
		list_view2.setAdapter(lichengAdapter);
		oneDayList=new ArrayList<String>();
		// The start-up state matches the one-day range: dayType 1, days 0, and oneDayList, which
		// the one-day padding reads.
		oneDayList=test(1);//获取当前一天日期 作为标头
		days=0;
		loadReportDistance();

	}

	// 初始化蓝牙打印广播接收器
	private void initBroadcast() {
		// Discovery results arrive as broadcasts. Each ACTION_FOUND adds at most one button per
		// distinct label, and the started and finished actions switch the progress bar.
		broadcastReceiver = new BroadcastReceiver() {
			// 获取广播接收器
			@Override
			public void onReceive(final Context context, Intent intent) {

				// 跟据数据类型判断是什么操作
				String action = intent.getAction();
				// 获得已经搜索到的蓝牙设备
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// 判断action类型
				if (BluetoothDevice.ACTION_FOUND.equals(action)) {
					// 搜索发现设备时，取得设备的信息；注意，这里有可能重复搜索同一设备
					if (device == null) return;
					// 拿到已经搜索到的蓝牙地址
					final String address = device.getAddress();
					String name = device.getName();

					Button button = null;
					String macText;
					// A device with no name, or whose name is just its address, is labelled BT.
					if (name == null) {
						name = "BT";
					} else if (name.equals(address)) {
						name = "BT";
					}
					button = new Button(context);
					// 设置搜索到的蓝牙名字和地址显示到按钮上面
					macText = name + ": " + address;
					// Discovery can report the same device more than once, so duplicates are found
					// by the label text "name: address". A device reported under two different
					// names therefore gets two buttons.
					button.setText(macText);
					// 遍历这个linearlayoutdevices父容器下面的按钮的个数
					for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
						// 先拿到容器中的每个按钮
						final Button btnchild = (Button) linearlayoutdevices.getChildAt(i);
						// 判断容器中是否有和新的按钮相等
						if (btnchild.getText().equals(button.getText())) {
							return;
						}
					}
					button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

					// 按钮的点击事件
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// While connecting, the search button, the device list and both action
							// buttons are disabled so a second Open cannot be queued. They stay
							// that way until OnOpen, OnOpenFailed or OnClose runs.
							Toast.makeText(context, "蓝牙连接中...", Toast.LENGTH_SHORT).show();
							btnSearch.setEnabled(false); // 扫描按钮不可以点击
							linearlayoutdevices.setEnabled(false); // 蓝牙设备列表不可以点击
							for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
								final Button btnchild1 = (Button) linearlayoutdevices.getChildAt(i);
								btnchild1.setEnabled(false); // 让蓝牙列表里面每个蓝牙都不可以点击
							}
							btnDisconnect.setEnabled(false); // 让断开连接按钮不可以点击
							btnPrint.setEnabled(false); // 让打印按钮不可以点击
							// address is captured from this device, so each button opens its own
							// printer.
							executorService.submit(new TaskOpen(mBt, address, ReportDistanceActivity.this));
						}
					});
					// An alpha of 100 out of 255 makes the device buttons semi-transparent.
					button.getBackground().setAlpha(100);
					linearlayoutdevices.addView(button);
				} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
					// 开始搜索的广播
					progressBarSearchStatus.setIndeterminate(true); // 让搜索的进度条一直往前走
				} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
					// 搜索结束的广播
					progressBarSearchStatus.setIndeterminate(false); // 让搜索的进度条停止
				}
			}
		};
		// 注册广播接收器，接收并处理搜索结果
		intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(broadcastReceiver, intentFilter);
	}

	// 销毁广播
	private void uninitBroadcast() {
		if (null != broadcastReceiver) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uninitBroadcast();
		// The close task must be submitted before shutdown. shutdown lets tasks that are already
		// queued finish but rejects new ones, so submitting afterwards would throw
		// RejectedExecutionException.
		duankai.performClick();
		executorService.shutdown();// 断开任务执行完后线程结束
	}

	/*
	 * 重写onConfigrationChanged方法，
	 * 当监听到设备的方向发生变化时，将会通过调用 onConfigurationChanged()方法。
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当前屏幕状态为横屏
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// 当前屏幕状态为竖屏
		}
	}

	/*
	 * 初始化表头控件
	 */
	public void initView() {
		// Pairs each tv slot with its id in rId by index, so the two arrays must stay the same
		// length and order.
		textList = new ArrayList<TextView>();
		for (int i = 0; i < tv.length; i++ ) {
			tv[i] = (TextView) findViewById(rId[i]);
			textList.add(tv[i]);
		}
	}

	@Override
	public void onClick(View v) {
		Resources resource = getResources();
		int selectColor = resource.getColor(R.color.white);
		int btncolor = resource.getColor(R.color.ex_login_ziti);
		
		double numb = (OilStatementData.ALARMVHC_COUNT) / (OilStatementData.PAGE_SIZE);
		int number = (OilStatementData.ALARMVHC_COUNT) / (OilStatementData.PAGE_SIZE);
		int marPage = numb > number ? number + 1 : number;
		
		System.out.println("最大页数"+marPage);
		switch (v.getId()) {

		default:
			break;
		// The range cases share one pattern. They act only when XuanCheType is 0: they set
		// dayType, days and benyue, rebuild that range's label list, force the orientation, colour
		// the chosen button white and the others ex_login_ziti, and reload.
		case R.id.btn_back://返回
			
			finish();
			break;

		case R.id.rightBtn://选车
			Intent intent = new Intent();
			intent.setClass(this, XuancheActivity.class);
			// The picked ids come back through onActivityResult under REQUEST_REGION_PICK.
			startActivityForResult(intent, REQUEST_REGION_PICK);
			break;

		case R.id.threedaysBtn://3天
			if(XuanCheType==0){
				dayType=3;
				benyue=false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强行改为竖屏，三天
				TridList=new ArrayList<String>();
				TridList=test(3);//获取当前及以前三天日期  作为标头
				onedayBtn.setSelected(false);
				threedaysBtn.setSelected(true);
				oneweekBtn.setSelected(false);
				onemonthBtn.setSelected(false);
				benonemonthBtn.setSelected(false);
				benoneweekBtn.setSelected(false);
				benonemonthBtn.setTextColor(btncolor);
				benoneweekBtn.setTextColor(btncolor);
				onedayBtn.setTextColor(btncolor);
				threedaysBtn.setTextColor(selectColor);
				oneweekBtn.setTextColor(btncolor);
				onemonthBtn.setTextColor(btncolor);
				// With days at 2, btime is two days before today and etime is today, three
				// calendar days in all.
				days=2;
				loadReportDistance();
			}else if (XuanCheType==1) {
				ToastUtils.show(context, context.getString(R.string.xuanceshebei), 2000);
			}
			break;

		case R.id.onedayBtn: //一天
			if (XuanCheType==0) {
				dayType=1;
				benyue=false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强行改为竖屏。
				oneDayList=new ArrayList<String>();
				oneDayList=test(1);//获取当前一天日期 作为标头
				onedayBtn.setSelected(true);
				threedaysBtn.setSelected(false);
				oneweekBtn.setSelected(false);
				onemonthBtn.setSelected(false);
				benonemonthBtn.setSelected(false);
				benoneweekBtn.setSelected(false);
				benonemonthBtn.setTextColor(btncolor);
				benoneweekBtn.setTextColor(btncolor);
				onedayBtn.setTextColor(selectColor);
				threedaysBtn.setTextColor(btncolor);
				oneweekBtn.setTextColor(btncolor);
				onemonthBtn.setTextColor(btncolor);
				// With days at 0, btime and etime are both today, from 00:00:00 to 23:59:59.
				days=0;
				loadReportDistance();
			}else if (XuanCheType==1) {
				ToastUtils.show(context, context.getString(R.string.xuanceshebei), 2000);
			}
			break;
			
		case R.id.oneweekBtn://1周
			if(XuanCheType==0){
				dayType=7;
				benyue=false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 强行改为横屏，一周
				aWeekList=new ArrayList<String>();
				aWeekList=test(7);//获取当前及以前一周日期  作为标头
				onedayBtn.setSelected(false);
				threedaysBtn.setSelected(false);
				oneweekBtn.setSelected(true);
				onemonthBtn.setSelected(false);
				benonemonthBtn.setSelected(false);
				benoneweekBtn.setSelected(false);
				benonemonthBtn.setTextColor(btncolor);
				benoneweekBtn.setTextColor(btncolor);
				onedayBtn.setTextColor(btncolor);
				threedaysBtn.setTextColor(btncolor);
				oneweekBtn.setTextColor(selectColor);
				onemonthBtn.setTextColor(btncolor);
				// With days at 6, the range covers today plus the six days before, and the wider
				// table is shown in landscape.
				days=6;//前6天
				loadReportDistance();
			}else if (XuanCheType==1) {
				ToastUtils.show(context, context.getString(R.string.xuanceshebei), 2000);
			}
			break;
			
		case R.id.onemonthBtn://1月份
			if(XuanCheType==0){
				dayType=30;
				benyue=false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 强行改为横屏，一月
				JanList=new ArrayList<String>();
				JanList=test(30);//获取当前及以前日期  作为标头
				onedayBtn.setSelected(false);
				threedaysBtn.setSelected(false);
				oneweekBtn.setSelected(false);
				onemonthBtn.setSelected(true);
				benonemonthBtn.setSelected(false);
				benoneweekBtn.setSelected(false);
				benonemonthBtn.setTextColor(btncolor);
				benoneweekBtn.setTextColor(btncolor);
				onedayBtn.setTextColor(btncolor);
				threedaysBtn.setTextColor(btncolor);
				oneweekBtn.setTextColor(btncolor);
				onemonthBtn.setTextColor(selectColor);
				// With days at 29, the range covers 30 days ending today, matching the 30 labels
				// in JanList.
				days=29;//前29天
				loadReportDistance();
			}else if (XuanCheType==1) {
				ToastUtils.show(context, context.getString(R.string.xuanceshebei), 2000);
			}
			break;
			
		case R.id.benoneweekBtn: //本周
			if(XuanCheType==0){
				dayType=7;
				benyue=true;
				// The request uses these two dates, so this week covers the whole week as Utils
				// computes it, including days that have not come yet.
				stDate = DateToStr(Utils.getBeginDayOfWeek());//本周第一天
				edDate = DateToStr(Utils.getEndDayOfWeek());//本周最后一天
				System.out.println("本周开始时间"+stDate+"结束时间"+edDate);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 强行改为横屏，一周
				aWeekList=new ArrayList<String>();
				// DAY_OF_WEEK counts Sunday as 1 and Saturday as 7, so past is the number of days
				// since Monday: 0 on Monday, 6 on Sunday. On a Wednesday past is 2, and the
				// offsets 2, 1, 0, -1 … -4 give Monday through Sunday in that order.
				for (int a = 0, past = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7; a < 7; a++) {
					aWeekList.add(getPastDate(past - a));//本周一至周日, 补足还没到的日子
				}
				onedayBtn.setSelected(false);
				threedaysBtn.setSelected(false);
				oneweekBtn.setSelected(false);
				onemonthBtn.setSelected(false);
				benonemonthBtn.setSelected(false);
				benoneweekBtn.setSelected(true);
				benonemonthBtn.setTextColor(btncolor);
				benoneweekBtn.setTextColor(btncolor);
				onedayBtn.setTextColor(btncolor);
				threedaysBtn.setTextColor(btncolor);
				oneweekBtn.setTextColor(btncolor);
				onemonthBtn.setTextColor(btncolor);
				benoneweekBtn.setTextColor(selectColor);
				
				// aWeekList only fills the days a row lacks. The request itself uses stDate and
				// edDate, because benyue is true.
				days=6;//前6天
				loadReportDistance();
			}else if (XuanCheType==1) {
				ToastUtils.show(context, context.getString(R.string.xuanceshebei), 2000);
			}
			break;

		case R.id.benonemonthBtn: //本月
			if(XuanCheType==0){
				// This value becomes both the column count and the number of labels built below.
				benyueday=Utils.dayByMonth(new Date());
				dayType=benyueday;
				benyue=true;
				stDate = DateToStr(Utils.getBeginDayOfMonth());//本月第一天
				edDate = DateToStr(Utils.getEndDayOfMonth());//本月最后天
				System.out.println("本月开始时间"+stDate+"结束时间"+edDate);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 强行改为横屏，一月
				JanList=new ArrayList<String>();
				// past is the number of days since the 1st. On day 10 of a month past is 9, so a =
				// 0 gives the 1st, a = 9 gives today, and negative offsets after that give the
				// days still to come.
				for (int a = 0, past = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1; a < benyueday; a++) {
					JanList.add(getPastDate(past - a));//本月1日至月末, 补足还没到的日子
				}
				onedayBtn.setSelected(false);
				threedaysBtn.setSelected(false);
				oneweekBtn.setSelected(false);
				onemonthBtn.setSelected(false);
				benonemonthBtn.setSelected(true);
				benoneweekBtn.setSelected(false);
				oneweekBtn.setTextColor(btncolor);
				onemonthBtn.setTextColor(btncolor);
				onedayBtn.setTextColor(btncolor);
				threedaysBtn.setTextColor(btncolor);
				benoneweekBtn.setTextColor(btncolor);
				benonemonthBtn.setTextColor(selectColor);
				days=benyueday-1;
				loadReportDistance();
			}else if (XuanCheType==1) {
				ToastUtils.show(context, context.getString(R.string.xuanceshebei), 2000);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the picker is handled; any other result leaves the current
		// vehicles and XuanCheType as they are.
		if (requestCode == REQUEST_REGION_PICK && resultCode == 1) {
			System.out.println("回调了");
			vhcIds = data.getStringExtra("vhcIds");// 获取车辆id
			if (vhcIds != null && vhcIds.length() > 0) {
				XuanCheType=0;
				// The reload uses whichever range is currently selected.
				loadReportDistance();
			}else {
				ToastUtils.show(context, context.getString(R.string.xuanceshebei), 2000);
				XuanCheType=1;
			}
		}
	}
	
	/**
	 * Produces yyyy-MM-dd in the device's default time zone, the form used for btime and etime.
	 */
	public static String DateToStr(Date date) {
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	//获取当前以前一天,三天,一周，一月日期
	public  static ArrayList<String> test(int daytype) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < daytype; i++) {
			list.add(getPastDate(i));
		}
		System.out.println(list);
		return list;
	}
	/**
	 * Turns an offset from today into a label such as month + yue + day. A negative pastdays gives
	 * a future day, which the this-week and this-month lists use.
	 */
	public static String getPastDate(int pastdays) {
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so a day of the year below 1 or past the year's end
		// rolls into the neighbouring year.
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - pastdays);
		Date today = calendar.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String result = format.format(today);
		String[] dayarray = result.split("-");//分割
		String newdaymonth = dayarray[1];
		String newday = dayarray[2];
		// A leading zero is dropped from the month and the day, giving the same label form that
		// onSuccess builds from the server's dates; padded labels and real labels therefore look
		// alike.
		if (dayarray[1].substring(0, 1).equals("0")) {
			newdaymonth = dayarray[1].substring(dayarray[1].length()-1);
		}
		if (dayarray[2].substring(0, 1).equals("0")) {
			newday = dayarray[2].substring(dayarray[2].length()-1);
		}
		String days= newdaymonth + context.getString(R.string.yue)+newday+ context.getString(R.string.ri);
		System.out.println(days);
		return days;
	}
	
	/** 联网读取里程统计数据 */
	public void loadReportDistance() {
		// The old header texts are cleared before the reply arrives; this needs initView to have
		// filled tv.
		for (int i = 0; i < tv.length; i++ ) {
			tv[i].setText("");
		}
		dialog = UpdateUi.createLoadingDialog(ReportDistanceActivity.this, getResources().getString(R.string.dataSumbit));
		dialog.show();
		// The host comes from EXData.sip on port 89, with a path segment taken from the
		// application's report_method.
		String apiUrl = "http://" + EXData.sip + ":89/" + GlobalApplication.getInstance(getApplicationContext()).report_method
				+ "/phoneVehicleAction_dailyReportByIds.action";
		HttpUtils http = new HttpUtils();
		RequestParams param = new RequestParams();
		param.addBodyParameter("pids", vhcIds);
		if(benyue==false){
			// The range runs from 00:00:00 on the day `days` before today to 23:59:59 today.
			param.addBodyParameter("btime", todaysCalendar(0, days) + " 00:00:00");
			param.addBodyParameter("etime",  todaysCalendar(0, 0) + " 23:59:59");
			System.out.println("获取里程统计数据"+apiUrl+"?pids="+vhcIds+"&btime"+todaysCalendar(0, days) + " 00:00:00&etime=" + todaysCalendar(0, 0) + " 23:59:59");
		}else {
			param.addBodyParameter("btime",stDate + " 00:00:00");
			param.addBodyParameter("etime",edDate + " 23:59:59");
			System.out.println("获取里程统计数据"+apiUrl+"?pids="+vhcIds+"&btime"+stDate + " 00:00:00&etime=" + edDate + " 23:59:59");
		}
		
		// The loading dialog is dismissed on both the failure path and the success path.
		http.send(HttpRequest.HttpMethod.POST, apiUrl, param, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dialog.dismiss();//隐藏提示
				ToastUtils.show(ReportDistanceActivity.this, getResources().getString(R.string.requestback));
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				System.out.println("里程数据"+result);
				if (result != null){
					// The whole reply is also kept as EXData.liChengData, and TaskPrint prints
					// from it, so a print shows the last successful load.
					EXData.liChengData = GsonUtils.GsonToBean(result, LiChengData.class);
					// 获取JSONObject
					JSONObject obj = HelpUtil.getJSONObject(result);
					JSONArray Arr;
					try {
						// drListAll holds one entry per vehicle, each with totaldis, vname, vid
						// and a drList of daydis and date per day. A missing key throws a
						// JSONException, which the catch below turns into the no-data toast.
						Arr = obj.getJSONArray("drListAll");
						// An empty array only shows the toast; the code goes on so that the tables
						// are emptied and the header hidden.
						if (Arr != null && Arr.length() == 0) {
							ToastUtils.show(context, context.getResources().getString(R.string.notmessage), 2000);
						}
						lichengdata.clear();
						biaotoudrlistsdate.clear();
						for (int i = 0; i < Arr.length(); i++) {
							JSONObject jsObj = (JSONObject) Arr.get(i);
							JSONArray drList = jsObj.getJSONArray("drList");
							Map<String, Object> map = new HashMap<String, Object>();
							map.clear();
							String totaldis = jsObj.getString("totaldis");
							String vname = jsObj.getString("vname");
							String vid = jsObj.getString("vid");
							map.put("totaldis", totaldis);
							map.put("vname", vname);
							map.put("vid", vid);

							drlistsdaydis = new ArrayList<String>();
							drlistsdate = new ArrayList<String>();
							drlistsdaydis.clear();
							drlistsdate.clear();
							for (int j = 0; j < drList.length(); j++) {
								JSONObject jobj = (JSONObject) drList.get(j);
								String daydis = jobj.getString("daydis");
								drlistsdaydis.add(daydis);
								// The date must have the form yyyy-MM-dd. Fewer than three parts
								// throw ArrayIndexOutOfBoundsException, which the same catch
								// handles.
								String Date = jobj.getString("date");//yyyy-MM-dd 转成 月、日
								String[] dayarray = Date.split("-");//分割
								String newdaymonth = dayarray[1];
								String newday = dayarray[2];
								if (dayarray[1].substring(0, 1).equals("0")) {
									newdaymonth  =dayarray[1].substring(dayarray[1].length()-1);//去掉前面的0
								}
								if (dayarray[2].substring(0, 1).equals("0")) {
									newday  =dayarray[2].substring(dayarray[2].length()-1);//去掉前面的0
								}
								String datessz=newdaymonth+context.getString(R.string.yue)+newday
										+context.getString(R.string.ri);
								drlistsdate.add(datessz);
							}

							// In the rolling ranges the label lists run from today backward, and
							// missing days are appended. For three days with one record, a takes
							// the values 1 and 2, which adds yesterday and the day before, each
							// with an empty distance.
							if(benyue==false){
								if(dayType==1){
									// For one day, a row is padded only when it has no record at
									// all.
									if (drlistsdate.size() == 0 && oneDayList.size()>0) {//如果为0,设置1天的日期
										drlistsdaydis.add("");
										drlistsdate.add(oneDayList.get(0));
									}
								}else if (dayType==3) {
									if (drlistsdate.size()<3 && TridList.size()>0) {
										for (int a = drlistsdate.size(); a < 3; a++) {//不足时补足3天
											drlistsdaydis.add("");
											drlistsdate.add(TridList.get(a));
										}
									}
								}else if (dayType==7) {
									if (drlistsdate.size()<7 && aWeekList.size()>0) {
										for (int a = drlistsdate.size(); a < 7; a++) {//不足时补足7天
											drlistsdaydis.add("");
											drlistsdate.add(aWeekList.get(a));
										}
									}
								}else if (dayType==30) {
									if (drlistsdate.size()<30 && JanList.size()>0) {
										Log.i("44545======12=", drlistsdate.size()+","+JanList.size());
										for (int a = drlistsdate.size(); a < 30; a++) {//不足时补足30天
											drlistsdaydis.add("");
											drlistsdate.add(JanList.get(a));
										}
									}
								}else if (dayType==31) {
									if (drlistsdate.size()<31 && JanList.size()>0) {
										for (int a = drlistsdate.size(); a < 31; a++) {//不足时补足31天
											drlistsdaydis.add("");
											drlistsdate.add(JanList.get(a));
										}
									}
								}
							}else {
								
								// In the this-week and this-month modes, a vehicle with no records
								// is not padded and keeps zero date columns. The platform returns the
								// days up to today, newest first, so the days still to come go in
								// front: the last one added is the week's or month's last day.
								benyuecount=drList.length();
								// On a Wednesday the reply holds three days. a then runs from 3 to
								// 6, inserting Thursday, Friday, Saturday and Sunday at index 0 in
								// turn, which leaves the row ordered Sunday down to Monday.
								if(dayType==7){
									if (drlistsdate.size()<7 && drList.length()>0) {
										for (int a = drlistsdate.size(); a < 7; a++) {//不足时补足7天
											drlistsdaydis.add(0, "");
											drlistsdate.add(0, aWeekList.get(a));
										}
									}
								}else {
									if (drlistsdate.size()<benyueday && drList.length()>0) {
										for (int a = drlistsdate.size(); a < benyueday; a++) {//不足时补足本月天数
											drlistsdaydis.add(0, "");
											drlistsdate.add(0, JanList.get(a));
										}
									}
								}
							}
							// The header takes the longest date list; when two lists are equally
							// long, the earlier vehicle's list is kept.
							if (biaotoudrlistsdate.size()==0) {
								biaotoudrlistsdate=drlistsdate;//赋值
							}else {
								int biaotou=biaotoudrlistsdate.size();
								if (drlistsdate.size()>biaotou) {
									biaotoudrlistsdate=drlistsdate;//赋值
								}
							}
							
							// This is the range's column count, not this vehicle's list length;
							// that length is stored as drCount.
							drCounts=dayType;
							map.put("drCount", drlistsdate.size()+"");
							map.put("daydis", drlistsdaydis);
							map.put("date", drlistsdate);
							lichengdata.add(map);
						}
						// Both lists redraw only after every vehicle has been parsed.
						lichengTongjileftAdapter.setItems(lichengdata);
						lichengTongjileftAdapter.notifyDataSetChanged();

						lichengAdapter.setItems(lichengdata,benyue);
						lichengAdapter.notifyDataSetChanged();
						// biaotoudrlistsdate is this result's longest date list, empty when it has
						// no vehicle or no day.
						if (biaotoudrlistsdate.size() > 0) {
							// 如果listview部件为隐藏状态 则显示listview部件，否则不做处理
							if (Line_content.getVisibility() == View.GONE && Line_item.getVisibility() == View.GONE) {
								Line_content.setVisibility(View.VISIBLE);
								Line_item.setVisibility(View.VISIBLE);
							}
							// The header is rebuilt only when there is at least one date, because
							// tatie reads index 0 of biaotoudrlistsdate.
							updateWeather();
						} else {
							// With no dates, the header and its divider are hidden.
							if (Line_content.getVisibility() == View.VISIBLE&& Line_item.getVisibility() == View.VISIBLE) {
								Line_content.setVisibility(View.GONE);
								Line_item.setVisibility(View.GONE);
							}
						}
					} catch (Exception e) {
						ToastUtils.show(context, context.getResources().getString(R.string.notmessage), 2000);
					}

	          }
			  // This also runs when result is null or parsing failed, so the dialog never stays
			  // open after a successful response.
			  dialog.dismiss();//取消提示框
			}
		});

	}
	

	/**
	 * 根据天数设置表头的日期和宽度
	 */
	public void tatie() {
		// Every cell is made visible first, because an earlier range may have hidden some of them.
		for (int i = 0; i < textList.size(); i++ ) {
			if(textList.get(i).getVisibility()== View.GONE){
				textList.get(i).setVisibility(View.VISIBLE);
			}
		}
		textList.get(0).setText( context.getString(R.string.chepaihaoma));
		textList.get(0).setVisibility(View.GONE);
		// There are two leading cells, plate and total, so 3 dates give typecount 5 and fill
		// indices 2 to 4.
		int typecount=biaotoudrlistsdate.size()+2;
		// A single day has no total column: its date goes into index 1 and every cell after it is
		// hidden.
		if (drCounts==1) {
			textList.get(1).setText(""+biaotoudrlistsdate.get(0));
			for (int i = 2; i < textList.size(); i++ ) {//隐藏其他多余的textview
				textList.get(i).setVisibility(View.GONE);
			}
			textList.get(0).setVisibility(View.VISIBLE);
			setWidth(width, textList.get(0), 0);
		}else if (drCounts==3) {
			textList.get(1).setText(context.getString(R.string.zongji));
			for (int k = 2; k < typecount; k++) {
				textList.get(k).setText(""+biaotoudrlistsdate.get(k-2));
			}
			// For three days, indices 0 to 4 are in use, so hiding starts at 5.
			for (int i = 5; i < textList.size(); i++ ) {//隐藏其他多余的textview
				textList.get(i).setVisibility(View.GONE);
			}
			textList.get(0).setVisibility(View.VISIBLE);
			setWidth(width, textList.get(0), 0);
		}else if (drCounts==7) {
			textList.get(1).setText(context.getString(R.string.zongji));
			for (int k = 2; k < typecount; k++) {
				textList.get(k).setText(""+biaotoudrlistsdate.get(k-2));
			}
			for (int i = 9; i < textList.size(); i++ ) {//隐藏其他多余的textview
				textList.get(i).setVisibility(View.GONE);
			}
			textList.get(0).setVisibility(View.VISIBLE);
			// Week and month are shown in landscape, so height, the long side measured in
			// onCreate, is used as the reference width.
			setWidth(height,  textList.get(0), 0);
		
		}else if (drCounts==30) {
			try {
				textList.get(1).setText(context.getString(R.string.zongji));
				for (int k = 2; k < typecount; k++) {
					textList.get(k).setText(""+biaotoudrlistsdate.get(k-2));
				}
				// For thirty days, indices 2 to 31 hold dates, and only index 32 is hidden.
				for (int i = 32; i < textList.size(); i++ ) {//隐藏其他多余的textview
					textList.get(i).setVisibility(View.GONE);
				}
				textList.get(0).setVisibility(View.VISIBLE);
				setWidth(height,  textList.get(0), 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if (drCounts==31) {
			try {
				textList.get(1).setText(context.getString(R.string.zongji));
				// For 31 days, indices 2 to 32 are filled, which needs at least 31 header dates; a
				// shorter list throws inside the try.
				for (int k = 2; k < textList.size(); k++) {
					textList.get(k).setText(""+biaotoudrlistsdate.get(k-2));
					System.out.println("时间个数"+biaotoudrlistsdate.size()+"="+"时间"+biaotoudrlistsdate.get(k-2)+"="+"textList.size()="+textList.size());
				}
				textList.get(0).setVisibility(View.VISIBLE);
				// Type 1 sets the width directly, so here the header simply wraps its content.
				setWidth(LinearLayout.LayoutParams.WRAP_CONTENT, null, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Builds the header for this week and this month. Hiding starts at typecount, so it follows
	 * however many dates the header holds, and width is always the reference.
	 */
	public void benyuetatie() {
		for (int i = 0; i < textList.size(); i++ ) {
			if(textList.get(i).getVisibility()== View.GONE){
				textList.get(i).setVisibility(View.VISIBLE);
			}
		}
		textList.get(0).setText( context.getString(R.string.chepaihaoma));
		textList.get(0).setVisibility(View.GONE);
		if (drCounts==1) {
			textList.get(1).setText(""+biaotoudrlistsdate.get(0));
			for (int i = 2; i < textList.size(); i++ ) {//隐藏其他多余的textview
				textList.get(i).setVisibility(View.GONE);
			}
			textList.get(0).setVisibility(View.VISIBLE);
			setWidth(width, textList.get(0), 0);
		}else {
			// A week gives typecount 9: plate at 0, total at 1, dates at 2 to 8, and 9 to 32
			// hidden. A 31-day month gives 33, so nothing is hidden.
			int typecount=biaotoudrlistsdate.size()+2;
			textList.get(1).setText(context.getString(R.string.zongji));
			for (int k = 2; k < typecount; k++) {
				textList.get(k).setText(""+biaotoudrlistsdate.get(k-2));
			}
			for (int i = typecount; i < textList.size(); i++ ) {//隐藏其他多余的textview
				textList.get(i).setVisibility(View.GONE);
			}
			textList.get(0).setVisibility(View.VISIBLE);
			setWidth(width, textList.get(0), 0);
		}
		
	}

	/**
	 * 根据传递过来的宽度设置表格宽度
	 * @param width 参考宽度
	 * @param textview 未使用
	 * @param type =0 按内容和参考宽度计算，=1 直接使用参考宽度
	 */
	public void setWidth(int width, View textview, int type) {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) Line_content4.getLayoutParams();
		if (type == 0) {
			// Example: a reference of 1920 with a first cell 200 wide and content measuring 1500
			// gives 1700, which is not more than 1920. The width is then 1920 - 200 = 1720; wider
			// content makes it wrap.
			if ((getViewHeight(Line_content4, false) + textList.get(0).getWidth()) > width) {//内容大于屏幕,此时内容自适应
				linearParams.width =  LinearLayout.LayoutParams.WRAP_CONTENT;
			}else {
				linearParams.width =  width - textList.get(0).getWidth();
			}
		} else if (type == 1) {
			linearParams.width = width;
		}
		Line_content4.setLayoutParams(linearParams);
	}
	
	

	public void setbenyueWidth(int width) {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) Line_content4.getLayoutParams();
		linearParams.width = width;
		Line_content4.setLayoutParams(linearParams);
	}
	
	/**
	 * 计算布局高度或宽度
	 * 
	 * @param view 要测量的布局
	 * @param param true 返回高度，false 返回宽度
	 * @return 测量结果，view为空时返回0
	 */
	public static int getViewHeight(View view, boolean param) {
		if (view == null) {
			return 0;
		}
		// A MeasureSpec of size 0 with mode UNSPECIFIED equals the plain 0 passed for the other
		// dimension. Both dimensions are therefore unconstrained, and the result is the view's
		// natural size.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		if (param) {
			view.measure(widthSpec, 0);
			return view.getMeasuredHeight();
		}
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(0, heightSpec);
		return view.getMeasuredWidth();
	}
	
	// 蓝牙打印
	@Override
	public void OnOpen() {

		// Open runs on a pool thread, so all UI changes go through runOnUiThread. A connected
		// printer enables Disconnect and Print and locks searching.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btnDisconnect.setEnabled(true); // 让断开连接按钮可以点击
				btnPrint.setEnabled(true); // 让开始打印按钮可以点击
				btnSearch.setEnabled(false); // 让扫描按钮不可以点击
				linearlayoutdevices.setEnabled(false); // 让蓝牙列表不可以被点击
				for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
					Button btnchild = (Button) linearlayoutdevices.getChildAt(i);
					btnchild.setEnabled(false); // 让蓝牙列表里面的每个蓝牙都不可以被点击
				}
				Toast.makeText(ReportDistanceActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void OnOpenFailed() {
		// After a failed open the panel returns to its searching state so another device can be
		// tried.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btnDisconnect.setEnabled(false); // 让断开连接按钮不可以点击
				btnPrint.setEnabled(false); // 让开始打印按钮不可以点击
				btnSearch.setEnabled(true); // 让扫描按钮可以点击
				linearlayoutdevices.setEnabled(true); // 让蓝牙列表可以被点击
				for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
					Button btnchild = (Button) linearlayoutdevices.getChildAt(i);
					btnchild.setEnabled(true); // 让蓝牙列表里面的每个蓝牙都可以被点击
				}
				Toast.makeText(ReportDistanceActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void OnClose() {
		// After a close the panel returns to the searching state without showing a toast.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				btnDisconnect.setEnabled(false); // 让断开连接按钮不可以点击
				btnPrint.setEnabled(false); // 让开始打印按钮不可以点击
				btnSearch.setEnabled(true); // 让扫描按钮可以点击
				linearlayoutdevices.setEnabled(true); // 让蓝牙列表可以被点击
				for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
					Button btnchild = (Button) linearlayoutdevices.getChildAt(i);
					btnchild.setEnabled(true); // 让蓝牙列表里面的每个蓝牙都可以被点击
				}
			}
		});
	}

	/**
	 * Connects to the printer at one address on a pool thread; the panel stays locked until a
	 * callback runs.
	 */
	public class TaskOpen implements Runnable {
		BTPrinting bt = null;
		String address = null;
		Context context = null;

		public TaskOpen(BTPrinting bt, String address, Context context) {
			this.bt = bt;
			this.address = address;
			this.context = context;
		}

		@Override
		public void run() {
			bt.Open(address, context); // 连接点击的蓝牙地址（地址来自于搜索到的蓝牙设备）
		}
	}

	/**
	 * Closes the connection on a pool thread; onDestroy queues this through duankai.
	 */
	public class TaskClose implements Runnable {
		BTPrinting bt = null;

		public TaskClose(BTPrinting bt) {
			this.bt = bt;
		}

		@Override
		public void run() {
			bt.Close();
		}
	}

	/**
	 * Prints the last loaded report and then reports the result on the UI thread.
	 */
	public class TaskPrint implements Runnable {
		Page page = null;

		public TaskPrint(Page page) {
			this.page = page;
		}

		@Override
		public void run() {
			final boolean bPrintResult = LCPrints.PrintTicket(getApplicationContext(), this.page,
					EXData.nPrintWidth, EXData.nPrintHeight, EXData.liChengData);
			// Print is enabled again only if the connection is still open after the print.
			final boolean bIsOpened = this.page.GetIO().IsOpened();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(),
							bPrintResult ? getResources().getString(R.string.printsuccess) : getResources().getString(R.string.printfailed),
							Toast.LENGTH_SHORT).show();
					btnPrint.setEnabled(bIsOpened); // 让开始打印按钮可以操作
				}
			});
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * 滑动监听，让左右两个列表同步滚动
	 */
	private class MyScrollListener implements AbsListView.OnScrollListener {

		/**
		 * Both lists share this listener, so scrolling either one moves both to the same first row
		 * and pixel offset.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:// 不滚动时
			case SCROLL_STATE_TOUCH_SCROLL:// 触摸滚动的状态
				// 获取显示在第一个位置的view对象
				View subView = view.getChildAt(0);
				if (subView != null) {
					// 获取第一个位置view的top
					int distance = subView.getTop();
					// 获取第一个可见view的位置
					int position = view.getFirstVisiblePosition();
					// Alignment happens when scrolling stops or is driven by touch; during a
					// fling, onScroll does the following.
					list_view1.setSelectionFromTop(position, distance);
					list_view2.setSelectionFromTop(position, distance);
				}
				break;
			case SCROLL_STATE_FLING:// 滚动中的状态
				break;
			}
		}

		// firstVisibleItem:当前第一个可见的条目位置 visibleItemCount：当前有多少个可见条目
		// totalItemCount:总共条目个数
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 获取显示在第一个位置的view对象
			View subView = view.getChildAt(0);
			if (subView != null) {
				// 获取第一个位置view的top
				int distance = subView.getTop();
				// The list being scrolled already matches, so follow skips it; this keeps the two
				// lists from moving each other back and forth.
				follow(list_view1, firstVisibleItem, distance);
				follow(list_view2, firstVisibleItem, distance);
			}
		}

		/** Moves the list to the row and offset unless it stands there: each move asks for another layout. */
		private void follow(ListView list, int position, int top) {
			View first = list.getChildAt(0);
			if (list.getFirstVisiblePosition() != position || first == null || first.getTop() != top)
				list.setSelectionFromTop(position, top);
		}
	}

	/**
	 * year 0 returns yyyy-MM-dd, and any other value adds the time of day. Calendar.add moves
	 * across month and year boundaries, so day 29 counts back correctly from early in a month.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String todaysCalendar(int year,int day) {
		// 创建一个日期对象
		Date date = new Date();
		System.out.println("当前日期" + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(date));
		// 创建一个日历对象，将日期对象存放到日历中
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 往前推 day 天
		calendar.add(Calendar.DATE, -day);
		Date next = calendar.getTime();
		if (year == 0) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			return simpleDateFormat.format(next);
		} else {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return simpleDateFormat.format(next);
		}
	}

	// 更新表头数据
	private void updateWeather() {
		// The actual header rebuild happens in mHandler, which belongs to the main thread, and not
		// in this posted task.
		x.task().post(new Runnable() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
				Message msg = new Message();
				mHandler.sendMessage(msg);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu, so no items are added.
		return true;
	}

}
