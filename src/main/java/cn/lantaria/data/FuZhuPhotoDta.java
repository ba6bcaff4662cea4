/*
 * Lists alarm attachment paths from a reply; FuZhuVideoData reuses this shape unchanged for alarm
 * videos.
 */
package cn.lantaria.data;

import java.util.List;

/**
 * 报警附件 (pageAction_adsFile): 文件在 /Interface/ 下的路径
 */
public class FuZhuPhotoDta {
	private List<ListDataBean> listData;

	public List<ListDataBean> getListData() {
		return listData;
	}

	public static class ListDataBean {
		private String alarmUrl;

		public String getAlarmUrl() {
			return alarmUrl;
		}
	}
}
