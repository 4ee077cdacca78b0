package com.norrilor.kypay.model;

/**
 * One entry of the home screen's menu: its label and icon resource.
 */
public class MenuItem {
	private String label;
	private int icon;

	public void setLabel(String label) {
		this.label = label;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
