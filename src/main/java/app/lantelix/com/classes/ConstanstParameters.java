/*
 * Five social network names, held as public static non-final strings for other code to share.
 */
package app.lantelix.com.classes;

public class ConstanstParameters {

    public static String key_YouTube = "YouTube";
    public static String key_Instagram = "Instagram";
    public static String key_FaceBook = "FaceBook";
    public static String key_Twitter = "Twitter";
    public static String key_SnapChat = "SnapChat";

}
