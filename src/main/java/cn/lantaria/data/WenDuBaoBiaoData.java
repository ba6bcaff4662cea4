/*
 * Holds a temperature report as a list of rows, each with a vehicle name, a receive time and up to
 * four temperature readings. All of these are strings as received, and the fields have getters
 * only.
 */
package cn.lantaria.data;

import java.util.List;

/**
 * 温度报表 (detailedVehicle_1Action_temp)
 */
public class WenDuBaoBiaoData {
	private List<OdListBean> odList;

	public List<OdListBean> getOdList() {
		return odList;
	}

	public static class OdListBean {
		private String vname;
		private String recvtime;
		private String temp;
		private String temp2;
		private String temp3;
		private String temp4;

		public String getVname() {
			return vname;
		}

		public String getRecvtime() {
			return recvtime;
		}

		public String getTemp() {
			return temp;
		}

		public String getTemp2() {
			return temp2;
		}

		public String getTemp3() {
			return temp3;
		}

		public String getTemp4() {
			return temp4;
		}
	}
}
