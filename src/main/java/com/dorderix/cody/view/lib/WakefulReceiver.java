package com.dorderix.cody.view.lib;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * A BroadcastReceiver that starts a service while holding a partial wake lock, so the device stays
 * awake until the service has taken over the work. The service releases the lock with
 * completeWakefulIntent(intent) when it is done (the lock also times out after a minute).
 */
public abstract class WakefulReceiver extends BroadcastReceiver {
    private static final String EXTRA_WAKE_LOCK_ID = "com.dorderix.cody.wakelockid";
    private static final long WAKE_LOCK_TIMEOUT_MS = 60 * 1000;

    private static final SparseArray<PowerManager.WakeLock> sActiveWakeLocks = new SparseArray<>();
    private static int mNextId = 1;

    /**
     * Starts the service of the intent (a foreground service, which calls startForeground when it
     * starts) and holds a wake lock until completeWakefulIntent is called with the same intent.
     * Returns null when no service was started.
     */
    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (sActiveWakeLocks) {
            int id = mNextId;
            mNextId++;
            if (mNextId <= 0) {
                mNextId = 1;
            }

            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
            ComponentName comp = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? context.startForegroundService(intent) : context.startService(intent);
            if (comp == null) {
                return null;
            }

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "cody:wake:" + comp.flattenToShortString());
            wl.setReferenceCounted(false);
            wl.acquire(WAKE_LOCK_TIMEOUT_MS);
            sActiveWakeLocks.put(id, wl);
            return comp;
        }
    }

    /**
     * Releases the wake lock that startWakefulService took for this intent. Returns false when the
     * intent carries no such lock or the lock was already released.
     */
    public static boolean completeWakefulIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        final int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (sActiveWakeLocks) {
            PowerManager.WakeLock wl = sActiveWakeLocks.get(id);
            if (wl != null) {
                if (wl.isHeld()) {
                    wl.release();
                }
                sActiveWakeLocks.remove(id);
                return true;
            }
            return false;
        }
    }
}
