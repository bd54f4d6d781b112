/*
 * Mirrors the create, start-command, bind and destroy callbacks of an Android service as a plain
 * interface.
 */
package location;

import android.content.Intent;
import android.os.IBinder;

public interface ServiceLifecycle {
    void onCreate();
    void onDestroy();
    int onStartCommand(final Intent intent, final int flags, final int startId);
    IBinder onBind(final Intent intent);
}
