/*
 * Shows a small floating view inside a transparent, undimmed dialog at the left edge of an
 * Activity. init builds a layout-params object, picks a window manager and window type from the
 * context, and creates the view. show wraps the view in an AlertDialog sized 40 dp square and
 * marks the shared state as showing. removeView tears that state down so that the next init or
 * show starts fresh. All state is static, so one view and one dialog exist at a time.
 */
package com.data.datasdk.util.floatview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.data.datasdk.util.SDKUtil;

public class FloatWindowDialogUtil {

    /**
     * Shared between init and show; show builds its own view only when this is still null.
     */
    private static FloatWindowSmallView floatView;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams mParams = null;
    /**
     * Blocks repeat calls to show from stacking dialogs; only removeView sets it back to false.
     */
    private static boolean isShowing = false;
    private static AlertDialog fastLoginDialog;

    /**
     * 创建浮动元素并设置参数
     *
     * @param mContext
     */
    public static void init(Context mContext) {
        // Only prepares parameters and the view; nothing appears on screen until show is called.
        setParam(mContext);//设置浮动元素参数
    }

    /**
     * 设置浮动元素参数
     */
    private static void setParam(Context mContext) {

        try {
            //判断mParams全局管理类对象是否有内容
            if (mParams == null) {
                // Kept across calls and rebuilt only after removeView has set it to null.
                mParams = new WindowManager.LayoutParams();
            }
            //根据context类型初始化windowManager和窗口类型
            if (!(mContext instanceof Activity)) {
                //通过getApplication的方法获得windowManager
                windowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                // The type follows the API level: 24 or above gives TYPE_PHONE, 19 to 23 gives
                // TYPE_TOAST (for example 21), and below 19 gives TYPE_PHONE.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                    } else {
                        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                    }
                } else {
                    mParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            } else {//应用窗口类型
                windowManager = ((Activity) mContext).getWindowManager();
                mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            }
            // Replaces any earlier view, so a later show reuses this one instead of creating
            // another.
            floatView = new FloatWindowSmallView((Activity) mContext);
            // The view's first idle tick, 100 ms on, reads these params.
            floatView.setParams(mParams);
            //设置包名
            mParams.packageName = mContext.getPackageName();
            // Wrap-content lets the window take the view's own measured size.
            mParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            //设置图片格式，效果为背景透明 色彩效果
            mParams.format = PixelFormat.RGBA_8888;
            mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // 设置悬浮窗的停靠位置
            mParams.gravity = Gravity.LEFT | Gravity.TOP;
            // With LEFT|TOP gravity these are pixel offsets from the top-left corner, so the view
            // starts at the left edge, 280 px down.
            mParams.x = 0;
            mParams.y = 280;

            //首先获取屏幕宽高
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * show浮动元素
     */
    public static void show(Activity appContext) {
        try {
            // Lets show work even when init was never called.
            if (floatView == null) {
                floatView = new FloatWindowSmallView(appContext);
                floatView.setBackgroundColor(Color.TRANSPARENT);
            }

            // Each new dialog is built from scratch around the same floatView.
            if (!isShowing) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(appContext, 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                builder.setView(floatView);

                fastLoginDialog = builder.create();

                Window dialogWindow = fastLoginDialog.getWindow();
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                dialogWindow.setAttributes(params);
                dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                // With no dim and FLAG_NOT_TOUCH_MODAL, the Activity stays fully visible and still
                // receives touches that land outside the small window.
                dialogWindow.setDimAmount(0);
                dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                fastLoginDialog.setCanceledOnTouchOutside(true);
                fastLoginDialog.show();
                // Called after show(), once the dialog window exists, to size it to a 40 dp square
                // that SDKUtil.dp2px converts to pixels.
                dialogWindow.setLayout(SDKUtil.dp2px(appContext, 40.0F), SDKUtil.dp2px(appContext, 40.0F));
                // The view now holds the dialog window's own attributes, replacing the ones from
                // setParam.
                floatView.setParams(params);
                floatView.setIsShowing(true);
                isShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除floatView
     */
    public static void removeView() {
        // Does nothing when nothing is showing, so a second call has no effect.
        if (floatView != null && isShowing) {
            floatView.setIsShowing(false);
            isShowing = false;
            floatView.onDestroy();
            // Clearing params, window manager and view makes the next init or show build new ones.
            mParams = null;
            // The view lies in the dialog's window, which goes with the dialog.
            fastLoginDialog.dismiss();
            windowManager = null;
            floatView = null;
        }
    }
}
