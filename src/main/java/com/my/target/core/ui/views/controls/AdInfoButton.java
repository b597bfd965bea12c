/*
 * A clickable label view that draws a text label centered on a colored background and, when
 * tapped, opens the stored url through an intent. The constructor measures the label once.
 * onMeasure works out the text position from the final size, and onDraw draws the label at that
 * position.
 */
package com.my.target.core.ui.views.controls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;

import com.my.target.core.Logger;

import app.delegate.NativeStrings;

public class AdInfoButton extends View implements View.OnClickListener {

    private Paint textPaint = new Paint();

    private static String BACKGROUND_COLOR = NativeStrings.decode("");
    private static String LABEL_TEXT = NativeStrings.decode("");

    private int buttonSize;
    private float textWidth;
    private float textHeight;
    private float textX;
    private float textY;
    private String url;

    public AdInfoButton(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor(BACKGROUND_COLOR));

        float density = context.getResources().getDisplayMetrics().density;

        // Converts 60 dp to pixels, rounding to the nearest pixel; for example, density 2.0 gives
        // 120 px. onMeasure uses this value as the size cap.
        buttonSize = (int) (60 * density + 0.5f);

        textPaint.setTextSize((int) (10 * density + 0.5f));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        textWidth = textPaint.measureText(LABEL_TEXT);
        textHeight = textPaint.getTextSize();

        setOnClickListener(this);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only AT_MOST sizes are capped. EXACTLY and UNSPECIFIED keep the size they are given, so
        // under UNSPECIFIED the view can end up 0 wide or tall.
        if (widthMode == MeasureSpec.AT_MOST && widthSize > buttonSize) {
            widthSize = buttonSize;
        }

        if (heightMode == MeasureSpec.AT_MOST && heightSize > buttonSize) {
            heightSize = buttonSize;
        }

        setMeasuredDimension(widthSize, heightSize);

        // textY is the text baseline, so adding the text height before halving drops it below the
        // center; for example, height 120 and text size 20 give y = 70.
        textX = (widthSize - textWidth) / 2;
        textY = (heightSize + textHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(LABEL_TEXT, textX, textY, textPaint);
    }

    @Override
    public void onClick(View v) {
        if (url != null) {
            try {
                Intent intent = new Intent(NativeStrings.decode(""), Uri.parse(url));
                // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK,
                // so the flag is added in that case.
                if (!(getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            } catch (Throwable th) {
                Logger.log(th.getMessage());
            }
        }
    }
}
