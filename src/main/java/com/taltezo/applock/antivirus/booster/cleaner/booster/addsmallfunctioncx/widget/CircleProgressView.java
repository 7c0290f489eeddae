/*
 * Draws a ring chart into an off-screen 300 by 300 bitmap rather than onto a view: a gray full
 * ring, a colored arc for progress out of maxProgress, the percent text in the middle, and an
 * optional title and subtitle. The caller sets the progress and a ColorRule, which picks orange or
 * blue for the arc, and render needs the rule set first. render draws into and returns the same
 * bitmap each time, so a later call overwrites an earlier result.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.addsmallfunctioncx.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.TextUtils;

public class CircleProgressView {

    private final Context context;
    private final RectF arcBounds;
    private final Paint paint;
    private Bitmap bitmap;
    private int maxProgress = 100;
    private int progress = 30;
    private String subtitle;
    private ColorRule colorRule;
    /**
     * No setter exists here, so color rules always receive false.
     */
    private boolean highlighted;
    private String title;
    private final int strokeWidth = 18;
    private final int borderWidth = 2;

    public CircleProgressView(Context context) {
        this.context = context;
        arcBounds = new RectF();
        paint = new Paint();
        // All coordinates in render assume this fixed 300 pixel size.
        bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
    }

    public void setProgress(int value) {
        this.progress = value;
    }

    public Bitmap render() {
        Canvas c = new Canvas(bitmap);
        // Clears the reused bitmap so no earlier drawing shows through.
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setAntiAlias(true);

        //背景
        paint.setColor(Color.rgb(0x9a, 0x9a, 0x9a));
        c.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Insets the oval by half the stroke, from 9 to 291, so the stroke, centered on the oval
        // edge, stays inside the bitmap.
        arcBounds.left = strokeWidth / 2.0f;
        arcBounds.top = strokeWidth / 2.0f;
        arcBounds.right = 300 - strokeWidth / 2.0f;
        arcBounds.bottom = 300 - strokeWidth / 2.0f;
        c.drawArc(arcBounds, -90, 360, false, paint);

        //画圆环的进度
        if(colorRule.test(highlighted)) {
            paint.setColor(Color.rgb(0xff, 0x61, 0x00));
        } else {
            paint.setColor(Color.rgb(0x19, 0xa0, 0xe3));
        }
        // Starts at -90 degrees, the top, and sweeps clockwise; float division keeps fractions, so
        // progress 75 of 100 gives 270 degrees.
        c.drawArc(arcBounds, -90, (float) progress / maxProgress * 360, false, paint);

        //画进度的数字
        paint.setStrokeWidth(borderWidth);
        String progressTxt = progress+"%";
        paint.setTextSize(100);
        // Half the measured text width, so the text is centered on x 150, with 183 as the
        // baseline.
        int progressHorizontalOffset = ((int) paint.measureText(progressTxt, 0, progressTxt.length())) / 2;
        paint.setStyle(Paint.Style.FILL);
        c.drawText(progressTxt, 150 - progressHorizontalOffset, 183, paint);


        if(!TextUtils.isEmpty(title)) {
            paint.setStrokeWidth(borderWidth);
            String titleTxt = title;
            paint.setTextSize(50);
            paint.setColor(Color.rgb(0x99, 0x99, 0x99));
            int horizontalOffset = ((int) paint.measureText(titleTxt, 0, titleTxt.length())) / 2;
            paint.setStyle(Paint.Style.FILL);
            c.drawText(titleTxt, 150 - horizontalOffset, 100, paint);
        }

        // Keeps the current color: gray when a title was drawn, otherwise the arc color.
        if(!TextUtils.isEmpty(subtitle)) {
            paint.setStrokeWidth(borderWidth);
            String subtitleTxt = subtitle;
            paint.setTextSize(50);
            int subtitleHorizontalOffset = ((int) paint.measureText(subtitleTxt, 0, subtitleTxt.length())) / 2;
            paint.setStyle(Paint.Style.FILL);
            c.drawText(subtitleTxt, 150 - subtitleHorizontalOffset, 250, paint);
        }


        return bitmap;
    }


    /**
     * A result of true picks orange for the arc, and false picks blue.
     */
    public interface ColorRule{
        public boolean test(boolean highlighted);
    }
    public void setColorRule(ColorRule rule) {
        this.colorRule = rule;
    }

}
