/*
 * Backs an ExpandableListView of temperature and humidity readings: each TreeNode's parent becomes
 * a plain group title, and each child JSONObject fills one reading row. getChildView copies named
 * fields into item_tongji_temp and shows the wu string in place of a "-" humidity value. Depending
 * on AttrToEnglish.getLocaleLanguage, it may pass the state text through an en-US or zh-TW
 * replacement before showing it. Group rows reuse item_tongji_dis_group with the count view hidden
 * and the state text emptied. Ids are positions, and both row kinds are inflated new on every
 * call.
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

import cn.lantaria.util.AttrToEnglish;
import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TempTreeViewAdapter  extends BaseExpandableListAdapter {

    public static final int PaddingLeft = 38;
    /**
     * Pixel height of group rows only; child rows and getTextView's rows wrap their content.
     */
    public static final int ItemHeight = 100;

    private int myPaddingLeft = 0;
    Context parentContext;
    //In the nodesList,every list is a parent,every parent include different count of sublist
    List<TreeNode> treeNodes = new ArrayList<TreeNode>();

    public TempTreeViewAdapter(int paddingLeft, Context con)
    {
        myPaddingLeft = paddingLeft;
        parentContext = con;
    }

    public List<TreeNode> getTreeNode(){
        // Returns the live list, not a copy.
        return treeNodes;
    }

    public void updateTreeNode(List<TreeNode> nodes){
        // Swaps the reference without copying, so removeAll then empties the caller's list. The
        // view isn't notified.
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

            View itemv = LayoutInflater.from(parentContext).inflate(R.layout.item_tongji_temp,null);
            //车牌号
            TextView vname = itemv.findViewById(R.id.txtvhcId);
            //时间
            TextView recvtime = itemv.findViewById(R.id.txttime);
            //速度
            TextView ave = itemv.findViewById(R.id.tempspeed);
            //温度
            TextView temp = itemv.findViewById(R.id.tongjitemp);
            //温度1
            TextView temp1 = itemv.findViewById(R.id.tongjitemp1);
            //温度2
            TextView temp2 = itemv.findViewById(R.id.tongjitemp2);
            //平均
            TextView avgTemp = itemv.findViewById(R.id.ovgtemp);
            //湿度
            TextView temp3 = itemv.findViewById(R.id.tongjihum1);
            //湿度2
            TextView temp4 = itemv.findViewById(R.id.tongjihum2);
            //状态
            TextView cstate = itemv.findViewById(R.id.txtstate);
            //位置
            TextView posinfo = itemv.findViewById(R.id.txtweizhi);



        try {
            // A single catch of Exception covers a non-JSONObject child and any missing key.
            // Fields set before the failure keep their text, the rest keep the layout's defaults,
            // and the row is still returned.
            JSONObject parseTracks= (JSONObject)getChild(groupPosition, childPosition);
            vname.setText(parseTracks.getString("vname"));
            recvtime.setText(parseTracks.getString("recvtime"));
            ave.setText(parseTracks.getString("ave"));

            temp.setText(parseTracks.getString("temp"));
            temp1.setText(parseTracks.getString("temp1"));
            temp2.setText(parseTracks.getString("temp2"));
            avgTemp.setText(parseTracks.getString("avgTemp"));
            // Only an exact "-" is replaced by the wu string; any other value, including an empty
            // one, is shown as it is.
            temp3.setText(parseTracks.getString("temp3").equals("-")? parentContext.getString(R.string.wu):parseTracks.getString("temp3"));
            temp4.setText(parseTracks.getString("temp4").equals("-")? parentContext.getString(R.string.wu):parseTracks.getString("temp4"));
            //状态本地化统一中英文
            if ("en-US".equals(AttrToEnglish.getLocaleLanguage())) {
                // Every branch puts the tongjistate label first. Only en-US and zh-TW pass cstate
                // through a replacement method, and any other locale value shows it unchanged.
                cstate.setText(parentContext.getResources().getString(R.string.tongjistate) +AttrToEnglish.stateReplace(parseTracks.getString("cstate")));
            } else if ("zh-TW".equals(AttrToEnglish.getLocaleLanguage())) {
                cstate.setText( parentContext.getResources().getString(R.string.tongjistate)  +AttrToEnglish.stateReplaceTw(parseTracks.getString("cstate")));
            } else {
                cstate.setText(parentContext.getResources().getString(R.string.tongjistate) + parseTracks.getString("cstate"));
            }
            // The position is shown after the tongjiweizhi label.
            posinfo.setText(parentContext.getResources().getString(R.string.tongjiweizhi) +parseTracks.getString("posinfo"));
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

        // Group rows are full width and ItemHeight pixels tall, set here because inflating with a
        // null parent gives the root no layout params.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, ItemHeight);
        View itemv = LayoutInflater.from(parentContext).inflate(R.layout.item_tongji_dis_group,null);;
        itemv.setLayoutParams(lp);

        TextView textView = (TextView) itemv.findViewById(R.id.text_view);
        TextView state = (TextView) itemv.findViewById(R.id.refuel);

        // Concatenating with "" shows the parent's toString text, or "null" when parent is null.
        textView.setText(""+getGroup(groupPosition));


        TextView cishu = (TextView) itemv.findViewById(R.id.tv_oildv);
        // The count view is hidden and the state text is set empty, so neither shows a value.
        cishu.setVisibility(View.GONE);
        state.setText("");

        return itemv;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * One group: parent is the title object, and childs holds the reading JSONObjects in display
     * order, starting as an empty list.
     */
    public static class TreeNode {
        public Object parent;
        public List<Object> childs = new ArrayList<Object>();
    }
}
