/*
 * Converts dp and sp to pixels for a held context, and builds pressed-state backgrounds, view ids
 * and duration text through static helpers. Backgrounds layer a pressed drawable over a default
 * one in a StateListDrawable. On Lollipop and later the list is wrapped in a RippleDrawable whose
 * ripple colors are darkened versions of the inputs, while older APIs set the list directly.
 */
package com.my.target.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;

import app.delegate.gggnr;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ViewUtils
{

	private static final AtomicInteger viewIdCounter = new AtomicInteger(1);
	private final Context context;


	/**
	 * Returns four dp in pixels, truncated; at density 2.0 that is 8.
	 */
	public static int getPaddingPx(@NonNull Context context)
	{
		Resources res = context.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics());
	}

	public ViewUtils(Context context)
	{
		this.context = context;
	}

	public final int dipToPx(int dip)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dip, this.context.getResources().getDisplayMetrics());
	}

	public final int dpToPx(int dip)
	{
		return dipToPx(dip);
	}

	public final int spToPx(int dip)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) dip, this.context.getResources().getDisplayMetrics());
	}

	public static boolean isSdkAtLeast(int sdkVersion)
	{
		return Build.VERSION.SDK_INT >= sdkVersion;
	}

	/**
	 * Scales the HSV value by 0.7, so a color with value 1.0 comes back at 0.7 with hue and
	 * saturation kept.
	 */
	private static int darken(int color)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] = hsv[2] * 0.7F;
		return Color.HSVToColor(hsv);
	}

	/**
	 * Keeps hue, saturation and value but sets alpha to 128 of 255, about half opacity.
	 */
	public static int makeTranslucent(int mainColor)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(mainColor, hsv);
		return Color.HSVToColor(128, hsv);
	}

	public static void setColorBackground(View view, int normalColor, int accentColor)
	{
		ColorDrawable b1 = new ColorDrawable(normalColor);
		ColorDrawable b2 = new ColorDrawable(accentColor);
		StateListDrawable d = new StateListDrawable();
		// StateListDrawable picks the first matching state, so the pressed entry must come before
		// the wildcard, which matches every state.
		d.addState(new int[] {android.R.attr.state_pressed}, b2);
		d.addState(StateSet.WILD_CARD, b1);
		if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
		{
			ColorStateList cl = new ColorStateList(new int[][] {{android.R.attr.state_pressed}, StateSet.WILD_CARD}, new int[] {darken(accentColor), darken(normalColor)});
			RippleDrawable ripple = new RippleDrawable(cl, d, null);
			view.setBackground(ripple);
		}
		else if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2))
		{
			view.setBackground(d);
		}
		else
		{
			view.setBackgroundDrawable(d);
		}

	}

	public static void setCornerBackground(View view, int normalColor, int pressedColor, int radius)
	{
		setCornerBackgroundWithStroke(view, normalColor, pressedColor, 0, 0, radius);
	}

	/**
	 * A strokeColor of 0 skips the stroke, which is how setCornerBackground gets none. Both
	 * drawables share the same radius and stroke.
	 */
	public static void setCornerBackgroundWithStroke(View view, int normalColor, int pressedColor, int strokeColor, int strokeWidth, int radius)
	{
		GradientDrawable b1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {normalColor, normalColor});
		b1.setCornerRadius((float) radius);
		GradientDrawable b2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {pressedColor, pressedColor});
		b2.setCornerRadius((float) radius);
		if (strokeColor != 0)
		{
			b1.setStroke(strokeWidth, strokeColor);
			b2.setStroke(strokeWidth, strokeColor);
		}

		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] {android.R.attr.state_pressed}, b2);
		d.addState(StateSet.WILD_CARD, b1);
		if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
		{
			ColorStateList cl = new ColorStateList(new int[][] {{android.R.attr.state_pressed}, StateSet.WILD_CARD}, new int[] {darken(pressedColor), darken(normalColor)});
			RippleDrawable ripple = new RippleDrawable(cl, d, null);
			view.setBackground(ripple);
		}
		else if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN))
		{
			view.setBackground(d);
		}
		else
		{
			view.setBackgroundDrawable(d);
		}

	}

	public static int generateViewId()
	{
		// Below API 17 this loop retries a compare-and-set until no other thread changed the
		// counter in between. From API 17 on it is skipped in favour of View.generateViewId.
		while (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			int result = viewIdCounter.get();
			int newValue = result + 1;
			// Wraps after 16777215 back to 1, so ids stay in 1..16777215; a counter at 16777215
			// returns that value and stores 1.
			if (newValue > 16777215)
			{
				newValue = 1;
			}

			if (viewIdCounter.compareAndSet(result, newValue))
			{
				return result;
			}
		}

		return View.generateViewId();
	}

	/**
	 * duration is in seconds: 125.5 becomes 125500 ms, giving 2 minutes and 125 - 120 = 5 seconds
	 * for the gggnr format string.
	 */
	@SuppressLint("DefaultLocale")
	public static String formatDuration(float duration)
	{
		return String.format(gggnr.ACFKO(""), new Object[] {Long.valueOf(TimeUnit.MILLISECONDS.toMinutes((long) (duration * 1000.0F))), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds((long) (duration * 1000.0F)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) (duration * 1000.0F))))});
	}
}
