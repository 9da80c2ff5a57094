/*
 * Keeps one floating ball per process in static fields. init builds the shared layout params and
 * the FloatWindowSmallView, show adds it to the window manager once, and removeView detaches it
 * and clears the fields so the next show starts over with init. The params object given to the
 * view is the one added to the window, so the view's drag and slide updates move the real window.
 * Errors in init and show are caught and printed, not thrown.
 */
package com.data.datasdk.util.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * 小悬浮窗工具类
 */

public class FloatWindowUtil {

    private static WindowManager windowManager;

    private static FloatWindowSmallView floatView;

    private static WindowManager.LayoutParams mParams;


    private static boolean isShowing;

    /**
     * The view needs an Activity; with any other context the cast at its construction throws, is
     * printed, and floatView stays null.
     */
    public static void init(Context context){
        try {
            // Existing params are reused; removeView clears them, so a fresh object follows each
            // removal.
            if (mParams == null) {
                mParams = new WindowManager.LayoutParams();
            }
            if(context instanceof Activity){
                windowManager = ((Activity) context).getWindowManager();
                mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            }else{
                windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    } else {
                        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                } else {
                    mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }

            floatView = new FloatWindowSmallView((Activity) context);
            // The view's first idle tick, 100 ms on, reads these params.
            floatView.setParams(mParams);
            mParams.packageName = context.getPackageName();
            //设置图片格式
            mParams.format = PixelFormat.RGBA_8888;
            mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // This replaces the combined flags above, leaving only FLAG_NOT_FOCUSABLE.
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不可以获得Editing的焦点

            // 调整悬浮窗显示的停靠位置为左侧置顶
            mParams.gravity = Gravity.LEFT | Gravity.TOP;


            // 以屏幕左上角为原点，设置x、y初始值，相对于gravity
            mParams.x = 0;
            // With LEFT|TOP gravity the ball starts at the left edge, 280 px down.
            mParams.y = 280;

            // 设置悬浮窗口长宽数据
            mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            Point screenSize = new Point();
            windowManager.getDefaultDisplay().getSize(screenSize);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * 显示小悬浮窗。
     *
     * @param context Context
     */
    public static void show(Context context) {
        try {
            if (floatView == null) {
                init(context);
            }
            // Guards against adding the same view twice.
            if (isShowing) {
                return;
            }
            floatView.setParams(mParams);
            floatView.setIsShowing(true);
            windowManager.addView(floatView, mParams);
            isShowing = true;
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 将小悬浮移除。
     *
     */
    public static void removeView() {
        // Runs only while shown; onDestroy clears pending ticks and taps before the view leaves
        // the window.
        if (floatView != null && windowManager != null && isShowing) {
            floatView.setIsShowing(false);
            isShowing = false;
            floatView.onDestroy();
            mParams = null;
            windowManager.removeViewImmediate(floatView);
            windowManager = null;
            floatView = null;
        }
    }
}
