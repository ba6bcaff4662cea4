/*
 * Holds one device group's name with its onlines, total and overvhcs counts; it has getters only,
 * so reflection fills it.
 */
package cn.lantaria.pojo;

/**
 * 设备分组
 */
public class Group {
	private String name;
	private int onlines;
	private int total;
	private int overvhcs;

	public String getName() {
		return name;
	}

	public int getOnlines() {
		return onlines;
	}

	public int getTotal() {
		return total;
	}

	public int getOvervhcs() {
		return overvhcs;
	}
}
