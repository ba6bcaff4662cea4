/*
 * One calendar day with its text (mileage). Month counts from 1, unlike DateUtils. toString gives
 * year-month-day:des without zero padding.
 */
package cn.lantaria.CircleView.entity;

/**
 * 日历某一天的说明 (里程), 月份从 1 起
 */
public class CalendarInfo {
	public int year;
	public int month;
	public int day;
	public String des;

	public CalendarInfo(int year, int month, int day, String des) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.des = des;
	}

	@Override
	public String toString() {
		return year + "-" + month + "-" + day + ":" + des;
	}
}
