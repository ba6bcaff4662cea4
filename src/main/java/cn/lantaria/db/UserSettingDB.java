/*
 * Keeps one row of settings per (uvid, uvtype) in a local SQLite table and maps that row to
 * UserSetting by reflection, column name to field name. findUserSettingByUVId inserts a default
 * row when none exists and then reads every column; updateUserSetting writes a single column back
 * by row id. Both methods synchronize on the singleton.
 */
package cn.lantaria.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.lantaria.model.UserSetting;

import java.lang.reflect.Field;

/**
 * 每个用户 (uvid, uvtype) 一行 UserSetting; 列名即 UserSetting 的字段名
 */
public class UserSettingDB extends SQLiteOpenHelper {
	/**
	 * Single helper per process, built lazily from the application context so that no activity is
	 * held.
	 */
	private static UserSettingDB instance;

	private UserSettingDB(Context context) {
		super(context, "usersetting.db", null, 1);
	}

	public static synchronized UserSettingDB getInstance(Context context) {
		if (instance == null) {
			instance = new UserSettingDB(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 默认: 高德地图, 轨迹选项同界面的默认 (纠偏开, 其余关), 停车报警 3 分钟
		db.execSQL("CREATE TABLE user_setting (id INTEGER PRIMARY KEY AUTOINCREMENT, uvid INTEGER, uvtype INTEGER,"
				+ " mapProvider INTEGER DEFAULT 0, vhcalltrack INTEGER DEFAULT 0, gpstimetrack INTEGER DEFAULT 0,"
				+ " guijijiupian INTEGER DEFAULT 1, lbs INTEGER DEFAULT 0, av INTEGER DEFAULT 0, stopAlarmTime INTEGER DEFAULT 3)");
	}

	/**
	 * Empty: with database version 1 there is nothing to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 该用户的设置, 第一次用时建默认行 */
	public synchronized UserSetting findUserSettingByUVId(int uvid, int uvtype) {
		SQLiteDatabase db = getWritableDatabase();
		// The INSERT with WHERE NOT EXISTS adds a row of column defaults only when this uvid and
		// uvtype pair has none, so the query below finds at least one row.
		db.execSQL("INSERT INTO user_setting (uvid, uvtype) SELECT ?, ? WHERE NOT EXISTS"
				+ " (SELECT 1 FROM user_setting WHERE uvid=? AND uvtype=?)", new Object[] { uvid, uvtype, uvid, uvtype });
		Cursor c = db.rawQuery("SELECT * FROM user_setting WHERE uvid=? AND uvtype=?",
				new String[] { String.valueOf(uvid), String.valueOf(uvtype) });
		UserSetting setting = new UserSetting();
		try {
			c.moveToFirst();
			// Every column, including id, uvid and uvtype, must match a declared field of
			// UserSetting, or NoSuchFieldException surfaces as IllegalStateException. NULL columns
			// set the field to null.
			for (int i = 0; i < c.getColumnCount(); i++) {
				field(c.getColumnName(i)).set(setting, c.isNull(i) ? null : c.getInt(i));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return setting;
	}

	/** 只保存 column 这一列 */
	public synchronized void updateUserSetting(UserSetting setting, String column) {
		ContentValues values = new ContentValues();
		try {
			// The field value is cast to Integer, so column must name an integer field; an unknown
			// name throws IllegalArgumentException before anything is written.
			values.put(column, (Integer) field(column).get(setting));
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(column, e);
		}
		// Matches on the row id that was read earlier, so setting must come from
		// findUserSettingByUVId.
		getWritableDatabase().update("user_setting", values, "id=?", new String[] { String.valueOf(setting.getId()) });
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field f = UserSetting.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
