/*
 * Shows one row per wenduFenxiData entry: the lushu text unchanged, then the average, highest and
 * lowest temperatures with fixed Chinese labels and a °C unit added. delData removes the last
 * entry from the caller's list and leaves refreshing the view to the caller.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantaria.data.wenduFenxiData;
import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.List;

public class EXWenDuFenXiViewAdapter extends BaseAdapter {
    private Context mContext;
    List<wenduFenxiData> datas = new ArrayList<wenduFenxiData>();


    public EXWenDuFenXiViewAdapter(Context context, List<wenduFenxiData> data) {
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
            // A new row is inflated on every call; the view passed in is never reused.
            view = View.inflate(mContext,
                    R.layout.exwendufenxi_item, null);
        TextView lushu = (TextView) view.findViewById(R.id.lushu);
        TextView pingjun =(TextView) view.findViewById(R.id.pingjun);
        TextView max = (TextView) view.findViewById(R.id.max);
        TextView min =(TextView) view.findViewById(R.id.min);
        lushu.setText(datas.get(position).getLushu());
        // Example: pingju 4.5 gives "平均4.5°C". The labels are fixed text rather than string
        // resources, so they do not follow the locale.
        pingjun.setText("平均"+datas.get(position).getPingju()+"°C");
        max.setText("最高"+datas.get(position).getMax()+"°C");
        min.setText("最低"+datas.get(position).getMin()+"°C");
        return view;
    }
}
