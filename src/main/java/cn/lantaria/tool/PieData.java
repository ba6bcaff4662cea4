package cn.lantaria.tool;

/**
 * 饼图数据 (只作列表元素类型)
 */
public class PieData {
}
