/*
 * Holds app-wide static settings and shared state: server base URLs, an email pattern, a
 * weekly-off list and references to views. All of these are non-final statics, so any screen can
 * read or replace them. getBaseUrl and getImageUrl return whatever those fields hold when called.
 */
package com.syvitia;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Class_Global {
    public static String BASE_URL = "https://clinic-hms.example/mobileapi/MobileApp/";
    public static String BASE_URL_QUIZ = "https://clinic-hms.example/mobileapi/Mobile_app_quiz/";
    public static int DisableDay = 1;
    public static String[] DisableDay_array = new String[100];
    public static String DEFAULT_PREFERENCES = "DEFAULT_PREFRENCES";
    public static String IMAGE_URL = "https://clinic-hms.example/upload/";
    public static ArrayList<HashMap<String, Object>> MyArrList_weekly_off = new ArrayList<>();
    public static String PREFERENCES = "";
    public static String regEx = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    public static ImageView iv_profile_photo;
    public static Class_Profile class_profile = new Class_Profile();
    public static TextView img_header_text;

    /**
     * This instance method returns the shared static list itself, so changes made through it are
     * seen by every caller.
     */
    public ArrayList<HashMap<String, Object>> getMyArrList_weekly_off() {
        return MyArrList_weekly_off;
    }

    public static String getImageUrl() {
        return IMAGE_URL;
    }

    public static String getBaseUrl() {
        return BASE_URL;
    }
}
