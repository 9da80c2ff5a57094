/*
 * Draws a draggable floating ball inside a window that the caller adds, moves that window with the
 * finger, and on release slides it toward a screen side with a frame-by-frame animation. A release
 * counts as a tap unless it lasted over 200 ms and gathered more than 30 px of movement. A tap
 * opens a menu: a Toast on API 26 and later, a PopupWindow below that. A Handler timer, re-armed
 * after each gesture or menu close, swaps in the idle logo and shifts the image partway toward the
 * nearer edge. setParams must run with the window's layout params before the first tick (100 ms
 * after construction) and before any touch.
 */
package com.data.datasdk.util.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.util.SDKUtil;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends LinearLayout implements View.OnClickListener {

    private static final int HAS_LIUHAI = 2;
    private static final int HAS_NOLIUHAI = 1;
    private static final int TIME_FLOATWINDOW = 100;//动画时间
    /**
     * Copied from the image's layout params, so they hold its declared size (pixels or a
     * MATCH/WRAP constant), not a measured one; being static, the last view built overwrites them.
     */
    public static int viewWidth;
    public static int viewHeight;
    private static int statusBarHeight;
    private final View mFloatView;
    private View view;
    /**
     * Touch point inside the view at ACTION_DOWN; updateViewPosition subtracts it so the grabbed
     * spot stays under the finger.
     */
    private float xInView;
    private float yInView;
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;
    private float yDownInScreen;

    private WindowManager windowManager;
    private ImageView mImageViewFloat;
    /**
     * Any message sets the idle logo, then slides the image two thirds of its width toward the
     * nearer screen edge. At width 60 that is 40 px. It reads mParams, which whoever builds the
     * view sets at once.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            mImageViewFloat.setImageResource(DGResUtil.getResId("dgyx_float_logo", "drawable"));
            if (mParams.x < windowManager.getDefaultDisplay().getWidth() / 2) {
                translateAnim(mImageViewFloat, -mImageViewFloat.getWidth() * 2 / 3);
            } else {
                translateAnim(mImageViewFloat, mImageViewFloat.getWidth() * 2 / 3);
            }
            return true;
        }
    });
    private long currentMS;
    private Toast toast;

    Runnable timingFloatWindowRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(1);
        }
    };
    /**
     * True from anchorToSide until the slide's time runs out; onTouchEvent swallows every event
     * meanwhile, so a drag can't start mid-slide.
     */
    private boolean isAnchoring;
    private PopupWindow mFloatWindowPopup;
    private boolean isShowing;
    /**
     * Summed over MOVE events: how far each in-view touch strays from the down point, cut to int
     * on each add.
     */
    private int moveX;
    private int moveY;
    private float getRawY;
    private float getY;
    private Activity mActivity;


    public FloatWindowSmallView(Activity activity) {
        super(activity);
        mActivity = activity;
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        mFloatView = LayoutInflater.from(activity).inflate(DGResUtil.getResId("dgyx_float_window", "layout"), this);
        mImageViewFloat = findViewById(DGResUtil.getResId("float_image", "id"));
        viewWidth = mImageViewFloat.getLayoutParams().width;
        viewHeight = mImageViewFloat.getLayoutParams().height;
        // This starts the first idle timer.
        mHandler.postDelayed(timingFloatWindowRunnable, TIME_FLOATWINDOW);
    }

    /**
     * Shifts the image x px sideways over 100 ms from its laid-out place; fillAfter holds the end
     * offset, so passing 0 brings it back home.
     */
    private void translateAnim(View mImageViewFloat, float x) {
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, x, 0, 0);
        mTranslateAnimation.setDuration(TIME_FLOATWINDOW);
        mTranslateAnimation.setFillAfter(true);
        mImageViewFloat.startAnimation(mTranslateAnimation);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (isAnchoring) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the idle timer so the logo doesn't change back during the touch.
                mHandler.removeCallbacks(timingFloatWindowRunnable);
                mImageViewFloat.setImageResource(DGResUtil.getResId("dgyx_float_logo_select", "drawable"));
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = xDownInScreen;
                yInScreen = yDownInScreen;
                moveX = 0;
                moveY = 0;
                currentMS = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Undoes any idle offset so the image sits fully inside the view while dragged.
                translateAnim(mImageViewFloat, 0);
                mHandler.removeCallbacks(timingFloatWindowRunnable);
                mImageViewFloat.setImageResource(DGResUtil.getResId("dgyx_float_logo_select", "drawable"));
                //悬浮球所需成的窗体处理
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                updateViewPosition();
                moveX += Math.abs(event.getX() - xInView);
                moveY += Math.abs(event.getY() - yInView);
                break;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(timingFloatWindowRunnable);
                mImageViewFloat.setImageResource(DGResUtil.getResId("dgyx_float_logo_select", "drawable"));
                //移动距离越小表示点击事件触发的可能性越大
                long time = System.currentTimeMillis() - currentMS;
                // Both taps and drags start the slide to a side.
                anchorToSide();
                // Held 350 ms and moved 40 px is a drag and only re-arms the timer; held 150 ms
                // and moved 200 px still counts as a tap.
                if(time > 200 && (moveX > 30 || moveY > 30)){
                    mHandler.postDelayed(timingFloatWindowRunnable, TIME_FLOATWINDOW);
                    return true;
                }
                // The menu opens 200 ms later, after the side slide has begun.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handlerFloatClick(event);
                    }
                },200);
                break;
            default:
                break;
        }
        return true;
    }

    private void handlerFloatClick(MotionEvent event){
        // When SDKUtil.isFastClick reports true, a toast replaces the menu, the ball slides again
        // and the idle timer is re-armed.
        if (SDKUtil.isFastClick()) {
            Toast.makeText(getContext(), "请不要快速点击" , Toast.LENGTH_SHORT).show();
            anchorToSide();
            mHandler.postDelayed(timingFloatWindowRunnable, TIME_FLOATWINDOW);
        } else {
            togglePopupWindow(DGResUtil.getResId("dgyx_float_menu", "layout"), 0);
        }
    }

    private void togglePopupWindow(int layoutId, int animationStyle) {
        // Only the PopupWindow path ever sets mFloatWindowPopup; on API 26 and later it stays
        // null, so every tap shows a fresh toast menu.
        if (null != mFloatWindowPopup) {
            mFloatWindowPopup.dismiss();
            mHandler.postDelayed(timingFloatWindowRunnable, TIME_FLOATWINDOW);
        } else {
            initPopupWindow(layoutId, animationStyle);
        }
    }

    /**
     * Looks only at fields declared on the object's own runtime class, not its superclasses, and
     * opens private access; an unknown name throws NoSuchFieldException.
     */
    private static Object getField(Object obj, String name)
            throws NoSuchFieldException, IllegalAccessException {
        Field f = obj.getClass().getDeclaredField(name);
        if (f != null) {
            f.setAccessible(true);
            return f.get(obj);
        } else {
            return null;
        }
    }
    /**
     * Reaches the toast's window params through its internal fields mTN and then mParams. It sets
     * them to not-focusable plus keep-screen-on, at 240×55 dp, the same size as the popup. Any
     * reflection failure is printed, and no field has been written by then.
     */
    private void reflectEnableClick() {
        try {
            //私有属性mTN
            Object mTN = getField(toast,"mTN");
            if(mTN != null){
                //私有属性mParams
                Object mParams = getField(mTN, "mParams");
                if( mParams!= null && mParams instanceof WindowManager.LayoutParams){
                    ((WindowManager.LayoutParams)mParams).flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ;
                    ((WindowManager.LayoutParams)mParams).width = SDKUtil.dp2px(getContext(),240);
                    ((WindowManager.LayoutParams)mParams).height = SDKUtil.dp2px(getContext(),55);
                }
            }
        }catch (Exception e){

            e.printStackTrace();
        }
    }
    /**
     * 初始化Toast
     */
    protected void initPopupWindow(int layoutId, int animationStyle) {
        // 获取自定义布局的视图
        view = ((Activity) getContext()).getLayoutInflater().inflate(layoutId, null, false);
        initView(view);
        // From API 26 the menu is shown in a Toast, below that in a PopupWindow beside the ball.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            //获取float_window_view在屏幕的Y轴绝对位置
            int[] location = new int[2];
            // The ball's on-screen top sets the menu's vertical offset below.
            mFloatView.getLocationOnScreen(location);
            int locationY = location[1];

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            toast = new Toast(getContext());

            // Left/right is picked by comparing the window x with the last touch x: x 20 against
            // touch 300 (bound 100) puts the menu 48 dp from the left. x 900 against touch 1000
            // (bound about 666) puts it 240 dp plus 8 dp plus the ball's width in from the right.
            // Between the bounds neither call runs and the toast keeps its default gravity. The y
            // offset at height 1920, ball top 280 and density 2 is -(960-280)-16 = -696.
            if(mParams.x < xInScreen / 3){
                toast.setGravity(Gravity.LEFT, SDKUtil.dp2px(getContext(), 48), -(height/2 - locationY) - SDKUtil.dp2px(getContext(),8));
            }else if(mParams.x > xInScreen * 2 / 3){
                toast.setGravity(Gravity.LEFT, width - SDKUtil.dp2px(getContext(), 240) - SDKUtil.dp2px(getContext(),8) - mFloatView.getWidth(), -(height/2 - locationY) - SDKUtil.dp2px(getContext(),8));
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
            reflectEnableClick();

            // The timer is re-armed at once, since nothing here waits for the toast to close.
            mHandler.postDelayed(timingFloatWindowRunnable, TIME_FLOATWINDOW);
        }else{
            // 创建自定义样式的PopuptWindow
            mFloatWindowPopup = new PopupWindow(view,
                    SDKUtil.dp2px(getContext(), 240),
                    SDKUtil.dp2px(getContext(), 55), true);

            mFloatWindowPopup.setAnimationStyle(animationStyle);

            mFloatWindowPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // However it closes, the next tap builds the menu again.
                    mFloatWindowPopup = null;
                    mHandler.postDelayed(timingFloatWindowRunnable, TIME_FLOATWINDOW);
                }
            });
            // Right by the ball's width and up by its height from the drop-down spot below the
            // anchor, putting the menu level with the ball on its right.
            mFloatWindowPopup.showAsDropDown(this, getWidth(), -getHeight());
        }
    }

    /**
     * All four items route to onClick on this view.
     */
    private void initView(View view) {
        view.findViewById(DGResUtil.getResId("dgyx_float_notice_ll", "id")).setOnClickListener(this);
        view.findViewById(DGResUtil.getResId("dgyx_float_kfb_ll", "id")).setOnClickListener(this);
        view.findViewById(DGResUtil.getResId("dgyx_float_gift_ll", "id")).setOnClickListener(this);
        view.findViewById(DGResUtil.getResId("dgyx_float_account_ll", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
        dismissPopup();
    }

    private void dismissPopup() {
        // The latest toast is cancelled even if it already timed out; the field itself is kept.
        if (toast != null ) {
            toast.cancel();
        }
        if (mFloatWindowPopup != null && mFloatWindowPopup.isShowing()) {
            mFloatWindowPopup.dismiss();
            // Nulling makes the next togglePopupWindow build a fresh popup.
            mFloatWindowPopup = null;
        }
    }

    public void onDestroy() {
        if (mHandler != null) {
            // This drops the idle timer and a tap still waiting for its 200 ms.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * The same object FloatWindowUtil passes to addView, so writing x/y here and calling
     * updateViewLayout moves the real window.
     */
    private WindowManager.LayoutParams mParams;

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void setIsShowing(boolean showing) {
        isShowing = showing;
    }


    /**
     * 更新悬浮球窗口位置
     */
    private void updateViewPosition() {
        //更新浮动窗口位置参数
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        //手指移动的时候更新小悬浮窗的位置
        // The window's root is this view, or the decor of the dialog that holds it.
        windowManager.updateViewLayout(getRootView(), mParams);
    }

    /**
     * The +0.5 rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5 rather than 4.
     */
    public static int dp2px(Context context, float dpValues) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValues * scale + 0.5F);
    }

    private void anchorToSide() {
        isAnchoring = true;
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeigh = point.y;
        int xDistance = 0;
        int yDistance = 0;
        int animtime = 0;
        int ymargin = dp2px(getContext(), 0);
        // On a 1080 px screen with a 60 px view at x 100, vCent is 130. That is neither ≤30 nor
        // >540, so the else branch gives -100-360 = -460, taking the window a third of the screen
        // past the left edge.
        int vCent = mParams.x + this.getWidth() / 2;
        //初始位置向左靠边
        if (vCent <= this.getWidth() / 2) {
            xDistance = -mParams.x - screenWidth/3;
        }
        //初始位置向右靠边
        else if (vCent > screenWidth / 2) {
            // Both ternary arms give mParams.x, so the distance is screenWidth - x: x 900 gives
            // 180, ending with the window's left edge at the screen's right edge.
            xDistance = screenWidth - (vCent >= screenWidth - this.getWidth() / 2 ? mParams.x : mParams.x);
        } else {
            xDistance = -mParams.x - screenWidth/3;
        }

        // With a zero margin this keeps the window on screen vertically: y -50 gives +50. On a
        // 1920 px screen, a 60 px view at y 1900 gives 1920-1900-60 = -40.
        if (mParams.y < ymargin) {
            yDistance = -mParams.y;
        } else if (mParams.y + this.getHeight() + ymargin >= screenHeigh) {
            yDistance = screenHeigh - ymargin - mParams.y - this.getHeight();
        }

        // Duration scales with the larger distance; -460 on 1080 px gives -460*600/1080 ≈ -255,
        // signed here and made positive when posted.
        if (Math.abs(xDistance) > Math.abs(yDistance)) {
            animtime = (int) ((float) xDistance * 300 * 2 / screenWidth);
        } else {
            animtime = (int) ((float) yDistance * 300 * 3 / screenHeigh);
        }
        this.post(new AnchorAnimRunnable(Math.abs(animtime), xDistance, yDistance, System.currentTimeMillis()));
    }

    /**
     * Moves the window from its start toward start plus distance along an accelerate-decelerate
     * curve, reposting itself every 16 ms.
     */
    private class AnchorAnimRunnable implements Runnable {

        private int xDistance;
        private int yDistance;
        private int animTime = 0;
        private long currentStartTime;
        private Interpolator interpolator;
        private int startX;
        private int startY;

        public AnchorAnimRunnable(int animTime, int xDistance, int yDistance, long currentStartTime) {
            this.animTime = animTime;
            this.currentStartTime = currentStartTime;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.xDistance = xDistance;
            this.yDistance = yDistance;
            // Start position is captured when the runnable is built, on the UI thread before the
            // first frame.
            this.startX = mParams.x;
            this.startY = mParams.y;
        }

        @Override
        public void run() {
            // A zero duration ends on the first run without moving or dividing by zero.
            if (System.currentTimeMillis() >= currentStartTime + animTime) {
                isAnchoring = false;
                return;
            }
            float factor = interpolator.getInterpolation((System.currentTimeMillis() - currentStartTime) / (float) animTime);
            int xOffset = (int) (xDistance * factor);
            int yOffset = (int) (yDistance * factor);

            // Each frame is placed from the fixed start rather than the previous frame, so
            // truncation errors don't pile up.
            mParams.x = startX + xOffset;
            mParams.y = startY + yOffset;

            // If the activity is finishing or destroyed, or the ball was removed, the frame is
            // skipped but reposting continues until time runs out.
            if (mActivity != null && windowManager != null && !isDestroy(mActivity) && isAttachedToWindow()) {
                windowManager.updateViewLayout(getRootView(), mParams);
            }
            postDelayed(this, 16);
        }
    }

    /**
     * isDestroyed is only queried from API 17; below that only finishing counts.
     */
    protected boolean isDestroy(Activity mActivity) {
        return mActivity == null ||
                mActivity.isFinishing()||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }
}
