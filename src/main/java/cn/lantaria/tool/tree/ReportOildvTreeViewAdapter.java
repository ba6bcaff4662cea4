/*
 * Backs an ExpandableListView of oil records in which both groups and children are JSONObjects. A
 * group carries a vehicle name, a record count and a total amount, and a child carries one
 * record's time, state, amount and position. The type given to the constructor only picks the
 * label on group rows. Each group row also has a chart icon whose taps go, with the group's vname
 * and position, to the listener set through setsubClickListener. Data lives in a list of TreeNode
 * entries, and ids are positions.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.monitor.beij006.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportOildvTreeViewAdapter extends BaseExpandableListAdapter {

    public static final int PaddingLeft = 38;
    /**
     * Pixel height set on group rows and on getTextView's rows; child rows don't use it.
     */
    public static final int ItemHeight = 100;

    private int myPaddingLeft = 0;
    Context parentContext;
    //In the nodesList,every list is a parent,every parent include different count of sublist
    List<TreeNode> treeNodes = new ArrayList<TreeNode>();
    /**
     * Set by the constructor for this adapter alone. A value of 0 labels groups with addOil; any
     * other value labels them with leakOil.
     */
    public int type =0;
    /**
     * Null until setsubClickListener is called, and icon taps do nothing while it is null.
     */
    private SubClickListener subClickListener;

    /**
     * Unlike the other tree adapters here, the context comes first and paddingLeft second.
     */
    public ReportOildvTreeViewAdapter(Context con, int paddingLeft,int type)
    {
        parentContext = con;
        myPaddingLeft = paddingLeft;
        this.type=type;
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

    static public TextView getTextView(Context con) {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                LayoutParams.FILL_PARENT, ItemHeight);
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
        // Child rows are inflated from item_tongji_oildv with no layout params set, unlike group
        // rows.
        View itemv = LayoutInflater.from(this.parentContext).inflate(R.layout.item_tongji_oildv,null);
        // Children must be JSONObjects; any other type throws ClassCastException.
        final JSONObject jsonC = (JSONObject)getChild(groupPosition, childPosition);

        TextView tvTime = (TextView) itemv.findViewById(R.id.tv_time);
        TextView tvCstate = (TextView) itemv.findViewById(R.id.tv_cstate);//状态
        TextView tvOildv = (TextView) itemv.findViewById(R.id.showvhc_refuel);//油量
        TextView tvPosinfo = (TextView) itemv.findViewById(R.id.tv_posinfo);//位置

        try {
//        时间  createtime
//        状态  cstate
//        油量  oildv
//        位置  posinfo
            tvTime.setText(jsonC.getString("createtime"));
            tvCstate.setText(jsonC.getString("cstate"));
            tvOildv.setText(jsonC.getString("oildv"));
            tvPosinfo.setText(jsonC.getString("posinfo"));

        } catch(JSONException e) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                LayoutParams.FILL_PARENT, ItemHeight);
        View itemv = LayoutInflater.from(this.parentContext).inflate(
                R.layout.item_tongji_oildv_group,null);
        itemv.setLayoutParams(lp);
        //设置title文本
        TextView textView = (TextView) itemv.findViewById(R.id.text_view);

        //添加油量文本控件
        TextView cishu = (TextView) itemv.findViewById(R.id.tv_oildv);
        //添加状态文本控件(区分加减油)
        TextView state = (TextView) itemv.findViewById(R.id.refuel);
        //统计图


        ImageView tongjituView= itemv.findViewById(R.id.tongjitu_view);

        if(type==0){
            state.setText(parentContext.getResources().getString(R.string.addOil));
        } else{
            state.setText(parentContext.getResources().getString(R.string.leakOil));
        }


        // Groups must be JSONObjects. The object is final so the click handler below can read it.
        final JSONObject json =(JSONObject)getGroup(groupPosition);


        try {

            // The title is vname followed by the count in parentheses, for example a count of 3
            // ends in "(3)". getInt throws JSONException if count is absent or not numeric.
            textView.setText(json.getString("vname") + "("+json.getInt("count")+")");
            //油量
            cishu.setText(json.getString("alloildv"));

            // The click handler is attached only if the title and amount were set without error. A
            // group missing either key gets an icon with no handler.
            tongjituView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(subClickListener != null){
                        try {
                            // vname is read from the captured group object at tap time, and it is
                            // read again rather than stored when the row is built.
                            subClickListener.OntopicClickListener(v,json.getString("vname"),groupPosition);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch(JSONException e) {
            e.printStackTrace();
        }
        return itemv;
    }
    /**
     * Receives the tapped icon view, the group's vname and the group position.
     */
    public interface SubClickListener{
        void OntopicClickListener(View child, String vname, int groupPosition);
    }
    /**
     * Rows already built use the new listener too, because each click handler reads this field at
     * tap time; passing null turns taps off.
     */
    public void setsubClickListener(SubClickListener Listener){
        this.subClickListener = Listener;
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
