package com.evrano.timetable;

/**
 * Values shared by the screens: where the data lives, the weekly template and the break between
 * lessons.
 */
public class Constants {
    // MyData folder chosen by MainActivity, with its trailing slash.
    public static String fileDir = "";
    // Name of the weekly template file inside fileDir.
    public static String fileTemplate = "template.dat";
    // The weekly template, loaded by MainActivity and edited by EditActivity.
    public static Totalplan planTem;
    // Minutes between the end of one lesson and the start of the next one that is added.
    public static int nInterTime = 10;
    // Indexed by weekday with Sunday as 0.
    public static String[] WeekName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
}
