/*
 * Draws a line chart of EXData.IncomeBeanlist with one point per day, titled by the "vhcname"
 * extra. Entries are placed at x = 0, 1, 2…, and an IndexAxisValueFormatter turns each index back
 * into that day's trade date.
 */
package cn.lantaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.data.IncomeBean;
import cn.monitor.beij006.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图: 标题为 "vhcname", 数据为 EXData.IncomeBeanlist (每天里程, 横轴为日期)
 */
public class ZheXianTongJiTuActivity extends Activity {
	private LineChart lineChart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhexian_tongjitu);
		String vhcname = getIntent().getStringExtra("vhcname");
		((TextView) findViewById(R.id.manage_title)).setText(vhcname);
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		lineChart = (LineChart) findViewById(R.id.lineChart);
		List<Entry> entries = new ArrayList<Entry>();
		List<String> dates = new ArrayList<String>();
		// 表格中最近一天在前, 图从最早一天画起
		for (int i = 0; i < EXData.IncomeBeanlist.size(); i++) {
			// Reads from the end: for [d3, d2, d1], index 0 gets d1, so x and the date labels run
			// oldest to newest.
			IncomeBean bean = EXData.IncomeBeanlist.get(EXData.IncomeBeanlist.size() - 1 - i);
			entries.add(new Entry(i, (float) bean.getValue()));
			dates.add(bean.getTradeDate());
		}
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setValueFormatter(new IndexAxisValueFormatter(dates));
		lineChart.setData(new LineData(new LineDataSet(entries, vhcname)));
		// Forces a redraw with the data just set; an empty list gives a chart with no points.
		lineChart.invalidate();
	}
}
