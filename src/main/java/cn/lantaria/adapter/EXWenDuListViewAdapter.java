/*
 * Shows temperature history rows built from maps of strings: a shortened receive time and four
 * temperature readings. A new row is inflated on every call. delData drops the last map from the
 * caller's list and leaves refreshing the view to the caller.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EXWenDuListViewAdapter extends BaseAdapter {
    private Context mContext;
    List<Map<String, String>> datas = new ArrayList<Map<String, String>>();


    public EXWenDuListViewAdapter(Context context, List<Map<String, String>> data) {
        this.mContext = context;
        this.datas = data;
    }
    public void delData() {
        if (datas.size()>0) {
            datas.remove(datas.size()-1);
        }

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
    public View getView(int position, View view, ViewGroup parent) {
        view = View.inflate(mContext,
                R.layout.exwendu_item, null);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView wendu1 =(TextView) view.findViewById(R.id.wendu1);
        TextView wendu2 = (TextView) view.findViewById(R.id.wendu2);
        TextView wendu3 =(TextView) view.findViewById(R.id.wendu3);
        TextView wendu4 =(TextView) view.findViewById(R.id.wendu4);
        // Each map must hold recvtime, temp, temp2, temp3 and temp4; a missing key returns null,
        // and the toString call then throws.
        String str = datas.get(position).get("recvtime").toString();
        // Drops the first five characters of the time text; a value shorter than five characters
        // throws StringIndexOutOfBoundsException.
        time.setText(str.substring(5,str.length()));
        // The first column reads the key "temp", not "temp1".
        wendu1.setText(datas.get(position).get("temp").toString());
        wendu2.setText(datas.get(position).get("temp2").toString());
        wendu3.setText(datas.get(position).get("temp3").toString());
        wendu4.setText(datas.get(position).get("temp4").toString());

        return view;
    }
}
