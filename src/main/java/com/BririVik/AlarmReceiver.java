/*
 * Builds and posts a reminder notification each time this receiver fires, with title and text
 * translated through DBTableLangTranslation for the language id saved in preferences. Tapping the
 * notification opens MainActivity when a login id is stored and SignInActivity otherwise. A static
 * counter gives each post its own notification id.
 */
package com.BririVik;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.Preferences;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Static, so the value persists across receiver instances in the same process and starts again
	 * at 1 when the process restarts. It is incremented after every post, so each notification
	 * gets a new id and does not replace the previous one.
	 */
	public static int NOTIFICATION_ID = 1;

	private DBTableLangTranslation dbTableLangTranslation;
	String languageId;

	@Override
	public void onReceive(Context context, Intent intent) {

		dbTableLangTranslation = new DBTableLangTranslation(context);
		languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

		// Setting Notification icon based on OS Version ...
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mBuilder.setSmallIcon(R.drawable.ic_notification);
		} else {
			mBuilder.setSmallIcon(R.drawable.ic_launcher);
		}

		// Setting title
		mBuilder.setContentTitle(dbTableLangTranslation.getTranslateWord(languageId, context.getString(R.string.we_miss_you_on)) + " "
				+ context.getString(R.string.app_name));

		// Setting description
		mBuilder.setContentText(dbTableLangTranslation.getTranslateWord(languageId, context.getString(R.string.open_apps_and_check_latest_updates_for_you)));
		mBuilder.setAutoCancel(true);

		// Setting sound
		Uri sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + BuildConfig.APPLICATION_ID + "/" + R.raw.notification);
		mBuilder.setSound(sound);

		// Setting vibration
		long[] pattern = {1000, 1000};
		mBuilder.setVibrate(pattern);

		// Setting the Notification background color..
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			int color = context.getResources().getColor(R.color.action_bar_color);
			mBuilder.setColor(color);
		}
		Intent _in;
		// A non-empty stored login id counts as signed in.
		if (Preferences.getPreference(context, context.getString(R.string.pref_key_userloginid)).compareTo("") != 0) {
			_in = new Intent(context, MainActivity.class);
		} else {
			_in = new Intent(context, SignInActivity.class);
		}
		// NEW_TASK lets an activity start from the non-activity context a receiver gets, and
		// CLEAR_TASK replaces any existing task so the chosen screen becomes its root.
		_in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Request code 0 is fixed, so every notification shares one PendingIntent, which
		// FLAG_UPDATE_CURRENT updates in place to the latest intent.
		PendingIntent homeScreenIntent = PendingIntent.getActivity(context, 0, _in, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(homeScreenIntent);

		// Gets an instance of the NotificationManager service
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Setting Auto Cancel flag to Notification
		mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;

		// Builds the notification...
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		NOTIFICATION_ID++;
	}
}
