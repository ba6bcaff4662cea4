/*
 * Builds a temperature report as rows of strings, then draws the rows on the printer page, one
 * LINE_HEIGHT apart. It starts a new page whenever the next row would pass the page height, and
 * reports whether every page print succeeded.
 */
package cn.lantaria.util;

import android.content.Context;

import cn.lantaria.data.WenDuBaoBiaoData;
import cn.monitor.beij006.R;

import com.lvrenyang.io.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印温度报表小票: 标题, 表头, 每辆车每天一行车牌和日期, 然后每条记录的时间和四路温度
 */
public class Prints {
	// 行高 (点)
	private static final int LINE_HEIGHT = 32;

	/** 全部发送成功时返回 true; 没有数据时返回 false */
	public static boolean PrintTicket(Context ctx, Page page, int nPrintWidth, int nPrintHeight, WenDuBaoBiaoData data) {
		if (data == null) {
			return false;
		}
		List<String[]> lines = new ArrayList<String[]>();
		lines.add(new String[] { ctx.getString(R.string.wendutongji) });
		lines.add(ctx.getResources().getStringArray(R.array.temp_columns));
		String group = null;
		for (WenDuBaoBiaoData.OdListBean od : data.getOdList()) {
			// recvtime must have at least 16 characters: the first ten are taken as the day, and
			// characters 11 to 15 as hour:minute.
			String day = od.getRecvtime().substring(0, 10);
			// A heading row is added only when the vehicle and day pair changes, so records must
			// arrive grouped; interleaved vehicles repeat their headings.
			if (!(od.getVname() + day).equals(group)) {
				group = od.getVname() + day;
				lines.add(new String[] { od.getVname(), day });
			}
			lines.add(new String[] { od.getRecvtime().substring(11, 16), od.getTemp(), od.getTemp2(), od.getTemp3(), od.getTemp4() });
		}
		return printLines(page, nPrintWidth, nPrintHeight, lines);
	}

	/** 每行的各项平分纸宽, 按页高分页打印, 全部发送成功时返回 true */
	public static boolean printLines(Page page, int nPrintWidth, int nPrintHeight, List<String[]> lines) {
		boolean ok = true;
		int y = 0;
		page.PageEnter();
		for (String[] line : lines) {
			// The page breaks before a row that would overrun it: with a height of 100, rows go at
			// y 0, 32 and 64, and a fourth row would end at 128, so it opens a new page.
			if (y + LINE_HEIGHT > nPrintHeight) {
				// ok collects the result of every earlier page, so one failed page makes the whole
				// result false.
				ok &= page.PagePrint();
				page.PageEnter();
				y = 0;
			}
			for (int i = 0; i < line.length; i++) {
				// Item i starts at i times the width divided by the item count; a width of 384
				// with five items gives x 0, 76, 153, 230 and 307.
				page.DrawText(line[i], i * nPrintWidth / line.length, y);
			}
			y += LINE_HEIGHT;
		}
		// PagePrint is called before the && so the last page always prints, even when an earlier
		// page failed.
		return page.PagePrint() && ok;
	}
}
