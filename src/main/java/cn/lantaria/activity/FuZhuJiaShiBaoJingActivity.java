/*
 * Shows per-vehicle driver-assistance alarm statistics for a chosen set of vehicles over a time
 * window. The window is held as the text of two buttons: the start defaults to today 00:00 and the
 * end to today 23:59, and date/time dialogs rewrite them. Any change to the window, or a new
 * vehicle selection returned from XuancheActivity, clears the list and calls loadReportDistance.
 * That method POSTs btime, etime and vhcids to the host in EXData.sip. It parses the JSON with
 * Gson into the static EXData.fuZhuBaojingTongJiData and hands that list to FuZhuBaoJingAdapter.
 * Tapping a row opens FuZhuBaoJingTJActivity for that vehicle, reading the row from the same
 * static result. While alive, the activity is registered in EXData.ADSBaoJingActivity.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.lantaria.adapter.FuZhuBaoJingAdapter;
import cn.lantaria.adapter.OBDTreeAdapter;
import cn.lantaria.data.EXData;
import cn.lantaria.data.FuZhuBaojingTongJiData;
import cn.lantaria.data.TongJiTuData;
import cn.lantaria.tool.PieData;
import cn.lantaria.ui.UpdateUi;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
import cn.monitor.beij006.R;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuZhuJiaShiBaoJingActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,OnChartValueSelectedListener {

    /**
     * 日期格式 yyyy-MM-dd HH:mm:ss
     */
    public final static String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
    private Context context;
    private Dialog dialog;
    private Button backBtn;
    TextView titleTextView;
    private TextView rightBtn;
    private Button btn_beginTime;
    private ListView listview;
    /**
     * This list instance is given to the adapter at construction and is cleared before every load.
     * It is what the list shows when a response is empty or fails to parse.
     */
    List<FuZhuBaojingTongJiData.ListDataBean> listData;
    private double quarterlyData ;
    TongJiTuData tongJiTuData;
    private List<PieData> pieData;
    private Button btn_endTime;
    /**
     * Sent as the vhcids parameter. It starts from the launching intent's "vhcIds" extra and is
     * replaced by the picker's result in onActivityResult.
     */
    private String vhcIds;

    private OBDTreeAdapter adapter = null;
    private Integer days = 0;
    private ArrayList<String> xValues;
    FuZhuBaoJingAdapter fuZhuBaoJingAdapter;
    /**
     * Request code for the vehicle picker; onActivityResult only acts on results carrying this
     * code.
     */
    private int REQUEST_REGION_PICK = 5;
    /**
     * Reset to 1 before every load. loadReportDistance only creates and shows the loading dialog
     * when this is 1.
     */
    private int obdpage = 1;
    private int obdrow = 10;
    private boolean isLast = false;
    private int quarterlyAdd = 0;
    public static final int COUNT = 1;
    private double one = 1;
    LinearLayout bili;
    int viewindex = 0;

    private String zuIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        obdpage = 1;
        setContentView(cn.monitor.beij006.R.layout.activity_fzjsbj);

        xValues = new ArrayList<String>();

        context = this;

        // May be null if the caller gave no extra; it is passed to the first request unchanged.
        vhcIds = getIntent().getStringExtra("vhcIds");

        listData = new ArrayList();

        titleTextView = (TextView) findViewById(cn.monitor.beij006.R.id.titleTextView);

        listview = (ListView) findViewById(cn.monitor.beij006.R.id.listview);
        listview.setOnItemClickListener(this);
        // 放入全局变量
        EXData.ADSBaoJingActivity = this;

        backBtn = (Button) findViewById(cn.monitor.beij006.R.id.btn_back);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pieData = new ArrayList<PieData>();

        rightBtn = (TextView) findViewById(cn.monitor.beij006.R.id.rightBtn);
        rightBtn.setOnClickListener(this);
        // When EXData.kind is 1, the vehicle-picker button is hidden, so the vehicle set from the
        // intent cannot be changed here.
        if (EXData.kind == 1) {
            if (rightBtn.getVisibility() == View.VISIBLE) {
                rightBtn.setVisibility(View.GONE);
            }
        }

        btn_beginTime = (Button) findViewById(cn.monitor.beij006.R.id.btn_beginTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // Button text is kept as "yyyy-MM-dd HH:mm". Seconds (":00" for the start, ":59" for the
        // end) are appended wherever a full timestamp is needed, both for parsing here and for the
        // request.
        btn_beginTime.setText(sdf.format(date) + " 00:00");
        btn_beginTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        FuZhuJiaShiBaoJingActivity.this);
                View view = View.inflate(FuZhuJiaShiBaoJingActivity.this,
                        cn.monitor.beij006.R.layout.date_time_dialog, null);
                final DatePicker datePicker = (DatePicker) view
                        .findViewById(cn.monitor.beij006.R.id.date_picker);
                final TimePicker timePicker = (TimePicker) view
                        .findViewById(cn.monitor.beij006.R.id.time_picker);
                alert.setView(view);

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // With text such as "yyyy-MM-dd 00:00" plus ":00", this parses to that day at
                // midnight. On a ParseException, the calendar keeps the current time and the
                // pickers open at now.
                try {
                    calendar.setTime(sdf.parse(btn_beginTime
                            .getText().toString() + ":00"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // DatePicker and Calendar both use zero-based months, so the month is passed
                // through without adjustment. calendar.YEAR is the static Calendar constant
                // reached through the instance.
                datePicker.init(calendar.get(calendar.YEAR),
                        calendar.get(calendar.MONTH),
                        calendar.get(calendar.DAY_OF_MONTH), null);
                timePicker.setIs24HourView(true);
                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

                alert.setPositiveButton(
                        getResources().getString(cn.monitor.beij006.R.string.queding),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                // Rebuilds "yyyy-MM-dd HH:mm". The picker month index gets +1 and
                                // %02d pads it, so month index 2 and day 5 give "-03-05". An hour
                                // or minute below 10 gets a "0" prefix (9 becomes "09", 14 stays
                                // "14"), keeping the text parseable by the pattern above.
                                StringBuffer sb = new StringBuffer();
                                sb.append(String.format("%d-%02d-%02d",
                                        datePicker.getYear(),
                                        datePicker.getMonth() + 1,
                                        datePicker.getDayOfMonth()))
                                        .append(" ")
                                        .append(timePicker.getCurrentHour() >= 10 ? timePicker
                                                .getCurrentHour()
                                                : "0"
                                                + timePicker
                                                .getCurrentHour())
                                        .append(":")
                                        .append(timePicker.getCurrentMinute() >= 10 ? timePicker
                                                .getCurrentMinute()
                                                : "0"
                                                + timePicker
                                                .getCurrentMinute());
                                // 设置时间
                                btn_beginTime.setText(sb);
                                // 重新刷新

                                listData.clear();
                                // The page must be reset to 1 before reloading, otherwise
                                // loadReportDistance skips creating a new loading dialog.
                                obdpage = 1;

                                loadReportDistance();
                            }
                        });

                alert.create().show();
            }
        });

        btn_endTime = (Button) findViewById(cn.monitor.beij006.R.id.btn_endTime);
        // The default end of today 23:59, with ":59" appended later, covers the whole current day
        // together with the 00:00:00 start.
        btn_endTime.setText(sdf.format(date) + " 23:59");
        btn_endTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        FuZhuJiaShiBaoJingActivity.this);
                View view = View.inflate(FuZhuJiaShiBaoJingActivity.this,
                        cn.monitor.beij006.R.layout.date_time_dialog, null);
                final DatePicker datePicker = (DatePicker) view
                        .findViewById(cn.monitor.beij006.R.id.date_picker);
                final TimePicker timePicker = (TimePicker) view
                        .findViewById(cn.monitor.beij006.R.id.time_picker);
                alert.setView(view);

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                try {
                    // The end text is parsed with ":59" appended, matching the seconds sent in the
                    // request.
                    calendar.setTime(sdf.parse(btn_endTime
                            .getText().toString() + ":59"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                datePicker.init(calendar.get(calendar.YEAR),
                        calendar.get(calendar.MONTH),
                        calendar.get(calendar.DAY_OF_MONTH), null);
                timePicker.setIs24HourView(true);
                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

                alert.setPositiveButton(
                        getResources().getString(cn.monitor.beij006.R.string.queding),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                StringBuffer sb = new StringBuffer();
                                sb.append(String.format("%d-%02d-%02d",
                                        datePicker.getYear(),
                                        datePicker.getMonth() + 1,
                                        datePicker.getDayOfMonth()))
                                        .append(" ")
                                        .append(timePicker.getCurrentHour() >= 10 ? timePicker
                                                .getCurrentHour()
                                                : "0"
                                                + timePicker
                                                .getCurrentHour())
                                        .append(":")
                                        .append(timePicker.getCurrentMinute() >= 10 ? timePicker
                                                .getCurrentMinute()
                                                : "0"
                                                + timePicker
                                                .getCurrentMinute());
                                // 设置时间
                                btn_endTime.setText(sb);
                                // 重新刷新

                                listData.clear();
                                // Same reset-then-reload sequence as for the start time; only the
                                // end of the window changes.
                                obdpage = 1;
                                loadReportDistance();
                            }
                        });

                alert.create().show();
            }
        });

        fuZhuBaoJingAdapter = new FuZhuBaoJingAdapter(context, listData);
        listview.setAdapter(fuZhuBaoJingAdapter);

         // The first load uses today's default window and the ids from the intent.
         loadReportDistance();
    }

    /**
     * 网络请求（车辆统计）
     */
    public void loadReportDistance() {
        // Emptying the shared list first means the adapter can be pointed at it to show no rows
        // while a response is pending or after a failure.
        listData.clear();
        if (obdpage == 1) {
            dialog = UpdateUi.createLoadingDialog(context, "正在处理数据,请稍候…");
            dialog.show();
        }

        // The host comes from the shared EXData.sip, with a fixed port 89.
        String url = "http://"
                + EXData.sip+":89" + "/exstatic/json/pageAction_adasDrivNew.action";
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // Both bounds are sent with second precision, for example "… 00:00:00" through "…
        // 23:59:59". type is sent empty and outInto as "0".
        requestParams.addBodyParameter("btime", btn_beginTime.getText()
                .toString() + ":00");
        requestParams.addBodyParameter("etime", btn_endTime.getText()
                .toString() + ":59");
        requestParams.addBodyParameter("vhcids", vhcIds);
        requestParams.addBodyParameter("type", "");
        requestParams.addBodyParameter("outInto","0");
        // Logs the same values as a GET-style string for inspection only; the real request sends
        // them in a POST body.
        System.out.println("ADS==" + url
                + "?btime="
                + btn_beginTime.getText().toString() + ":00"
                + "&etime="
                + btn_endTime.getText().toString() + ":59" + "&vhcids=" + vhcIds+"&type="+""+"&outInto=0");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On transport failure, the dialog is dismissed and a toast shown; the
                        // list keeps whatever the adapter last held.
                        dialog.dismiss();
                        ToastUtils.show(FuZhuJiaShiBaoJingActivity.this,
                                getResources().getString(cn.monitor.beij006.R.string.requestback));
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;

                        System.out.println("辅助驾驶报警统计"+result);

                        if(result!=null){
                            Gson gson = new Gson();
                            JSONObject jSONObject = HelpUtil.getJSONObject(result);
                            try {
                                // The returned count is not used. getInt throws a JSONException if
                                // "count" is missing or not numeric, which sends control to the
                                // catch below.
                                jSONObject.getInt("count");
                                JSONArray jSONArray = jSONObject.getJSONArray("listData");
                                // Points the adapter at the emptied list first, so old rows
                                // disappear even if the parse below fails.
                                fuZhuBaoJingAdapter.setFuZhuBaoJingAdapter(listData);
                                // An empty listData array dismisses the dialog, shows a "no data"
                                // toast and returns early. EXData.fuZhuBaojingTongJiData then
                                // keeps its previous value, but no rows are shown to click.
                                if(jSONArray.length()==0){
                                    dialog.dismiss();
                                    Toast.makeText(FuZhuJiaShiBaoJingActivity.this, getResources().getString(cn.monitor.beij006.R.string.notmessage), Toast.LENGTH_LONG).show();
                                    return;
                                }else{
                                    // The whole response is parsed again into the typed model and
                                    // stored statically. onItemClick reads rows from it by
                                    // position, so its list must be the one the adapter displays.
                                    EXData.fuZhuBaojingTongJiData = gson.fromJson(result, FuZhuBaojingTongJiData.class);
                                    fuZhuBaoJingAdapter.setFuZhuBaoJingAdapter(EXData.fuZhuBaojingTongJiData.getListData());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parse error falls back to the empty list and shows the
                                // request-failure toast.
                                fuZhuBaoJingAdapter.setFuZhuBaoJingAdapter(listData);
                                ToastUtils.show(FuZhuJiaShiBaoJingActivity.this,
                                        getResources().getString(cn.monitor.beij006.R.string.requestback));
                            }
                        }
                        // Reached after a success or a caught exception; the empty-array path has
                        // already dismissed the dialog before returning.
                        dialog.dismiss();
                    }
                });


    }

    /**
     * 将时间缩小指定的天数
     *
     * @param days 天数
     * @return 返回缩小过后的时间
     */
    public static String todaysCalendar(int number, int days) {
        // 字符串Date
        Date date = new Date();

        System.out.println("当前日期"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));

        // Subtracts days from the current moment. For example, days=7 with number=0 gives the date
        // seven days ago as "yyyy-MM-dd"; any nonzero number returns the full "yyyy-MM-dd
        // HH:mm:ss" instead. A negative days value moves forward, and Calendar.add carries across
        // month and year boundaries.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.add(Calendar.DAY_OF_MONTH, -days);

        if (number == 0) {
            return new SimpleDateFormat("yyyy-MM-dd").format(calendar
                    .getTime());
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(calendar.getTime());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case cn.monitor.beij006.R.id.rightBtn:
                Intent intent =new Intent();
                intent.setClass(FuZhuJiaShiBaoJingActivity.this,XuancheActivity.class);
                // The picker's answer comes back to onActivityResult under request code 5.
                startActivityForResult(intent, REQUEST_REGION_PICK);
                break;

            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from the picker is handled; any other result leaves the current
        // selection and list untouched.
        if ( requestCode== REQUEST_REGION_PICK &&resultCode==1){
            System.out.println("回调了");
            vhcIds = data.getStringExtra("vhcIds");
            listData.clear();
            obdpage = 1;
            // The list is already cleared at this point. An empty or null selection shows a prompt
            // toast and sends no request, so the list stays empty.
            if (vhcIds != null && vhcIds.length() > 0) {
                loadReportDistance();
            } else {
                ToastUtils.show(context, context.getString(cn.monitor.beij006.R.string.xuanceshebei), 2000);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything lets the options menu show, but with no items.
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, FuZhuBaoJingTJActivity.class);
        // The row is looked up by position in the static result, which is the same list the
        // adapter was given. getVid() is turned into a string by concatenation.
        intent.putExtra("vhcids", EXData.fuZhuBaojingTongJiData.getListData().get(position).getVid()+"");
        intent.putExtra("vName", EXData.fuZhuBaojingTongJiData.getListData().get(position).getVname());
        // The detail screen receives the same full-second window that was used for this list.
        intent.putExtra("btime", btn_beginTime.getText().toString() + ":00");
        intent.putExtra("etime", btn_endTime.getText().toString() + ":59");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still points at this instance, so a newer instance's
        // registration is not wiped out.
        if (EXData.ADSBaoJingActivity == this) {
            EXData.ADSBaoJingActivity = null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T f(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

}
