/*
 * Refreshes the signed-in user's profile state and the app theme from the server.
 * executeWebservice posts the user's credentials, device type, device id and a fixed bundleId. On
 * code 1, parseJSONResponse copies the password, count, image, contributor, name, app id, club
 * manager and membership values into preferences, collects the image list and maps the theme name
 * to stored colors and a theme id. It then repaints the main header when the context is a
 * MainActivity. The message and image list stay on the instance for getMessage and getImageList.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which executes ws_get_latest_web_says_count webservice
 */
public class WSGetLatestWebSaysCount {
    private Context context;
    private String message = "";
    /**
     * This stays null until a code-1 reply carries the image array. Later replies without that
     * array leave the previous list in place.
     */
    private ArrayList<String> imageList;

    // Constructor
    public WSGetLatestWebSaysCount(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public String generateJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_deviceType), context.getString(R.string.param_android));
            // The device id comes from preferences.
            jsonObject.put(context.getString(R.string.param_deviceId), Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
            // A fixed literal, not read from the context or preferences.
            jsonObject.put("bundleId", "com.IBNISLAMIC");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response) {
        int i = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);

            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            i = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            if (i == 1) {

                // These reads use getBoolean and getString, which throw on a missing key. The
                // catch then returns 2, while preferences written by earlier lines keep their new
                // values.
                Preferences.setPreference(context, context.getString(R.string.pref_key_is_password_exists), jsObjectMain.getBoolean(context.getString(R.string.param_ispasswordexists)));
                Preferences.setPreference(context, context.getString(R.string.pref_key_says_count), jsObjectMain.getString(context.getString(R.string.param_count)));
                Preferences.setPreference(context, context.getString(R.string.pref_key_user_image_url), jsObjectMain.getString(context.getString(R.string.param_profile_image_path)));
                Preferences.setPreference(context, context.getString(R.string.pref_key_is_contributor), jsObjectMain.getString(context.getString(R.string.param_isContributor)));
                Preferences.setPreference(context, context.getString(R.string.pref_key_user_name), jsObjectMain.getString(context.getString(R.string.param_name)));
                // The response key here is the app id preference key itself; the next line does
                // the same for the club manager flag.
                Preferences.setPreference(context, context.getString(R.string.pref_key_app_id), jsObjectMain.getString(context.getString(R.string.pref_key_app_id)));
                Preferences.setPreference(context, context.getString(R.string.pref_key_is_club_manager), jsObjectMain.getBoolean(context.getString(R.string.pref_key_is_club_manager)));
                // The membership flags, under their preference keys too; an absent flag is false.
                Preferences.setPreference(context, context.getString(R.string.pref_key_is_paid_user), jsObjectMain.optBoolean(context.getString(R.string.pref_key_is_paid_user)));
                Preferences.setPreference(context, context.getString(R.string.pref_key_is_on_grace_period), jsObjectMain.optBoolean(context.getString(R.string.pref_key_is_on_grace_period)));

                JSONArray imageArray = jsObjectMain.optJSONArray(context.getString(R.string.param_image_details));
                if (imageArray != null) {
                    // A fresh list replaces the old one, so entries don't build up across calls.
                    imageList = new ArrayList<>();
                    for (int j = 0; j < imageArray.length(); j++) {
                        imageList.add(imageArray.getString(j));
                    }
                }
                // Get theme color
                String themeColor = jsObjectMain.getString(context.getString(R.string.param_theme_color));
                // Three names map to theme ids 1, 2 and 3, each with its own status bar and action
                // bar colors. Any other value, such as "red", falls back to theme 1.
                if (themeColor.compareTo("blue") == 0) {
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color_status_bar), context.getResources().getColor(R.color.theme_1_dark));
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color), context.getResources().getColor(R.color.action_bar_color));
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_id), 1);
                } else if (themeColor.compareTo("green") == 0) {
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color_status_bar), context.getResources().getColor(R.color.theme_2_dark));
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color), context.getResources().getColor(R.color.action_bar_color_2));
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_id), 2);
                } else if (themeColor.compareTo("dark_blue") == 0) {
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color_status_bar), context.getResources().getColor(R.color.theme_3_dark));
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color), context.getResources().getColor(R.color.action_bar_color_3));
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_id), 3);
                } else {
                    // The fallback writes the same colors and id as "blue".
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color_status_bar), context.getResources().getColor(R.color.theme_1_dark));
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_color), context.getResources().getColor(R.color.action_bar_color));
                    Preferences.setPreference_int(context, context.getString(R.string.pref_key_theme_id), 1);
                }
                // A nested try so the repaint is optional. When context is not a MainActivity, the
                // cast throws ClassCastException, which is caught here, so the result code stays
                // 1.
                try {
                    // The color is read back from what was just saved, not recomputed from
                    // themeColor.
                    int savedThemeColor = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color));
                    ((MainActivity) context).mMainHeaderLayout.setBackgroundColor(savedThemeColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any failure reports 2.
            i = 2;
            e.printStackTrace();
        }
        return i;
    }

    public int executeWebservice() {
        String url = context.getString(R.string.ws_url)
                + context.getString(R.string.ws_get_latest_web_says_count);
        String response = new WebserviceUtil().postMethod(generateJSON(), url);
        return parseJSONResponse(response);
    }

}
