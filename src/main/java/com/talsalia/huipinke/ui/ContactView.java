/*
 * Draws a 27-letter index strip, "#" then A to Z, each in an equal vertical slot. Letters that
 * appear as keys in the map passed to setData are drawn in red, and the rest in gray.
 */
package com.talsalia.huipinke.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Map;

/** The index strip: str top to bottom in 27 equal slots, initials present in red. */
public class ContactView extends View {
	public String str = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private Map<String, Integer> data;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ContactView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(Map<String, Integer> data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With a height of 540 px each slot is 20 px. The text size is then 0.8 times the smaller
		// of the slot and the width, 16 px if the view is wider than 20 px.
		float slot = getHeight() / 27f;
		paint.setTextSize(Math.min(slot, getWidth()) * 0.8f);
		for (int i = 0; i < 27; i++) {
			String key = str.substring(i, i + 1);
			// setData must be called before the first draw, since data is read without a null
			// check.
			paint.setColor(data.containsKey(key) ? Color.rgb(0xE8, 0x45, 0x3C) : Color.GRAY);
			// Each baseline sits 0.8 of a slot into its slot, so letter i=1 ("A") is drawn at y=36
			// with 20 px slots.
			canvas.drawText(key, getWidth() / 2f, slot * (i + 0.8f), paint);
		}
	}
}
