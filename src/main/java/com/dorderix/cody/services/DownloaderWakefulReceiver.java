package com.dorderix.cody.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorderix.cody.view.lib.WakefulReceiver;

/**
 * This {@link android.content.BroadcastReceiver} keeps the device awake while it hands off work to {@link
 * DownloaderIntentService}.
 */
public class DownloaderWakefulReceiver extends WakefulReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// Start the service, keeping the device awake while it is launching.
		Intent startService = new Intent(context, DownloaderIntentService.class);
		if (extras != null) {
			startService.putExtras(extras);
		}
		startWakefulService(context, startService);
	}
}
