/*
 * Holds one page of alarm records decoded from a server reply. The classes have getters only, so
 * their fields are filled by reflection, and listData stays null if the reply lacks it.
 */
package cn.lantaria.data;

import java.util.List;

/**
 * 辅助驾驶报警明细 (pageAction_adsAlarmMxNew): 一页报警
 */
public class FuZhuBaojingMingXiData {
	private List<ListDataBean> listData;

	public List<ListDataBean> getListData() {
		return listData;
	}

	public static class ListDataBean {
		// 报警的附件 (图片, 视频) 以 remark 查询
		private String remark;
		private String alarmType;
		private String alarmTime;
		/**
		 * Coordinates arrive as primitives, so a record without them reads as 0.0 rather than
		 * null.
		 */
		private double lat;
		private double lng;
		private String posinfo;

		public String getRemark() {
			return remark;
		}

		public String getAlarmType() {
			return alarmType;
		}

		public String getAlarmTime() {
			return alarmTime;
		}

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}

		public String getPosinfo() {
			return posinfo;
		}
	}
}
