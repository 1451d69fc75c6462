package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the daily guide for a location: availability flags, business and network counts, and two
 * business lists. These are filled only when the server returns error code 1.
 */
public class WSDailyGuide {

    private String message = "";
    /**
     * Null until a successful response. optString makes an absent count "" and keeps a numeric
     * count as its text, so 5 becomes "5".
     */
    private String businessCount ;
    private String networkCount ;
    private boolean isBusinessAvailable = false;
    private boolean isNetworkAvailable = false;
    private boolean isGroupAvailable = false;
    private boolean isRadarAvailable = false;
    private Context context = null;

    /**
     * Both lists stay null when their arrays are absent or empty, so callers must handle null. In
     * that case a reused instance keeps the lists from an earlier call.
     */
    private ArrayList<EnterpriseModel> sendReferralBusinessList ;
    private ArrayList<EnterpriseModel> recommendedBusinessList ;

    public WSDailyGuide(Context context) {
        this.context = context;
    }

    /**
     * This method is getter of message.
     *
     * @return message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * This method is getter of number of business count in my guide.
     *
     * @return business count.
     */
    public String getBusinessCount() {
        return businessCount;
    }

    /**
     * This method is getter of number of network count in my guide.
     *
     * @return Network count.
     */
    public String getNetworkCount() {
        return networkCount;
    }

    /**
     * This method is getter of business is available or not in my guide.
     *
     * @return true if business is exist.
     */
    public boolean isBusinessAvailable() {
        return isBusinessAvailable;
    }

    /**
     * This method is getter of network is available or not in my guide.
     *
     * @return true if network is exist.
     */
    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    /**
     * This method is getter of Group is available or not in my guide.
     *
     * @return true if group is exist.
     */
    public boolean isGroupAvailable() {
        return isGroupAvailable;
    }

    /**
     * This method is getter of Radar is available or not in my guide.
     *
     * @return true if radar is exist.
     */
    public boolean isRadarAvailable() {
        return isRadarAvailable;
    }

    /**
     * This method is getter of Sent referred business's list in my guide.
     *
     * @return Sent referred business's list.
     */
    public ArrayList<EnterpriseModel> getSendReferralBusinessList() {
        return sendReferralBusinessList;
    }

    /**
     * This method is getter of recommended business's list in my guide.
     *
     * @return recommended business's list.
     */
    public ArrayList<EnterpriseModel> getRecommendedBusinessList() {
        return recommendedBusinessList;
    }

    /**
     * This method generates json for daily guide with the user's location.
     *
     * @param latitude  current user location of latitude
     * @param longitude current user location of longitude
     * @return This returns request for daily guide.
     */
    public String generateJSON(double latitude, double longitude) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            // Coordinates are sent as strings via Double.toString, so 23.0225 becomes "23.0225"
            // and 0.00001 becomes "1.0E-5". Sending strings also avoids the JSONException that put
            // throws for NaN or infinite doubles.
            jsonObject.put("latitude",""+latitude);
            jsonObject.put("longitude",""+longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * This method parses guide status json response.
     *
     * @param response raw response of the webservice
     * @return This returns guide response as status.
     */
    private int parseJSONResponse(String response) {
        // Failure returns 0. The catch forces 0 again when any step after the code throws, so
        // partly filled fields may remain while 0 is returned.
        int errorCode = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS) {

                // optBoolean gives false for an absent field, and it also accepts the strings
                // "true" and "false".
                isBusinessAvailable = jsObjectMain.optBoolean("isBusinessAvailable");
                isNetworkAvailable = jsObjectMain.optBoolean("isNetworkAvailable");
                isGroupAvailable = jsObjectMain.optBoolean("isGroupAvailable");
                isRadarAvailable = jsObjectMain.optBoolean("isRadarAvailable");

                businessCount = jsObjectMain.optString("businessCount");
                networkCount = jsObjectMain.optString("networkCount");

                JSONArray jsonArray = jsObjectMain.optJSONArray("sendReferralBusinessList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    sendReferralBusinessList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        EnterpriseModel model = new EnterpriseModel();
                        // Each element must be a JSON object. Any other element throws, which
                        // leaves this list partly filled, skips the recommended list and makes the
                        // call return 0.
                        JSONObject enterpriseObject = jsonArray.getJSONObject(i);
                        model.setEnterpriseId(enterpriseObject.optString(context.getString(R.string.param_business_id)));
                        model.setRegion(enterpriseObject.optString(context.getString(R.string.param_region)));
                        model.setIndustryName(enterpriseObject.optString(context.getString(R.string.param_industry_name)));
                        model.setProfileType(enterpriseObject.optString(context.getString(R.string.param_profileType)));
                        model.setImagePath(enterpriseObject.optString(context.getString(R.string.param_imagePath)));
                        model.setEnterpriseName(enterpriseObject.optString(context.getString(R.string.param_enterpriseName)));
                        model.setEnterpriseUserId(enterpriseObject.optString(context.getString(R.string.param_enterprise_user_id)));
                        // optInt gives 0 for an absent or non-numeric field, so in that case this
                        // sets the ID to "0".
                        model.setEnterpriseId(String.valueOf(enterpriseObject.optInt(context.getString(R.string.param_enterpriseId))));
                        // Read with a literal key, not a string resource.
                        model.setEnterpriseIBNId(enterpriseObject.optString("enterpriseIbnId"));
                        model.setCountry(enterpriseObject.optString(context.getString(R.string.param_country)));
                        model.setQrCode(enterpriseObject.optString(context.getString(R.string.param_qrcode)));

                        sendReferralBusinessList.add(model);


                    }
                }

                JSONArray recommendedjsonArray = jsObjectMain.optJSONArray("recommendedBusinessList");
                if (recommendedjsonArray != null && recommendedjsonArray.length() > 0) {
                    recommendedBusinessList = new ArrayList<>();
                    for (int i = 0; i < recommendedjsonArray.length(); i++) {

                        EnterpriseModel model = new EnterpriseModel();
                        // The sent-referral list rules apply here too: each element must be an
                        // object. A non-object stops parsing and returns 0, with the first list
                        // already set.
                        JSONObject enterpriseObject = recommendedjsonArray.getJSONObject(i);
                        model.setEnterpriseId(enterpriseObject.optString(context.getString(R.string.param_business_id)));
                        model.setRegion(enterpriseObject.optString(context.getString(R.string.param_region)));
                        model.setIndustryName(enterpriseObject.optString(context.getString(R.string.param_industry_name)));
                        model.setProfileType(enterpriseObject.optString(context.getString(R.string.param_profileType)));
                        model.setImagePath(enterpriseObject.optString(context.getString(R.string.param_imagePath)));
                        model.setEnterpriseName(enterpriseObject.optString(context.getString(R.string.param_enterpriseName)));
                        model.setEnterpriseUserId(enterpriseObject.optString(context.getString(R.string.param_enterprise_user_id)));
                        model.setEnterpriseId(String.valueOf(enterpriseObject.optInt(context.getString(R.string.param_enterpriseId))));
                        model.setEnterpriseIBNId(enterpriseObject.optString("enterpriseIbnId"));
                        model.setCountry(enterpriseObject.optString(context.getString(R.string.param_country)));
                        model.setQrCode(enterpriseObject.optString(context.getString(R.string.param_qrcode)));

                        recommendedBusinessList.add(model);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = 0;
        }

        return errorCode;
    }

    /**
     * This method executes web service.
     *
     * @param latitude  current user location of latitude
     * @param longitude current user location of longitude
     * @return This returns webservice call status as int.
     * error code of the response, 0 if the response cannot be parsed
     */
    public int executeWebservice(double latitude, double longitude) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_daily_guide);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(latitude, longitude), url);
        return parseJSONResponse(response);
    }
}
