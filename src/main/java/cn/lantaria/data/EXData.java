package cn.lantaria.data;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.lantaria.activity.NewGuiJiActivity;
import cn.lantaria.pojo.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的会话数据
 */
public class EXData {
	public static Context globalApplicationContext;
	// 0 用户登录, 1 车辆登录
	public static int kind;
	public static int uid;
	public static int vid;
	public static String sid;
	public static String sip;
	public static String name;
	public static String pwd;
	public static String clientid;
	public static String carName;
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
	// 轨迹回放 (TrackOldActivity 填, NewGuiJiActivity 和 EXTrackParkDetailActivity 读)
	public static NewGuiJiActivity NewGuiJiActivity;
	public static volatile boolean isshauxin;
	public static String meanSpeed;
	public static String travelTime;
	public static List<TrackData.ParkBean> parks = new ArrayList<TrackData.ParkBean>();
	// 停车超时报警 (UserSetting.stopAlarmTime)
	public static Integer stopAlarmTime;

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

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
