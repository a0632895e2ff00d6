package com.welrira.hztourapp.view;

/**
 * One cell of a month: the day number as text ("" for a blank cell), its price text, and whether it
 * can be picked.
 */
public class DayPrice {

	private String day;
	private String price;
	private boolean enabled;

	public DayPrice(String day, String price, boolean enabled) {
		this.day = day;
		this.price = price;
		this.enabled = enabled;
	}

	public String getDay() {
		return day;
	}

	public String getPrice() {
		return price;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
