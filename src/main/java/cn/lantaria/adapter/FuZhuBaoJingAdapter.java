/*
 * Lists alarm counts per vehicle, each row showing the vehicle name, group, driver and count after
 * localized labels. Rows are recycled: a layout is inflated only when no convertView is offered,
 * and its TextViews are cached in a ViewHolder stored as the view's tag. setFuZhuBaoJingAdapter
 * swaps the list and redraws.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lantaria.data.FuZhuBaojingTongJiData;
import cn.monitor.beij006.R;

import java.util.List;

public class FuZhuBaoJingAdapter extends BaseAdapter{
    List<FuZhuBaojingTongJiData.ListDataBean> listData;
    LayoutInflater layoutInflater;
    private Context context;
    public FuZhuBaoJingAdapter(Context context, List<FuZhuBaojingTongJiData.ListDataBean> listData){
        this.context=context;
        // listData must be non-null, because getCount reads its size directly.
        this.listData = listData;
        layoutInflater = LayoutInflater.from(context);
    }
    public void setFuZhuBaoJingAdapter(List<FuZhuBaojingTongJiData.ListDataBean> listData){
        this.listData = listData;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only this branch inflates and looks up views; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_fuzhubaojing, null);
            /**得到各个控件的对象*/
            holder = new ViewHolder();
            holder.chepai = (TextView) convertView
                    .findViewById(R.id.chepai);
            holder.fenzu = (TextView) convertView
                    .findViewById(R.id.fenzu);
            holder.siji= (TextView) convertView
                    .findViewById(R.id.siji);
            holder.baojingcishu= (TextView) convertView
                    .findViewById(R.id.baojingcishu);
            convertView.setTag(holder); /**绑定ViewHolder对象*/
        } else {
            holder = (ViewHolder) convertView.getTag(); /**取出ViewHolder对象*/
        }
        /**设置TextView显示的内容*/
        try {
            // Any exception during binding is dropped, and the row keeps the text it already had,
            // which on a recycled row belongs to an earlier item.
            FuZhuBaojingTongJiData.ListDataBean listDataBean=listData.get(position);
            holder.chepai.setText(context.getString(R.string.vhcNam)+listDataBean.getVname());
            holder.fenzu.setText(context.getString(R.string.obdfenzu)+listDataBean.getGname());
            holder.siji.setText(context.getString(R.string.siji)+listDataBean.getDname());
            // A full-width colon is added after the count label; the other labels are used as they
            // are.
            holder.baojingcishu.setText(context.getString(R.string.BJCS) + "：" + listDataBean.getAlarmCount());
        } catch (Exception e) {

        }


        return convertView;
    }


    /**
     * Caches the four TextViews so findViewById runs only once for each inflated row.
     */
    class ViewHolder {
        public TextView chepai;
        public TextView fenzu;
        public TextView siji;
        public TextView baojingcishu;
    }
}
