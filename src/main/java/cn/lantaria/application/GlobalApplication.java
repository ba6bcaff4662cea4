/*
 * Application object that is created before any activity and exposes itself through getInstance.
 * At start it sets up xUtils, gives EXData the application context and reads the server address
 * into UtilData. Lifecycle callbacks keep a list of live activities, which exit uses to close
 * every screen. intlist and vhclist are session data filled at login.
 */
package cn.lantaria.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Vehicle;
import cn.lantaria.util.UtilData;
import cn.monitor.beij006.R;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class GlobalApplication extends Application {
	private static GlobalApplication instance;
	/**
	 * Static and appended to on every activity creation; an entry is removed only when that
	 * activity is destroyed.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();
	// 权限代码
	public List<Integer> intlist = new ArrayList<Integer>();
	/**
	 * Filled by the login's vehicle request and read by the vehicle picker.
	 */
	public List<Vehicle> vhclist = new ArrayList<Vehicle>();
	public List<Vehicle> allPoint = new ArrayList<Vehicle>();
	public String report_method;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		EXData.globalApplicationContext = this;
		// Must run before any request, since LoginActivity builds its URL from UtilData.address.
		UtilData.address = getString(R.string.server_address);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static GlobalApplication getInstance() {
		return instance;
	}

	/**
	 * Ignores its argument and returns the same instance as getInstance().
	 */
	public static GlobalApplication getInstance(Context context) {
		return instance;
	}

	/**
	 * 关闭所有界面, 不结束进程
	 */
	public static void exit() {
		// Iterates over a copy so removals from onActivityDestroyed cannot disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Only the permission codes and the vehicle list are cleared; EXData is left as it is.
		instance.intlist.clear();
		instance.vhclist.clear();
	}
}
