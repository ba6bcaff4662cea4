/*
 * Queries one vehicle's temperature records for a chosen time window, charts them and summarizes
 * each channel. Each query posts the window, the vehicle id and the sampling interval to the
 * server. The rows that come back are grouped by vehicle name into a tree list and parallel
 * per-vehicle maps, then showTuBiao charts and summarizes the first group's four temperature
 * channels. The parsed response and the summaries are also stored in shared EXData fields, which
 * the print task and the analysis list read. A Bluetooth panel discovers devices through a
 * broadcast receiver and opens, prints on and closes a printer connection on an executor; button
 * states follow the IOCallBack methods. Other actions export through a download dialog or share a
 * link built from the same window and interval.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.lantaria.adapter.EXWenDuFenXiViewAdapter;
import cn.lantaria.adapter.EXWenDuListViewAdapter;
import cn.lantaria.data.EXData;
import cn.lantaria.data.WenDuBaoBiaoData;
import cn.lantaria.data.wenduFenxiData;
import cn.lantaria.tool.tree.TempTreeViewAdapter;
import cn.lantaria.tubiao.IncomeBean;
import cn.lantaria.tubiao.LineChartManager;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.update.XLSProgressDialog;
import cn.lantaria.util.GsonUtils;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.MD5;
import cn.lantaria.util.Prints;
import cn.lantaria.util.Publices;
import cn.lantaria.util.ToastUtils;
import cn.monitor.beij006.R;

import com.github.mikephil.charting.charts.LineChart;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lvrenyang.io.BTPrinting;
import com.lvrenyang.io.IOCallBack;
import com.lvrenyang.io.Page;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the click listener for the search, disconnect, print and vehicle-picker buttons and
 * as the IO callback registered on mBt, so connection events for the printer arrive on this
 * instance.
 */
public class TempActivity extends Activity implements  View.OnClickListener, IOCallBack {
	private Button backBtn;
	private TextView rightBtn;

	private Context context;

	/**
	 * One inner list per distinct vehicle name, in the order names first appear in the response;
	 * each map holds one row's string fields. It stays null until a response parses, and
	 * showTuBiao only reads index 0.
	 */
	private List<List<Map<String, String>>> listData;//孩子数据
	private Dialog dialog;
	/**
	 * Scratch list rebuilt for each name group while a response is parsed; after the loop it holds
	 * the last group's rows.
	 */
	private List<Map<String, String>> mapList ;
	private TempTreeViewAdapter adapter;

	private Integer days = 0;

	/**
	 * Request code for the vehicle picker started from rightBtn; onActivityResult acts only on
	 * this code.
	 */
	private int REQUEST_REGION_PICK = 5;

	/**
	 * Sent as the "duration" request parameter and passed to the export dialog and the share link.
	 * It starts as "3" and is replaced only by non-empty text confirmed in jiangeedit, which is
	 * not checked to be numeric.
	 */
	public String duration = "3";
	Button btnSearch, btnPrint, btnDisconnect;
	/**
	 * Placeholder shown whenever no chart data is loaded; several handlers read its visibility as
	 * the "no results" flag.
	 */
	private TextView text;
	public TextView dayin;
	private ExpandableListView listView;
	private Button btn_beginTime, btn_endTime;
	private String vhcIds ;

    public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
	public Button queding,quxiao;
	public LinearLayout duankai,sousuodayin,kaishidayin;
	public EditText jiangeedit;

	TextView quxiaodayin;
    ListView wendulist;
    public ListView fenxilistview;
	public RelativeLayout lanyaview;

	TextView fenxiang;

	public EXWenDuListViewAdapter exWenDuListViewAdapter;
	private EXWenDuFenXiViewAdapter exWenDuFenXiViewAdapter;

	public TextView jiange;
	public LinearLayout jiangeview;
	LinearLayout wenduliebiao;

	public ImageView qiehuan;
	TextView xiazai;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        // Comma-separated vehicle ids; loadReportDistance splits this string and only queries when
        // it holds exactly one id.
        vhcIds = getIntent().getStringExtra("vhcIds");
        wenduliebiao = (LinearLayout)findViewById(R.id.wenduliebiao);

        xiazai = (TextView) findViewById(R.id.xiazai);
        xiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the placeholder is visible nothing has been loaded, so the export is
                // refused with a toast.
                if(text.getVisibility() == View.VISIBLE){
                    Toast.makeText(TempActivity.this, getResources().getString(R.string.notmessage), Toast.LENGTH_LONG).show();
                }else {
                    showDialog();
                }
            }
        });
        fenxiang = (TextView)findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(text.getVisibility() == View.VISIBLE){
                    Toast.makeText(TempActivity.this, getResources().getString(R.string.notmessage), Toast.LENGTH_LONG).show();
                }else {
                    fenxiang();
                }
            }
        });
        qiehuan = (ImageView)findViewById(R.id.qiehuan);
        qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(text.getVisibility() == View.VISIBLE){
                    Toast.makeText(TempActivity.this, getResources().getString(R.string.notmessage), Toast.LENGTH_LONG).show();
                }else{
                    // listData is only read after the placeholder check, because the placeholder
                    // stays visible until a response has assigned listData.
                    if(listData.size()==0){
                        Toast.makeText(TempActivity.this, getResources().getString(R.string.notmessage), Toast.LENGTH_LONG).show();
                    }else {
                        // Toggles the raw-row list under the chart.
                        if (wenduliebiao.getVisibility() == View.GONE) {
                            wenduliebiao.setVisibility(View.VISIBLE);
                        } else {
                            wenduliebiao.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        backBtn = (Button) findViewById(R.id.btn_back);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TempActivity.this.finish();
			}
		});
		context = this;

		// Resets the shared interval to match duration's default each time this screen is created.
		EXData.jiange= "3";
        wendulist = (ListView)findViewById(R.id.wendulist);
        fenxilistview = (ListView)findViewById(R.id.fenxilistview);
        // The per-channel analysis list is display-only, so it is disabled for touch.
        fenxilistview.setEnabled(false);

        lineChart1 = (LineChart) findViewById(R.id.lineChart);
        text = (TextView) findViewById(R.id.text);
        // The chart stays hidden behind the placeholder until showTuBiao finds numeric data.
        lineChart1.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);

        lineChartManager1 = new LineChartManager(lineChart1);
        sousuodayin = (LinearLayout)findViewById(R.id.sousuodayin);
		sousuodayin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Panel search: with no adapter only a toast is shown. If the adapter is off and
                // enable() is refused, the activity finishes; if it is accepted, the loop waits
                // until the adapter reports enabled before discovery.
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(context, "请手动打开蓝牙功能", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!mBluetoothAdapter.isEnabled()) {
                    if (mBluetoothAdapter.enable()) {
                        while (!mBluetoothAdapter.isEnabled()) {
                        }
                    } else {
                        finish();
                        return;
                    }
                }
                // The running scan is cancelled and old device buttons cleared before a new scan,
                // so the list is refilled only by ACTION_FOUND broadcasts from this scan.
                mBluetoothAdapter.cancelDiscovery();
                linearlayoutdevices.removeAllViews();
                mBluetoothAdapter.startDiscovery();
			}
		});
        duankai = (LinearLayout)findViewById(R.id.duankai);
        duankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closing runs on the executor, not the UI thread; the buttons change only when
               // OnClose is called back.
               es.submit(new TaskClose(mBt));
            }
        });
		kaishidayin = (LinearLayout)findViewById(R.id.kaishidayin);
		kaishidayin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prints with mPage, which was bound to mBt in onCreate; the result toast comes
				// from TaskPrint.
				es.submit(new TaskPrint(mPage));
            }
        });
		quxiaodayin = (TextView)findViewById(R.id.quxiaodayin);
		quxiaodayin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               if(lanyaview.getVisibility()==View.VISIBLE){
                lanyaview.setVisibility(View.GONE);
            }
			}
		});
        progressBarSearchStatus = (ProgressBar) findViewById(R.id.progressBarSearchStatus);
        linearlayoutdevices = (LinearLayout)findViewById(R.id.linearlayoutdevices);
        jiangeview = (LinearLayout)findViewById(R.id.jiangeview);
		btnSearch = (Button) findViewById(R.id.buttonSearch);
		btnDisconnect = (Button) findViewById(R.id.buttonDisconnect);
		btnPrint = (Button) findViewById(R.id.buttonPrint);
		btnSearch.setOnClickListener(this);
		btnDisconnect.setOnClickListener(this);
		btnPrint.setOnClickListener(this);
		// Only search is usable at first; OnOpen enables disconnect and print once a device is
		// connected.
		btnSearch.setEnabled(true);
		btnDisconnect.setEnabled(false);
		btnPrint.setEnabled(false);
		// Binds the page to the transport, so TaskPrint's page.GetIO() reports mBt's open state,
		// and routes mBt's open and close events to this activity. Both must be done before any
		// TaskOpen runs.
		mPage.Set(mBt);
		mBt.SetCallBack(this);

		// The receiver registered here is unregistered in onDestroy.
		initBroadcast();
		queding = (Button)findViewById(R.id.queding);
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Whitespace-only input is rejected. Anything else, trimmed, becomes the new
                // interval and the data is reloaded with it; for example " 5 " becomes "5".
                // jiangeedit is assigned below, which works because this runs only on a click
                // after onCreate.
                if (jiangeedit.getText().toString().trim().length() > 0) {
                	duration = jiangeedit.getText().toString().trim();
                    EXData.jiange = duration;
					loadReportDistance();
                    if (jiangeview.getVisibility()==View.VISIBLE) {
                        jiangeview.setVisibility(View.GONE);
                    }
					jiangeedit.setText("");
                } else {
                    Toast.makeText(context,"请输入间隔",Toast.LENGTH_SHORT).show();
                }

			}
		});
		quxiao = (Button)findViewById(R.id.quxiao);
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jiangeview.getVisibility()==View.VISIBLE) {
					jiangeview.setVisibility(View.GONE);
				}
				jiangeedit.setText("");
			}
		});
		jiangeedit = (EditText)findViewById(R.id.jiangeedit);
		lanyaview = (RelativeLayout) findViewById(R.id.lanyaview);
		jiange = (TextView)findViewById(R.id.jiange);
		jiange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jiangeview.getVisibility()==View.GONE) {
					jiangeview.setVisibility(View.VISIBLE);
				}
			}
		});
		dayin = (TextView)findViewById(R.id.dayin);
		dayin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(text.getVisibility() == View.VISIBLE){
                    Toast.makeText(TempActivity.this, getResources().getString(R.string.notmessage), Toast.LENGTH_LONG).show();
                }else{
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // A missing adapter still opens the panel; only an adapter that is off and
                    // refuses enable() stops it with a toast.
                    if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                    if (!mBluetoothAdapter.enable()) {
                        Toast.makeText(context, "请手动打开蓝牙功能", Toast.LENGTH_SHORT).show();
                        return;
                      }
                    }
                    if(lanyaview.getVisibility() == View.GONE){
						lanyaview.setVisibility(View.VISIBLE);
					}
                }
			}
		});

		rightBtn = (TextView) findViewById(R.id.rightBtn);
		rightBtn.setOnClickListener(this);
		// For kind 1 the vehicle picker is hidden, and the print button's right margin is set to
		// 10 so the header stays spaced.
		if(EXData.kind==1){
			if(rightBtn.getVisibility()==View.VISIBLE){
				rightBtn.setVisibility(View.GONE);
			}

			LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) dayin.getLayoutParams();//取控件textView当前的布局参数
			layoutParams.setMargins(0,0,10,0);
			dayin.setLayoutParams(layoutParams);//使设置好的布局参数应用到控制
		}
		btn_beginTime = (Button) findViewById(R.id.btn_beginTime);
		// The default window is today 00:00 to 23:59. Buttons hold "yyyy-MM-dd HH:mm", and every
		// consumer appends seconds: ":00" for the start and ":59" for the end.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		btn_beginTime.setText(sdf.format(date) + " 00:00");
		btn_beginTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TempActivity.this);
				View view = View.inflate(TempActivity.this, R.layout.date_time_dialog, null);
				final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
				final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
				builder.setView(view);

				Calendar cal = Calendar.getInstance();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Presets the pickers from the current button text; if parsing fails, cal keeps
				// the current time.
				try {
					cal.setTime(sdf.parse(btn_beginTime.getText().toString() + ":00"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DAY_OF_MONTH), null);

				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
				builder.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						// DatePicker months are zero-based, hence +1; hour and minute are padded
						// by hand, so hour 7 and minute 5 give "07:05", keeping the "yyyy-MM-dd
						// HH:mm" shape the parsers expect.
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth())).append(" ")
								.append(timePicker.getCurrentHour() >= 10 ? timePicker.getCurrentHour() : "0" + timePicker.getCurrentHour()).append(":")
								.append(timePicker.getCurrentMinute() >= 10 ? timePicker.getCurrentMinute() : "0" + timePicker.getCurrentMinute());
						btn_beginTime.setText(sb);
						// Every confirmed change reloads at once with the new start.
						loadReportDistance();
					}
				});
				builder.create().show();
			}
		});
		btn_endTime = (Button) findViewById(R.id.btn_endTime);
		btn_endTime.setText(sdf.format(date) + " 23:59");
		btn_endTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(TempActivity.this);
				View view = View.inflate(TempActivity.this, R.layout.date_time_dialog, null);
				final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
				final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
				builder.setView(view);

				Calendar cal = Calendar.getInstance();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					// The end is parsed with ":59" seconds, matching what loadReportDistance
					// sends.
					cal.setTime(sdf.parse(btn_endTime.getText().toString() + ":59"));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
						.get(Calendar.DAY_OF_MONTH), null);

				timePicker.setIs24HourView(true);
				timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
				timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
				builder.setPositiveButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuffer sb = new StringBuffer();
						sb.append(String.format("%d-%02d-%02d",
								datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth())).append(" ")
								.append(timePicker.getCurrentHour() >= 10 ? timePicker.getCurrentHour() : "0" + timePicker.getCurrentHour()).append(":")
								.append(timePicker.getCurrentMinute() >= 10 ? timePicker.getCurrentMinute() : "0" + timePicker.getCurrentMinute());
						btn_endTime.setText(sb);
						loadReportDistance();
					}
				});
				builder.create().show();
			}
		});
		listView = (ExpandableListView) findViewById(R.id.listView);
		listView.setGroupIndicator(null);

		// Tree adapter whose group list loadReportDistance fills from each response.
		adapter = new TempTreeViewAdapter(TempTreeViewAdapter.PaddingLeft, this);
		listView.setAdapter(adapter);

		// The first query runs with today's full-day window.
		loadReportDistance();
	}
    /**
     * Validates the window and the id count, then posts one query and rebuilds the tree, listData,
     * the chart and the summaries from the reply. Spans of more than two whole days, or more than
     * one id, only show a toast and leave the screen as it was.
     */
    public void loadReportDistance() {
        String[] vhcIdarry = vhcIds.split(",");
        long dayLong = getBetweenDays(btn_beginTime.getText().toString() + ":00", btn_endTime.getText().toString() + ":59");
        // getBetweenDays truncates to whole days. For example, day 1 00:00:00 to day 3 23:59:59 is
        // 2 days and passes, while day 1 to day 4 at the same times is 3 and is refused.
        if (dayLong <= 2) {
            if (vhcIdarry.length == 1) {
                // The loading dialog is dismissed in both callbacks; on success that happens even
                // when the result is null or parsing fails.
                dialog = UpdateUi.createLoadingDialog(this, getResources().getString(R.string.dataSumbit));//加载动画
                dialog.show();

                String actionUrl="http://"+ EXData.sip+":89/exstatic/json/detailedVehicle_1Action_temp.action";
                // 60000 ms timeout for this request.
                HttpUtils http = new HttpUtils(60000);
                RequestParams params = new RequestParams();
                params.addBodyParameter("btime",btn_beginTime.getText().toString() + ":00");
                params.addBodyParameter("etime",btn_endTime.getText().toString() + ":59");
                params.addBodyParameter("carids",vhcIds);
                params.addBodyParameter("duration",duration);
                // This string is only printed to the log; the request itself sends the body
                // parameters above.
                String url = actionUrl+"?btime="+btn_beginTime.getText().toString() + ":00"+"&etime="+btn_endTime.getText().toString() + ":59"
                        +"&carids="+vhcIds+"duration="+duration;
                System.out.println(("温度统计=") + url);
                http.send(HttpRequest.HttpMethod.POST, actionUrl,params, new RequestCallBack<String>(){
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        dialog.dismiss();//取消动画
                        System.out.println(("温度统计=") + arg0);
                        ToastUtils.show(TempActivity.this, getResources().getString(R.string.requestback));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String result = arg0.result;
                        System.out.println(result);
                        System.out.println(("温度统计=") + result);
                        if (result != null) {
                            JSONObject jsonObject = HelpUtil.getJSONObject(result);
                            try {
                                // A reply without "odList" throws into the catch below, which
                                // shows the placeholder.
                                JSONArray array = jsonObject.getJSONArray("odList");
                                // An empty array shows the placeholder and empties the raw list.
                                // Parsing still goes on, so the tree and listData are reset to
                                // empty and showTuBiao then keeps the placeholder.
                                if(array.length()==0){
                                    Toast.makeText(TempActivity.this, getResources().getString(R.string.notmessage), Toast.LENGTH_LONG).show();
                                    lineChart1.setVisibility(View.GONE);
                                    text.setVisibility(View.VISIBLE);
									ArrayList<Map<String, String>> maplist = new ArrayList<Map<String, String>>();
									exWenDuListViewAdapter = new EXWenDuListViewAdapter(context, maplist);
									wendulist.setAdapter(exWenDuListViewAdapter);
                                }
                                // The whole reply is kept in EXData for TaskPrint, so printing
                                // always uses the last successful query.
                                EXData.wenDuBaoBiaoData = GsonUtils.GsonToBean(result,WenDuBaoBiaoData.class);
                                List<TempTreeViewAdapter.TreeNode> groupList = adapter.getTreeNode();
                                groupList.clear();
                                // The first pass collects distinct vehicle names in first-seen
                                // order. Rows named A, B, A give [A, B]; the size check and
                                // contains check together skip repeats.
                                lists.clear();
                                listData = new ArrayList<List<Map<String, String>>>();

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) array.get(i);
                                    if(lists.size()==0) {
                                        lists.add(jsonObject1.getString("vname"));
                                    }else{
                                        if(!lists.contains(jsonObject1.getString("vname"))){
                                            lists.add(jsonObject1.getString("vname"));
                                        }
                                    }
                                }

                                // The second pass scans all rows once per name, adding each match
                                // to the group's childs and an equivalent map to mapList in the
                                // same order, so tree group i and listData index i describe the
                                // same vehicle. A row missing any listed field throws, and the
                                // whole reply falls to the catch.
                                for (int i = 0; i < lists.size(); i++) {
                                    mapList = new ArrayList<>();
                                    TempTreeViewAdapter.TreeNode group = new TempTreeViewAdapter.TreeNode();
                                    group.parent = lists.get(i);
                                    for (int j = 0; j < array.length(); j++) {
                                        JSONObject jsonObject2 = (JSONObject) array.get(j);
                                        if (jsonObject2.getString("vname").equals(lists.get(i))) {
                                            group.childs.add(jsonObject2);
                                            JSONObject jsonObject1 = (JSONObject) array.get(j);
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("vname",jsonObject1.getString("vname"));
                                            map.put("recvtime",jsonObject1.getString("recvtime"));
                                            map.put("ave",jsonObject1.getString("ave"));
                                            map.put("temp",jsonObject1.getString("temp"));
                                            map.put("temp1",jsonObject1.getString("temp1"));
                                            map.put("temp2",jsonObject1.getString("temp2"));
                                            map.put("avgTemp",jsonObject1.getString("avgTemp"));
                                            map.put("temp3",jsonObject1.getString("temp3"));
                                            map.put("temp4",jsonObject1.getString("temp4"));
                                            map.put("cstate",jsonObject1.getString("cstate"));
                                            map.put("posinfo",jsonObject1.getString("posinfo"));
                                            mapList.add(map);
                                            System.out.print("温度数据===" + jsonObject1.getString("temp")+ "时间="+ jsonObject1.getString("recvtime"));
                                        }
                                    }
                                    listData.add(mapList);
                                    groupList.add(group);
                                }
                                // The tree is refreshed before charting. showTuBiao runs inside
                                // this try, so its parse errors also reach the catch.
                                adapter.notifyDataSetChanged();
                                showTuBiao();



                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(TempActivity.this, getResources().getString(R.string.notmessage), Toast.LENGTH_LONG).show();
                                lineChart1.setVisibility(View.GONE);
                                text.setVisibility(View.VISIBLE);
                            }
                        }
                        dialog.dismiss();//取消动画
                    }
                });
            }else{
                Toast.makeText(this, "因数据量较大,只能查询单辆车", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(this, "所选时间段超过两天,不能查询", Toast.LENGTH_LONG).show();
        }
    }

	
	
	/**
	 * Parses both "yyyy-MM-dd HH:mm:ss" strings and returns the millisecond difference divided by
	 * a day's length, truncated toward zero. For example, 00:00:00 to the next day's 12:00:00 is
	 * 129600000 ms, which gives 1. The result is negative when end precedes start, and 0 if either
	 * string fails to parse.
	 */
	public static long getBetweenDays(String start, String end) {
		
	          SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	          long days = 0;
	          long l =0;
	          long diff =0;
	          try {


					Date d1 = simpleDateformat.parse(start);
		            Date d2 = simpleDateformat.parse(end);
	              	l = d2.getTime() - d1.getTime();
		             diff = l/1000;//除以1000是为了转换成秒

	             long day = diff / (24 * 3600);
		        long hour = diff % (24 * 3600) / 3600;

		        long minute =  diff % 3600 / 60;

		        long second =  diff % 60 /60;



					days = l / (24 * 60 * 60 * 1000);
	              
	          } catch (ParseException e) {
	            e.printStackTrace();
	          }
	         
	          return days;
	        }
	
	//获得当天前后时间字符串
		public static String todaysCalendar(int witch, int days) {
			// 0: 只返回日期
			Date date01 = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(YYYYMMDDHHMMSS);
			System.out.println("当前日期"+simpleDateFormat.format(date01));

			// Moves the current time back by days: 1 gives this time yesterday. witch 0 returns
			// only "yyyy-MM-dd", and any other value returns the full timestamp.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date01);
			calendar.add(Calendar.DATE, -days);// days天前的这个时候
			String dd = "";
			if (witch == 0)
				dd = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
			else// 其他: 返回日期+时间
				dd = new SimpleDateFormat(YYYYMMDDHHMMSS).format(calendar.getTime());
			return dd;

		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only result code 1 from the picker is handled. vhcIds is replaced even when several
			// ids come back, so later reloads from the time buttons also refuse until one id is
			// picked.
			if (requestCode == REQUEST_REGION_PICK && resultCode == 1) {
				System.out.println("回调了");
				vhcIds = data.getStringExtra("vhcIds");
				if (vhcIds != null && vhcIds.length() > 0) {
					String[] vhcIdArray = vhcIds.split(",");
					if (vhcIdArray.length == 1) {
						loadReportDistance();
					} else {
						Toast.makeText(this, "因数据量较大,只能查询单辆车", Toast.LENGTH_LONG).show();
					}
				} else {
					ToastUtils.show(context, "请选择设备", 2000);
				}

		}}
		/**
		 * Unlike the panel's search row, a missing adapter here finishes the activity.
		 */
		@Override
		public void onClick(View v) {
			Intent i = null;
			switch (v.getId()) {
				case R.id.buttonSearch:
					BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter == null) {
						finish();
						return;
					}
					if (!mBluetoothAdapter.isEnabled()) {
						if (!mBluetoothAdapter.enable()) {
							finish();
							return;
						}
						while (!mBluetoothAdapter.isEnabled()) ;
					}

					mBluetoothAdapter.cancelDiscovery();
					linearlayoutdevices.removeAllViews();
					mBluetoothAdapter.startDiscovery();

					break;
				case R.id.buttonDisconnect:
					es.submit(new TaskClose(mBt));
					break;
				case R.id.buttonPrint:
					// Print stays disabled until TaskPrint reports, then is re-enabled only if the
					// connection is still open.
					btnPrint.setEnabled(false);
					es.submit(new TaskPrint(mPage));
					break;
				case R.id.rightBtn:
					i = new Intent();
					i.setClass(this, XuancheActivity.class);
					// The picked ids come back through onActivityResult with REQUEST_REGION_PICK.
					startActivityForResult(i, REQUEST_REGION_PICK);
					break;
				default:
					break;
			}
		}

		//////////////////////////devicesFinder///////////////////////
		private BroadcastReceiver broadcastReceiver = null;
		private IntentFilter intentFilter = null;
		private LinearLayout linearlayoutdevices;
		private ProgressBar progressBarSearchStatus;
		/**
		 * Runs the open, close and print tasks with 30 core threads. Tasks submitted one after
		 * another can run at the same time, so their order is not fixed by submission.
		 */
		ExecutorService es = Executors.newScheduledThreadPool(30);
		/**
		 * Page and transport shared by every print and connection task.
		 */
		Page mPage = new Page();
		BTPrinting mBt = new BTPrinting();

		@Override
		protected void onDestroy() {
			// Unregisters the receiver, then fires the disconnect handler so a close is queued
			// before shutdown. shutdown still runs queued tasks but accepts no new ones.
			super.onDestroy();
			uninitBroadcast();
			btnDisconnect.performClick();
			es.shutdown();
		}

		/**
		 * The check covers a receiver that was never created.
		 */
		private void uninitBroadcast() {
			if (broadcastReceiver != null) {
				unregisterReceiver(broadcastReceiver);
			}
		}

		/**
		 * Opens the connection off the UI thread; the outcome comes back through OnOpen or
		 * OnOpenFailed.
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
				bt.Open(address, context);
			}
		}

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
		 * Prints the stored reply with the configured width and height. It reads the open state
		 * after printing to decide whether print stays enabled, and posts the toast and button
		 * change to the UI thread because run executes on a pool thread.
		 */
		public class TaskPrint implements Runnable {
			Page page = null;

			public TaskPrint(Page page) {
				this.page = page;
			}

			@Override
			public void run() {
				final boolean bPrintResult = Prints.PrintTicket(
						getApplicationContext(), page, EXData.nPrintWidth, EXData.nPrintHeight, EXData.wenDuBaoBiaoData
				);
				final boolean bIsOpened = page.GetIO().IsOpened();

				TempActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), bPrintResult ? getResources().getString(R.string.printsuccess)
								: getResources().getString(R.string.printfailed), Toast.LENGTH_SHORT).show();
						btnPrint.setEnabled(bIsOpened);
					}
				});
			}
		}

		/**
		 * Posted to the UI thread because the open happens on an executor thread. It locks search
		 * and every device button so no second connection can be started.
		 */
		@Override
		public void OnOpen() {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnDisconnect.setEnabled(true);
					btnPrint.setEnabled(true);
					btnSearch.setEnabled(false);
					linearlayoutdevices.setEnabled(false);
					for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
						// Every child is cast to Button; the receiver only ever adds Buttons to
						// this layout.
						Button btn = (Button) linearlayoutdevices.getChildAt(i);
						btn.setEnabled(false);
					}
					Toast.makeText(TempActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
				}
			});

		}

		/**
		 * Restores the state from before the connect attempt: search and device buttons on,
		 * disconnect and print off.
		 */
		@Override
		public void OnOpenFailed() {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnDisconnect.setEnabled(false);
					btnPrint.setEnabled(false);
					btnSearch.setEnabled(true);
					linearlayoutdevices.setEnabled(true);
					for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
						Button btn = (Button) linearlayoutdevices.getChildAt(i);
						btn.setEnabled(true);
					}
					Toast.makeText(TempActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		/**
		 * Same restore as a failed open, without a toast.
		 */
		@Override
		public void OnClose() {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					btnDisconnect.setEnabled(false);
					btnPrint.setEnabled(false);
					btnSearch.setEnabled(true);
					linearlayoutdevices.setEnabled(true);
					for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
						Button btn = (Button) linearlayoutdevices.getChildAt(i);
						btn.setEnabled(true);
					}
				}
			});
		}

		/**
		 * Builds and registers the receiver that turns discovery broadcasts into device buttons
		 * and drives the search progress bar.
		 */
		private void initBroadcast() {
			broadcastReceiver = new BroadcastReceiver() {
				public void onReceive(final Context context, Intent intent) {
					String action = intent.getAction();
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (BluetoothDevice.ACTION_FOUND.equals(action)) {
						if (device == null) return;
						final String address = device.getAddress();
						String name = device.getName();
						// A device with no name, or whose name equals its address, is labelled
						// "BT".
						if (name == null) name = "BT";
						else if (name.equals(address)) name = "BT";

						final Button btn = new Button(context);
						btn.setText(name + ": " + address);

						// A device whose "name: address" label already exists is skipped, so
						// repeated reports during one scan add one button.
						for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
							Button btn1 = (Button) linearlayoutdevices.getChildAt(i);
							if (btn1.getText().equals(btn.getText())) {
								return;
							}
						}
						btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

						// Tapping a device disables every control before queuing TaskOpen, so no
						// second open or print can start until a callback restores the buttons.
						btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Toast.makeText(context, "蓝牙连接中...", Toast.LENGTH_SHORT).show();
								btnSearch.setEnabled(false);
								linearlayoutdevices.setEnabled(false);
								for (int i = 0; i < linearlayoutdevices.getChildCount(); i++) {
									Button btn1 = (Button) linearlayoutdevices.getChildAt(i);
									btn1.setEnabled(false);
								}
								btnDisconnect.setEnabled(false);
								btnPrint.setEnabled(false);

								es.submit(new TaskOpen(mBt, address, TempActivity.this));
							}
						});
						btn.getBackground().setAlpha(100);
						linearlayoutdevices.addView(btn);

					} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
						// The bar spins only between the discovery-started and discovery-finished
						// broadcasts.
						progressBarSearchStatus.setIndeterminate(true);

					} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
						progressBarSearchStatus.setIndeterminate(false);

					}
				}
			};

			intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			this.registerReceiver(broadcastReceiver, intentFilter);

		}
		private XLSProgressDialog updatedialog = null;

		/**
		 * Opens the export dialog with the same window, with seconds appended, the ids and the
		 * interval as the query. Back presses with repeat count 0 are consumed with a toast;
		 * others fall through.
		 */
		private void showDialog() {
			updatedialog = new XLSProgressDialog(TempActivity.this, vhcIds, btn_beginTime.getText().toString() + ":00",
					btn_endTime.getText().toString() + ":59", duration);

			updatedialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						Toast.makeText(TempActivity.this, "正在下载请稍后", Toast.LENGTH_SHORT)
								.show();
						return true;
					} else {
						return false;
					}
				}
			});
			updatedialog.show();
		}
		/**
		 * Builds and shares a link for the current window. The title line uses only the start
		 * date.
		 */
		public void fenxiang() {
			String beginTime = btn_beginTime.getText().toString().split(" ")[0];
			String BeginTime = btn_beginTime.getText().toString() + ":00";
			String EndTime = btn_endTime.getText().toString() + ":59";
			// Spaces in the URL copies are written as %20; the hashed key below uses the unescaped
			// times.
			BeginTime= BeginTime.replace(" ", "%20");
			EndTime= EndTime.replace(" ", "%20");
			// Pattern letters exclude '%', '2' and '0', so "%20" is copied literally, giving an
			// already-escaped share time.
			SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy-MM-dd%20HH:mm:ss");
			String shareTime = simpleDateformat.format(new Date()).trim();
			SimpleDateFormat simpleDateformat1 = new SimpleDateFormat(YYYYMMDDHHMMSS);
			String shareTime1 = simpleDateformat1.format(new Date()).trim();
			// The key text joins the current time, the start and end with seconds, "12" and the
			// interval. The "12" matches effectivetime=12 in the URL, and the result is hashed
			// with md5String.
			String key = "elive_play_share"+"_"+shareTime1+"_"+btn_beginTime.getText().toString() + ":00"+"_"+btn_endTime.getText().toString() + ":59"+"_"+"12_"+duration;
			MD5 md5 = new MD5();
			String Key =md5.md5String(key);
			String url = "http://" + EXData.sip + ":89/mygpsonline/appshare/temperaturesharing.jsp?carid=" + vhcIds + "&shareTime=" + shareTime
					+ "&btime=" + BeginTime+ "&etime="+EndTime +"&key="+Key+"&effectivetime=12"+"&interval="+duration;

			StringBuffer content = new StringBuffer();//创建一个字符串变量
			content.append("车牌号码：" + EXData.carName).append("\n")//在字符串最前添加车牌名称
                    .append(beginTime).append("温度明细分享：").append("\n")
                    .append(url);//追加文章连接
			Intent share_intent = new Intent();
			share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
			share_intent.putExtra(Intent.EXTRA_TEXT, content.toString());//添加分享内容
			share_intent.setType("text/plain");//设置分享内容的类型
			// Sent through a chooser so the user picks the target app.
			context.startActivity(Intent.createChooser(share_intent, "以下方式分享到"));

		}
	/**
	 * Wraps lineChart1; showTuBiao draws through it.
	 */
	private LineChartManager lineChartManager1;
	private LineChart lineChart1;
	/**
	 * The four series handed to the chart, rebuilt on each showTuBiao call.
	 */
	private List<List<IncomeBean>> shanghai2 = new ArrayList<>();
	/**
	 * Chart points per channel: list2 from "temp", list3 from "temp2", list4 from "temp3", list5
	 * from "temp4"; "-" values are kept as points.
	 */
	List<IncomeBean> list2 = new ArrayList<>();
	List<IncomeBean> list3 = new ArrayList<>();
	List<IncomeBean> list4 = new ArrayList<>();

	List<IncomeBean> list5 = new ArrayList<>();
	/**
	 * Numeric values for the same four channels in the same order, with "-" entries left out;
	 * these feed the min, max and mean.
	 */
	List<Double> temp2 = new ArrayList<>();
	List<Double> temp3 = new ArrayList<>();
	List<Double> temp4 = new ArrayList<>();
	List<Double> temp5 = new ArrayList<>();
	/**
	 * Distinct vehicle names of the last reply, filled in loadReportDistance; showTuBiao declares
	 * its own local list with this name.
	 */
	List<Object> lists = new ArrayList<>();
	List<Object> lista = new ArrayList<>();
	/**
	 * Charts and summarizes only the first vehicle group. Each row is read through
	 * Publices.getSingle for the four charted channels. Each channel with numeric values adds one
	 * summary to EXData.wenduFenxiData, and then the chart, analysis list and raw list are
	 * rebuilt.
	 */
	public void showTuBiao(){
		shanghai2.clear();
		if(listData.size()>0&&listData.get(0).size()>0){
			if(lineChart1.getVisibility()==View.GONE){
				text.setVisibility(View.GONE);
				lineChart1.setVisibility(View.VISIBLE);
			}
			list2.clear();
			list3.clear();
			list4.clear();
			list5.clear();
			temp2.clear();
			temp3.clear();
			temp4.clear();
			temp5.clear();
			for(int i=0;i<listData.get(0).size();i++) {
				System.out.print("温度1="+listData.get(0).get(i).get("temp"));
				IncomeBean incomeBean = new IncomeBean();
				incomeBean.setValue(Publices.getSingle(listData.get(0).get(i).get("temp").toString()));
				incomeBean.setTradeDate(listData.get(0).get(i).get("recvtime").toString());
				list2.add(incomeBean);
				// Text other than "-" that does not parse as a double throws
				// NumberFormatException, which reaches loadReportDistance's catch.
				if(!Publices.getSingle(listData.get(0).get(i).get("temp").toString()).equals("-")){
					temp2.add(Double.parseDouble(Publices.getSingle(listData.get(0).get(i).get("temp").toString())));
				}

				IncomeBean incomeBean1 = new IncomeBean();
				incomeBean1.setValue(Publices.getSingle(listData.get(0).get(i).get("temp2")));
				incomeBean1.setTradeDate(listData.get(0).get(i).get("recvtime").toString());
				list3.add(incomeBean1);
				if(!Publices.getSingle(listData.get(0).get(i).get("temp2").toString()).equals("-")){
					temp3.add(Double.parseDouble(Publices.getSingle(listData.get(0).get(i).get("temp2").toString())));
				}

				IncomeBean incomeBean2 = new IncomeBean();
				incomeBean2.setValue(Publices.getSingle(listData.get(0).get(i).get("temp3")));
				incomeBean2.setTradeDate(listData.get(0).get(i).get("recvtime").toString());
				list4.add(incomeBean2);
				if(!Publices.getSingle(listData.get(0).get(i).get("temp3").toString()).equals("-")){
					temp4.add(Double.parseDouble(Publices.getSingle(listData.get(0).get(i).get("temp3").toString())));
				}



				IncomeBean incomeBean3 = new IncomeBean();
				incomeBean3.setValue(Publices.getSingle(listData.get(0).get(i).get("temp4")));
				incomeBean3.setTradeDate(listData.get(0).get(i).get("recvtime").toString());
				list5.add(incomeBean3);
				if(!Publices.getSingle(listData.get(0).get(i).get("temp4").toString()).equals("-")){
					temp5.add(Double.parseDouble(Publices.getSingle(listData.get(0).get(i).get("temp4").toString())));
				}

				System.out.print(listData.get(0).size()+"时间=" + listData.get(0).get(i).get("recvtime").toString()+"温度1="+ Publices.getSingle(listData.get(0).get(i).get("temp").toString())+ "温度2" + Publices.getSingle(listData.get(0).get(i).get("temp2").toString())
				+ "温度3" + Publices.getSingle(listData.get(0).get(i).get("temp3").toString())+ "温度4" + Publices.getSingle(listData.get(0).get(i).get("temp4").toString())+"\n");
			}

			List<Double> lists = new ArrayList<>();
			// Cleared before refilling, so the analysis list never mixes two queries.
			EXData.wenduFenxiData.clear();
			if(temp2.size()>0){
				Double min2 = Collections.min(temp2);
				Double max2 = Collections.max(temp2);
				double asDouble = temp2.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
				// Mean rounded to two places half-down from the exact double value. For example,
				// 1.0, 2.0 and 4.0 give min 1.0, max 4.0 and mean 2.333…, stored as 2.33.
				double d = new BigDecimal(asDouble).setScale(2,BigDecimal.ROUND_HALF_DOWN).doubleValue();
				// Summaries are added only for channels with numeric values, so a list position
				// need not match a channel; the "1路" to "4路" label carries the channel number.
				wenduFenxiData wenduFenxiData = new wenduFenxiData();
				wenduFenxiData.setLushu("1"+"路");
				wenduFenxiData.setMin(""+min2);
				wenduFenxiData.setMax(""+max2);
				wenduFenxiData.setPingju(""+d);
				EXData.wenduFenxiData.add(wenduFenxiData);
				lists.add(min2);
			}
			if(temp3.size()>0){
				Double min3 = Collections.min(temp3);
				Double max3 = Collections.max(temp3);
				double asDouble = temp3.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
				double d = new BigDecimal(asDouble).setScale(2,BigDecimal.ROUND_HALF_DOWN).doubleValue();
				wenduFenxiData wenduFenxiData1 = new wenduFenxiData();
				wenduFenxiData1.setLushu("2"+"路");
				wenduFenxiData1.setMin(""+min3);
				wenduFenxiData1.setMax(""+max3);
				wenduFenxiData1.setPingju(""+d);
				EXData.wenduFenxiData.add(wenduFenxiData1);
				lists.add(min3);
			}
			if(temp4.size()>0){
				Double min4 = Collections.min(temp4);
				Double max4 = Collections.max(temp4);
				double asDouble = temp4.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
				double d = new BigDecimal(asDouble).setScale(2,BigDecimal.ROUND_HALF_DOWN).doubleValue();
				wenduFenxiData wenduFenxiData2 = new wenduFenxiData();
				wenduFenxiData2.setLushu("3"+"路");
				wenduFenxiData2.setMin(""+min4);
				wenduFenxiData2.setMax(""+max4);
				wenduFenxiData2.setPingju(""+d);
				EXData.wenduFenxiData.add(wenduFenxiData2);
				lists.add(min4);
			}
			if(temp5.size()>0){
				Double min5 = Collections.min(temp5);
				Double max5 = Collections.max(temp5);
				double asDouble = temp5.stream().mapToDouble(Double::doubleValue).average().getAsDouble();
				double d = new BigDecimal(asDouble).setScale(2,BigDecimal.ROUND_HALF_DOWN).doubleValue();
				wenduFenxiData wenduFenxiData3 = new wenduFenxiData();
				wenduFenxiData3.setLushu("4"+"路");
				wenduFenxiData3.setMin(""+min5);
				wenduFenxiData3.setMax(""+max5);
				wenduFenxiData3.setPingju(""+d);
				EXData.wenduFenxiData.add(wenduFenxiData3);
				lists.add(min5);
			}



			// All four channels without numeric values: the placeholder returns, and the analysis
			// list is rebound to the now-empty summary list.
			if(temp2.size()==0&&temp3.size()==0&&temp4.size()==0&&temp5.size()==0){
				lineChart1.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
				fenxilistview.setAdapter(new EXWenDuFenXiViewAdapter(context, EXData.wenduFenxiData));//上次的各路统计已清空
			}else {
				EXWenDuFenXiViewAdapter exWenDuFenXiViewAdapter = new EXWenDuFenXiViewAdapter(context, EXData.wenduFenxiData);
				fenxilistview.setAdapter(exWenDuFenXiViewAdapter);

				// The lowest minimum across channels; lists is never empty here, because at least
				// one channel added its minimum.
				Double aDouble = Collections.min(lists);

				List<String> list1 = new ArrayList<>(); //折线名字集合
				List<Integer> color = new ArrayList<>();//折线颜色集合
				color.add(context.getResources().getColor(R.color.temp2));
				color.add(context.getResources().getColor(R.color.temp3));
				color.add(context.getResources().getColor(R.color.temp4));
				color.add(context.getResources().getColor(R.color.temp5));

				// All four series are passed even when a channel is all "-", so names and colours
				// line up by index with shanghai2.
				shanghai2.add(list2);
				shanghai2.add(list3);
				shanghai2.add(list4);
				shanghai2.add(list5);


				list1.add("温度1");
				list1.add("温度2");
				list1.add("温度3");
				list1.add("湿度4");


				// The chart floor is 0 unless a reading is below zero, then one below the lowest:
				// -3.5 gives -4.5, while 2.1 gives 0.
				double minTemp=0d;
				if (aDouble < 0) {
					minTemp = aDouble - 1;
				}

				System.out.print("最小温度="+minTemp);
				lineChartManager1.showLineChart(shanghai2, list1, color, Float.valueOf(String.valueOf(minTemp)));

				// The marker uses the first series, built from "temp".
				lineChartManager1.setMarkerView(context, shanghai2.get(0));
				// The raw list shows the first vehicle's row maps, the same data that was charted.
				List<Map<String, String>> maplist = listData.get(0);
				exWenDuListViewAdapter = new EXWenDuListViewAdapter(context, maplist);
				wendulist.setAdapter(exWenDuListViewAdapter);
			}
		}else{
			// No groups, or an empty first group, leaves only the placeholder shown.
			lineChart1.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Returns true without adding any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
