package cn.lantaria.data;

/**
 * 统计图数据 (只作字段类型)
 */
public class TongJiTuData {
}
