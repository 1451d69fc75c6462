/*
 * Subclasses inherit a connectivity receiver whose checks all depend on stored preferences. A
 * non-empty user id enables the chat login start unless Global.doNotRestartChatService is set.
 * LanguageService runs whenever no language id is stored, or once when no app version has been
 * recorded.
 */
package com.BririVik;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.BririVik.service.LanguageService;
import com.BririVik.service.QuickBloxLoginService;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Base for screens that listen for connectivity changes while resumed and, once a connection comes
 * up, start the chat login (QuickBloxLoginService) and LanguageService.
 */
public class BaseActivity extends AppCompatActivity {

	public GoogleApiClient mGoogleApiClient;

	private BroadcastReceiver internetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without network info, or one for a network that is not connected, is
			// ignored.
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				if (info.isConnected()) {
					if (Preferences.getPreference(BaseActivity.this, getString(R.string.pref_key_userId)).compareTo("") != 0) {
						if (!Global.doNotRestartChatService) {
							startService(new Intent(BaseActivity.this, QuickBloxLoginService.class));
						}
					}

					if (Preferences.getPreference(BaseActivity.this, getString(R.string.pref_key_language_id)).compareTo("") == 0) {
						startService(new Intent(BaseActivity.this, LanguageService.class));
					} else if (Preferences.getPreference(BaseActivity.this, getString(R.string.pref_key_app_version)).compareTo("") == 0) {
						startService(new Intent(BaseActivity.this, LanguageService.class));
						Preferences.setPreference(BaseActivity.this, getString(R.string.pref_key_app_version), CommonUtils.getAppVersion(BaseActivity.this));
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The connectivity broadcast is sticky, so registering here delivers the current state at
		// once and the checks run on every resume.
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(internetReceiver, intentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Must mirror the registration in onResume, because unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(internetReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
