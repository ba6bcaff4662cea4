/*
 * Builds the track-playback tab: a sliding menu with left, right and center panes, where the
 * center pane lets the user pick a vehicle's time range and playback mode, toggle track options,
 * and launch a playback activity. onCreateView loads the saved UserSetting and then calls
 * initCenter. initCenter wires every view, highlights each two-button toggle through
 * switchBtnBackground, and writes each toggle change back to UserSettingDB one field at a time.
 * initCenter also starts loadReportDistance, whose HTTP callback fills list with one CalendarInfo
 * per day of the current month and posts message 0 to rilihandler; the handler puts those values
 * on the circle calendar and lets a tapped day set the time range. The date dialogs, quick-date
 * buttons and calendar taps all write "yyyy-MM-dd HH:mm" text into date_beginBtn and date_endBtn,
 * which the playback button extends to seconds and sends on with the mode; onActivityResult
 * restores the mode highlight from EXData.
 */
package cn.lantaria.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.lantaria.CircleView.component.GeRenMonthView;
import cn.lantaria.CircleView.entity.CalendarInfo;
import cn.lantaria.CircleView.views.GeRenCircleCalendarView;
import cn.lantaria.activity.EXRootActivity;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.LiChengData;
import cn.lantaria.db.UserSettingDB;
import cn.lantaria.layout.TrackActivity;
import cn.lantaria.layout.TrackOldActivity;
import cn.lantaria.model.UserSetting;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.tool.sliding.SlidingMenu;
import cn.lantaria.tool.tree.TreeViewAdapter;
import cn.lantaria.util.GsonUtils;
import cn.lantaria.util.HelpUtil;
import cn.lantaria.util.ToastUtils;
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
 * Most view fields are assigned only inside initCenter, and the listeners and switchBtnBackground
 * read them directly, so none of them may be used before initCenter has run for the current view.
 */
public class EXTabGuiJiFm extends Fragment {

    /**
     * Root of the inflated layout, returned by onCreateView; the left, right and center panes are
     * attached to it there.
     */
    private SlidingMenu ex_tab_guiji;
    private AutoCompleteTextView sousuoTxt;
    private Button date_leftBtn, date_rightBtn, date_beginBtn, date_endBtn, huifangBtn,guiji_gpstime,guiji_recvtime,mode_leftBtn,mode_centerBtn,mode_rightBtn;
    private Button allparkbtn, noparkbtn,s_date_endBtn,s_date_beginBtn;
    private Button offjiupianbtn, onjiupianbtn;
    private Button offavbtn, onavbtn;
    private Button offlbsbtn, onlbsbtn;

    private LinearLayout trackmodelinear,trackmoresettingcontent;
    private RelativeLayout trackmoresettingrelat;
    private TextView trackmoresettingbtn;

    private ExpandableListView ex_guiji_right_ListView;
    private TreeViewAdapter adapter;
    public TextView tv_title;
    private Context context;
    /**
     * Playback mode: 0 for center (the default selection), 1 for left, 2 for right.
     */
    private int playBackType = 0;
    /**
     * Static, so the value is shared by every instance and outlives a recreated fragment; when
     * EXData.kind is not 1, initCenter does not assign it and the previous value is used for the
     * title-less playback.
     */
    private static Vehicle selectVehicle;
    /**
     * Loaded in onCreateView; every toggle handler changes one property on this object and then
     * persists just that property by name.
     */
    private UserSetting userSetting;

    /**
     * Also published as EXData.gerencircleCalendarView in initCenter; rilihandler fills it once
     * the daily report arrives.
     */
    private GeRenCircleCalendarView circleCalendarView;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Prints a marker to standard output; apart from the superclass call nothing else happens
        // in this or the following lifecycle overrides.
        System.out.println("BBBBBBBBBBB____onAttach");
    	
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		System.out.println("BBBBBBBBBBB____onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Cached once per view creation; dialogs, toasts and every UserSettingDB call made later
        // by listeners use this field.
        context = getActivity();


        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        ex_tab_guiji = (SlidingMenu) inflater.inflate(R.layout.ex_tab_guiji,container, false);
        // Integer division makes the width a whole multiple of five pixels, e.g. 1083 / 5 = 216,
        // times 5 = 1080.
        ex_tab_guiji.setAlignScreenWidth(dm.widthPixels / 5 * 5);

        View leftView = inflater.inflate(R.layout.ex_tab_guiji_left, null);
        ex_tab_guiji.setLeftView(leftView, 100);

        /** 设置右视图 */
        View rightView = inflater.inflate(R.layout.ex_tab_guiji_right, null);
        ex_tab_guiji.setRightView(rightView);

        // 设置中间视图
        View centerView = inflater.inflate(R.layout.ex_tab_guiji_center, null);
        ex_tab_guiji.setCenterView(centerView);

        // initCenter reads userSetting throughout, so it has to be loaded before the call.
        userSetting = UserSettingDB.getInstance(context.getApplicationContext()).findUserSettingByUVId(EXData.uid, EXData.kind);

        // Wires the center pane, which is the only pane this class looks into; the left and right
        // panes are only attached.
        initCenter(centerView);
        return ex_tab_guiji;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }
 
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);

    }
    
    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	
    }

    
    /**
     * 销毁fragment的UI视图时，由于fragment中的view被destroy掉了，并且被detach
     */
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
    
    /**
     * 销毁fragment引用的数据对象，例如一些对象的实例
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    /**
     * 当fragment与activity关联被取消的时候调用（fragment不再与相关的activity挂钩）
     */
    @Override
    public void onDetach() {
    	super.onDetach();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Must run after userSetting is assigned, since it reads and writes it without a null check in
     * several places. The order inside also matters: the vehicle is chosen first, then
     * EXData.lichengvid and rilihandler are set up, then the report request is sent, and only
     * after that are the buttons found and wired.
     */
    public void initCenter(View v) {
        tv_title = (TextView)v.findViewById(R.id.tv_title);
        sousuoTxt = (AutoCompleteTextView) v.findViewById(R.id.sousuoTxt);
        // Kind 1 shows a fixed title instead of the search box and takes the vehicle already
        // selected in the monitoring fragment of the host EXRootActivity.
        if(EXData.kind==1){
            tv_title.setVisibility(View.VISIBLE);
          sousuoTxt.setVisibility(View.GONE);
          EXRootActivity activity = (EXRootActivity) this.getActivity();
           // Map provider 0 reads the vehicle from jianKongFm and 1 from jianKongBaiduFm; any
           // other value leaves selectVehicle as it was before this call.
           if(userSetting.getMapProvider()==0){
               selectVehicle = activity.jianKongFm.selectVehicle;
           }
            else if(userSetting.getMapProvider()==1){
               selectVehicle = activity.jianKongBaiduFm.selectVehicle;
           }

            // Falls back to the globally current vehicle only when the monitoring fragment has
            // none selected.
            if(selectVehicle==null){
                if(EXData.currvhc!=null){
                    selectVehicle = EXData.currvhc;
                }
            }


            if(selectVehicle!=null){
                tv_title.setText(selectVehicle.getName());
            }

        }



        // loadReportDistance reads this as its pids parameter, so it must be set before the call.
        EXData.lichengvid = selectVehicle == null ? "" : ""+selectVehicle.getId();
        // This must exist before loadReportDistance, because onSuccess posts message 0 to
        // it. It is created on the thread running onCreateView, so handleMessage runs there too,
        // only after initCenter has returned. By then date_beginBtn and date_endBtn, used by the
        // date click below, are assigned.
        rilihandler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what==0){
                    // Passes the same list object the report callback filled; setCalendarInfos
                    // receives all days at once.
                    circleCalendarView.setCalendarInfos(list);

                    circleCalendarView.setDateClick(new GeRenMonthView.IDateClick() {
                        @Override
                        public void onClickOnDate(int year, int month, int day) {
                            // Pads single-digit values to two digits, e.g. 3 becomes "03" while 12
                            // stays "12", so the text matches the "yyyy-MM-dd" form the date
                            // dialogs parse.
                            String sm = month + "";
                            String sd = day + "";
                            if (String.valueOf(month).length() <= 1) {
                                sm = "0" + month;
                            }
                            if (String.valueOf(day).length() <= 1) {
                                sd = "0" + day;
                            }

                            // A tapped day sets the range to the whole day; playback later turns
                            // these into "... 00:00:00" and "... 23:59:59".
                            date_beginBtn .setText(year + "-" + sm + "-" + sd + " 00:00");
                            date_endBtn .setText(year + "-" + sm + "-" + sd + " 23:59");
                        }
                    });
                }
            }
        };

        Calendar c = Calendar.getInstance();
        // currMonth is 1-based here (Calendar.MONTH plus one), and the rest of the class indexes
        // daysInGregorianMonth with currMonth - 1.
        currYear = c.get(Calendar.YEAR);
        currMonth = c.get(Calendar.MONTH) + 1;
        daysInGregorianMonth[currMonth - 1] = c.getActualMaximum(Calendar.DAY_OF_MONTH); // 闰年二月 29 天
        // Request range for the whole current month; for February of a leap year this gives year +
        // "-2-1" and year + "-2-29". Month and day are not zero-padded, and loadReportDistance
        // appends the times of day.
        EXData .gerenlichengkaishishijian = currYear+"-"+currMonth+"-1";
        EXData.gerenlichengjieshushijian = currYear+"-"+currMonth+"-"+ daysInGregorianMonth[currMonth - 1];

        circleCalendarView = (GeRenCircleCalendarView) v.findViewById(R.id.circleMonthView);
        // Exposed through EXData so code outside this fragment can reach the same calendar view.
        EXData.gerencircleCalendarView = circleCalendarView;

        // list is a field that the report callback appends to, so it is emptied before each new
        // request to avoid days from an earlier load being kept.
        list.clear();



        // Asynchronous: the call returns at once, and the calendar is filled later through
        // rilihandler, or not at all if the request or parsing fails.
        loadReportDistance();

        mode_leftBtn = (Button) v.findViewById(R.id.mode_leftBtn);
        // Center starts selected, matching the default playBackType of 0.
        mode_leftBtn.setSelected(false);
        mode_leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The highlight index and the stored type differ: left is highlight 1 and type 1,
                // center is highlight 2 and type 0, right is highlight 3 and type 2.
                switchBtnBackground(1);
                playBackType = 1;
            }
        });

        mode_centerBtn = (Button) v.findViewById(R.id.mode_centerBtn);
        mode_centerBtn.setSelected(true);
        mode_centerBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(2);
                playBackType= 0;
            }
        });

        mode_rightBtn = (Button) v.findViewById(R.id.mode_rightBtn);
        mode_rightBtn.setSelected(false);
        mode_rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(3);
                playBackType = 2;
            }
        });

        // These pairs are on/off toggles; each pair is highlighted below from the stored setting
        // and kept in sync by its click listeners.
        allparkbtn = (Button) v.findViewById(R.id.allparkbtn);
        noparkbtn = (Button) v.findViewById(R.id.noparkbtn);

        guiji_gpstime = (Button) v.findViewById(R.id.guiji_gpstime);
        guiji_recvtime = (Button) v.findViewById(R.id.guiji_recvtime);

        onjiupianbtn = (Button) v.findViewById(R.id.onjiupianbtn);
        offjiupianbtn = (Button) v.findViewById(R.id.offjiupianbtn);

        onlbsbtn = (Button) v.findViewById(R.id.onlbsbtn);
        offlbsbtn = (Button) v.findViewById(R.id.offlbsbtn);

        s_date_beginBtn = (Button) v.findViewById(R.id.s_date_beginBtn);
        s_date_endBtn = (Button) v.findViewById(R.id.s_date_endBtn);

        onavbtn = (Button) v.findViewById(R.id.onavbtn);
        offavbtn = (Button) v.findViewById(R.id.offavbtn);

        // Forcing 0 and saving it on every view creation means the check below always finds a
        // value. The off button (11) is therefore selected each time.
        userSetting .setGuijijiupian(0);

        trackmodelinear = (LinearLayout)v.findViewById(R.id.trackmodelinear);

        // Saves the forced value for guijijiupian before any of the checks below read the
        // settings.
        UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"guijijiupian");

        // Each block follows the same rule: stored 1 or 0 highlights the matching button, any
        // other non-null value highlights neither, and null is replaced by a default that is saved
        // and highlighted.
        if(userSetting!=null&&userSetting.getVhcalltrack()!=null){

            if(userSetting .getVhcalltrack()==1){
                switchBtnBackground(6);
            }else if(userSetting .getVhcalltrack()==0) {
                switchBtnBackground(7);
            }

        }else{
            userSetting .setVhcalltrack(0);
            UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"vhcalltrack");
            switchBtnBackground(7);
        }

        if(userSetting!=null&&userSetting.getLbs()!=null){

            if(userSetting .getLbs()==1){
                switchBtnBackground(12);
            }else if(userSetting .getLbs()==0) {
                switchBtnBackground(13);
            }

        }else{
            userSetting .setLbs(0);
            UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"lbs");
            switchBtnBackground(13);
        }

        if(userSetting!=null&&userSetting.getGpstimetrack()!=null){

            if(userSetting .getGpstimetrack()==0){
                switchBtnBackground(8);
            }else if(userSetting.getGpstimetrack() == 1) {
                switchBtnBackground(9);
            }

        }else{
            userSetting .setGpstimetrack(0);
            UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"gpstimetrack");
            switchBtnBackground(8);
        }


        if(userSetting!=null&&userSetting.getGuijijiupian()!=null){

            if(userSetting .getGuijijiupian()==1){
                switchBtnBackground(10);
            }else if(userSetting .getGuijijiupian()==0) {
                switchBtnBackground(11);
            }

        }else{
            // Unlike the other settings, a missing value for this one defaults to 1, the on
            // button.
            userSetting .setGuijijiupian(1);
            UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"guijijiupian");
            switchBtnBackground(10);
        }

        if(userSetting!=null&&userSetting.getAv()!=null){

            if(userSetting .getAv()==1){
                switchBtnBackground(14);
            }else if(userSetting .getAv()==0) {
                switchBtnBackground(15);
            }

        }else{
            userSetting .setAv(0);
            UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"av");
            switchBtnBackground(15);
        }

        // Each listener updates the highlight, changes one property on userSetting and persists
        // only that property, so the stored settings match what the screen shows.
        allparkbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(6);
                userSetting.setVhcalltrack(1);
                UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"vhcalltrack");
            }
        });
        noparkbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(7);
                userSetting.setVhcalltrack(0);
                UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"vhcalltrack");
            }
        });

        guiji_gpstime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(8);
                userSetting .setGpstimetrack(0);
                UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"gpstimetrack");
            }
        });
        guiji_recvtime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(9);
                userSetting .setGpstimetrack(1);
                UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"gpstimetrack");
            }
        });

        onjiupianbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(10);
                userSetting .setGuijijiupian(1);
                UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"guijijiupian");
            }
        });
        offjiupianbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(11);
                userSetting .setGuijijiupian(0);
                UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"guijijiupian");
            }
        });

        onlbsbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(12);
                userSetting .setLbs(1);
                UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"lbs");
            }
        });
        offlbsbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(13);
                userSetting .setLbs(0);
                UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"lbs");
            }
        });
        onavbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(14);
                userSetting .setAv(1);
                UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"av");
            }
        });
        offavbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(15);
                userSetting .setAv(0);
                UserSettingDB.getInstance(context.getApplicationContext()).updateUserSetting(userSetting,"av");
            }
        });



        // These open the same dialogs as date_beginBtn and date_endBtn, so they edit those two
        // texts and not their own.
        s_date_beginBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openStartDate();
            }
        });
        s_date_endBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openEndDate();
            }
        });

        date_leftBtn = (Button) v.findViewById(R.id.date_leftBtn);
        // Selected by default to match the today range set on the date buttons.
        date_leftBtn.setSelected(true);
        // Sets the range to today from midnight to 23:59 and highlights this button over
        // date_rightBtn.
        date_leftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                switchBtnBackground(4);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date todayDate = new Date();
                date_beginBtn.setText(sdf.format(todayDate) + " 00:00");
                date_endBtn.setText(sdf.format(todayDate) + " 23:59");
            }
        });

        date_rightBtn = (Button) v.findViewById(R.id.date_rightBtn);
        date_rightBtn.setSelected(false);
        date_rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same as the today button but one day back, computed by subtracting a fixed
                // number of milliseconds from now.
                switchBtnBackground(5);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date yesterdayDate = new Date();
                yesterdayDate.setTime(yesterdayDate.getTime() - 86400000);// 减一天，一天有24*60*60*1000毫秒
                date_beginBtn.setText(sdf.format(yesterdayDate) + " 00:00");
                date_endBtn.setText(sdf.format(yesterdayDate) + " 23:59");
            }
        });

        huifangBtn = (Button) v.findViewById(R.id.huifangBtn);
        huifangBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 回放
                EXRootActivity activity = (EXRootActivity) EXTabGuiJiFm.this.getActivity();
                Intent intent;
                // Without a vehicle there is no id to play back, so only a toast is shown and
                // nothing is started.
                if (selectVehicle == null) {
                    ToastUtils.show(context, "未找到此设备");
                    return;
                }
                // Type 2 (right button) opens TrackActivity; types 0 and 1 both open
                // TrackOldActivity and differ only through the playBackType extra.
                if(playBackType == 2){
                    intent = new Intent(activity,TrackActivity.class);
                }else {
                    intent = new Intent(activity,TrackOldActivity.class);
                }
                intent.putExtra("vhcId", selectVehicle.getId());
                intent.putExtra("vhcName", selectVehicle.getName());
                // Adds seconds to the "yyyy-MM-dd HH:mm" text, so a default range becomes "...
                // 00:00:00" to "... 23:59:59".
                intent.putExtra("bTime", date_beginBtn.getText().toString() + ":00");
                intent.putExtra("eTime", date_endBtn.getText().toString() + ":59");
                intent.putExtra("playBackType", playBackType);
                // Stored globally so onActivityResult can restore the mode selection. The request
                // code 1003 must match the check in onActivityResult.
                EXData .isguijileixing = playBackType;
                startActivityForResult(intent, 1003);
            }
        });



        // Initial range is today, matching the date_leftBtn selection set above.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date todayDate = new Date();
        date_beginBtn = (Button) v.findViewById(R.id.date_beginBtn);
        date_beginBtn.setText(sdf.format(todayDate) + " 00:00");
        date_beginBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                openStartDate();
            }
        });

        date_endBtn = (Button) v.findViewById(R.id.date_endBtn);
        date_endBtn.setText(sdf.format(todayDate) + " 23:59");
        date_endBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                openEndDate();
            }
        });



        trackmoresettingrelat = (RelativeLayout)v.findViewById(R.id.trackmoresettingrelat);
        trackmoresettingbtn = (TextView)v.findViewById(R.id.trackmoresettingbtn);
        trackmoresettingcontent = (LinearLayout)v.findViewById(R.id.trackmoresettingcontent);
        // Reveals the extra settings once by swapping the two containers; this listener never
        // hides them again.
        trackmoresettingbtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!trackmoresettingcontent.isShown()){
                    trackmoresettingrelat.setVisibility(View.GONE);
                    trackmoresettingcontent.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Sets the selected state and text colour of one group of buttons: the chosen button gets
     * white text and the others the login text colour. Indexes 1 to 3 form the three-way mode
     * group, and 4 to 15 form pairs where the even-numbered index (or the lower of 4/5) selects
     * the first button of the pair. Any index outside 1 to 15 changes nothing.
     */
    public void switchBtnBackground(int buttonIndex) {
        // Looked up on each call, so the fragment must still be attached to its activity when this
        // runs.
        int white = getResources().getColor(R.color.white);
        int text_color = getResources().getColor(R.color.ex_login_ziti);

        switch (buttonIndex) {
            case 1:
                mode_leftBtn.setSelected(true);
                mode_centerBtn.setSelected(false);
                mode_rightBtn.setSelected(false);

                mode_leftBtn.setTextColor(white);
                mode_centerBtn.setTextColor(text_color);
                mode_rightBtn.setTextColor(text_color);
                break;
            case 2:
                mode_leftBtn.setSelected(false);
                mode_centerBtn.setSelected(true);
                mode_rightBtn.setSelected(false);

                mode_leftBtn.setTextColor(text_color);
                mode_centerBtn.setTextColor(white);
                mode_rightBtn.setTextColor(text_color);
                break;
            case 3:
                mode_leftBtn.setSelected(false);
                mode_centerBtn.setSelected(false);
                mode_rightBtn.setSelected(true);

                mode_leftBtn.setTextColor(text_color);
                mode_centerBtn.setTextColor(text_color);
                mode_rightBtn.setTextColor(white);
                break;
            // Cases 4 and 5 are the today and yesterday quick-date buttons.
            case 4:
                date_leftBtn.setSelected(true);
                date_rightBtn.setSelected(false);

                date_leftBtn.setTextColor(white);
                date_rightBtn.setTextColor(text_color);
                break;
            case 5:
                date_leftBtn.setSelected(false);
                date_rightBtn.setSelected(true);

                date_leftBtn.setTextColor(text_color);
                date_rightBtn.setTextColor(white);
                break;
            // Cases 6 and 7 mirror vhcalltrack values 1 and 0.
            case 6:
                allparkbtn.setSelected(true);
                noparkbtn.setSelected(false);

                allparkbtn.setTextColor(white);
                noparkbtn.setTextColor(text_color);
                break;
            case 7:
                allparkbtn.setSelected(false);
                noparkbtn.setSelected(true);

                allparkbtn.setTextColor(text_color);
                noparkbtn.setTextColor(white);
                break;
            // Cases 8 and 9 mirror gpstimetrack values 0 and 1, the reverse of the on/off order
            // used by the other pairs.
            case 8:
                guiji_gpstime.setSelected(true);
                guiji_recvtime.setSelected(false);
                guiji_gpstime.setTextColor(white);
                guiji_recvtime.setTextColor(text_color);

                break;
            case 9:
                guiji_gpstime.setSelected(false);
                guiji_recvtime.setSelected(true);
                guiji_gpstime.setTextColor(text_color);
                guiji_recvtime.setTextColor(white);

                break;
            // Cases 10 and 11 mirror guijijiupian values 1 and 0.
            case 10:
                onjiupianbtn.setSelected(true);
                offjiupianbtn.setSelected(false);

                onjiupianbtn.setTextColor(white);
                offjiupianbtn.setTextColor(text_color);
                break;
            case 11:
                onjiupianbtn.setSelected(false);
                offjiupianbtn.setSelected(true);

                onjiupianbtn.setTextColor(text_color);
                offjiupianbtn.setTextColor(white);
                break;

            // Cases 12 and 13 mirror lbs values 1 and 0.
            case 12:
                onlbsbtn.setSelected(true);
                offlbsbtn.setSelected(false);

                onlbsbtn.setTextColor(white);
                offlbsbtn.setTextColor(text_color);
                break;
            case 13:
                onlbsbtn.setSelected(false);
                offlbsbtn.setSelected(true);

                onlbsbtn.setTextColor(text_color);
                offlbsbtn.setTextColor(white);
                break;

            // Cases 14 and 15 mirror av values 1 and 0.
            case 14:
                onavbtn.setSelected(true);
                offavbtn.setSelected(false);

                onavbtn.setTextColor(white);
                offavbtn.setTextColor(text_color);
                break;
            case 15:
                onavbtn.setSelected(false);
                offavbtn.setSelected(true);

                onavbtn.setTextColor(text_color);
                offavbtn.setTextColor(white);
                break;

        }
    }

    /**
     * 弹出选择开始时间Dialog
     */
    public void openStartDate() {
        // Shows a date and time picker preset from the current text of date_beginBtn; confirming
        // writes the choice back as "yyyy-MM-dd HH:mm", and cancelling leaves the text unchanged.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        builder.setView(view);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // The text has no seconds, so ":00" is added to fit the pattern; if parsing fails, the
            // catch ignores it and cal stays at the current time.
            cal.setTime(sdf.parse(date_beginBtn.getText().toString() + ":00"));
        } catch (ParseException e) {

        }
        // DatePicker takes a zero-based month, the same as Calendar.MONTH, so no adjustment is
        // made here. The +1 appears only when the text is formatted.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        // Hour of day is 0 to 23, matching the 24-hour view set just above.
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

        builder.setPositiveButton(context.getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                // Month is shifted to 1-based and hour and minute are padded by hand, e.g. picker
                // month 4, day 3 and time 9:05 gives "<year>-05-03 09:05".
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth())).append(" ").append(timePicker.getCurrentHour() >=
                        10 ? timePicker.getCurrentHour() : "0" + timePicker.getCurrentHour()).append(":").append(timePicker.getCurrentMinute() >= 10 ?
                        timePicker.getCurrentMinute() : "0" + timePicker.getCurrentMinute());
                date_beginBtn.setText(sb);
            }
        });
        builder.create().show();
    }

    /**
     * 弹出选择结束时间Dialog
     */
    public void openEndDate() {
        // Mirror of openStartDate for date_endBtn: preset from its text, with the current time if
        // that text does not parse, and written back in the same format on confirm.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.date_time_dialog, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        builder.setView(view);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Seconds are added only to satisfy the pattern; the end time's seconds come from the
            // ":59" added at playback.
            cal.setTime(sdf.parse(date_endBtn.getText().toString() + ":00"));
        } catch (ParseException e) {

        }
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

        builder.setPositiveButton(context.getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                // Same format as in openStartDate, so playback can append ":59" to this text.
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth())).append(" ").append(timePicker.getCurrentHour() >= 10 ?
                        timePicker.getCurrentHour() : "0" + timePicker.getCurrentHour()).append(":").append(timePicker.getCurrentMinute() >= 10 ? timePicker.getCurrentMinute() : "0" + timePicker.getCurrentMinute());
                date_endBtn.setText(sb);
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Maps the stored playback type back to its highlight index: type 1 to 1, type 0 to 2 and
        // type 2 to 3; other values leave the mode buttons unchanged.
        if (requestCode == 1003) { // 轨迹回放返回结果
            if (EXData .isguijileixing==1) {
                switchBtnBackground(1);
            } else if (EXData .isguijileixing==0) {
                switchBtnBackground(2);
            } else if (EXData .isguijileixing==2) {
                switchBtnBackground(3);
            }
        }
    }

    /**
     * Set in initCenter before the report request; the report callback reads them when it builds
     * the per-day entries.
     */
    int currYear = 0;
    int currMonth = 0;
    /**
     * Days per month, indexed by month - 1. initCenter sets the current month from the calendar,
     * so February of a leap year has 29.
     */
    int[] daysInGregorianMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Filled by the report callback, either with one entry per day or with placeholders plus the
     * returned days, and handed to the calendar by rilihandler.
     */
    List<CalendarInfo> list = new ArrayList<>();

    /**
     * Null until initCenter creates it; loadReportDistance's callback posts to it, so the request
     * must not be sent before that.
     */
    Handler rilihandler = null;


    /**
     * Requests the daily report for EXData.lichengvid over the month range stored in EXData, turns
     * the "drList" entries into one CalendarInfo per day in list, and signals rilihandler when
     * done. Results are not returned; they only reach the screen through the handler.
     */
    public void loadReportDistance() {

        // Host comes from EXData.sip on port 89, with the application's report_method as the first
        // path segment.
        String url = "http://" + EXData.sip + ":89/" + GlobalApplication
                .getInstance(EXData.globalApplicationContext).report_method + "/phoneVehicleAction_dailyReportByIds.action";
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // All three values are read from EXData as they are at call time, so initCenter sets them
        // first.
        params.addBodyParameter("pids", EXData.lichengvid);
        params.addBodyParameter("btime", EXData.gerenlichengkaishishijian+ " 00:00:00");
        params.addBodyParameter("etime", EXData.gerenlichengjieshushijian + " 23:59:59");

        // Prints the request as a query string for logging only; the request itself sends these
        // values as a POST body.
        System.out.println("获取里程统计数据"+url + "?pids="+EXData.lichengvid+"&btime"+ EXData.gerenlichengkaishishijian+ " 00:00:00&etime="  + EXData.gerenlichengjieshushijian + " 23:59:59");

        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null body is ignored, and then neither list nor the calendar changes.
                String result = responseInfo.result;
                System.out.println("里程数据"+result);
                if(result != null){

                    // The same body is also stored in parsed form in EXData.liChengData for use
                    // elsewhere.
                    EXData.liChengData = GsonUtils.GsonToBean(result, LiChengData.class);

                    JSONObject json = HelpUtil.getJSONObject(result);
                    JSONArray jsonArray;
                    try {

                        // Only the first element of "drListAll" is used; a missing key or an empty
                        // array throws, which the catch below swallows, so no message is posted.
                        JSONArray drListAll = json.getJSONArray("drListAll");
                        JSONObject jsonObject = (JSONObject) drListAll.get(0);
                        jsonArray = jsonObject.getJSONArray("drList");

                        // When the day count does not match the month length, the month is padded
                        // with placeholders and the returned days are placed by date; otherwise
                        // entries are taken in order.
                        if (jsonArray.length() != daysInGregorianMonth[currMonth - 1]){

                            // 先按整月填充占位数据，再用返回的每日里程覆盖对应日期
                            int num = 0;
                            // One placeholder per day, day numbers 1 to the month length, each
                            // showing "-"; a 30-day month gives 30 entries.
                            for (int i = 0; i < daysInGregorianMonth[currMonth - 1]; i++) {
                                num++;
                                list.add(new CalendarInfo(currYear, currMonth, num, "-"));
                            }

                            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                JSONObject object =  (JSONObject)jsonArray.get(i);

                                // The day number is the last "-"-separated part of the date, e.g.
                                // a date ending "-07" gives 7 and replaces index 6; a day outside
                                // the month throws and is swallowed by the catch.
                                String[] s = object.getString("date").split("-");
                                int day = Integer.valueOf(s[s.length - 1]);
                                list.set(day - 1, new CalendarInfo(list.get(day - 1).year, list.get(day - 1).month, list.get(day - 1).day, object.getString ("daydis")));
                            }
                        } else if (jsonArray.length() == daysInGregorianMonth[currMonth - 1]) {

                            int num = 0;
                            // Walks the array from the end, so the last entry becomes day 1 and
                            // the first entry becomes the last day of the month.
                            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                JSONObject object =  (JSONObject)jsonArray.get(i);
                                num++;
                                list.add(new CalendarInfo(currYear, currMonth, num, object.getString ("daydis")));
                            }
                        }

                        System.out.print("结果="+list);
                        // Hands the finished list to the handler's thread. If any step above
                        // threw, this line is skipped and list may keep a partial set of entries.
                        rilihandler.sendEmptyMessage(0);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

    }
}
