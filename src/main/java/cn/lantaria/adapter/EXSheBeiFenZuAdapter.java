/*
 * Shows each Group as a row with its name and a count pair. The first number of the pair depends
 * on the static EXData.chooseset mode, read when the row is drawn. A new row is inflated on every
 * call, and the list changes only through setDatas or setList, which both refresh the view.
 */
package cn.lantaria.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lantaria.data.EXData;
import cn.lantaria.pojo.Group;
import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 设备分组列表Adapter
 * 
 */ 
public class EXSheBeiFenZuAdapter extends BaseAdapter {
	private List<Group> list;
	private LayoutInflater inflater;

	public EXSheBeiFenZuAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		list = new ArrayList<Group>();
	}

	public void setDatas(List<Group> datas) {
		list = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<Group> getList() {
		return list;
	}

	public void setList(List<Group> shebeifenzulist) {
		this.list = shebeifenzulist;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Group fzlb = list.get(position);
		convertView = inflater.inflate(R.layout.ex_list_item_common, null);
		TextView name = (TextView) convertView.findViewById(R.id.title);
		TextView countnumber = (TextView) convertView
				.findViewById(R.id.countnumber);
		name.setText(list.get(position).getName());
		// Modes 2 and any unmatched mode show onlines/total, mode 3 shows total minus onlines over
		// total, and mode 4 shows overvhcs/total. Example: total 10 and onlines 7 give "7/10" in
		// mode 2 and "3/10" in mode 3.
		if (EXData.chooseset.intValue() == 2) {
			countnumber.setText(list.get(position).getOnlines() + "/"
					+ list.get(position).getTotal());
		} else if (EXData.chooseset.intValue() == 3) {
			countnumber.setText((list.get(position).getTotal() - list.get(position)
					.getOnlines()) + "/" + list.get(position).getTotal());
		} else if (EXData.chooseset.intValue() == 4) {
			countnumber.setText(list.get(position).getOvervhcs() + "/"
					+ list.get(position).getTotal());
		} else {
			countnumber.setText(list.get(position).getOnlines() + "/"
					+ list.get(position).getTotal());
		}

		ImageView image = (ImageView) convertView.findViewById(R.id.leftImg);
        // Every row gets the same group icon, whatever the group.
        image.setBackgroundResource(R.drawable.ex_guanli_fenzu);
		return convertView;
	}

}
