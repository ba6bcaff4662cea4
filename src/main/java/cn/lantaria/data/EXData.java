/*
 * Process-wide static session state that screens share instead of passing values through intents.
 * LoginActivity fills the identity fields, calendar and report screens write their ranges and
 * results here for later screens to read, and clearData resets only the login identity fields.
 * Nothing is synchronized except isshauxin, which is volatile.
 */
package cn.lantaria.data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.lantaria.CircleView.views.CircleCalendarView;
import cn.lantaria.CircleView.views.GeRenCircleCalendarView;
import cn.lantaria.activity.NewGuiJiActivity;
import cn.lantaria.pojo.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的会话数据
 */
public class EXData {
	/**
	 * Set by GlobalApplication.onCreate, so it is available before the first activity starts.
	 */
	public static Context globalApplicationContext;
	// 0 用户登录, 1 车辆登录
	public static int kind;
	public static int uid;
	/**
	 * Returned by the login reply; 0 when the reply has no vid.
	 */
	public static int vid;
	public static String sid;
	public static String sip;
	/**
	 * Trimmed user name from the login form; pwd is stored as typed.
	 */
	public static String name;
	public static String pwd;
	/**
	 * Sent with the login only when it is not null.
	 */
	public static String clientid;
	public static String carName;
	/**
	 * Set only when the login reply contains "vehicle"; otherwise the earlier value stays.
	 */
	public static Vehicle currvhc;
	// 视频路数
	public static int shipinlushu;
	public static String path;
	public static boolean timeLoop;
	public static int loginshowtype;
	public static List<Object> shefangVehicle = new ArrayList<Object>();
	public static List<Object> shefangVhcId = new ArrayList<Object>();
	public static List<Object> shefangCircle = new ArrayList<Object>();
	public static List<Object> bdShefangCircle = new ArrayList<Object>();
	public static List<Object> listids = new ArrayList<Object>();
	public static List<Object> shebeiId_list = new ArrayList<Object>();
	// 最近一次里程日报
	public static LiChengData liChengData;
	// 分组列表的计数方式: 2 在线, 3 离线, 4 overvhcs
	public static Integer chooseset = 2;
	// 轨迹: 里程日历的车辆和月份范围 (轨迹页 gerenlicheng*, EXGuiJiActivity licheng*), 上次的回放方式
	public static String lichengvid;
	/**
	 * Month range for the personal calendar, kept separate from the licheng* pair so the two
	 * calendars do not overwrite each other.
	 */
	public static String gerenlichengkaishishijian;
	public static String gerenlichengjieshushijian;
	/**
	 * Target that the personal month view pushes loaded mileage into; it must be assigned before
	 * data arrives.
	 */
	public static GeRenCircleCalendarView gerencircleCalendarView;
	/**
	 * Written by MonthView.setMonthRange and read back by monthBegin/monthEnd.
	 */
	public static String lichengkaishishijian;
	public static String lichengjieshushijian;
	/**
	 * MonthView.showLiCheng calls this directly, so it must be assigned before any mileage loads.
	 */
	public static CircleCalendarView circleCalendarView;
	public static int isguijileixing;
	// 辅助驾驶报警
	public static Activity ADSBaoJingActivity;
	public static FuZhuBaojingTongJiData fuZhuBaojingTongJiData;
	public static String fuzhumingxivname;
	public static FuZhuBaojingMingXiData fuZhuBaojingMingXiData;
	/**
	 * Image URLs that LiuLanTuPianActivity lists and downloads in order.
	 */
	public static List<String> fuzhuphotodata = new ArrayList<String>();
	public static FuZhuPhotoDta fuZhuPhotoDta;
	public static FuZhuVideoData fuZhuVideoData;
	public static String videurl;
	// 温度统计间隔(分钟)
	public static String jiange;
	// 最近一次温度报表
	public static WenDuBaoBiaoData wenDuBaoBiaoData;
	// 温度分析 (每路最低/最高/平均)
	public static List<wenduFenxiData> wenduFenxiData = new ArrayList<wenduFenxiData>();
	// 打印纸宽高 (点, 58mm)
	public static int nPrintWidth = 384;
	public static int nPrintHeight = 800;
	// 折线图数据 (里程统计点击车牌)
	public static List<IncomeBean> IncomeBeanlist = new ArrayList<IncomeBean>();
	// 屏幕宽高 (里程统计写入)
	public static int PMwidth;
	public static int Pmheight;
	// 轨迹回放 (TrackOldActivity 填, NewGuiJiActivity 和 EXTrackParkDetailActivity 读)
	public static NewGuiJiActivity NewGuiJiActivity;
	/**
	 * volatile so a write from one thread is seen by readers on other threads.
	 */
	public static volatile boolean isshauxin;
	public static String meanSpeed;
	public static String travelTime;
	public static List<TrackData.ParkBean> parks = new ArrayList<TrackData.ParkBean>();
	// 停车超时报警 (UserSetting.stopAlarmTime)
	public static Integer stopAlarmTime;

	/**
	 * Returns an empty string if the package info cannot be found.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Resets only the identity and login fields; lists, reports and calendar state keep their
	 * values, and clientid is left as it is.
	 */
	public static void clearData() {
		kind = 0;
		uid = 0;
		vid = 0;
		sid = null;
		sip = null;
		name = null;
		pwd = null;
		carName = null;
		currvhc = null;
		shipinlushu = 0;
		path = null;
	}
}
