/*
 * Receives GCM broadcasts and hands them to GCMIntentService by returning that class's name.
 */
package com.BririVik;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class MyCustomReceiver extends GCMBroadcastReceiver
{
	@Override
	protected String getGCMIntentServiceClassName(Context context)
	{
		return GCMIntentService.class.getName();
	}
}
