/*
 * A floating banner that shows an image URL as a circle and then fades itself away. The
 * constructor and setImageUrl arm a 1000 ms timer whose Runnable calls fadeOut, and the end of the
 * 500 ms fade calls FloatWindowManager.hideBanner. Touches drag the view by editing the static
 * layoutParams and pushing them with updateLayout. A press without a drag calls onClick, which
 * does nothing here. setParams must run before any touch, since onTouchEvent reads layoutParams.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.floatwindoiw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;

import java.lang.reflect.Field;

public class FloatWindowBannerView extends RelativeLayout {
    /**
     * Size read from the inflated banner layout's own params. Each new instance overwrites it and
     * the other static fields.
     */
    public static int width;
    public static int height;
    public static WindowManager.LayoutParams layoutParams;
    public static RelativeLayout windowLayout;
    private WindowManager windowManager;
    private ImageView imageView;
    private TextView titleView;
    private int screenWidth;
    private int screenHeight;
    /**
     * Touch point inside the view at ACTION_DOWN, kept so the view does not jump under the finger
     * while dragged.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private boolean pressed;
    private boolean dragged;
    /**
     * Down and latest raw positions, with the status bar height subtracted from y. The exception
     * is currentRawY at ACTION_DOWN, which ACTION_MOVE replaces before it is used.
     */
    private float downRawX;
    private float downRawY;
    private float currentRawX;
    private float currentRawY;
    /**
     * Shared cache for getStatusBarHeight; 0 means not found yet.
     */
    private static int cachedStatusBarHeight;
    private Handler handler = new Handler();
    /**
     * The one pending fade trigger, replaced by scheduleHide and removed by cancelHide.
     */
    private Runnable hideTask;
    /**
     * Latest fade, kept so that a new fade or cancelHide can cancel it.
     */
    private AnimatorSet fadeAnimator;

    public FloatWindowBannerView(Context context, String url) {
        super(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        LayoutInflater.from(context).inflate(R.layout.float_window_banner, this);
        this.imageView = ((ImageView) this.findViewById(R.id.imgv_pic));
        this.titleView = ((TextView) this.findViewById(R.id.tv_title));
        windowLayout = (RelativeLayout) findViewById(R.id.banner_window_layout);
        width = windowLayout.getLayoutParams().width;
        height = windowLayout.getLayoutParams().height;
        // The bitmap handed to setResource(Bitmap) is shown as a circular drawable.
        Glide.with(this.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap bitmap) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
        // Starts the 1000 ms countdown to fadeOut as soon as the banner exists.
        this.scheduleHide();
    }

    public void setImageUrl(String url) {
        Glide.with(this.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap bitmap) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                circularBitmapDrawable.setCircular(true);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
        // Restarts the timer, so the banner stays 1000 ms after the newest image. cancelHide also
        // stops a running fade and shows the banner fully again.
        this.cancelHide();
        this.scheduleHide();
        this.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.dragged = false;
                this.pressed = true;
                this.touchOffsetX = event.getX();
                this.touchOffsetY = event.getY();
                this.downRawX = event.getRawX();
                this.downRawY = event.getRawY() - getStatusBarHeight();
                this.currentRawX = event.getRawX();
                this.currentRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                this.pressed = false;
                // On release, y is kept between the status bar height and screenHeight minus twice
                // that height. With a 72 px bar on a 1920 px screen, y ends up between 72 and
                // 1776; x is not clamped.
                if (layoutParams.y < getStatusBarHeight()) {
                    layoutParams.y = getStatusBarHeight();
                    this.updateLayout();
                }
                if (layoutParams.y > screenHeight - getStatusBarHeight() * 2) {
                    layoutParams.y = screenHeight - getStatusBarHeight() * 2;
                    this.updateLayout();
                }
                // A release counts as a tap only when no ACTION_MOVE in this gesture passed the
                // drag threshold.
                if (!this.dragged) {
                    this.onClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.currentRawX = event.getRawX();
                this.currentRawY = event.getRawY() - getStatusBarHeight();
                // Dragging starts only when both axes moved more than 8 px from the down point.
                // Moving 20 px across and 3 px down gives no drag, so that release calls onClick.
                if (Math.abs(this.downRawX - this.currentRawX) > 8.0F &&
                        Math.abs(this.downRawY - this.currentRawY) > 8.0F) {
                    this.updatePositionFromTouch();
                    this.dragged = true;
                }
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    public void onClick() {
    }

    /**
     * Reads the internal status_bar_height dimension through reflection on the platform resource
     * class and caches its pixel size statically. If reflection fails, the exception is logged,
     * the value stays 0 and the lookup is retried on the next call, so the y clamps and offsets
     * use 0.
     */
    private int getStatusBarHeight() {
        if (cachedStatusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int resourceId = (int) field.get(obj);
                cachedStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedStatusBarHeight;
    }

    private void updatePositionFromTouch() {
        // x keeps the finger at the spot it pressed, while y subtracts only half the press offset.
        // For example, raw y 500 with offset 40 gives y 480.
        layoutParams.x = (int) (this.currentRawX - this.touchOffsetX);
        layoutParams.y = (int) (this.currentRawY - this.touchOffsetY / 2.0F);
        this.updateLayout();
    }

    public void updateLayout() {
        try {
            // isAttachedToWindow exists from KitKat, so newer systems skip updates for a detached
            // view. On older ones, a failing update is caught and logged like any other exception
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (this.windowManager != null && this.isAttachedToWindow()) {
                    this.windowManager.updateViewLayout(this, layoutParams);
                }
            } else if (this.windowManager != null) {
                this.windowManager.updateViewLayout(this, layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any earlier fade, then fades windowLayout from opaque to transparent over 500 ms.
     * The end listener removes the banner through FloatWindowManager.hideBanner.
     */
    public void fadeOut() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = new AnimatorSet();

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(windowLayout, "alpha",
                1f, 0f);
        fadeAnimator.setDuration(500);
        fadeAnimator.play(alphaAnimation);
        fadeAnimator.start();
        // Adding the listener after start still works because the animation ends on a later frame.
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FloatWindowManager.hideBanner(getContext());
            }
        });
    }

    /**
     * Drops any pending trigger so that at most one fadeOut is queued, then posts a new one 5 *
     * 200 = 1000 ms out. The handler runs it on the looper of the thread that built the view.
     */
    private void scheduleHide() {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
            hideTask = null;
        }
        hideTask = new Runnable() {
            @Override
            public void run() {
                fadeOut();
            }
        };
        handler.postDelayed(hideTask, 5 * 200L);
    }

    /**
     * Removes the pending trigger, stops a running fade and restores full alpha. The banner then
     * stays until scheduleHide runs again.
     */
    public void cancelHide() {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }

        if (fadeAnimator != null) {
            // Without its listener the cancelled fade does not reach onAnimationEnd, which would
            // remove the banner.
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            windowLayout.setAlpha(1f);
        }
    }
}
