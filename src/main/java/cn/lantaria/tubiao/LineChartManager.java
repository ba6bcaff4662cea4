/*
 * Draws line series on an MPAndroidChart LineChart. Each point's x is its index in its list, so
 * series line up by position, not by date. setMarkerView shows the date of a tapped point by
 * looking up that index in one chosen list.
 */
package cn.lantaria.tubiao;

import android.content.Context;
import android.widget.TextView;

import cn.monitor.beij006.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图: 横轴为点的序号, 数值为 "-" 的点不画
 */
public class LineChartManager {
	private LineChart lineChart;

	public LineChartManager(LineChart mLineChart) {
		lineChart = mLineChart;
	}

	/**
	 * 多条折线, 各有名字和颜色, 纵轴从 yMin 开始
	 */
	public void showLineChart(List<List<IncomeBean>> series, List<String> names, List<Integer> colors, float yMin) {
		ILineDataSet[] sets = new ILineDataSet[series.size()];
		for (int i = 0; i < series.size(); i++) {
			List<Entry> entries = new ArrayList<Entry>();
			for (int j = 0; j < series.get(i).size(); j++) {
				String value = series.get(i).get(j).getValue();
				// A "-" point is skipped but keeps its index, so the line joins its neighbours
				// across the gap. Any other text must parse as a float, or NumberFormatException
				// is thrown.
				if (!"-".equals(value)) {
					entries.add(new Entry(j, Float.parseFloat(value)));
				}
			}
			// names and colors need an entry for every series index, or get throws
			// IndexOutOfBoundsException.
			LineDataSet set = new LineDataSet(entries, names.get(i));
			set.setColor(colors.get(i));
			sets[i] = set;
		}
		lineChart.getAxisLeft().setAxisMinimum(yMin);
		lineChart.setData(new LineData(sets));
		lineChart.invalidate();
	}

	/**
	 * 点选一个点时显示它的时间 (取自 list 的同一序号) 和数值
	 */
	public void setMarkerView(Context context, final List<IncomeBean> list) {
		lineChart.setMarker(new MarkerView(context, R.layout.marker_view) {
			@Override
			public void refreshContent(Entry e, Highlight highlight) {
				((TextView) findViewById(R.id.tvContent)).setText(list.get((int) e.getX()).getTradeDate() + "\n" + e.getY());
				super.refreshContent(e, highlight);
			}
		});
	}
}
