/*
 * Wraps one notification whose content is a custom RemoteViews layout, used to show download
 * state. The constructor builds it at minimum priority on the CHANNEL_ID_DOWNLOAD channel and
 * attaches the layout and a tap intent. The setters change the layout or icon and return this for
 * chaining. Their changes appear only once show or showWithIntent posts the notification again
 * under the caller's id.
 */
package com.wy.ad_sdk.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.wy.ad_sdk.AdSdkManager;

public final class DownloadNotification {
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;

    public DownloadNotification(int layoutId, Intent intent) {
        // RemoteViews inflates layoutId from the package returned by getVestPackge, so the layout
        // must exist in that package.
        remoteViews = new RemoteViews(AdSdkManager.getInstance().getUserProperty().getVestPackge(), layoutId);
        notificationManager = (NotificationManager) AdSdkManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AdSdkManager.getInstance().getContext(), "CHANNEL_ID_DOWNLOAD");
        // setPriority is applied only on API 16 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_MIN);
        }
        notification = builder.build();
        notification.contentView = remoteViews;
        // Request code 0 with FLAG_UPDATE_CURRENT means a later matching intent, as in
        // showWithIntent, updates the extras of the existing PendingIntent.
        notification.contentIntent = PendingIntent.getActivity(AdSdkManager.getInstance().getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public DownloadNotification cancel(int id) {
        notificationManager.cancel(id);
        return this;
    }

    public DownloadNotification show(int id) {
        notificationManager.notify(id, notification);
        return this;
    }

    /**
     * Replaces the tap intent and reposts in one step.
     */
    public DownloadNotification showWithIntent(int id, Intent intent) {
        notification.contentIntent = PendingIntent.getActivity(AdSdkManager.getInstance().getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager.notify(id, notification);
        return this;
    }

    public DownloadNotification setIcon(int drawableResId) {
        notification.icon = drawableResId;
        return this;
    }

    public DownloadNotification setImageResource(int viewId, int imgResId) {
        remoteViews.setImageViewResource(viewId, imgResId);
        return this;
    }

    /**
     * When indeterminate is true, the bar ignores max and progress.
     */
    public DownloadNotification setProgress(int viewId, int max, int progress, boolean indeterminate) {
        remoteViews.setProgressBar(viewId, max, progress, indeterminate);
        return this;
    }

    public DownloadNotification setText(int viewId, String text) {
        remoteViews.setTextViewText(viewId, text);
        return this;
    }
}
