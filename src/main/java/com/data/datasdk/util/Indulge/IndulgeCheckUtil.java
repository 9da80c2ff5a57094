/*
 * Counts play time per calendar day and shows a dialog that closes the app once today's limit is
 * passed or the hour is in the night window. init must run first to bind the Activity and create
 * the Handler. startTime then schedules a tick every 30 seconds, and the lifecycle methods cancel
 * or restart it. Each tick reads the stored duration and date, adds one interval, checks the
 * limits, saves both values and schedules itself again.
 */
package com.data.datasdk.util.Indulge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.data.datasdk.modle.DGAppInfo;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IndulgeCheckUtil {
    private static IndulgeCheckUtil sInstance;
    private Handler mHandler;
    private long startTime;
    private static long endTime;
    private static   long WORKDAY_LIMIT = 5400000; //90分钟换成  ms
    private static  long HOLIDAY_LIMIT = 10800000 ; //180分钟换成  ms
    private static final long TICK_INTERVAL = 30000; //30秒刷新一次
    private boolean isTiming = false;
    private Activity mActivity;

    /**
     * Creates the single shared instance on first use without locking, so it expects calls from
     * one thread.
     */
    public static IndulgeCheckUtil getInstance() {
        if (null == sInstance) {
            sInstance = new IndulgeCheckUtil();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        this.mActivity = activity;
        // The Handler binds to the calling thread's Looper, so init must run on a thread with a
        // Looper, and each tick runs on that thread.
        mHandler = new Handler();
        long savedDuration=SharedPreferencesUtil.getLongSP("satrttime");
        String savedDate=SharedPreferencesUtil.getStringSP("nianyueri");
        if(savedDuration==0){
            SharedPreferencesUtil.putLongSP("satrttime", 0);
        }
        if(TextUtils.isEmpty(savedDate)){
            SharedPreferencesUtil.putStringSP("nianyueri", "");
        }

    }


    public void startTime() {
        isTiming = true;
        startTime = System.currentTimeMillis();
        // The first tick comes after 30 s; isTiming lets onResume, onPause and onDestroy act only
        // once timing has started. A pending tick is dropped first, so a repeat login keeps one
        // count.
        mHandler.removeCallbacks(timeRunnable);
        mHandler.postDelayed(timeRunnable, TICK_INTERVAL);
    }

    public void onResume() {
        if (isTiming && mHandler != null) {
            // This posts a fresh full delay, so time already elapsed in an interval interrupted by
            // onPause is not counted.
            mHandler.postDelayed(timeRunnable, TICK_INTERVAL);
        }
    }

    public void onPause() {
        if (isTiming && mHandler != null) {
            mHandler.removeCallbacks(timeRunnable);
        }
    }

    public void onDestroy() {
        if (isTiming && mHandler != null) {
            mHandler.removeCallbacks(timeRunnable);
            // Setting mHandler to null stops the tick from rescheduling itself, and init must run
            // again before startTime is called.
            mHandler = null;
        }
    }

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            //用户当前时长（记得本地缓存）
            long timeDuration =0;
            long savedDuration=SharedPreferencesUtil.getLongSP("satrttime");
            String today=getCurrentDate();
            String savedDate=SharedPreferencesUtil.getStringSP("nianyueri");
             // A date that differs from today leaves timeDuration at 0, so the count restarts with
             // the first tick of a new day.
             if(today.equals(savedDate)){
                 timeDuration = savedDuration + TICK_INTERVAL ;
             }
             Debug.d("age = " + DGAppInfo.AGE);
            Debug.d("HOLIDAY = " + DGAppInfo.HOLIDAY);
            // HOLIDAY "0" uses the workday limit, and "1" or "2" use the holiday limit; any other
            // value skips the duration check, while the night check still runs.
            if ("0".equals(DGAppInfo.HOLIDAY)) {
                // For example, a stored 5,385,000 ms plus 30,000 gives 5,415,000, which is over
                // 5,400,000, so the tip is shown.
                if (WORKDAY_LIMIT < timeDuration) {
                    showUITip(mActivity, "已经超过游戏时长限制");
                }
            } else if ("1".equals(DGAppInfo.HOLIDAY) || "2".equals(DGAppInfo.HOLIDAY)) {
                if (HOLIDAY_LIMIT < timeDuration) {
                    showUITip(mActivity, "已经超过游戏时长限制");
                }
            }
            // This matches hours 22 and 23 and hours 0 through 7.
            if(getCurrentHour()>=22|| getCurrentHour()<8){
                showUITip(mActivity, "22:00-08:00此账号禁止登陆");
            }

            // The values are saved even after a tip is shown, so the dialog appears again on each
            // tick until the app exits.
            SharedPreferencesUtil.putLongSP("satrttime", timeDuration);
            SharedPreferencesUtil.putStringSP("nianyueri", getCurrentDate());
            Debug.d("玩家时长="+timeDuration);
            if (mHandler != null)
                mHandler.postDelayed(timeRunnable, TICK_INTERVAL);
        }

    };

    @SuppressLint("SimpleDateFormat")
    private String getCurrentDate() {
        // The format gives a yyyyMMdd string in the device's default time zone, which is compared
        // as plain text with the stored date.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMdd");
        Date date=new Date(System.currentTimeMillis());
        Debug.d( "Date获取当前日期时间"+sdf.format(date));
        return sdf.format(date);
    }

    private int getCurrentHour() {
        SimpleDateFormat sdf =new SimpleDateFormat("HH");
        Date date=new Date(System.currentTimeMillis());
        Debug.d( "Date获取当前日期xiaoshi"+sdf.format(date));
        return Integer.valueOf(sdf.format(date));
    }

    public void showUITip(final Activity activity, final String title) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        System.exit(0);

                    }
                });
                // The dialog can't be cancelled, so pressing its one button is the only way out,
                // and that finishes the Activity and ends the process.
                builder.setCancelable(false);
                builder.show();
            }
        });

    }

}
