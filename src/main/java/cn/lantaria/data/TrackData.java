/*
 * Holds a decoded track reply for one time range: the points as Vehicle objects, the parking stops
 * with begin, end and stoptime strings, and the mean speed and travel time. TrackOldActivity reads
 * msg only when points is empty.
 */
package cn.lantaria.data;

import cn.lantaria.pojo.Vehicle;

import java.util.List;

/**
 * 轨迹 (phoneVehicleAction_trackById): 时间段内的点, 停车, 平均速度, 行驶时长; 没有点时 msg
 */
public class TrackData {
	private List<Vehicle> points;
	private List<ParkBean> parks;
	private String meanSpeed;
	private String travelTime;
	private String msg;

	public List<Vehicle> getPoints() {
		return points;
	}

	public List<ParkBean> getParks() {
		return parks;
	}

	public String getMeanSpeed() {
		return meanSpeed;
	}

	public String getTravelTime() {
		return travelTime;
	}

	public String getMsg() {
		return msg;
	}

	public static class ParkBean {
		private String btime;
		private String etime;
		private String stoptime;

		public String getBtime() {
			return btime;
		}

		public String getEtime() {
			return etime;
		}

		public String getStoptime() {
			return stoptime;
		}
	}
}
