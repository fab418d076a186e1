/*
 * Stand-in for the Batch push SDK (not served here): a push service is a host that is not rebuilt.
 * It keeps what the app sets up (key, icon, colour, interceptors) and lets the start or a test hand
 * it a push or a deep link, which it passes through the app's interceptors as the service would.
 */
package com.batch.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.util.UUID;

public final class Batch {
    private static String apiKey;
    private static final String installationID = UUID.randomUUID().toString();

    private Batch() {}

    public static void start(String key) {
        apiKey = key;
    }

    public static String getAPIKey() {
        return apiKey;
    }

    public static final class User {
        private User() {}

        public static String getInstallationID() {
            return installationID;
        }
    }

    public static final class Push {
        private static int smallIconResourceId;
        private static int notificationsColor;
        private static BatchNotificationInterceptor notificationInterceptor;

        private Push() {}

        public static void setSmallIconResourceId(int id) {
            smallIconResourceId = id;
        }

        public static void setNotificationsColor(int color) {
            notificationsColor = color;
        }

        public static void setNotificationInterceptor(BatchNotificationInterceptor interceptor) {
            notificationInterceptor = interceptor;
        }

        /** Shows a received push (its extras hold "com.batch" with the link "l") through the interceptor. */
        public static NotificationCompat.Builder displayNotification(Context context, String channelId, Bundle extras) {
            int id = (int) (System.currentTimeMillis() & 0x7fffffff);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(smallIconResourceId)
                    .setColor(notificationsColor)
                    .setContentTitle(extras.getString("title"))
                    .setContentText(extras.getString("body"))
                    .setAutoCancel(true);
            if (notificationInterceptor != null) {
                builder = notificationInterceptor.getPushNotificationCompatBuilder(context, builder, extras, id);
            }
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
            return builder;
        }
    }

    public static final class Actions {
        private static BatchDeeplinkInterceptor deeplinkInterceptor;

        private Actions() {}

        public static void setDeeplinkInterceptor(BatchDeeplinkInterceptor interceptor) {
            deeplinkInterceptor = interceptor;
        }

        /** Opens a deep link of a push or an in-app message, through the app's interceptor when it has one. */
        public static Intent openDeeplink(Context context, String deeplink) {
            if (deeplinkInterceptor != null) {
                return deeplinkInterceptor.getIntent(context, deeplink);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return intent;
        }
    }
}
