/*
 * Plain model of a menu entry with a name, two int fields, a selection flag and a "new" flag.
 */
package com.velteto.accompanying.entity;

public class MenuItem {
	public String name;
	public int icon;
	public int right;
	public boolean isSelect = false;
	public boolean hasNew = false;
	
	/**
	 * With this constructor hasNew keeps its default of false.
	 */
	public MenuItem(String name, int icon, int right, boolean isSelect) {
		this.name = name;
		this.icon = icon;
		this.right = right;
		this.isSelect = isSelect;
	}
	
	public MenuItem(String name, int icon, int right, boolean isSelect, boolean hasNew) {
		this.name = name;
		this.icon = icon;
		this.right = right;
		this.isSelect = isSelect;
		this.hasNew = hasNew;
	}
}
