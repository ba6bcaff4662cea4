/*
 * One line-chart point: a date string and a numeric value, both stored by plain setters without
 * checks.
 */
package cn.lantaria.data;

/**
 * 折线图的一个点: 日期和当天里程
 */
public class IncomeBean {
	private double value;
	private String tradeDate;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
}
