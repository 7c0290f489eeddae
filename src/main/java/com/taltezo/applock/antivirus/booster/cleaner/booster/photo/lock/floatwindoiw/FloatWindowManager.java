/*
 * Keeps at most one banner view and one small view floating over other apps, held in static fields
 * that every caller shares. The show methods build a view only when none exists. They create the
 * layout params on first use only, and hand the same params object to every later view of that
 * kind. The hide methods remove the view and set its field to null, so the next show builds a
 * fresh one. Image updates and the showing checks act only while a view exists. The WindowManager
 * comes from the first context passed in and is cached.
 */
package com.taltezo.applock.antivirus.booster.cleaner.booster.photo.lock.floatwindoiw;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Adds and removes the floating banner and small windows.
 */
public class FloatWindowManager
{
	/**
	 * Non-null from a successful showBanner until hideBanner; the other methods use this to tell
	 * whether a banner exists.
	 */
	private static FloatWindowBannerView bannerView;
	private static FloatWindowSmallView smallView;
	private static WindowManager windowManager;
	/**
	 * Built once per process, then given to each new banner, so its position comes from the screen
	 * size at the first show.
	 */
	private static WindowManager.LayoutParams bannerParams;
	private static WindowManager.LayoutParams smallParams;

	public static void showBanner(Context context, String url)
	{
		WindowManager wm = getWindowManager(context);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// A call while a banner already exists does nothing, so the new url is ignored;
		// setBannerImage changes the image of a showing banner.
		if (bannerView == null)
		{
			bannerView = new FloatWindowBannerView(context, url);
			if (bannerParams == null)
			{
				bannerParams = new WindowManager.LayoutParams();
				bannerParams.type = WindowManager.LayoutParams.TYPE_TOAST;
				bannerParams.format = PixelFormat.RGBA_8888;
				// Not focusable and not touch-modal, so key input and touches outside the banner
				// go to the app behind it; outside touches are still reported to the view as
				// ACTION_OUTSIDE.
				bannerParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				bannerParams.gravity = Gravity.START | Gravity.TOP;
				bannerParams.width = FloatWindowBannerView.width;
				bannerParams.height = FloatWindowBannerView.height;
				// Centres the banner horizontally and puts its top a ninth of the way down: a
				// 1080x1920 screen with a 600-wide banner gives x = 540 - 300 = 240 and y = 213.
				bannerParams.x = screenWidth / 2 - FloatWindowBannerView.width / 2;
				bannerParams.y = screenHeight / 9;
			}
			bannerView.setParams(bannerParams);
			// A failed addView is only logged, and bannerView goes back to null, so hideBanner has
			// nothing to remove and a later showBanner tries again.
			try {
				wm.addView(bannerView, bannerParams);
			} catch (Exception e) {
				e.printStackTrace();
				bannerView = null;
			}
		}
	}

	/**
	 * 移除bannerView，同时重置其为null
	 */
	public static void hideBanner(Context context)
	{
		if (bannerView != null)
		{
			getWindowManager(context).removeView(bannerView);
			bannerView = null;
		}
	}

	public static void showSmall(Context context, String url)
	{
		WindowManager wm = getWindowManager(context);
		int screenHeight = wm.getDefaultDisplay().getHeight();
		if (smallView == null)
		{
			smallView = new FloatWindowSmallView(context, url);
			if (smallParams == null)
			{
				smallParams = new WindowManager.LayoutParams();
				smallParams.type = WindowManager.LayoutParams.TYPE_TOAST;
				smallParams.format = PixelFormat.RGBA_8888;
				smallParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				smallParams.gravity = Gravity.START | Gravity.TOP;
				smallParams.width = FloatWindowSmallView.width;
				smallParams.height = FloatWindowSmallView.height;
				smallParams.x = 0;
				// Pinned to the left edge a quarter of the way down: a 1920-high screen gives y =
				// 480.
				smallParams.y = screenHeight / 4;
			}
			smallView.setParams(smallParams);
			try {
				wm.addView(smallView, smallParams);
			} catch (Exception e) {
				e.printStackTrace();
				smallView = null;
			}
		}
	}

	public static void hideSmall(Context context)
	{
		if (smallView != null)
		{
			getWindowManager(context).removeView(smallView);
			smallView = null;
		}
	}

	public static void setBannerImage(Context context, String url)
	{
		if (bannerView != null)
		{
			bannerView.setImageUrl(url);
		}
	}

	public static boolean isBannerShowing()
	{
		// isShown is true only while the view and all its ancestors are visible and attached, so a
		// view that exists but is hidden reports false.
		return bannerView != null ? bannerView.isShown() : false;
	}

	public static void setSmallImage(Context context, String url)
	{
		if (smallView != null)
		{
			smallView.setImageUrl(url);
		}
	}

	public static boolean isSmallShowing()
	{
		return smallView != null ? smallView.isShown() : false;
	}

	public static WindowManager getWindowManager(Context context)
	{
		if (windowManager == null)
		{
			// Only the first context ever passed is used; every later context is ignored once the
			// service is cached.
			windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}
}
