/*
 * Immutable description of one menu entry: its title, an icon resource, a background selector
 * resource and whether it is enabled.
 */
package com.bravirix.materialcalculator.model;

/**
 * 菜单项
 */
public class MenuItem {
	private final String title;
	private final int iconRes;
	private final int bgSelectorRes;
	private final boolean enabled;

	public MenuItem(String title, int iconRes, int bgSelectorRes) {
		// Items built with this constructor are always enabled.
		this(title, iconRes, bgSelectorRes, true);
	}

	public MenuItem(String title, int iconRes, int bgSelectorRes, boolean enabled) {
		this.title = title;
		this.iconRes = iconRes;
		this.bgSelectorRes = bgSelectorRes;
		this.enabled = enabled;
	}

	public String getTitle() {
		return title;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getBgSelectorRes() {
		return bgSelectorRes;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
