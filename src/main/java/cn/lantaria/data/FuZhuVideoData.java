package cn.lantaria.data;

/**
 * 报警视频 (pageAction_adsFile, outInto=1): 与图片同一格式
 */
public class FuZhuVideoData extends FuZhuPhotoDta {
}
