package cn.lantaria.tool.tree;

import android.widget.BaseExpandableListAdapter;

/**
 * 轨迹页右栏车辆树的适配器; 页面只声明了这一类型的字段, 未使用
 */
public abstract class TreeViewAdapter extends BaseExpandableListAdapter {
}
