package com.data;

/**
 * 配置
 */
public class ConfigData {
    //后台相关服务地址
    /**
     * 正式地址
     */
    private static final String DomainName_formal = "http://203.0.113.10:7511/";
    /**
     * 测试地址
     */
    private static final String DomainName_local = "http://192.168.50.59:7511/";

    /* 配置：域名，可由系统属性 blindbox.domain 指向别的服务（如本机的替身服务）*/
    public static final String DomainName = System.getProperty("blindbox.domain", DomainName_formal);   //正式地址
    /**
     * 是否打开日志输出
     */
    public static final boolean WhetherOpenLog = true;
    //Token字符串对应的参数名
    public static final String TokenKeyName = "token";
    //FileProvider名字后缀
    public static final String FileProviderNameSuffix = "fileprovider";
    //网络请求log关键字
    public static final String NetReqLogKeyName = "网络请求";
    //网络请求成功返回的值
    public static final int NetReqOkCode = 200;
    //网络请求失败的回调中调用失效的token返回的值
    public static final String netReqFailCallInvalidToken = "无效的token";
    //是否开启页面崩溃捕捉
    public static final boolean CrashHandlerPageIsOpen = false;
    //是否显示在页面上(还有日志很多也不方便看)
    public static final boolean LogPageIsOpen = false;
    //验证码校验
    public static final boolean loginCodeIsCheck = false;
    //意见反馈验证码冷却时间
    public static final long opinionFeedbackCodeCoolingTimeLong = 60 * 1000;
    //h5相关页面
    public static final String user_agreement = "file:///android_asset/user_agreement.html";
    //h5相关页面 用户购买协议
    public static final String user_purchase_agreement = "file:///android_asset/user_purchase_agreement.html";
    //h5相关页面 隐私政策
    public static final String privacy_policy = "file:///android_asset/privacy_policy.html";
    //h5相关页面
    public static final String buyers_need_know = "file:///android_asset/buyers_need_know.html";
    //h5相关页面
    public static final String magic_stone_rules = "file:///android_asset/magic_stone_rules.html";
    //h5相关页面
    public static final String outbreak_logistics_notice = "file:///android_asset/outbreak_logistics_notice.html";
    //通用优惠券名称
    public static final String couponProductNameUniversal = "通用优惠券";
    //盲盒品质
    public static final String[] level2ProductGrades = {"SSR", "SR", "R", "N"};
}
