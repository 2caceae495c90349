/*
 * A serializable record for one timetable slot: start and end times as minutes since midnight, a
 * display label, text fields, a day index and a selection flag. The static makeString builds the
 * label from the minutes and the slot's position.
 */
package com.evrano.timetable;

import java.io.Serializable;

public class PlanModel implements Serializable{
    // 设定开始，结束时间，表示为一天之中的分钟数。0表示0点零分，60表示1点零分
    public int starttime = 8*60 ;
    /**
     * The default slot runs from 480 to 525 minutes, that is 08:00 to 08:45.
     */
    public int endtime = 8*60+45 ;

    // 设定时间字符串。
    public String time = "" ;
    public static String[] SNO={"一","二","三","四","五","六","七","八","九","十","十一","十二"};
    // 第**节课, 课程内容
    public String plan = "" ;
    // 教师姓名,备注
    public String attention = "" ;
    // 预习内容
    public String preStudy = "" ;
    // 课后内容, 作业
    public String postStudy="" ;
    public String imagename ;
    /**
     * With start 480, end 525 and index 0, the result is the first SNO entry followed by
     * "08:00--08:45". An index of 12 or more falls past the table's 12 entries and uses digits
     * instead, so index 12 gives 第13节.
     */
    public static String makeString(int start, int end, int index)
    {
        if(index >= SNO.length )
        {
            return String.format("第%d节 %02d:%02d--%02d:%02d",index+1,start/60,start%60,end/60,end%60) ;
        }else
        {
            return String.format("第%s节 %02d:%02d--%02d:%02d",SNO[index],start/60,start%60,end/60,end%60) ;
        }
    }
    // 是否选中
    public boolean bselected = false ;
    public String description ;

    public String fileBook = "" ;
    /**
     * superviseplans.FindDayPlan compares this field to pick out one day's plans.
     */
    public int day ;        // 把这次计划与日的对应关系写在计划里面
}
