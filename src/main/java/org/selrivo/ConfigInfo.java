/*
 * Holds the fixed server address, app name, platform id and share-link prefixes that
 * NetConfiguration reads to build its network addresses.
 */
package org.selrivo;

/**
 * @desc apk配置文件
 */
public final class ConfigInfo {
    public static final String SERVER_ADDR = "https://app.shop.example/"; // 请求服务器地址

    public static final String APP_NAME = "中品荟"; // 应用名称
    public static final String platformId = "46"; // 平台Id

    /**
     * Ends with a query parameter and an equals sign, so callers append the target address right
     * after it.
     */
    public static final String redirect_url = "https://shop.example/weixinpl/common_shop/jiushop/forward.php?redirect_url=";
    public static final String link_url = "https://shop.example/weixinpl/mshop/";

    //应用宝
    public static final String YYB_CHANNELID = "";

}
