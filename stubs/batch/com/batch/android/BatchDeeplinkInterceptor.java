/* Stand-in for the Batch push SDK (see Batch.java): the app's hook for deep links. */
package com.batch.android;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

public interface BatchDeeplinkInterceptor {
    Intent getIntent(Context context, String deeplink);

    TaskStackBuilder getTaskStackBuilder(Context context, String deeplink);
}
