/*
 * Turns uploader progress callbacks into speed, remaining-time and percentage text and posts them
 * to the main thread. Each value is measured from the presenter's shared byte and time baseline;
 * plain messages go through showInfo instead.
 */
package com.jalroria.android.settingplugin.module.upload;

import android.net.TrafficStats;
import android.util.Log;

import com.jalroria.android.commonlibrary.widget.ProgressListener;

import org.apache.commons.lang3.math.NumberUtils;

class UploadPresenterProgressListener implements ProgressListener{
    final  UploadPresenter presenter;

    UploadPresenterProgressListener(UploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void publishProgress(String message) {
        this.presenter.showInfo("", message);
    }

    @Override
    public void publishProgress(String totalSize, final int currentSize, final int sumSize) {
        long timeCurrent = System.currentTimeMillis();
        long total = TrafficStats.getTotalTxBytes();
        long timeLong = timeCurrent - this.presenter.timeSet;
        // Two calls within the same millisecond are skipped, which avoids dividing by zero.
        if (timeLong != 0L) {
            // Bytes per second from device-wide sent bytes, so other traffic is included.
            // 2,048,000 bytes in 1000 ms gives 2,048,000 B/s, which is shown as "1Mb/s" after
            // integer division.
            long speed = (total - this.presenter.totalData) * 1000L / timeLong;
            if (speed != 0L) {
                // totalSize is the bytes left (HttpUploader); FtpUploader and HttpsUploader pass
                // texts, which count as 0. Seconds left = size / speed: 3,600,000 / 1000 = 3600,
                // shown as "01:00:00".
                long size = NumberUtils.toLong(totalSize);
                long timeEstimate = size / speed;
                // The baseline moves only when a nonzero speed is measured, so a zero sample
                // widens the next interval instead of resetting it.
                this.presenter.timeSet = timeCurrent;
                this.presenter.totalData = total;
                String strSpeed;
                // The thresholds are strict: exactly 1,048,576 B/s shows as "1024Kb/s", and 1024
                // B/s stays "1024B/s".
                if (speed > 1024 * 1024) {
                    speed = speed / 1024 / 1024;
                    strSpeed = String.valueOf(speed) + "Mb/s";
                } else if (speed > 1024) {
                    speed /= 1024;
                    strSpeed = String.valueOf(speed) + "Kb/s";
                } else {
                    strSpeed = String.valueOf(speed) + "B/s";
                }

                // Splits seconds into hours, minutes and seconds, so 3725 gives "01:02:05".
                String hours = String.format("%02d:%02d:%02d", timeEstimate / 3600L, timeEstimate % 3600L / 60L, timeEstimate % 60L);
                hours = "剩余时间：" + hours;
                final String strTime = hours;
                // Scales to 99 parts of 100 with integer division, so 100 becomes 99 and 50
                // becomes 49.
                final int progress = currentSize * 99 / 100;

                Log.w("上传", "预计时间" + hours);
                // Logs the speed after it has been scaled to the chosen unit.
                Log.w("上传", "速度" +  speed);
                Log.w("上传", "进度" +  progress);
                this.presenter.getMainThread().post(new UploadPresenterProgressRunnable(this, progress, strSpeed, strTime));
            }
        }

    }
}
