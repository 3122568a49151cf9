package com.fenlatia.ojk_app_android.utils;

/**
 * 贷款服务页的选项，选中的文字原样提交
 */
public class GlobalVarible {
    //拥有房产套数（realty）
    public static String[] houseCountArray = {"0套", "1套", "2套", "3套及以上"};
    //利率（rent）
    public static String[] rateArray = {"固定利率", "浮动利率", "混合利率"};
    //是否拥有自己的企业（isBoss）
    public static String[] whetherArray = {"是", "否"};
}
