/*
 * Computes a plan's length in minutes from its start and end hour and minute, then formats the
 * range and the total as one label.
 */
package com.evrano.timetable;

public class AutoFitTime {
    public int starttimehour;
    public int starttimeminute;
    public int endtimehour;
    public int endtimeminute;
    public int timespend;
    public String output;

    public AutoFitTime(int starthour, int startminute, int endhour, int endminute)
    {
        starttimehour   = starthour;
        starttimeminute = startminute;
        endtimehour     = endhour;
        endtimeminute   = endminute;

        // For 8:15 to 9:40 this is 580-495 = 85; an end earlier than the start gives a negative
        // value.
        timespend = endtimehour * 60 + endtimeminute - starttimehour * 60 - starttimeminute;
    }

    public String ProcessTime()
    {
        // Minutes are not zero-padded, so 9:05 prints as "9:5".
        output = "计划占用时间"+ starttimehour+":"+starttimeminute+" ~ "+endtimehour+":"+endtimeminute+
                "     总计用时"+timespend+"分钟";
        return output;
    }

}
