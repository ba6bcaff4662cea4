/*
 * Holds alarm counts from a server reply, one ListDataBean per vehicle keyed by vid. The fields
 * have getters only and are filled by reflection, so a missing count stays zero.
 */
package cn.lantaria.data;

import java.util.List;

/**
 * 辅助驾驶报警统计 (pageAction_adasDrivNew): 每辆车的报警次数
 */
public class FuZhuBaojingTongJiData {
	private List<ListDataBean> listData;

	public List<ListDataBean> getListData() {
		return listData;
	}

	public static class ListDataBean {
		private int vid;
		private String vname;
		private String gname;
		private String dname;
		private int alarmCount;

		public int getVid() {
			return vid;
		}

		public String getVname() {
			return vname;
		}

		public String getGname() {
			return gname;
		}

		public String getDname() {
			return dname;
		}

		public int getAlarmCount() {
			return alarmCount;
		}
	}
}
