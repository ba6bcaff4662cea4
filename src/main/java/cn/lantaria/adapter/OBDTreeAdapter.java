package cn.lantaria.adapter;

/**
 * OBD 统计树的适配器 (只作字段类型)
 */
public class OBDTreeAdapter {
}
