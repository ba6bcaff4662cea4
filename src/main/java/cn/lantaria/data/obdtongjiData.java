package cn.lantaria.data;

/**
 * OBD 统计数据 (只作字段类型)
 */
public class obdtongjiData {
}
