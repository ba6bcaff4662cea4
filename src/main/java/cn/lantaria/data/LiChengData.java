/*
 * Holds a daily mileage report: one DrListAllBean per vehicle with its total distance, and inside
 * it one DrListBean per day. Distances stay strings as received, so any arithmetic must parse them
 * first.
 */
package cn.lantaria.data;

import java.util.List;

/**
 * 里程日报 (phoneVehicleAction_dailyReportByIds)
 */
public class LiChengData {
	private List<DrListAllBean> drListAll;

	public List<DrListAllBean> getDrListAll() {
		return drListAll;
	}

	public static class DrListAllBean {
		private int vid;
		private String vname;
		private String totaldis;
		private List<DrListBean> drList;

		public int getVid() {
			return vid;
		}

		public String getVname() {
			return vname;
		}

		public String getTotaldis() {
			return totaldis;
		}

		public List<DrListBean> getDrList() {
			return drList;
		}
	}

	public static class DrListBean {
		private String date;
		private String daydis;

		public String getDate() {
			return date;
		}

		public String getDaydis() {
			return daydis;
		}
	}
}
