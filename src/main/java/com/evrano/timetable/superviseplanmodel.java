/*
 * Holds the display text for one row of SupervisePlanAdapter.
 */
package com.evrano.timetable;

public class superviseplanmodel {
    public String plan ;
}
