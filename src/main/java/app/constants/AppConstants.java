/*
 * Holds app-wide configuration strings as mutable public statics, readable and reassignable
 * anywhere.
 */
package app.constants;

public class AppConstants {  //封装配置信息
    public static String primaryToken = "别针英雄";
    public static String secondaryToken = "";
    public static String tertiaryToken = "";
    public static String quaternaryToken = "";
    public static String appKey = "YOUR_APP_ID";
    public static String appSecret = "YOUR_APP_KEY";


}
