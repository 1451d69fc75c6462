package com.BririVik.listener;

import com.BririVik.model.PushNotification;

/**
 * Called when the snackbar that shows a push notification is tapped.
 */
public interface SnackBarListener {

	public void onSnackbarClick(PushNotification pushNotification);

}
