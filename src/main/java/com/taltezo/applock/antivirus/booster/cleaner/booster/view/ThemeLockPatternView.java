/*
 * The view keeps its own copy of the pattern in cells, filled through the listener it installs,
 * and draws from that copy. onDraw doesn't call super, so only the theme path and images appear.
 * Setters store the theme values and then redraw.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pattern view drawn with theme images: each point shows the normal or the selected image,
 * and the path between the drawn points has the theme's colour and width.
 */
public class ThemeLockPatternView extends LockPatternView {

    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The drawn points in the order they were added, which is also the order the path is drawn in.
     */
    private final List<Cell> cells = new ArrayList<>();
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    public ThemeLockPatternView(Context context) {
        super(context);
        // Until setPathColor and setPathSize are called, the path uses Paint's default colour and
        // a zero width, which draws a one-pixel hairline.
        pathPaint.setStyle(Paint.Style.STROKE);
        // keeps its own copy of the drawn points for drawing
        setOnPatternListener(new OnPatternListener() {
            @Override
            public void onPatternStart() {
            }

            @Override
            public void onPatternCleared() {
                // Clearing empties the copy, so every point goes back to the normal image.
                cells.clear();
            }

            @Override
            public void onPatternCellAdded(List<Cell> pattern) {
                // The whole list is replaced each time, so the copy always matches the pattern
                // passed in.
                cells.clear();
                cells.addAll(pattern);
            }

            @Override
            public void onPatternDetected(List<Cell> pattern) {
            }
        });
    }

    public void setNormalDrawable(Drawable drawable) {
        normalDrawable = drawable;
        invalidate();
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        invalidate();
    }

    public void setPathColor(int color) {
        pathPaint.setColor(color);
        invalidate();
    }

    public void setPathSize(int size) {
        pathPaint.setStrokeWidth(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell size comes from the width only, and rows use the same size. For example, width 300
        // gives 100 px cells, and row 1, column 2 is centred at (250, 150).
        float cellSize = getWidth() / 3f;
        // Starts at 1, so a single point draws no line.
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine((cells.get(i - 1).getColumn() + 0.5f) * cellSize, (cells.get(i - 1).getRow() + 0.5f) * cellSize,
                    (cells.get(i).getColumn() + 0.5f) * cellSize, (cells.get(i).getRow() + 0.5f) * cellSize, pathPaint);
        }
        // Each image is a square 60% of the cell wide, e.g. 60 px in a 100 px cell. It is drawn
        // after the lines, so it covers their ends.
        int half = (int) (cellSize * 0.3f);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // If a state has no image, that point is left blank.
                Drawable drawable = isDrawn(row, column) ? selectedDrawable : normalDrawable;
                if (drawable != null) {
                    int x = (int) ((column + 0.5f) * cellSize);
                    int y = (int) ((row + 0.5f) * cellSize);
                    drawable.setBounds(x - half, y - half, x + half, y + half);
                    drawable.draw(canvas);
                }
            }
        }
    }

    private boolean isDrawn(int row, int column) {
        for (Cell cell : cells) {
            if (cell.getRow() == row && cell.getColumn() == column) {
                return true;
            }
        }
        return false;
    }
}
