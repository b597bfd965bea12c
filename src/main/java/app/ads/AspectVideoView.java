/*
 * Video view that can be given a fixed aspect size, which it then keeps when it is measured so the
 * video fits inside the available space without being stretched. Until setAspectSize supplies
 * positive values, it measures like a normal VideoView.
 */
package app.ads;

import android.content.Context;
import android.widget.VideoView;

public class AspectVideoView extends VideoView {
    private int aspectWidth = 0;
    private int aspectHeight = 0;
    private float aspectRatio = 0.0f;

    public AspectVideoView(Context context) {
        super(context, null, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectWidth > 0 && aspectHeight > 0) {
            // Each dimension starts at the size the spec allows, then is reduced to match the
            // ratio. For a 16 by 9 aspect in 1000 by 1000, height becomes 1000 / 1.778 = 562 and
            // width becomes 562 * 1.778 = 999, giving 999 by 562.
            int newWidth = getDefaultSize(aspectWidth, widthMeasureSpec);
            int newHeight = getDefaultSize(aspectHeight, heightMeasureSpec);

            int enlargedHeight = (int) (((float) newWidth) / aspectRatio);
            if (newHeight > enlargedHeight) {
                newHeight = enlargedHeight;
            }

            int scaledWidth = (int) (((float) newHeight) * aspectRatio);

            setMeasuredDimension(newWidth > scaledWidth ? scaledWidth : newWidth, newHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * A height of 0 gives an infinite or NaN ratio, but onMeasure ignores the ratio unless both
     * stored values are positive.
     */
    public void setAspectSize(int width, int height) {
        aspectHeight = height;
        aspectWidth = width;


        aspectRatio = ((float) aspectWidth) / ((float) aspectHeight);

        try {
            getHolder().setFixedSize(width, height);
            requestLayout();
            invalidate();
        } catch (Exception e) {
            return;
        }
    }
}
