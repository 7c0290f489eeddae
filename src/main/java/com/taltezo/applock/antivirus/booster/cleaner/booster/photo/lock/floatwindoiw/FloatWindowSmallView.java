/*
 * A draggable floating bubble that shows an image URL as a circle. The constructor and setImageUrl
 * load the picture through Glide. onTouchEvent moves the window by editing the static layoutParams
 * and calling updateLayout; on release, the bubble snaps to the nearer side and is kept below the
 * status bar. A release without a drag calls openPhotoVault, which hides the bubble through
 * FloatWindowManager and opens PhotoVaultActivity. setParams must supply layoutParams before the
 * first touch.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.floatwindoiw;

import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.taltezo.applock.antivirus.booster.cleaner.booster.R;
import com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.activity.PhotoVaultActivity;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends RelativeLayout {
    /**
     * Width from the inflated layout, used to place the bubble against the right edge. Each new
     * instance overwrites it and the other static fields.
     */
    public static int width;
    public static int height;
    public static WindowManager.LayoutParams layoutParams;
    public static RelativeLayout windowLayout;
    private WindowManager windowManager;
    private ImageView imageView;
    private int screenWidth;
    private int screenHeight;
    /**
     * Press point inside the view, so dragging keeps the finger at the same spot.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private boolean pressed;
    private boolean dragged;
    /**
     * Raw positions with the status bar height subtracted from y. ACTION_MOVE sets currentRawY
     * again before moveWithTouch reads it.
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

    public FloatWindowSmallView(Context context, String url) {
        super(context);
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = this.windowManager.getDefaultDisplay().getWidth();
        this.screenHeight = this.windowManager.getDefaultDisplay().getHeight();
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        this.imageView = (ImageView) this.findViewById(R.id.imgv_pic);
        windowLayout = (RelativeLayout) findViewById(R.id.small_window);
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
    }

    /**
     * Loads a new image from the given url with a fade-in animation.
     */
    public void setImageUrl(String url) {
        Glide.with(this.getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .animate(R.anim.fade_in)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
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
                // Snaps by the left-edge x: values below half the screen go to 0, others to
                // screenWidth minus width. With a 1080 px screen and a 150 px width, x 700 becomes
                // 930.
                if (layoutParams.x < screenWidth / 2) {
                    layoutParams.x = 0;
                    this.updateLayout();
                } else {
                    layoutParams.x = screenWidth - width;
                    this.updateLayout();
                }

                // Then y is kept between the status bar height and screenHeight minus twice that
                // height.
                if (layoutParams.y < getStatusBarHeight()) {
                    layoutParams.y = getStatusBarHeight();
                    this.updateLayout();
                }
                if (layoutParams.y > screenHeight - getStatusBarHeight() * 2) {
                    layoutParams.y = screenHeight - getStatusBarHeight() * 2;
                    this.updateLayout();
                }
                // A tap is a release with no drag detected during the gesture.
                if (!this.dragged) {
                    this.openPhotoVault();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.currentRawX = event.getRawX();
                this.currentRawY = event.getRawY() - getStatusBarHeight();
                // A drag starts once either axis moved more than 8 px from the down point.
                if (Math.abs(this.downRawX - this.currentRawX) > 8.0F ||
                        Math.abs(this.downRawY - this.currentRawY) > 8.0F) {
                    this.moveWithTouch();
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

    /**
     * Hides the bubble before launching and tags the intent with from = from_new_photo.
     * FLAG_ACTIVITY_NEW_TASK is needed because the view's context need not be an activity.
     */
    public void openPhotoVault() {
        FloatWindowManager.hideSmall(getContext());
        Context context = getContext();
        Intent intent = new Intent(context, PhotoVaultActivity.class);
        intent.putExtra("from", "from_new_photo");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same reflection lookup as in the banner view, with its own static cache. A failed lookup
     * leaves 0 and is retried on each call.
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

    private void moveWithTouch() {
        // Same placement as the banner: raw x minus the press x, and raw y minus half the press y.
        layoutParams.x = (int) (this.currentRawX - this.touchOffsetX);
        layoutParams.y = (int) (this.currentRawY - this.touchOffsetY / 2.0F);
        this.updateLayout();
    }

    /**
     * Pushes layoutParams to the window manager, on KitKat and later only while attached. Any
     * exception is logged and ignored.
     */
    public void updateLayout() {
        try {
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
}
