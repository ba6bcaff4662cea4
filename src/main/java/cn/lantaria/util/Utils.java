package cn.lantaria.util;

public class Utils {
}
