package com.norterex.ringtoneapp.Model;

/** One tab's ad setting: "google", "facebook" or "", and its banner and full-screen ad ids. */
public class ModelAllData {
    public String ad_type;
    public String banner_id;
    public String full_id;
}
