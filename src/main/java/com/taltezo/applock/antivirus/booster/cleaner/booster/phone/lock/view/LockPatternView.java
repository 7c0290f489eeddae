/*
 * Draws a square three-by-three grid and turns finger movement into an ordered list of distinct
 * cells. ACTION_DOWN clears and starts a pattern. Each down or move point inside a cell's hit
 * circle adds that cell, first adding a middle cell it jumped over. ACTION_UP hands the digit
 * string to both password listeners and a copy of the cells to OnPatternListener. The owner
 * answers through onPasswordAccepted or onPasswordRejected. Stealth mode only changes drawing;
 * cells are still collected and reported.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.listener.PasswordCheckListener;
import com.taltezo.applock.antivirus.booster.cleaner.booster.app.lock.view2.StealthLockView;

import com.taltezo.applock.antivirus.booster.cleaner.booster.phone.lock.listener2.PasswordVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Three-by-three pattern grid. When the finger is lifted, the drawn cells are handed to the
 * PasswordVerifier as a string with one digit per cell (row * 3 + column), so a pattern of four
 * cells gives a string of length 4.
 */
public class LockPatternView extends View implements StealthLockView {

    /**
     * Colour of the drawn cells and lines in Wrong mode, used in place of highlightColor.
     */
    private static final int WRONG_COLOR = 0xFFE53935;

    /**
     * Cells in the order they were entered; addCell keeps them distinct, so there are at most nine
     * and each digit appears at most once in the string.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both listeners get the same string on ACTION_UP, this one first; either may be null.
     */
    private PasswordVerifier validatePasswordListener;
    private PasswordCheckListener checkPasswordListener;
    private boolean inStealthMode;
    private boolean tactileFeedbackEnabled;
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private int normalColor = Color.GRAY;
    private int highlightColor = Color.WHITE;
    /**
     * True from ACTION_DOWN until the lift or a clear; while true, onDraw adds a line from the
     * last cell to the finger.
     */
    private boolean drawing;
    /**
     * Last touch position, kept for the trailing line drawn in onDraw.
     */
    private float touchX;
    private float touchY;

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalColorResourceId(@ColorRes int resId) {
        setNormalColor(getResources().getColor(resId));
    }

    public void setHightlightColorResourceId(@ColorRes int resId) {
        setHightlightColor(getResources().getColor(resId));
    }

    public void setNormalColor(@ColorInt int color) {
        normalColor = color;
        invalidate();
    }

    public void setHightlightColor(@ColorInt int color) {
        highlightColor = color;
        invalidate();
    }

    public void setOnValidatePasswordListener(PasswordVerifier listener) {
        this.validatePasswordListener = listener;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.onPatternListener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Removes the drawn cells and returns to the normal colours.
     */
    public void clearPattern() {
        pattern.clear();
        drawing = false;
        displayMode = DisplayMode.Correct;
        invalidate();
        // Sent on every clear, including the one that begins each new touch.
        if (onPatternListener != null) {
            onPatternListener.onPatternCleared();
        }
    }

    public void resetPattern() {
        // Same effect as clearPattern, listener call included.
        clearPattern();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square of the smaller side, so cellSize = width / 3 also fits the height: 900 by 1200
        // available gives 900 by 900 and 300-pixel cells.
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false and leaves the current pattern untouched.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first means a new touch never extends the previous pattern; listeners
                // see onPatternCleared before onPatternStart.
                clearPattern();
                drawing = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addCellAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A lift that hit no cell reports nothing, so no listener ever receives an empty
                // password.
                if (!pattern.isEmpty()) {
                    String password = patternToString();
                    if (onPatternListener != null) {
                        // A copy, so later clears or additions do not change a list the listener
                        // keeps.
                        onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                    }
                    if (validatePasswordListener != null) {
                        validatePasswordListener.validatePassword(password);
                    }
                    if (checkPasswordListener != null) {
                        checkPasswordListener.checkPassword(password);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
        }
        invalidate();
        // Returning true for the down event keeps the following move and up events coming to this
        // view.
        return true;
    }

    // Adds the cell under the finger; a cell jumped over in a straight line is added first
    private void addCellAt(float x, float y) {
        float cellSize = getWidth() / 3f;
        // Before layout the width is 0, so no point can hit a cell.
        if (cellSize <= 0) {
            return;
        }
        // Truncation picks the cell: with 300-pixel cells, x = 450 and y = 620 give column 1 and
        // row 2.
        int column = (int) (x / cellSize);
        int row = (int) (y / cellSize);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return;
        }
        float dx = x - (column + 0.5f) * cellSize;
        float dy = y - (row + 0.5f) * cellSize;
        // Only points within 0.4 of a cell size of the centre count, since 0.16 is 0.4 squared.
        // With 300-pixel cells the hit radius is 120, larger than the drawn ring of 90. A path
        // through a cell's corner passes without selecting it.
        if (dx * dx + dy * dy > cellSize * cellSize * 0.16f) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            // Both coordinate sums even means a cell lies exactly halfway. From (0,0) to (2,2) the
            // middle (1,1) is added first, and from (0,0) to (0,2) it is (0,1). Neighbours such as
            // (0,0) to (0,1) have an odd sum and add nothing. Re-hitting the last cell gives
            // itself as the midpoint, which addCell drops.
            if ((last.row + row) % 2 == 0 && (last.column + column) % 2 == 0) {
                addCell((last.row + row) / 2, (last.column + column) / 2);
            }
        }
        addCell(row, column);
    }

    private void addCell(int row, int column) {
        // A repeated cell is ignored, so it is never reported or vibrated twice.
        for (Cell cell : pattern) {
            if (cell.row == row && cell.column == column) {
                return;
            }
        }
        pattern.add(new Cell(row, column));
        if (tactileFeedbackEnabled) {
            // These flags make the vibration ignore the system and view haptic settings, so
            // tactileFeedbackEnabled alone decides.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    private String patternToString() {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            // row * 3 + column maps the grid to 0 through 8, one digit per cell: (0,0), (0,1),
            // (0,2), (1,1) gives "0124".
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellSize = getWidth() / 3f;
        // Wrong mode applies to every drawn element until clearPattern restores Correct.
        int selectedColor = displayMode == DisplayMode.Wrong ? WRONG_COLOR : highlightColor;
        paint.setStrokeWidth(cellSize / 24f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(selectedColor);
        // An upper bound of 0 in stealth mode skips every segment; otherwise segment i joins cell
        // i-1 to cell i.
        for (int i = 1; i < (inStealthMode ? 0 : pattern.size()); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerOf(a.column, cellSize), centerOf(a.row, cellSize),
                    centerOf(b.column, cellSize), centerOf(b.row, cellSize), paint);
        }
        if (drawing && !inStealthMode && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerOf(last.column, cellSize), centerOf(last.row, cellSize), touchX, touchY, paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // In stealth mode every cell is painted in normalColor, so nothing shows which
                // cells were hit.
                boolean selected = !inStealthMode && isSelected(row, column);
                paint.setColor(selected ? selectedColor : normalColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(centerOf(column, cellSize), centerOf(row, cellSize), cellSize * 0.3f, paint);
                if (selected) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerOf(column, cellSize), centerOf(row, cellSize), cellSize * 0.1f, paint);
                }
            }
        }
    }

    private boolean isSelected(int row, int column) {
        for (Cell cell : pattern) {
            if (cell.row == row && cell.column == column) {
                return true;
            }
        }
        return false;
    }

    private static float centerOf(int index, float cellSize) {
        return (index + 0.5f) * cellSize;
    }

    /**
     * The app lock screen's listener; it gets each drawn pattern too.
     */
    @Override
    public void setOnValidatePasswordListener(PasswordCheckListener listener) {
        this.checkPasswordListener = listener;
    }

    /**
     * In stealth mode the drawn points and path are not shown.
     */
    @Override
    public void setInStealthMode(boolean isStealth) {
        inStealthMode = isStealth;
        invalidate();
    }

    @Override
    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    /**
     * After a correct pattern: cleared for the next time.
     */
    @Override
    public void onPasswordAccepted() {
        clearPattern();
    }

    /**
     * After a wrong pattern: shown in red, shaken and cleared.
     */
    @Override
    public void onPasswordRejected() {
        setDisplayMode(DisplayMode.Wrong);
        // The shake plays while the pattern is shown in red; 500 ms later the grid is cleared,
        // which also sends onPatternCleared.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clearPattern();
            }
        }, 500);
    }

    /**
     * One point of the grid.
     */
    public static class Cell {
        /**
         * Cell has no equals method, so the code here compares row and column directly.
         */
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * Correct shows the drawn cells in the highlight colour, Wrong in red.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }
}
