/*
 * Lets the user choose a time range and playback options for one vehicle's track, saves each
 * option to UserSettingDB, and shows a month calendar of daily mileage fetched from the server.
 * onCreate reads the vehicle id and name, creates rilihandler and calls initrili, which computes
 * the current month's range into EXData and starts loadReportDistance. When the POST succeeds, its
 * callback fills list and sends message 0; the handler then passes list to the calendar view and
 * installs a date click that fills the begin and end buttons. Option buttons call
 * switchBtnBackground with a flag and write one UserSetting field. huifangBtn checks the range and
 * starts a track screen with request 1003, and a broadcast receiver can reload the settings and
 * times while the screen is open.
 */
package cn.lantaria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.lantaria.CircleView.component.MonthView;
import cn.lantaria.CircleView.entity.CalendarInfo;
import cn.lantaria.CircleView.views.CircleCalendarView;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.LiChengData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.layout.TrackActivity;
import cn.lantaria.layout.TrackOldActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.util.GsonUtils;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.Utils;
import cn.monitor.beij006.R;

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

/**
 * The lint suppression covers the SimpleDateFormat instances in this class, which are all created
 * without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class EXGuiJiActivity extends Activity {

    private Context context;
    /**
     * Playback mode passed to the track screen: 0 matches the centre mode button that onCreate
     * preselects, the left button sets 1 and the right sets 2, and only 2 opens TrackActivity.
     */
    private int playBackType = 0;
    private UserSetting userSetting;
    private Button mode_leftBtn, mode_centerBtn, mode_rightBtn;
    private Button date_leftBtn, date_rightBtn;
    /**
     * s_date_beginBtn and s_date_endBtn open the same pickers as date_beginBtn and date_endBtn,
     * but only the latter two hold the chosen time text that huifangBtn reads.
     */
    private Button s_date_beginBtn, s_date_endBtn,
            date_beginBtn, date_endBtn;

    /**
     * Each pair toggles one UserSetting field between two values; switchBtnBackground flags 6 to
     * 15 highlight one side of each pair.
     */
    private Button allparkbtn, noparkbtn, guiji_gpstime, guiji_recvtime, onjiupianbtn, offjiupianbtn, onlbsbtn, offlbsbtn, onavbtn, offavbtn;
    /**
     * Taken from the "id" extra, 0 when absent, and copied as a string into EXData.lichengvid for
     * the mileage request.
     */
    private int vid;
    private String name;
    private TextView tv_title;
    private Button backBtn;
    private Button huifangBtn;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
     * activity.
     */
    private InitBroadcasrReceive initBroadcasrReceive;
    // 设置界面
    private LinearLayout trackmodelinear;
    /**
     * trackmoresettingbtn swaps trackmoresettingrelat out for trackmoresettingcontent to reveal
     * the extra options.
     */
    private RelativeLayout trackmoresettingrelat;
    private TextView trackmoresettingbtn;
    private LinearLayout trackmoresettingcontent;


    /**
     * Also published through EXData.circleCalendarView, so code holding EXData reaches this same
     * view.
     */
    private CircleCalendarView circleCalendarView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_activity_gui_ji);
        tv_title = (TextView) findViewById(R.id.tv_title);
        Intent intent = getIntent();
        context = this;
        vid = intent.getIntExtra("id", 0);
        EXData.lichengvid = vid + "";
        // The handler must exist before initrili runs, because the HTTP success callback posts
        // message 0 to it; built with no Looper on the main thread, it handles messages there,
        // where the calendar view may be touched.
        rilihandler = new Handler() {

            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Message 0 is the only one sent, and only after list holds one CalendarInfo per
                // day of the month.
                if (msg.what == 0) {
                    circleCalendarView.setCalendarInfos(list);
                    // The listener refers to date_beginBtn and date_endBtn, which onCreate assigns
                    // further down; it only fires on a user click after the data has arrived, by
                    // which point both are set.
                    circleCalendarView.setDateClick(new MonthView.IDateClick() {
                        @Override
                        public void onClickOnDate(int year, int month, int day) {
                            //点击日期时设置该日轨迹起始结束时间

                            String months= ""+month;
                            String days=""+day;
                            // Single digits get a leading zero, e.g. month 3 becomes "03" while
                            // day 12 stays "12", so the text keeps the "yyyy-MM-dd HH:mm" shape
                            // that huifangBtn and the pickers parse.
                            if (String.valueOf(month).length()<=1){

                                months="0"+month;

                            }
                            if (String.valueOf(day).length()<=1){

                                days="0"+day;

                            }

                            // A clicked day selects the whole day, 00:00 to 23:59; seconds are
                            // added only when the track screen is launched.
                            date_beginBtn.setText(year + "-" + months + "-" + days + " 00:00");
                            date_endBtn.setText(year + "-" + months + "-" + days + " 23:59");

                        }
                    });
                }
            }

        };
        initrili();
        name = intent.getStringExtra("name");
        tv_title.setText(tv_title.getText() + "(" + name + ")");
        // The setting row is keyed by EXData.uid and EXData.kind, and every toggle below writes
        // this same in-memory object back by column name.
        userSetting = UserSettingDB.getInstance(getApplicationContext()).findUserSettingByUVId(EXData.uid ,EXData.kind);
        allparkbtn = (Button) findViewById(R.id.allparkbtn);
        noparkbtn = (Button) findViewById(R.id.noparkbtn);
        guiji_gpstime = (Button) findViewById(R.id.guiji_gpstime);
        guiji_recvtime = (Button) findViewById(R.id.guiji_recvtime);
        onjiupianbtn = (Button) findViewById(R.id.onjiupianbtn);
        offjiupianbtn = (Button) findViewById(R.id.offjiupianbtn);
        onlbsbtn = (Button) findViewById(R.id.onlbsbtn);
        offlbsbtn = (Button) findViewById(R.id.offlbsbtn);
        s_date_beginBtn = (Button) findViewById(R.id.s_date_beginBtn);
        s_date_endBtn = (Button) findViewById(R.id.s_date_endBtn);
        onavbtn = (Button) findViewById(R.id.onavbtn);
        offavbtn = (Button) findViewById(R.id.offavbtn);
        // guijijiupian is forced to 0 and saved before initSetting runs, so every opening of the
        // screen highlights the off button (flag 11) whatever was stored before.
        userSetting.setGuijijiupian(0);
        // 设置界面
        trackmodelinear = (LinearLayout) findViewById(R.id.trackmodelinear);
        trackmoresettingrelat = (RelativeLayout) findViewById(R.id.trackmoresettingrelat);
        trackmoresettingbtn = (TextView) findViewById(R.id.trackmoresettingbtn);
        trackmoresettingcontent = (LinearLayout) findViewById(R.id.trackmoresettingcontent);
        UserSettingDB.getInstance(getApplicationContext()).updateUserSetting(userSetting, "guijijiupian");
        initSetting();

        // While this screen is open, a broadcast with the action below replaces the begin/end text
        // and reloads and re-highlights the settings.
        initBroadcasrReceive = new InitBroadcasrReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.lantaria.vhc.fenzuvhicle.initsetting");
        context.registerReceiver(initBroadcasrReceive, filter);

        allparkbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each option handler follows the same three steps: highlight the pressed side,
                // set the field, then persist only that column.
                switchBtnBackground(6);
                userSetting.setVhcalltrack(1);
                UserSettingDB.getInstance(getApplicationContext()).
                        updateUserSetting(userSetting, "vhcalltrack");
            }
        });

        noparkbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(7);
                userSetting.setVhcalltrack(0);
                UserSettingDB.getInstance(getApplicationContext()).
                        updateUserSetting(userSetting, "vhcalltrack");
            }
        });

        guiji_gpstime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For gpstimetrack the first button writes 0 and the second writes 1, the reverse
                // of the other pairs, where the first button writes 1.
                switchBtnBackground(8);
                userSetting.setGpstimetrack(0);
                UserSettingDB.getInstance(getApplicationContext()).
                        updateUserSetting(userSetting, "gpstimetrack");
            }
        });

        guiji_recvtime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(9);
                userSetting.setGpstimetrack(1);
                UserSettingDB.getInstance(getApplicationContext()).
                        updateUserSetting(userSetting, "gpstimetrack");
            }
        });

        onjiupianbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(10);
                userSetting.setGuijijiupian(1);
                UserSettingDB.getInstance(getApplicationContext()).
                        updateUserSetting(userSetting, "guijijiupian");
            }
        });

        offjiupianbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(11);
                userSetting.setGuijijiupian(0);
                UserSettingDB.getInstance(getApplicationContext()).
                        updateUserSetting(userSetting, "guijijiupian");
            }
        });

        onlbsbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(12);
                userSetting.setLbs(1);
                UserSettingDB.getInstance(getApplicationContext()).
                        updateUserSetting(userSetting, "lbs");
            }
        });

        offlbsbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(13);
                userSetting.setLbs(0);
                UserSettingDB.getInstance(getApplicationContext()).
                        updateUserSetting(userSetting, "lbs");
            }
        });

        onavbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(14);
                userSetting.setAv(1);
                UserSettingDB.getInstance(getApplicationContext()).
                        updateUserSetting(userSetting, "av");
            }
        });

        offavbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(15);
                userSetting.setAv(0);
                UserSettingDB.getInstance(getApplicationContext()).
                        updateUserSetting(userSetting, "av");
            }
        });

        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        huifangBtn = (Button) findViewById(R.id.huifangBtn);
        huifangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断时间是否合理
                if (Utils.getStringToDate(date_beginBtn.getText().toString(), "yyyy-MM-dd HH:mm") > Utils.getStringToDate(date_endBtn.getText().toString(), "yyyy-MM-dd HH:mm")) {
                    HelpUtil.makeText(context, context.getResources().getString(R.string.timeerror));
                    return;
                }
                Intent intent;
                // Mode 2 (right button) opens TrackActivity; modes 0 and 1 both open
                // TrackOldActivity.
                if (playBackType == 2) {
                    intent = new Intent(context, TrackActivity.class);
                } else {
                    intent = new Intent(context, TrackOldActivity.class);
                }
                intent.putExtra("vhcId", vid);
                intent.putExtra("vhcName", name);
                // Seconds are appended so the end minute is fully included, e.g. "... 00:00"
                // becomes "... 00:00:00" and "... 23:59" becomes "... 23:59:59".
                intent.putExtra("bTime", date_beginBtn.getText().toString() + ":00");
                intent.putExtra("eTime", date_endBtn.getText().toString() + ":59");
                intent.putExtra("playBackType", playBackType);
                // The mode is also stored in EXData.isguijileixing, which onActivityResult reads
                // for request 1003 to restore the mode highlight.
                EXData.isguijileixing = playBackType;
                startActivityForResult(intent, 1003);
            }
        });
        mode_leftBtn = (Button) findViewById(R.id.mode_leftBtn);
        // The initial selection is the centre button, matching the default playBackType of 0.
        mode_leftBtn.setSelected(false);
        mode_leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(1);
                playBackType = 1;
            }
        });

        mode_centerBtn = (Button) findViewById(R.id.mode_centerBtn);
        mode_centerBtn.setSelected(true);
        mode_centerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(2);
                playBackType = 0;
            }
        });

        mode_rightBtn = (Button) findViewById(R.id.mode_rightBtn);
        mode_rightBtn.setSelected(false);
        mode_rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(3);
                playBackType = 2;
            }
        });

        date_leftBtn = (Button) findViewById(R.id.date_leftBtn);
        // The "today" button starts selected, consistent with the default begin and end texts set
        // below, which also name today.
        date_leftBtn.setSelected(true);
        date_leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(4);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                date_beginBtn.setText(sdf.format(date) + " 00:00");
                date_endBtn.setText(sdf.format(date) + " 23:59");
            }
        });

        date_rightBtn = (Button) findViewById(R.id.date_rightBtn);
        date_rightBtn.setSelected(false);
        date_rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switchBtnBackground(5);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                // 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int; subtracting it moves
                // the time back 24 hours, so the range covers yesterday.
                date.setTime(date.getTime() - 1000 * 60 * 60 * 24);
                date_beginBtn.setText(sdf.format(date) + " 00:00");
                date_endBtn.setText(sdf.format(date) + " 23:59");
            }
        });

        // 设置默认起始时间为当前
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // One Date serves both defaults so begin and end name the same day, 00:00 to 23:59.
        Date date = new Date();
        date_beginBtn = (Button) findViewById(R.id.date_beginBtn);
        date_beginBtn.setText(sdf.format(date) + " 00:00");
        date_beginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartDate();
            }
        });
        s_date_beginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartDate();
            }
        });

        // 设置默认结束时间为当前
        date_endBtn = (Button) findViewById(R.id.date_endBtn);
        date_endBtn.setText(sdf.format(date) + " 23:59");
        date_endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEndDate();
            }
        });
        s_date_endBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEndDate();
            }
        });
        // 设置界面
        trackmoresettingbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expansion is one-way: once the content is visible this click does nothing,
                // and no code here hides it again.
                if (!trackmoresettingcontent.isShown()) {
                    trackmoresettingrelat.setVisibility(View.GONE);
                    trackmoresettingcontent.setVisibility(View.VISIBLE);
                } 
            }
        });
    }

    /**
     * Set by initrili, with currMonth in 1 to 12; the mileage callback reads both to build each
     * day's CalendarInfo.
     */
    int currYear = 0;
    int currMonth = 0;
    // 平年; initrili 按当年改当月
    int[] daysInGregorianMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31,
            30, 31};
    /**
     * Written by the HTTP success callback and read by rilihandler when it receives message 0.
     */
    List<CalendarInfo> list = new ArrayList<CalendarInfo>();
    /**
     * Assigned in onCreate before initrili so the mileage callback always has a handler to post
     * to.
     */
    Handler rilihandler = null;

    /**
     * Computes the current month's range into EXData, binds the calendar view, empties list, and
     * starts the mileage download; onCreate must call it after creating rilihandler.
     */
    public void initrili() {
        Calendar calendar = Calendar.getInstance();
        currYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added; table lookups subtract it again.
        currMonth = calendar.get(Calendar.MONTH) + 1;
        // Only the current month's table entry is replaced, e.g. February in a leap year becomes
        // 29, so both the end date and the callback's day count follow the real month.
        daysInGregorianMonth[currMonth - 1] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The start day is always 1 and, like the end, is not zero-padded; loadReportDistance
        // appends the time of day to both.
        EXData.lichengkaishishijian = currYear + "-" + currMonth + "-" + "1";
        // The month length comes from the table above, its current month set from the calendar (a
        // leap February ends on day 29). The dates are not padded, e.g. month 3 gives "-3-1" to "-3-31".
        EXData.lichengjieshushijian = currYear + "-" + currMonth + "-" + daysInGregorianMonth[currMonth - 1];
        // Looked up here rather than with the other views; setContentView has already run, so the
        // id resolves.
        circleCalendarView = (CircleCalendarView) this.findViewById(R.id.circleMonthView);
        EXData.circleCalendarView= circleCalendarView;
        // list is cleared only here, so each refresh has to go through initrili or the callback
        // would append a second month of entries.
        list.clear();
        loadReportDistance();

    }

    /**
     * Posts the vehicle id and the month range held in EXData, then rebuilds list from the reply
     * and signals rilihandler; it returns before the reply arrives.
     */
    public void loadReportDistance() {
        // The host comes from EXData.sip on port 89, and the middle path segment from the
        // application's report_method.
        String loadstatistics = "http://" + EXData.sip + ":89/"
                + GlobalApplication.getInstance(EXData.globalApplicationContext).report_method + "/phoneVehicleAction_dailyReportByIds.action";

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("pids", EXData.lichengvid);
        // Whole days are requested, e.g. month 3 gives btime "...-3-1 00:00:00" and etime
        // "...-3-31 23:59:59".
        params.addBodyParameter("btime", EXData.lichengkaishishijian + " 00:00:00");
        params.addBodyParameter("etime", EXData.lichengjieshushijian + " 23:59:59");
        System.out.println("获取里程统计数据" + loadstatistics + "?pids=" + EXData.lichengvid + "&btime" + EXData.lichengkaishishijian + " 00:00:00&etime=" + EXData.lichengjieshushijian + " 23:59:59");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                loadstatistics,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        System.out.println("里程数据" + result);
                        // A null body skips everything, so no message is sent and the calendar
                        // receives no data.
                        if (result != null) {
                            //String返回Bean
                            EXData.liChengData = GsonUtils.GsonToBean(result, LiChengData.class);
                            JSONObject jsonObject = HelpUtil.getJSONObject(result);
                            try {
                                // The reply must contain drListAll with at least one element whose
                                // drList holds the per-day records; only the first element is
                                // read.
                                JSONArray drListAll = jsonObject.getJSONArray("drListAll");
                                JSONObject obj = (JSONObject) drListAll.get(0);
                                JSONArray array = obj.getJSONArray("drList");
                                // When the server returns fewer or more records than the month has
                                // days, each record is placed by the day number in its own date.
                                if (array.length() != daysInGregorianMonth[currMonth - 1]) {
                                    int a = 0;
                                    // Every day first gets a "-" placeholder, so days with no
                                    // record still show up on the calendar.
                                    for (int i = 0; i < daysInGregorianMonth[currMonth - 1]; i++) {
                                        a++;
                                        //初始化里程数据
                                        list.add(new CalendarInfo(currYear, currMonth, a, "-"));
                                    }
                                    // The day number is the last "-"-separated part of "date",
                                    // e.g. a value ending in "07" gives Integer.valueOf("07") = 7
                                    // and replaces list index 6 with that record's daydis.
                                    for (int i = array.length() - 1; i >= 0; i--) {
                                        JSONObject day = (JSONObject) array.get(i);
                                        String value = day.getString("date");
                                        String[] values = value.split("-");
                                        int index = Integer.valueOf(values[values.length - 1]);
                                        list.set(index - 1, new CalendarInfo(list.get(index - 1).year, list.get(index - 1).month, list.get(index - 1).day, day.getString("daydis")));
                                    }
                                } else if (array.length() == daysInGregorianMonth[currMonth - 1]) {
                                    int a = 0;
                                    for (int i = array.length() - 1; i >= 0; i--) {
                                        JSONObject day = (JSONObject) array.get(i);
                                        a++;
                                        list.add(new CalendarInfo(currYear, currMonth, a, day.getString("daydis")));
                                    }
                                }

                                System.out.print("结果=" + list);

                                // Sent only after list is complete; rilihandler then hands list to
                                // the calendar view.
                                rilihandler.sendEmptyMessage(0);
                            } catch (Exception e) {
                            }
                        }
                    }

                    // A failed request is ignored in the same way; the calendar is left without
                    // mileage.
                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    /**
     * For each of five settings, a stored value of 1 or 0 highlights its button, any other number
     * highlights nothing, and a null field gets a default that is saved and highlighted.
     */
    public void initSetting() {
        if (userSetting != null && userSetting.getVhcalltrack() != null) {
            if (userSetting.getVhcalltrack() == 1) {
                switchBtnBackground(6);
            } else if (userSetting.getVhcalltrack() == 0) {
                switchBtnBackground(7);
            }
        } else {
            // A missing vhcalltrack defaults to 0, which flag 7 shows as the noparkbtn side.
            userSetting.setVhcalltrack(0);
            UserSettingDB.getInstance(getApplicationContext()).
                    updateUserSetting(userSetting, "vhcalltrack");
            switchBtnBackground(7);
        }

        if (userSetting != null && userSetting.getLbs() != null) {
            if (userSetting.getLbs() == 1) {
                switchBtnBackground(12);
            } else if (userSetting.getLbs() == 0) {
                switchBtnBackground(13);
            }
        } else {
            userSetting.setLbs(0);
            UserSettingDB.getInstance(getApplicationContext()).
                    updateUserSetting(userSetting, "lbs");
            switchBtnBackground(13);
        }


        // For gpstimetrack, 0 selects guiji_gpstime (flag 8) and 1 selects guiji_recvtime (flag
        // 9).
        if (userSetting != null && userSetting.getGpstimetrack() != null) {
            if (userSetting.getGpstimetrack() == 0) {
                switchBtnBackground(8);
            } else if (userSetting.getGpstimetrack() == 1) {
                switchBtnBackground(9);
            }
        } else {
            userSetting.setGpstimetrack(0);
            UserSettingDB.getInstance(getApplicationContext()).
                    updateUserSetting(userSetting, "gpstimetrack");
            switchBtnBackground(8);
        }

        if (userSetting != null && userSetting.getGuijijiupian() != null) {
            if (userSetting.getGuijijiupian() == 1) {
                switchBtnBackground(10);
            } else if (userSetting.getGuijijiupian() == 0) {
                switchBtnBackground(11);
            }
        } else {
            // guijijiupian is the only setting whose default is 1 rather than 0; on a normal open
            // it is never null here, because onCreate has just saved 0.
            userSetting.setGuijijiupian(1);
            UserSettingDB.getInstance(getApplicationContext()).
                    updateUserSetting(userSetting, "guijijiupian");
            switchBtnBackground(10);
        }

        if (userSetting != null && userSetting.getAv() != null) {
            if (userSetting.getAv() == 1) {
                switchBtnBackground(14);
            } else if (userSetting.getAv() == 0) {
                switchBtnBackground(15);
            }
        } else {
            userSetting.setAv(0);
            UserSettingDB.getInstance(getApplicationContext()).
                    updateUserSetting(userSetting, "av");
            switchBtnBackground(15);
        }
    }

    /*
     * 按钮选中效果
     */
    public void switchBtnBackground(int flag) {
        // Flags 1 to 3 pick a playback mode, 4 and 5 pick today or yesterday, and 6 to 15 pick one
        // side of an option pair; the chosen button is marked selected with white text, its
        // partners unselected with ex_login_ziti text, and any other flag changes nothing.
        Resources rs = getResources();
        int white = rs.getColor(R.color.white);
        int black = rs.getColor(R.color.ex_login_ziti);

        if (flag == 1) {
            mode_leftBtn.setSelected(true);
            mode_centerBtn.setSelected(false);
            mode_rightBtn.setSelected(false);
            mode_leftBtn.setTextColor(white);
            mode_centerBtn.setTextColor(black);
            mode_rightBtn.setTextColor(black);
        } else if (flag == 2) {
            mode_leftBtn.setSelected(false);
            mode_centerBtn.setSelected(true);
            mode_rightBtn.setSelected(false);
            mode_leftBtn.setTextColor(black);
            mode_centerBtn.setTextColor(white);
            mode_rightBtn.setTextColor(black);
        } else if (flag == 3) {
            mode_leftBtn.setSelected(false);
            mode_centerBtn.setSelected(false);
            mode_rightBtn.setSelected(true);
            mode_leftBtn.setTextColor(black);
            mode_centerBtn.setTextColor(black);
            mode_rightBtn.setTextColor(white);
        } else if (flag == 4) {
            // Flags 4 and 5 only move the highlight; the date buttons' click handlers set the
            // actual times.
            date_leftBtn.setSelected(true);
            date_rightBtn.setSelected(false);
            date_leftBtn.setTextColor(white);
            date_rightBtn.setTextColor(black);
        } else if (flag == 5) {
            date_leftBtn.setSelected(false);
            date_rightBtn.setSelected(true);
            date_leftBtn.setTextColor(black);
            date_rightBtn.setTextColor(white);
        } else if (flag == 6) {
            allparkbtn.setSelected(true);
            noparkbtn.setSelected(false);
            allparkbtn.setTextColor(white);
            noparkbtn.setTextColor(black);
        } else if (flag == 7) {
            allparkbtn.setSelected(false);
            noparkbtn.setSelected(true);
            allparkbtn.setTextColor(black);
            noparkbtn.setTextColor(white);
        } else if (flag == 8) {
            guiji_gpstime.setSelected(true);
            guiji_recvtime.setSelected(false);
            guiji_gpstime.setTextColor(white);
            guiji_recvtime.setTextColor(black);
        } else if (flag == 9) {
            guiji_gpstime.setSelected(false);
            guiji_recvtime.setSelected(true);
            guiji_gpstime.setTextColor(black);
            guiji_recvtime.setTextColor(white);
        } else if (flag == 10) {
            onjiupianbtn.setSelected(true);
            offjiupianbtn.setSelected(false);
            onjiupianbtn.setTextColor(white);
            offjiupianbtn.setTextColor(black);
        } else if (flag == 11) {
            onjiupianbtn.setSelected(false);
            offjiupianbtn.setSelected(true);
            onjiupianbtn.setTextColor(black);
            offjiupianbtn.setTextColor(white);
        } else if (flag == 12) {
            onlbsbtn.setSelected(true);
            offlbsbtn.setSelected(false);
            onlbsbtn.setTextColor(white);
            offlbsbtn.setTextColor(black);
        } else if (flag == 13) {
            onlbsbtn.setSelected(false);
            offlbsbtn.setSelected(true);
            onlbsbtn.setTextColor(black);
            offlbsbtn.setTextColor(white);
        } else if (flag == 14) {
            onavbtn.setSelected(true);
            offavbtn.setSelected(false);
            onavbtn.setTextColor(white);
            offavbtn.setTextColor(black);
        } else if (flag == 15) {
            onavbtn.setSelected(false);
            offavbtn.setSelected(true);
            onavbtn.setTextColor(black);
            offavbtn.setTextColor(white);
        }
    }


    /**
     * Opens a date-and-time dialog prefilled from date_beginBtn and, on the positive button,
     * writes the choice back as "yyyy-MM-dd HH:mm"; the dialog has no negative button, and
     * dismissing it leaves the text unchanged.
     */
    public void openStartDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dataView = View.inflate(context, R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) dataView
                .findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) dataView
                .findViewById(R.id.time_picker);
        builder.setView(dataView);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // ":00" is appended because the stored text has no seconds; if parsing fails the calendar
        // keeps the current time, so the dialog opens at now.
        try {
            calendar.setTime(sdf.parse(date_beginBtn.getText().toString() + ":00"));
        } catch (ParseException e) {
        }
        // 初始化值
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);
        // The 24-hour view matches the HH hour field written back below.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        // 添加按钮
        builder.setPositiveButton(context.getResources().getString(R.string.queding),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 获取dialog中控件的值
                        StringBuffer buffer = new StringBuffer();
                        // DatePicker months are 0-based like Calendar's, so the month was passed
                        // in unchanged and gets +1 only here; %02d pads the month and day.
                        buffer.append(String.format("%d-%02d-%02d",
                                datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));
                        // Hour and minute are padded by hand, e.g. hour 9 becomes "09" and minute
                        // 5 becomes "05", so the text again parses as "yyyy-MM-dd HH:mm".
                        buffer.append(" ").append(
                                timePicker.getCurrentHour() >= 10 ? timePicker
                                        .getCurrentHour() : "0"
                                        + timePicker.getCurrentHour())
                                .append(":")
                                .append(timePicker.getCurrentMinute() >= 10 ? timePicker
                                        .getCurrentMinute() : "0"
                                        + timePicker.getCurrentMinute());
                        date_beginBtn.setText(buffer);
                    }
                });
        builder.create().show();
    }

    /**
     * Same dialog as openStartDate, but read from and written to date_endBtn; the end time stays
     * at minute precision until huifangBtn adds ":59".
     */
    public void openEndDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dataView = View.inflate(context, R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) dataView
                .findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) dataView
                .findViewById(R.id.time_picker);
        builder.setView(dataView);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A parse failure again falls back to the current time.
            calendar.setTime(sdf.parse(date_endBtn.getText().toString() + ":00"));
        } catch (ParseException e) {
        }
        // 初始化值
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        // 添加按钮
        builder.setPositiveButton(context.getResources().getString(R.string.queding),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 获取dialog中控件的值
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(String.format("%d-%02d-%02d",
                                datePicker.getYear(),
                                datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth()));
                        buffer.append(" ").append(
                                timePicker.getCurrentHour() >= 10 ? timePicker
                                        .getCurrentHour() : "0"
                                        + timePicker.getCurrentHour())
                                .append(":")
                                .append(timePicker.getCurrentMinute() >= 10 ? timePicker
                                        .getCurrentMinute() : "0"
                                        + timePicker.getCurrentMinute());
                        // No check against the begin time is made here; huifangBtn compares the
                        // two when playback is requested.
                        date_endBtn.setText(buffer);
                    }
                });
        builder.create().show();
    }

    /**
     * Handles the broadcast registered in onCreate by refreshing the settings and the time range
     * from outside the screen.
     */
    class InitBroadcasrReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("nmmmmmmmmmmmm==", "tttttt");
            // The row is read again from the database, so values written by other screens replace
            // the in-memory copy before highlighting.
            userSetting = UserSettingDB.getInstance(
                    getApplicationContext()).findUserSettingByUVId(EXData.uid ,EXData.kind);
            // The "starttime" and "endtime" extras replace the button texts directly, so senders
            // must use the "yyyy-MM-dd HH:mm" shape that huifangBtn parses.
            date_beginBtn.setText(intent.getStringExtra("starttime"));
            date_endBtn.setText(intent.getStringExtra("endtime"));
            // Re-applies the highlights, and saves defaults for any field that is null in the
            // reloaded row.
            initSetting();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers a destroy before the receiver was created, when there would be nothing
        // to unregister.
        if (initBroadcasrReceive != null) {
            context.unregisterReceiver(initBroadcasrReceive);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 is the request code used by huifangBtn; other results are ignored.
        if (requestCode == 1003) {
            // Only the mode highlight is restored from EXData.isguijileixing; the playBackType
            // field keeps its own value.
            if (EXData.isguijileixing == 1) {
                switchBtnBackground(1);
            } else if (EXData.isguijileixing == 0) {
                switchBtnBackground(2);
            } else if (EXData.isguijileixing == 2) {
                switchBtnBackground(3);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, but returning true still lets the options menu be displayed.
        return true;
    }
}
