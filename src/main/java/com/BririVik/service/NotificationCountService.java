/*
 * Fetches notification counts in the background each time the service is started. On success it
 * stores the total and radar counts in preferences as strings.
 */
package com.BririVik.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.BririVik.R;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSNotificationCount;

public class NotificationCountService extends Service {

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.v("service_noti_start", "service_start");
		// Call webservice to get Notification Count.
		new AsyncNotificationCount(NotificationCountService.this).execute();
		// Not recreated after the process is killed; the counts refresh only on the next explicit
		// start.
		return START_NOT_STICKY;
	}

	/*AsyncTask for call in background to get Notification count.*/
	private class AsyncNotificationCount extends AsyncTask<Void, Void, Integer> {
		private WSNotificationCount wsNotificationCount;

		public AsyncNotificationCount(Context activity) {
			wsNotificationCount = new WSNotificationCount(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return wsNotificationCount.executeWebservice();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On failure the previously stored counts stay as they were.
			if (result == Const.RESULT_SUCCESS) {
				// Parsing and re-concatenating normalises the text, e.g. "007" is stored as "7".
				// Null or non-numeric text throws NumberFormatException here on the main thread
				// before either preference is written.
				int totalCount = Integer.parseInt(wsNotificationCount.getTotalCount());
				int radarCount = Integer.parseInt(wsNotificationCount.getRadarCount());
				Preferences.setPreference(NotificationCountService.this, getString(R.string.pref_key_total_notification_count), totalCount + "");
				Preferences.setPreference(NotificationCountService.this, getString(R.string.pref_key_radar_count), radarCount + "");


			}

		}

	}
}
