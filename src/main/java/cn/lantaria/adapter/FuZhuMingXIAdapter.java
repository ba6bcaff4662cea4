/*
 * Alarm detail list in which each row shows the type, time and location of one alarm and has
 * picture, video and location buttons. ViewHolder caches the row's child views in the view tag so
 * recycled rows skip findViewById. The three buttons report back through ItemOnClickListener with
 * the row position; setFuZhuMingXIAdapter swaps in new data and refreshes.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.lantaria.data.FuZhuBaojingMingXiData;
import cn.monitor.beij006.R;

import java.util.List;

/**
 * 辅助驾驶报警明细: 每条报警一行, 带图片、视频、位置三个按钮
 */
public class FuZhuMingXIAdapter extends BaseAdapter {
    List<FuZhuBaojingMingXiData.ListDataBean> listData;
    LayoutInflater layoutInflater;
    private ItemOnClickListener mItemOnClickListener;

    /**
     * Methods 1, 2 and 3 correspond to the picture, video and location buttons.
     */
    public interface ItemOnClickListener {
        void itemOnClickListener1(View v, int position);

        void itemOnClickListener2(View v, int position);

        void itemOnClickListener3(View v, int position);
    }

    public FuZhuMingXIAdapter(Context context, List<FuZhuBaojingMingXiData.ListDataBean> listData) {
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list and refreshes in one call, so the visible rows always match the new data.
     */
    public void setFuZhuMingXIAdapter(List<FuZhuBaojingMingXiData.ListDataBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Must be set before any button is clicked, since the handlers call it without a null check.
     */
    public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
        this.mItemOnClickListener = mItemOnClickListener;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets its views looked up once and stored as the tag; a recycled row reads them
        // back.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_fuzhumingxi, null);
            holder = new ViewHolder();
            holder.baojingleixing = (TextView) convertView.findViewById(R.id.baojingleixing);
            holder.baojingshijian = (TextView) convertView.findViewById(R.id.baojingshijian);
            holder.weizhi = (TextView) convertView.findViewById(R.id.weizhi);
            holder.btn_tupian = (Button) convertView.findViewById(R.id.btn_tupian);
            holder.btn_shipin = (Button) convertView.findViewById(R.id.btn_shipin);
            holder.btn_weizhi = (Button) convertView.findViewById(R.id.btn_weizhi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FuZhuBaojingMingXiData.ListDataBean listDataBean = listData.get(position);
        holder.baojingleixing.setText(listDataBean.getAlarmType());
        holder.baojingshijian.setText(listDataBean.getAlarmTime());
        holder.weizhi.setText(listDataBean.getPosinfo());
        // Listeners are set again on every bind so the captured position is the current one; a
        // recycled row would otherwise report its old position.
        holder.btn_tupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemOnClickListener.itemOnClickListener1(v, position);
            }
        });
        holder.btn_shipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemOnClickListener.itemOnClickListener2(v, position);
            }
        });
        holder.btn_weizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemOnClickListener.itemOnClickListener3(v, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        public TextView baojingleixing;
        public TextView baojingshijian;
        public TextView weizhi;
        public Button btn_tupian;
        public Button btn_shipin;
        public Button btn_weizhi;
    }
}
