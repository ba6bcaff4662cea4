/*
 * Pairs a vehicle type id with its name; the boxed id stays null until it is set.
 */
package cn.lantaria.pojo;

public class VhcType {
	private Integer id;
	private String vhcType;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getVhcType() {
		return vhcType;
	}

	public void setVhcType(String vhcType) {
		this.vhcType = vhcType;
	}
}
