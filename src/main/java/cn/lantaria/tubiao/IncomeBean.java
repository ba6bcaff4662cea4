/*
 * One chart point whose value is kept as text, so a missing value can be the string "-", plus its
 * time label.
 */
package cn.lantaria.tubiao;

/**
 * 折线图的一个点: 数值 (没有数值时为 "-") 和时间
 */
public class IncomeBean {
	private String value;
	private String tradeDate;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(String tradeDate) {
		this.tradeDate = tradeDate;
	}
}
