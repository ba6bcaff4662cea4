/*
 * Shared mutable paging values; PAGE_SIZE starts at 10 and ALARMVHC_COUNT at zero.
 */
package cn.lantaria.data;

/**
 * 报表分页: 报警车辆总数和每页条数
 */
public class OilStatementData {
	public static int ALARMVHC_COUNT;
	public static int PAGE_SIZE = 10;
}
