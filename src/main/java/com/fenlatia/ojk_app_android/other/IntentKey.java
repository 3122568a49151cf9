/*
 * Holds the string keys shared by code that stores and reads values under a name, and a value is
 * found only when both sides use the same constant.
 */
package com.fenlatia.ojk_app_android.other;

public class IntentKey {
    /**
     * sp
     */
    public static final String SP_IS_FIRST_APP = "isFirstApp";
    /**
     * Renaming a constant keeps stored data reachable, but changing its string leaves any data
     * saved under the old key unreachable.
     */
    public static final String TOKEN = "token";
    public static final String AREA_CODE = "area_code";


    public static final String PICTURE = "picture";
    public static final String FILE = "file";
    public static final String CHANNEL = "channel";
    public static final String SEARCH = "search";


    public static final String ALREADY_PHOTO = "already_photo";

    public static final String INDEX = "index";

    public static final String AMOUNT = "amount";
}
