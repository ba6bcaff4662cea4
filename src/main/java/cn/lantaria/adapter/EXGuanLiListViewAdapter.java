/*
 * List adapter whose rows are HashMaps; each row shows String.valueOf(map.get("title")), so a
 * missing title prints "null". Rows are only appended through addData, or through the list that
 * getDatas returns.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管理列表, 每行显示 "title"
 */
public class EXGuanLiListViewAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<Object, Object>> datas = new ArrayList<HashMap<Object, Object>>();

	public EXGuanLiListViewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Does not call notifyDataSetChanged; the caller must do that after adding.
	 */
	public void addData(HashMap<Object, Object> map) {
		datas.add(map);
	}

	public List<HashMap<Object, Object>> getDatas() {
		return datas;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ex_item_guanli, null);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(datas.get(position).get("title") + "");
		return convertView;
	}
}
