/*
 * A mutable holder of display settings: text flags, a size, a title, a position string, and
 * colours written as 0xAARRGGBB ints. Fields start with the defaults given at their declarations
 * and change only through their setters. Several fields have a setter but no getter in this class.
 */
package com.my.target.core.models;

import android.support.annotation.Nullable;

import decoder.StringDecoder;

public final class StyleSettings {

	/**
	 * The digits, sectors, sign, time and today values have no initialiser, so they stay 0 or
	 * false until their setters run.
	 */
	private int digitsBackgroundColor;
	private int digitsDivisorColor;
	private int digitsLinesNextColor;
	private int digitsLinesNowColor;
	private int digitsTextColor;
	private int digitsTextStripedColor;
	private String position;
	private boolean sectorsLinesHorizontal;
	private boolean sectorsLinesVertical;
	private boolean sectorsTextHorizontal;
	private int sectorsTextMainColor;
	private boolean sectorsTextVertical;
	private int signBorderColor;
	private int signColor;
	private boolean signVisible;
	private int timeBorderColor;
	private int timeColor;
	private boolean todayVisible;

	/**
	 * Starts as a decoded string, but setTitle accepts null, so getTitle can return null.
	 */
	private String title = StringDecoder.decode("");
	/**
	 * The only flag that starts as true; the text-style flags below start as false.
	 */
	private boolean enabled = true;

	private boolean bold;
	private boolean italic;
	private boolean underline;
	private boolean strikethrough;
	private boolean shadow;

	/**
	 * Stays at -1 until setSize is called; no other meaning is assigned to it here.
	 */
	private int size = -1;

	/**
	 * Each of these defaults has alpha 0xFF, so it is fully opaque; the remaining six bytes give
	 * the red, green and blue parts.
	 */
	private int textColor = 0xFFC5EAF8;
	private int backgroundColor = 0xFF0054A6;
	/**
	 * Starts at -1, like size and dividerColor; nothing in this class treats -1 in any special
	 * way.
	 */
	private int accentColor = -1;

	/**
	 * Border, disabled, pressed and focused all default to grays, and borderColor and
	 * disabledColor share the same value.
	 */
	private int borderColor = 0xFF666666;
	private int hoverColor = 0xFFB3B3B3;
	private int shadowColor = 0xFF000000;

	private int disabledColor = 0xFF666666;
	private int pressedColor = 0xFF888888;
	private int focusedColor = 0xFF888888;

	/**
	 * linkColor and visitedColor are separate so a link can be drawn differently once it has been
	 * visited.
	 */
	private int linkColor = 0xFF00AEF0;
	private int visitedColor = 0xFF0076A9;
	private int dividerColor = -1;

	public final String getTitle() {
		return title;
	}

	public final void setTitle(@Nullable String title) {
		this.title = title;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isBold() {
		return bold;
	}

	public final void setBold(boolean bold) {
		this.bold = bold;
	}

	public final boolean isItalic() {
		return italic;
	}

	public final void setItalic(boolean italic) {
		this.italic = italic;
	}

	public final boolean isUnderline() {
		return underline;
	}

	public final void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public final void setStrikethrough(boolean strikethrough) {
		this.strikethrough = strikethrough;
	}

	public final boolean isShadow() {
		return shadow;
	}

	public final void setShadow(boolean shadow) {
		this.shadow = shadow;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final int getTextColor() {
		return textColor;
	}

	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public final int getAccentColor() {
		return accentColor;
	}

	public final void setAccentColor(int accentColor) {
		this.accentColor = accentColor;
	}

	public final int getBorderColor() {
		return borderColor;
	}

	public final void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public final int getHoverColor() {
		return hoverColor;
	}

	public final void setHoverColor(int hoverColor) {
		this.hoverColor = hoverColor;
	}

	public final int getShadowColor() {
		return shadowColor;
	}

	public final void setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
	}

	public final int getDisabledColor() {
		return disabledColor;
	}

	public final void setDisabledColor(int disabledColor) {
		this.disabledColor = disabledColor;
	}

	public final int getPressedColor() {
		return pressedColor;
	}

	public final void setPressedColor(int pressedColor) {
		this.pressedColor = pressedColor;
	}

	public final void setFocusedColor(int focusedColor) {
		this.focusedColor = focusedColor;
	}

	public final int getLinkColor() {
		return linkColor;
	}

	public final void setLinkColor(int linkColor) {
		this.linkColor = linkColor;
	}

	public final int getVisitedColor() {
		return visitedColor;
	}

	public final void setVisitedColor(int visitedColor) {
		this.visitedColor = visitedColor;
	}

	public final int getDividerColor() {
		return dividerColor;
	}

	public final void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
	}

	public final void setDigitsBackgroundColor(int digitsBackgroundColor) {
		this.digitsBackgroundColor = digitsBackgroundColor;
	}

	public final void setDigitsDivisorColor(int digitsDivisorColor) {
		this.digitsDivisorColor = digitsDivisorColor;
	}

	public final void setDigitsLinesNextColor(int digitsLinesNextColor) {
		this.digitsLinesNextColor = digitsLinesNextColor;
	}

	public final void setDigitsLinesNowColor(int digitsLinesNowColor) {
		this.digitsLinesNowColor = digitsLinesNowColor;
	}

	public final void setDigitsTextColor(int digitsTextColor) {
		this.digitsTextColor = digitsTextColor;
	}

	public final void setDigitsTextStripedColor(int digitsTextStripedColor) {
		this.digitsTextStripedColor = digitsTextStripedColor;
	}

	/**
	 * Returns the value stored by setPosition; there is no separate format field.
	 */
	public final String getFormat() {
		return position;
	}

	/**
	 * Stored as given with no checks, so null is kept and later returned by getFormat.
	 */
	public final void setPosition(String position) {
		this.position = position;
	}

	public final void setSectorsLinesHorizontal(boolean sectorsLinesHorizontal) {
		this.sectorsLinesHorizontal = sectorsLinesHorizontal;
	}

	public final void setSectorsLinesVertical(boolean sectorsLinesVertical) {
		this.sectorsLinesVertical = sectorsLinesVertical;
	}

	public final void setSectorsTextHorizontal(boolean sectorsTextHorizontal) {
		this.sectorsTextHorizontal = sectorsTextHorizontal;
	}

	/**
	 * The only int among the sectors settings; the other four are booleans.
	 */
	public final void setSectorsTextMainColor(int sectorsTextMainColor) {
		this.sectorsTextMainColor = sectorsTextMainColor;
	}

	public final void setSectorsTextVertical(boolean sectorsTextVertical) {
		this.sectorsTextVertical = sectorsTextVertical;
	}

	public final void setSignBorderColor(int signBorderColor) {
		this.signBorderColor = signBorderColor;
	}

	public final void setSignColor(int signColor) {
		this.signColor = signColor;
	}

	public final void setSignVisible(boolean signVisible) {
		this.signVisible = signVisible;
	}

	public final void setTimeBorderColor(int timeBorderColor) {
		this.timeBorderColor = timeBorderColor;
	}

	public final void setTimeColor(int timeColor) {
		this.timeColor = timeColor;
	}

	public final void setTodayVisible(boolean todayVisible) {
		this.todayVisible = todayVisible;
	}
}
