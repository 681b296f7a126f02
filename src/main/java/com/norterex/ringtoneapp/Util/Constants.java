/*
 * Holds the endpoint addresses, all built from one base URL, and the form-field names that the
 * requests send. BASE_URL is read once when the class loads, so setting the system property
 * afterwards does not change the three endpoints.
 */
package com.norterex.ringtoneapp.Util;

public class Constants {
    // The backend's address: the system property ringtoneapp.backend, else the stand-in on this machine.
    public static final String BASE_URL = System.getProperty("ringtoneapp.backend", "http://localhost:8808/");
    /**
     * Each endpoint is the base with a path appended directly, so the base must end with a slash,
     * as the default does.
     */
    public static final String Registration = BASE_URL + "register";
    public static final String Login = BASE_URL + "login";
    public static final String Credit = BASE_URL + "credit";

    /**
     * Utils.adLoad compares this with a tab's ad_type, ignoring letter case.
     */
    public static final String google = "google";

    //PARAMS
    public static final String mobile_no = "mobile_no";
    public static final String password = "password";
    public static final String mob_imei = "mob_imei";
    public static final String mob_imei2 = "mob_imei2";
    public static final String token = "token";
    public static final String type = "type";
    public static final String tab = "tab";
    public static final String ad_id = "ad_id";
}
