/*
 * Backs an ExpandableListView in which each group row shows only the text of a TreeNode's parent
 * object, and each child row pairs a label with a String value. The adapter keeps a list of
 * TreeNode entries, and every group and child lookup indexes into that list and then into the
 * node's childs list. The child label is picked by childPosition alone, so each group's childs
 * must follow a fixed order of up to nine fields. Both row kinds are inflated fresh on every call
 * rather than taken from convertView.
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

public class ReportIgnitTreeItemAdapter  extends BaseExpandableListAdapter {

    public static final int PaddingLeft = 38;
    /**
     * Row height in pixels, passed through AbsListView.LayoutParams to the group rows, the child
     * rows and getTextView's rows.
     */
    public static final int ItemHeight = 100;

    private int myPaddingLeft = 0;
    Context parentContext;
    //In the nodesList,every list is a parent,every parent include different count of sublist
    List<TreeNode> treeNodes = new ArrayList<TreeNode>();

    public ReportIgnitTreeItemAdapter(int paddingLeft, Context con)
    {
        myPaddingLeft = paddingLeft;
        parentContext = con;
    }

    /**
     * Returns the adapter's live list, not a copy, so edits made through it show up on the list's
     * next refresh.
     */
    public List<TreeNode> getTreeNode(){
        return treeNodes;
    }

    public void updateTreeNode(List<TreeNode> nodes){
        // Swaps the reference without copying, so a later removeAll also empties the list the
        // caller passed in. Neither this nor removeAll notifies the view, so notifyDataSetChanged
        // is needed for the change to appear.
        treeNodes = nodes;
    }

    public void removeAll()
    {
        treeNodes.clear();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException when either position falls outside the node list or
        // that node's childs.
        return treeNodes.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups because they are only the index within the group.
        return childPosition;
    }

    static public  TextView getTextView(Context con)
    {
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
        // Inflating with a null parent leaves the root view without layout params, so full width
        // and ItemHeight are set on it here.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                LayoutParams.FILL_PARENT, ItemHeight);
        View itemv = LayoutInflater.from(parentContext).inflate(R.layout.item_tongji_dianhuo,null);
        itemv.setLayoutParams(lp);
        // Children must be Strings; any other type throws ClassCastException.
        String v = (String)getChild(groupPosition, childPosition);
        TextView texttitle = (TextView) itemv.findViewById(R.id.tv_time);
        TextView textdis = (TextView) itemv.findViewById(R.id.tv_distance);

        // Index 0 gets the vhcId label and index 8 the endpoi label. An index past 8 matches no
        // case, so tv_time keeps the layout's own text.
        switch (childPosition){
            case 0:
                texttitle.setText(parentContext.getString(R.string.vhcId));
                break;
            case 1:
                texttitle.setText(parentContext.getString(R.string.dianhuo));
                break;
            case 2:
                texttitle.setText(parentContext.getString(R.string.starttime));
                break;
            case 3:
                texttitle.setText(parentContext.getString(R.string.endtime));
                break;
            case 4:
                texttitle.setText(parentContext.getString(R.string.timess));
                break;
            case 5:
                texttitle.setText(parentContext.getString(R.string.dis));
                break;
            case 6:
                texttitle.setText(parentContext.getString(R.string.leakOils));
                break;
            case 7:
                texttitle.setText(parentContext.getString(R.string.startpoi));
                break;
            case 8:
                texttitle.setText(parentContext.getString(R.string.endpoi));
                break;
        }
        // The value is written whichever label was chosen.
        textdis.setText(v);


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

        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                LayoutParams.FILL_PARENT, ItemHeight);
        // Group rows reuse item_tongji_dis_group, with the icon, count and state views all hidden.
        View itemv = LayoutInflater.from(parentContext).inflate(R.layout.item_tongji_dis_group,null);;
        itemv.setLayoutParams(lp);

        //设置title文本
        TextView textView = (TextView) itemv.findViewById(R.id.text_view);
        TextView cishu = (TextView) itemv.findViewById(R.id.tv_oildv);
        TextView state = (TextView) itemv.findViewById(R.id.refuel);
        ImageView imageView = (ImageView) itemv.findViewById(R.id.image_view);
        imageView.setVisibility(View.GONE);

        // Concatenating with "" shows the parent's toString text, or "null" when parent is null.
        textView.setText(""+getGroup(groupPosition));

        cishu.setVisibility(View.GONE);
        state.setText(parentContext.getResources().getString(R.string.dianhuo));
        state.setVisibility(View.GONE);
        // The state and count are filled in even though hidden, so making them visible would show
        // the dianhuo label and a fixed "1".
        cishu.setText("1");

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
     * One group: parent is the object shown as the group title, and childs holds the row values in
     * display order, starting as an empty list.
     */
    public static class TreeNode {
        public Object parent;
        public List<Object> childs = new ArrayList<Object>();
    }
}
