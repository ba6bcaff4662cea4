/*
 * Shows a list of label strings as one grouped block. Each row's layout depends on whether it is
 * first, last, in between or the only row, and its icon depends on its position. The adapter keeps
 * the caller's list itself, so addData and delData change that list. Neither calls
 * notifyDataSetChanged, so the caller must refresh the view after using them.
 */
package cn.lantaria.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 统计列表Adapter
 *
 */
public class EXTongJiListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This empty list is always replaced by the constructor argument.
     */
    private List<String> datas = new ArrayList<String>();


    public EXTongJiListViewAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.datas = data;
    }
    public void addData(String data) {
        // Null strings are ignored; any other string is appended at the end.
        if (data!=null) {
            datas.add(data);
        }

    }
    public void delData() {
        // Removes the last entry; an empty list is left as it is.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Example: three rows get top, middle and bottom layouts; two rows get top and bottom; a
        // single row gets the single layout.
        if (datas.size() > 1) {
            if (position == 0) {
                // 如果itemview的数量超过1，且位置在0的位置，则创建当前的item布局图为第一个item
                view = View.inflate(mContext,
                        R.layout.ex_list_item_top, null);
            } else if (position == datas.size() - 1) {
                // 如果itemview的数量超过1，且当前位置等于itemview的数量-1，则创建最后一个item

                view = View.inflate(mContext,
                        R.layout.ex_list_item_bottom, null);
            } else {
                // 如果itemview的数量超过1，且当前布局不是第一个，也不是最后一个的话，则创建中间的item

                view = View.inflate(mContext,
                        R.layout.ex_list_item_middle, null);

            }

        } else {
            // 只有一个itemview时，显示单个的item布局
            view = View.inflate(mContext,
                    R.layout.ex_list_item_single, null);
        }
        TextView name = (TextView) view.findViewById(R.id.title);
        name.setText(datas.get(position));
        ImageView image = (ImageView) view.findViewById(R.id.leftImg);
        // The icon follows the position, not the text, so the list order must match this mapping.
        // Positions 0 to 12 and 14 get an icon; 13 and any position above 14 keep the background
        // from the inflated layout.
        if (position==0){
            image.setBackgroundResource(R.drawable.ex_tongji_licheng);
        } else if (position==1){
            image.setBackgroundResource(R.drawable.ex_tongji_baojing);
        } else if (position==2){
            image.setBackgroundResource(R.drawable.ex_tongji_jiayou);
        }else if (position==3){
            image.setBackgroundResource(R.drawable.ex_tongji_louyou);
        } else if (position==4){
            image.setBackgroundResource(R.drawable.ex_tongji_dianhuo);
        }
        else if (position==5){
            image.setBackgroundResource(R.drawable.ex_tongji_temp);
        }
        else if (position==6){
            image.setBackgroundResource(R.drawable.ex_tongji_baiyouhao);
        }else if (position==7){
            image.setBackgroundResource(R.drawable.ico_tingchedian);
        }
        else if (position==8){
            image.setBackgroundResource(R.drawable.can);
        }else if (position==9){
            image.setBackgroundResource(R.drawable.jiashi);
        }else if (position==10){
            image.setBackgroundResource(R.drawable.guzhang);
        }else if (position==11){
            image.setBackgroundResource(R.drawable.ads);
        }else if (position==12){
            image.setBackgroundResource(R.drawable.daisu);
        }
        else if (position==14){
            image.setBackgroundResource(R.drawable.fuzhu);
        }

        return view;
    }
}
