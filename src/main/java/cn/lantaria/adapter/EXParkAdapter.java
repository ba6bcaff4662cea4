/*
 * Adapter over a list of TrackData.ParkBean that shows each stop's "begin ~ end" time and its
 * duration. It keeps the caller's list reference, so later changes to that list show after
 * notifyDataSetChanged.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantaria.data.TrackData;
import cn.monitor.beij006.R;

import java.util.List;

/**
 * 停车列表, 每行: 开始~结束时间, 停车时长
 */
public class EXParkAdapter extends BaseAdapter {
	private Context context;
	private List<TrackData.ParkBean> parks;

	public EXParkAdapter(Context context, List<TrackData.ParkBean> parks) {
		this.context = context;
		this.parks = parks;
	}

	@Override
	public int getCount() {
		return parks.size();
	}

	@Override
	public Object getItem(int position) {
		return parks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_park, null);
		}
		TrackData.ParkBean park = parks.get(position);
		((TextView) convertView.findViewById(R.id.park_time)).setText(park.getBtime() + " ~ " + park.getEtime());
		((TextView) convertView.findViewById(R.id.park_stoptime)).setText(park.getStoptime());
		return convertView;
	}
}
