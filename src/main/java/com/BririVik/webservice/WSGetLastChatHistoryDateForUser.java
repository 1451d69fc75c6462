/*
 * Asks the server which chat histories to remove since the last recorded deletion, then removes
 * them locally. executeWebservice posts the user's credentials and the saved deletion time.
 * parseJSONResponse stores the server's new deletion time and passes five id arrays (networks,
 * groups, deleted enterprises, deleted networks and deleted groups) to the matching
 * DBTableChatHistory delete methods. The time written by each parse is the one converted by the
 * next generateJSON, so the starting point moves forward with each call.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableChatHistory;
import com.BririVik.utils.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetLastChatHistoryDateForUser {
    private Context context;
    private String message = "";
    private DBTableChatHistory dbTableChatHistory;

    // Constructor
    public WSGetLastChatHistoryDateForUser(Context context) {
        this.context = context;
        dbTableChatHistory = new DBTableChatHistory(context);
    }

    public String getMessage() {
        return message;
    }

    public String generateJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The time is saved in yyyy/MM/dd form and sent in yyyy-MM-dd form; for example,
            // 2021/03/04 10:15:00 goes out as 2021-03-04 10:15:00.
            String date = Preferences.getPreference(context, context.getString(R.string.pref_key_last_chat_delete_time));
            if (date != null && date.compareTo("") != 0) {
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
                // A saved value in any other shape throws ParseException, which skips all the puts
                // below, so the request body is {}.
                Date dateObj = curFormater.parse(date);
                SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

                date = postFormater.format(dateObj);
            } else {
                // No previous deletion time: start from the epoch
                String dateStr = "01/01/1970";
                SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                Date dateObj = curFormater.parse(dateStr);
                SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                // Midnight formats as 1970-01-01 12:00:00, since hh is the 1–12 hour field.
                date = postFormater.format(dateObj);
            }

            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response) {
        int i = 0;
        try {
            ArrayList<String> groupList = new ArrayList<>();
            ArrayList<String> networkList = new ArrayList<>();
            ArrayList<String> deletedGroupList = new ArrayList<>(); // Group Deleted
            ArrayList<String> deleteNetworkList = new ArrayList<>(); // Network Deleted
            ArrayList<String> deleteEnterpriseList = new ArrayList<>(); // Enterprise Deleted
            JSONObject jsObjectMain = new JSONObject(response);

            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            i = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // This is stored before the error code or the lists are looked at. A reply without
            // lastDeletedChatHistory stores "", so the next request starts from the epoch.
            Preferences.setPreference(context, context.getString(R.string.pref_key_last_chat_delete_time), jsObjectMain.optString("lastDeletedChatHistory"));
            // Each list is optional: optJSONArray gives null when its key is missing or not an
            // array, and the checks below then skip that deletion. Deletions run whatever the
            // error code is; i only decides the return value.
            JSONArray networkArray = jsObjectMain.optJSONArray("networkList");
            JSONArray groupArray = jsObjectMain.optJSONArray("groupList");
            JSONArray deletedGroupArray = jsObjectMain.optJSONArray("deletedGroupList");
            JSONArray deleteNetworkArray = jsObjectMain.optJSONArray("deleteNetworkList");
            JSONArray deleteEnterpriseArray = jsObjectMain.optJSONArray("deleteEnterpriseList");


            // Ids arrive as JSON integers and are passed on as decimal strings; for example, 42
            // becomes "42".
            if (networkArray != null && networkArray.length() > 0) {
                for (int index = 0; index < networkArray.length(); index++) {
                    // getInt throws on a non-numeric element. The catch then returns 2, and
                    // deletions already made for earlier lists stay done.
                    networkList.add(String.valueOf(networkArray.getInt(index)));
                }
                dbTableChatHistory.deleteNetworkChatHistory(networkList);

            }

            if (groupArray != null && groupArray.length() > 0) {
                for (int index = 0; index < groupArray.length(); index++) {
                    groupList.add(String.valueOf(groupArray.getInt(index)));
                }
                dbTableChatHistory.deleteGroupChatHistory(groupList);
            }

            //if Enterprise deleted
            if (deleteEnterpriseArray != null && deleteEnterpriseArray.length() > 0) {
                for (int index = 0; index < deleteEnterpriseArray.length(); index++) {
                    deleteEnterpriseList.add(String.valueOf(deleteEnterpriseArray.getInt(index)));
                }
                dbTableChatHistory.deleteEnterpriseChatHistory(deleteEnterpriseList);
            }

            if (deleteNetworkArray != null && deleteNetworkArray.length() > 0) {
                for (int index = 0; index < deleteNetworkArray.length(); index++) {
                    deleteNetworkList.add(String.valueOf(deleteNetworkArray.getInt(index)));
                }
                dbTableChatHistory.deleteNetworkChatHistoryForDeletedNetwork(deleteNetworkList);

            }



            if (deletedGroupArray != null && deletedGroupArray.length() > 0) {
                for (int index = 0; index < deletedGroupArray.length(); index++) {
                    deletedGroupList.add(String.valueOf(deletedGroupArray.getInt(index)));
                }
                dbTableChatHistory.deleteGroupChatHistoryForDeletedGroup(deletedGroupList);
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
                + context.getString(R.string.ws_get_last_chat_history_date_for_user);
        String response = new WebserviceUtil().postMethod(generateJSON(), url);
        return parseJSONResponse(response);
    }
}
