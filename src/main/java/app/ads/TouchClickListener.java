/*
 * Turns a touch that lifts within one second and less than 10 dp from where it went down into a
 * click on the wrapped listener.
 */
package app.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class TouchClickListener implements View.OnTouchListener {

    private Context context;

    private long downTime;

    private float downX;

    private float downY;

    private View.OnClickListener listener;

    public TouchClickListener(Context context, View.OnClickListener listener) {

        this.context = context;
        this.listener = listener;
    }

    private float toDp(float px) {

        // Divides by screen density; at density 3, a 30 px move is 10 dp, which is not under the
        // limit, so no click fires.
        return px / this.context.getResources().getDisplayMetrics().density;
    }

    private float distanceDp(float x1, float y1, float x2, float y2) {

        float x = x1 - x2;
        float y = y1 - y2;
        float pxdist = (float) Math.sqrt((double) ((x * x) + (y * y)));

        return toDp(pxdist);
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                // An UP with no recorded DOWN sees a downTime of zero, so the elapsed time is far
                // over one second and no click fires.
                if (System.currentTimeMillis() - downTime < 1000 &&
                        distanceDp(downX, downY, e.getX(), e.getY()) < 10) {
                    listener.onClick(view);
                }
                break;
        }

        // Every event is consumed, so the view's own touch handling never sees these touches.
        return true;
    }
}
