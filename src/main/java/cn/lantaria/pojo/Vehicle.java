/*
 * Holds one vehicle record from the server and also serves as each track point. The fields have
 * getters only and are filled by reflection. Boxed fields such as direct, speed, oil and temp are
 * null when the reply omits them, while primitive fields fall back to zero or false.
 */
package cn.lantaria.pojo;

/**
 * 车辆 (平台回复的车辆对象, 轨迹点也用它)
 */
public class Vehicle {
	private int id;
	private String name;
	private String gprs;
	private int gid;
	private String gname;
	private boolean isBtFenzuReuqest;
	private String mobile;
	/**
	 * EXMapTool.getVhcIcon unboxes this to divide by 90, so it must be non-null before that call.
	 */
	private Integer direct;
	/**
	 * TrackOldActivity unboxes this and counts the point as moving when it is above 3.
	 */
	private Double speed;
	private String recvtime;
	private String gpstime;
	private String state;
	private double lat;
	private double lng;
	private double lat_xz;
	private double lng_xz;
	private String info;
	private Double oil;
	private Double oil1;
	private Double oil2;
	private Integer oilMN1;
	private Integer oilMN2;
	private Double temp;
	private Double temp1;
	private Double temp2;
	private Double temp3;
	private Double temp4;
	/**
	 * A primitive float that defaults to 0, unlike totalDistance, which stays null when absent.
	 */
	private float distance;
	private Double totalDistance;
	private int icon;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGprs() {
		return gprs;
	}

	public int getGid() {
		return gid;
	}

	public String getGname() {
		return gname;
	}

	public boolean getIsBtFenzuReuqest() {
		return isBtFenzuReuqest;
	}

	public String getMobile() {
		return mobile;
	}

	public Integer getDirect() {
		return direct;
	}

	public Double getSpeed() {
		return speed;
	}

	public String getRecvtime() {
		return recvtime;
	}

	public String getGpstime() {
		return gpstime;
	}

	public String getState() {
		return state;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public double getLat_xz() {
		return lat_xz;
	}

	public double getLng_xz() {
		return lng_xz;
	}

	public String getInfo() {
		return info;
	}

	public Double getOil() {
		return oil;
	}

	public Double getOil1() {
		return oil1;
	}

	public Double getOil2() {
		return oil2;
	}

	public Integer getOilMN1() {
		return oilMN1;
	}

	public Integer getOilMN2() {
		return oilMN2;
	}

	public Double getTemp() {
		return temp;
	}

	public Double getTemp1() {
		return temp1;
	}

	public Double getTemp2() {
		return temp2;
	}

	public Double getTemp3() {
		return temp3;
	}

	public Double getTemp4() {
		return temp4;
	}

	public float getDistance() {
		return distance;
	}

	public Double getTotalDistance() {
		return totalDistance;
	}

	public int getIcon() {
		return icon;
	}
}
