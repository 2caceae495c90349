/*
 * Formats an optional description behind a fixed label and falls back to a placeholder text when
 * it is null.
 */
package com.evrano.timetable;

public class AutoFitDescription {
    public String content;

    public AutoFitDescription(String info) {
        content=info;
    }

    public String processdescription()

    {
        if(content == null)
            return "描述：暂无描述";
        else
            return "描述: "+content;
    }
}
