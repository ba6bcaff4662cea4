/*
 * Right-hand data columns of the mileage table: one row per vehicle map, with text cells built
 * from "totaldis" and the "daydis" list. A recycled row's cell views are reused, missing cells are
 * inflated and extra ones removed, so rows with different column counts can share views. benyue is
 * set only through setItems and starts false.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 里程统计右侧数据列: 总计, 然后按表头日期顺序的每天里程; 一天时只有当天一列 (表头没有总计)
 */
public class LichengTongjiAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> datas;
	private boolean benyue;

	public LichengTongjiAdapter(Context context, List<Map<String, Object>> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Does not notify the list view; the caller must refresh after switching data.
	 */
	public void setItems(List<Map<String, Object>> datas, boolean benyue) {
		this.datas = datas;
		this.benyue = benyue;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) (convertView == null
				? View.inflate(context, R.layout.item_licheng, null) : convertView);
		Map<String, Object> map = datas.get(position);
		List<String> cells = new ArrayList<String>();
		// The total comes first when benyue is set, or when drCount is not the String "1".
		if (benyue || !"1".equals(map.get("drCount"))) {
			cells.add(map.get("totaldis") + "");
		}
		// "daydis" must be a List<String>; any other type fails at the cast.
		cells.addAll((List<String>) map.get("daydis"));
		// Example: a row with 5 cells reused for 4 values rewrites cells 0–3, then removeViews(4,
		// 1) drops the fifth; a row with 2 cells adds cells 2 and 3 here.
		for (int i = 0; i < cells.size(); i++) {
			if (i == row.getChildCount()) {
				row.addView(LayoutInflater.from(context).inflate(R.layout.item_licheng_cell, row, false));
			}
			((TextView) row.getChildAt(i)).setText(cells.get(i));
		}
		row.removeViews(cells.size(), row.getChildCount() - cells.size());
		return row;
	}
}
