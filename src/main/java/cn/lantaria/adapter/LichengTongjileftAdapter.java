/*
 * Left-hand vehicle column of the mileage table that pairs row for row with LichengTongjiAdapter.
 * Each row shows String.valueOf(map.get("vname")), and a tap passes that same text and the
 * position to the SubClickListener, if one is set.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.monitor.beij006.R;

import java.util.List;
import java.util.Map;

/**
 * 里程统计左侧车牌列, 点击车牌回调 OntopicClickListener(view, vname, position)
 */
public class LichengTongjileftAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> datas;
	private SubClickListener subClickListener;

	public interface SubClickListener {
		/**
		 * The second argument receives the displayed vname string.
		 */
		void OntopicClickListener(View v, String vId, int position);
	}

	public LichengTongjileftAdapter(Context context, List<Map<String, Object>> datas) {
		this.context = context;
		this.datas = datas;
	}

	/**
	 * The list view is not notified here; the caller refreshes it.
	 */
	public void setItems(List<Map<String, Object>> datas) {
		this.datas = datas;
	}

	public void setsubClickListener(SubClickListener subClickListener) {
		this.subClickListener = subClickListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_licheng_left, parent, false);
		}
		final String vname = datas.get(position).get("vname") + "";
		((TextView) convertView.findViewById(R.id.tv_vname)).setText(vname);
		// Reset on every bind so a recycled row reports its current name and position; taps with
		// no listener set do nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (subClickListener != null) {
					subClickListener.OntopicClickListener(v, vname, position);
				}
			}
		});
		return convertView;
	}
}
