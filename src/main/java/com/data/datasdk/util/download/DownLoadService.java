package com.data.datasdk.util.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Nothing is ever passed to download, so a start just stops the service again.
public class DownLoadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
