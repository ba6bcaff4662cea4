/*
 * Plain holder for one temperature summary with lushu, min, max and pingju strings. The setters
 * store values unchecked, so any number format is left to the code that fills and reads it.
 */
package cn.lantaria.data;

/**
 * 温度分析: 一路温度的最低, 最高和平均
 */
public class wenduFenxiData {
	private String lushu;
	private String min;
	private String max;
	private String pingju;

	public String getLushu() {
		return lushu;
	}

	public void setLushu(String lushu) {
		this.lushu = lushu;
	}

	public String getMin() {
		return min;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getPingju() {
		return pingju;
	}

	public void setPingju(String pingju) {
		this.pingju = pingju;
	}
}
