/*
 * Backs an ExpandableListView of ignition records: each group is a TreeNode whose parent is shown
 * as a title, and whose childs are JSONObject records shown one per row. getChildView copies named
 * JSON fields into the item_tongji_dianhuo layout. getGroupView shows the number of records in the
 * group and their total duration. It builds that total by passing each record's "times" text
 * through getMinutes, then summing the minutes and formatting the sum as hours and minutes. Ids
 * are positions, and each row view is inflated new on every call.
 */
package cn.lantaria.tool.tree;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportIgnitTreeViewAdapter extends BaseExpandableListAdapter {

    public static final int PaddingLeft = 38;
    public static final int ItemHeight = 150;

    private int myPaddingLeft = 0;
    Context parentContext;
    //In the nodesList,every list is a parent,every parent include different count of sublist
    List<TreeNode> treeNodes = new ArrayList<TreeNode>();

    public ReportIgnitTreeViewAdapter(int paddingLeft, Context con)
    {
        myPaddingLeft = paddingLeft;
        parentContext = con;
    }

    public List<TreeNode> getTreeNode(){
        // Returns the live list, not a copy.
        return treeNodes;
    }

    public void updateTreeNode(List<TreeNode> nodes){
        // Swaps the reference without copying, so a later removeAll also empties the caller's
        // list. The view isn't notified here or in removeAll.
        treeNodes = nodes;
    }

    public void removeAll()
    {
        treeNodes.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException for a position outside the node list or the node's
        // childs.
        return treeNodes.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    static public  TextView getTextView(Context con)
    {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
               LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(con);
        textView.setLayoutParams(lp);
        // Center the text vertically
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View itemv = LayoutInflater.from(parentContext).inflate(R.layout.item_tongji_dianhuo,null);
        TextView txtvhcid= itemv.findViewById(R.id.txtvhcId);
        TextView txtdianhuo = itemv.findViewById(R.id.txtdianhuo);
        TextView txttime = itemv.findViewById(R.id.txttime);//开始时间
        TextView txtendtime = itemv.findViewById(R.id.txtendtime);
        TextView txtdis = itemv.findViewById(R.id.txtdis);//距离
        TextView txttimess = itemv.findViewById(R.id.txttimess);
        TextView txtoils = itemv.findViewById(R.id.txtoils);
        TextView txtstartweizhi = itemv.findViewById(R.id.txtstartweizhi);
        TextView txtendweizhi = itemv.findViewById(R.id.txtendweizhi);
        // A single catch covers JSON errors and a ClassCastException from a child that isn't a
        // JSONObject. Fields set before the failure keep their text, later ones keep the layout's
        // defaults, and the row is still returned.
        try{

            JSONObject parseTracks= (JSONObject)getChild(groupPosition, childPosition);
            txtvhcid.setText(parseTracks.getString("vhcCode"));
            // The cstate text is appended straight after the dianhuo label with no separator.
            txtdianhuo.setText(parentContext.getResources().getString(R.string.dianhuo)+parseTracks.getString("cstate"));
            txttime.setText(parseTracks.getString("beginTime"));
            txtendtime.setText(parseTracks.getString("endTime"));
            txttimess.setText(parseTracks.getString("times"));
            txtdis.setText(parseTracks.getString("distance"));
            txtoils.setText(parseTracks.getString("hourOil"));

            // The start and end positions get the same label-then-value form.
            txtstartweizhi.setText(parentContext.getResources().getString(R.string.startpoi)+parseTracks.getString("beginPosition"));
            txtendweizhi.setText(parentContext.getResources().getString(R.string.endpoi)+parseTracks.getString("endPosition"));

        }catch(Exception e) {
            e.printStackTrace();
        }
        return itemv;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return treeNodes.get(groupPosition).childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return treeNodes.get(groupPosition).parent;
    }

    @Override
    public int getGroupCount() {
        return treeNodes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // Group rows are full width and wrap their content height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        View itemv = LayoutInflater.from(parentContext).inflate(R.layout.item_tongji_dianhuao,null);;
        itemv.setLayoutParams(lp);

        TextView textView = (TextView) itemv.findViewById(R.id.text_view);
        //总时长
        TextView shichang = (TextView) itemv.findViewById(R.id.shichang);
        //次数
        TextView cishu = (TextView) itemv.findViewById(R.id.tv_oildv);
        TextView state = (TextView) itemv.findViewById(R.id.refuel);

        textView.setText(""+getGroup(groupPosition));

        state.setText(parentContext.getResources().getString(R.string.dianhuo));
        // The count shown is the number of child records in this group.
        cishu.setText(""+treeNodes.get(groupPosition).childs.size());



        // Running total of minutes over all of the group's records.
        int myz=0;
        for(int i=0;i<treeNodes.get(groupPosition).childs.size();i++) {
            JSONObject parseTracks = (JSONObject) treeNodes.get(groupPosition).childs.get(i);
            // A record with no "times" key throws JSONException, which is caught here. That record
            // then adds nothing, and the loop moves on.
            try {
                String duration = parseTracks.getString("times");
                int num = getMinutes(duration);
                myz = myz + num;
                System.out.print("点火=时长==" + duration);
            }catch(JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.print("点火总时长=="+myz);
        // myz/60 is already integer division, so floor changes nothing. For example, 135 minutes
        // gives hour 2 and minute 15.
        int hour= (int) Math.floor(myz/60);
        int minute=myz%60;
        System.out.println(hour+"小时"+minute+"分");
        // From one hour up the text reads like "2小时15分". Under an hour only minutes are shown, so
        // 45 minutes gives "45分".
        if(hour>0){
            shichang.setText(hour+"小时"+minute+"分");
        }else{
            shichang.setText(minute+"分");
        }


        return itemv;
    }
    /**
     * Rewrites a duration into the full "D天H时M分" form, then splits it on the unit marks. For
     * example, "1天2小时30分钟" loses 小 and 钟 to become "1天2时30分". That form is already complete, so it
     * turns into "1,2,30" and returns 1440+120+30 = 1590.
     */
    public Integer getMinutes(String duration){
        // Zeros are filled in only for a non-blank string. A blank one skips this step and then
        // fails in parseInt with NumberFormatException.
        if(duration.trim().length()>0) {
            duration = duration.replace("小", "").replace("钟", "");
            // For example, "45分钟" becomes "45分", then "0天45分" here, then "0天0时45分" at the next
            // step, which gives 45.
            if (duration.indexOf("天") == -1) {
                duration = "0天" + duration;
            }
            if (duration.indexOf("时") == -1) {
                // Putting 0时 right after 天 keeps the day, hour, minute order that the split relies
                // on.
                duration = duration.replace("天", "天0时");
            }
            if (duration.indexOf("分") == -1) {
                // "2小时" has no minutes part, so it ends as "0天2时0分" and yields 120.
                duration = duration + "0分";
            }
        }

        // After 天 and 时 become commas and 分 is dropped, the text is "D,H,M", so str[0], str[1] and
        // str[2] hold day, hour and minute.
        duration = duration.replace("天", ",").replace("时", ",").replace("分", "");
        String[] str = duration.split(",");

        int day = Integer.parseInt(str[0]);
        int hour = Integer.parseInt(str[1]);
        int min = Integer.parseInt(str[2]);

        // A day counts as 1440 minutes and an hour as 60.
        return  24*60*day+60*hour+min;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public static class TreeNode {
        public Object parent;
        public List<Object> childs = new ArrayList<Object>();
    }
}
