package com.welrira.hztourapp.view;

import java.util.List;

/**
 * One month of MyCalendarActivity: its name ("yyyy-MM-", the picked day is appended to it) and its
 * cells, blank cells for the weekdays before the 1st first.
 */
public class Month {

	private String name;
	private List<DayPrice> days;

	public Month(String name, List<DayPrice> days) {
		this.name = name;
		this.days = days;
	}

	public String getName() {
		return name;
	}

	public List<DayPrice> getDays() {
		return days;
	}
}
