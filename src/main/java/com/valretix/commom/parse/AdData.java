/*
 * Display names for the ad type codes, the same codes ReportHelper stamps on reports; an unknown
 * code keeps its number, e.g. 3 gives 未知广告(3).
 */
package com.valretix.commom.parse;

/**
 * 广告类型数据
 */
public class AdData {

    /**
     * 广告类型的显示名称，供检测工具的提示文字使用
     */
    public static String getAdTypeName(int adType) {
        switch (adType) {
            case 1:
                return "视频广告";
            case 2:
                return "插屏广告";
            case 4:
                return "开屏广告";
            case 5:
                return "原生广告";
            case 7:
                return "Banner广告";
            case 8:
                return "信息流广告";
            case 10:
                return "固定原生广告";
            case 11:
                return "模板广告";
            default:
                return "未知广告(" + adType + ")";
        }
    }
}
