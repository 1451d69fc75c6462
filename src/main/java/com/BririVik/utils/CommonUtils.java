package com.BririVik.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.BririVik.R;
import com.BririVik.database.DBTableLangTranslation;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Helpers shared by every screen: click and network checks, the app's message dialogs, keyboard,
 * date labels, thumbnails, validation, geocoding and device information.
 */
public class CommonUtils {

	/**
	 * Push registration id of this device; it is sent to the server as the device id.
	 */
	public static String gcmId = "";

	/**
	 * Push sender id (project number) the push service registers with. No project is configured
	 * in this build.
	 */
	public static String projectGCMiD = "";

	/**
	 * Minimum time between two accepted clicks, in milliseconds.
	 */
	private static final long CLICK_INTERVAL = 1000;
	private static long lastClickTime = 0;

	/**
	 * Server dates come as "yyyy-MM-dd HH:mm:ss" in UTC.
	 */
	private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static final Pattern YOUTUBE_PATTERN = Pattern.compile(
			"^(https?://)?(www\\.|m\\.)?(youtube\\.com/(watch\\?(.*&)?v=|embed/|v/)|youtu\\.be/)[\\w-]{11}.*$",
			Pattern.CASE_INSENSITIVE);

	public CommonUtils() {
	}

	// ===================== clicks, network, dialogs, keyboard =====================

	/**
	 * Double-tap guard: true when the previous accepted click is at least CLICK_INTERVAL ago.
	 */
	public static boolean isClickEnable() {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * True when an online action may go ahead. Without a network it shows the no-internet alert
	 * itself and returns false.
	 */
	public static boolean checkOfflineActions(Context context) {
		if (isNetworkAvailable(context)) {
			return true;
		}
		DBTableLangTranslation dbTableLangTranslation = new DBTableLangTranslation(context);
		String languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
		dialogWithOk(context,
				dbTableLangTranslation.getTranslateWord(languageId, context.getString(R.string.alert_no_internet)),
				dbTableLangTranslation.getTranslateWord(languageId, context.getString(R.string.ok)));
		return false;
	}

	/**
	 * Shows the message in the app's dialog with a single button that closes it.
	 */
	public static void dialogWithOk(Context context, String msg, String okText) {
		showOkDialog(context, msg, okText);
	}

	/**
	 * Shows a success message in the app's dialog with a single button that closes it.
	 */
	public static void successDialog(Context context, String msg, String okText) {
		showOkDialog(context, msg, okText);
	}

	private static void showOkDialog(Context context, String msg, String okText) {
		final Dialog dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_okcancel);

		int displayWidth;
		try {
			displayWidth = Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width)));
		} catch (NumberFormatException e) {
			displayWidth = context.getResources().getDisplayMetrics().widthPixels;
		}
		dialog.getWindow().setLayout(displayWidth - 140, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
		text.setText(msg);

		TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
		ok.setText(okText);
		ok.setTextColor(Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color)));

		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
		cancel.setVisibility(View.INVISIBLE);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	public static void hideSoftKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftKeyboard(Activity activity, EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	// ===================== images =====================

	/**
	 * Thumbnail URL of an uploaded image: the size marker goes before the last path segment, so
	 * ".../logo/a.png" becomes ".../logo" + marker + "/a.png". Empty, "null" or slash-less values
	 * come back unchanged.
	 */
	public static String getThumbImg(String imageUrl, String marker) {
		if (TextUtils.isEmpty(imageUrl) || imageUrl.equalsIgnoreCase("null") || imageUrl.lastIndexOf("/") < 0) {
			return imageUrl;
		}
		int index = imageUrl.lastIndexOf("/");
		return imageUrl.substring(0, index) + marker + imageUrl.substring(index);
	}

	/**
	 * Small thumbnail of an uploaded image.
	 */
	public static String getThumbImg(Context context, String imageUrl) {
		return getThumbImg(imageUrl, context.getString(R.string.thumb_small));
	}

	// ===================== dates =====================

	private static Date parseDate(String date, TimeZone timeZone) {
		if (TextUtils.isEmpty(date) || date.equalsIgnoreCase("null")) {
			return null;
		}
		String value = date.trim().replace("T", " ");
		String[] patterns = {SERVER_DATE_FORMAT, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		for (String pattern : patterns) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
			format.setTimeZone(timeZone);
			try {
				return format.parse(value);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}

	private static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
	}

	/**
	 * "Just now", "5 mins ago", "3 hours ago", "Yesterday" or "4 days ago" for the last week;
	 * null for older dates.
	 */
	private static String getRelativeTime(Date date) {
		long difference = System.currentTimeMillis() - date.getTime();
		if (difference < MINUTE) {
			return "Just now";
		} else if (difference < HOUR) {
			long minutes = difference / MINUTE;
			return minutes + (minutes == 1 ? " min ago" : " mins ago");
		} else if (difference < DAY) {
			long hours = difference / HOUR;
			return hours + (hours == 1 ? " hour ago" : " hours ago");
		} else if (difference < 2 * DAY) {
			return "Yesterday";
		} else if (difference < 7 * DAY) {
			return (difference / DAY) + " days ago";
		}
		return null;
	}

	/**
	 * Time label of a post, comment or notification from its server date; "" when the date
	 * cannot be read.
	 */
	public static String getTime(String date, Context context) {
		Date parsed = parseDate(date, TimeZone.getTimeZone("UTC"));
		if (parsed == null) {
			return "";
		}
		String relative = getRelativeTime(parsed);
		return relative != null ? relative : formatDate(parsed, "dd MMM yyyy, hh:mm a");
	}

	/**
	 * Label of a server "updated" date for list rows; "" when the date cannot be read.
	 */
	public static String getTimeForUpdatedTime(String date, Context context) {
		Date parsed = parseDate(date, TimeZone.getTimeZone("UTC"));
		if (parsed == null) {
			return "";
		}
		String relative = getRelativeTime(parsed);
		return relative != null ? relative : formatDate(parsed, "dd MMM yyyy");
	}

	/**
	 * Label of the local time a post was marked favourite; "" when the date cannot be read.
	 */
	public static String getFavouriteTime(String date, Context context) {
		Date parsed = parseDate(date, TimeZone.getDefault());
		if (parsed == null) {
			return "";
		}
		String relative = getRelativeTime(parsed);
		return relative != null ? relative : formatDate(parsed, "dd MMM yyyy, hh:mm a");
	}

	/**
	 * Clock time ("hh:mm a") of a chat message from its time stamp in milliseconds.
	 */
	public static String getChatTimeFromStamp(String timeStamp) {
		try {
			return formatDate(new Date(Long.parseLong(timeStamp.trim())), "hh:mm a");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Formats a server date. Format 1 is "dd MMM yyyy hh:mm a" (day first, then the short month
	 * name). Unreadable dates and unknown formats come back unchanged.
	 */
	public static String getDateTimeFormet(String date, int format) {
		Date parsed = parseDate(date, TimeZone.getDefault());
		if (parsed == null) {
			return date;
		}
		if (format == 1) {
			return formatDate(parsed, "dd MMM yyyy hh:mm a");
		}
		return date;
	}

	public static boolean isHoursDifferenceAbove24(long newMilliSeconds, long oldMilliSeconds) {
		return newMilliSeconds - oldMilliSeconds > DAY;
	}

	public static boolean isDifferenceAbove7Days(long newMilliSeconds, long oldMilliSeconds) {
		return newMilliSeconds - oldMilliSeconds > 7 * DAY;
	}

	// ===================== text =====================

	/**
	 * Base64 (no line breaks) of the UTF-8 bytes of the text.
	 */
	public static String encodeStringToBase64(String text) {
		if (text == null) {
			return "";
		}
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
		}
	}

	/**
	 * Text of a Base64 value written by encodeStringToBase64. A value that is not Base64 comes
	 * back unchanged.
	 */
	public static String decodeStringToBase64(String encoded) {
		if (encoded == null) {
			return "";
		}
		try {
			return new String(Base64.decode(encoded, Base64.DEFAULT), "UTF-8");
		} catch (IllegalArgumentException e) {
			return encoded;
		} catch (UnsupportedEncodingException e) {
			return encoded;
		}
	}

	public static boolean isEmailValid(String email) {
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * True when the text starts with a letter A-Z (either case).
	 */
	public static boolean isAlphaBet(String text) {
		if (TextUtils.isEmpty(text)) {
			return false;
		}
		char first = Character.toUpperCase(text.charAt(0));
		return first >= 'A' && first <= 'Z';
	}

	public boolean isValidYoutubeURL(String url) {
		return !TextUtils.isEmpty(url) && YOUTUBE_PATTERN.matcher(url.trim()).matches();
	}

	/**
	 * Checks an international number, country code included ("+91" + "9876543210"): a global
	 * phone number of 8 to 15 digits.
	 */
	public static boolean isValidInternationalMobileFromLib(Context context, String number) {
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		String value = number.replaceAll("[\\s()-]", "");
		if (!PhoneNumberUtils.isGlobalPhoneNumber(value)) {
			return false;
		}
		String digits = value.replace("+", "");
		return digits.matches("\\d{8,15}");
	}

	public static Spanned fromHtml(String html) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		}
		return Html.fromHtml(html);
	}

	// ===================== location =====================

	public static double getSixDigitAfterDecimal(double value) {
		return BigDecimal.valueOf(value).setScale(6, RoundingMode.HALF_UP).doubleValue();
	}

	private static Address getAddress(Activity activity, double latitude, double longitude) {
		try {
			Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0) {
				return addresses.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Country of the position, "" when it cannot be found.
	 */
	public static String getCountryName(Activity activity, double latitude, double longitude) {
		Address address = getAddress(activity, latitude, longitude);
		return address != null && address.getCountryName() != null ? address.getCountryName() : "";
	}

	/**
	 * State (admin area) of the position, "" when it cannot be found.
	 */
	public static String getStateName(Activity activity, double latitude, double longitude) {
		Address address = getAddress(activity, latitude, longitude);
		return address != null && address.getAdminArea() != null ? address.getAdminArea() : "";
	}

	/**
	 * City of the position, "" when it cannot be found.
	 */
	public static String getCityName(Activity activity, double latitude, double longitude) {
		Address address = getAddress(activity, latitude, longitude);
		return address != null && address.getLocality() != null ? address.getLocality() : "";
	}

	// ===================== device =====================

	/**
	 * versionName of the installed app, "" when it cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Manufacturer and model, e.g. "Samsung SM-G930F"; the model alone when it already starts
	 * with the manufacturer.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
		String model = Build.MODEL == null ? "" : Build.MODEL;
		String name = model.toLowerCase(Locale.ENGLISH).startsWith(manufacturer.toLowerCase(Locale.ENGLISH)) ? model : manufacturer + " " + model;
		if (name.length() == 0) {
			return name;
		}
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
