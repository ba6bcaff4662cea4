/*
 * Turns mileage data into rows of strings and hands them to Prints.printLines, which spreads each
 * row's items evenly across the paper and breaks pages by height.
 */
package cn.lantaria.util;

import android.content.Context;

import cn.lantaria.data.LiChengData;
import cn.monitor.beij006.R;

import com.lvrenyang.io.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印里程统计小票: 标题, 然后每辆车的车牌, 总计和每天里程 (日期在左, 数值在纸宽一半处)
 */
public class LCPrints {

	/** 按页高分页打印 (Prints.printLines), 全部发送成功时返回 true; 没有数据时返回 false */
	public static boolean PrintTicket(Context ctx, Page page, int nPrintWidth, int nPrintHeight, LiChengData data) {
		if (data == null) {
			return false;
		}
		List<String[]> lines = new ArrayList<String[]>();
		// A one-item row starts at x 0, so the title prints from the left edge.
		lines.add(new String[] { ctx.getString(R.string.lichengtongji) });
		for (LiChengData.DrListAllBean vhc : data.getDrListAll()) {
			// With two items, the second starts at half the print width, so the labels and values
			// form two columns.
			lines.add(new String[] { ctx.getString(R.string.chepaihaoma), vhc.getVname() });
			lines.add(new String[] { ctx.getString(R.string.zongji), vhc.getTotaldis() });
			for (LiChengData.DrListBean day : vhc.getDrList()) {
				lines.add(new String[] { day.getDate(), day.getDaydis() });
			}
		}
		return Prints.printLines(page, nPrintWidth, nPrintHeight, lines);
	}
}
