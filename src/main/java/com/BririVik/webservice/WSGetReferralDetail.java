/*
 * Loads one referral's full record for the signed-in user and turns it into a ReferralModel.
 * executeWebservice posts the body from generateJSON, which adds the referral id and a type string
 * to the stored auth token and user id, and passes the reply to parseJSONResponse. That parser
 * sets message from every parsed reply and builds referralModel only when the code equals
 * Const.RESULT_SUCCESS. The getters read those fields once the call returns.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.ReferralModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetReferralDetail {
    /**
     * Null until a success reply with a referral object is parsed. A later non-success reply
     * leaves the earlier model in place.
     */
    private ReferralModel referralModel;
    private String message = "";
    private Context context;

    public WSGetReferralDetail(Context context) {
        this.context = context;
    }

    public ReferralModel getReferralModel() {
        return referralModel;
    }

    public String getMessage() {
        return message;
    }

    /**
     * type goes under the literal key "type" rather than a resource name. A JSONException is only
     * printed, and the partly built body is still returned.
     */
    public String generateJSON(String referralId, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_referralId), referralId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the server's code when the reply parses. Any exception, from unparsable text or a
     * missing required key, makes it return 0 instead.
     */
    private int parseJSONResponse(String response) {
        int errorCode = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            // Stored before the code is checked, so failure replies also supply their message
            // text.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS) {
                //parse referral information
                JSONObject referralObject = jsObjectMain.getJSONObject(context.getString(R.string.param_referral));
                if (referralObject != null) {
                    // A fresh model replaces any earlier one only after the referral object has
                    // been found.
                    referralModel = new ReferralModel();
                    // Most fields use optString, so a missing key leaves "" rather than failing.
                    // The amount is kept as the reply's raw string.
                    referralModel.setAmount(referralObject.optString(context.getString(R.string.param_amount)));
                    referralModel.setCreatedDate(referralObject.optString(context.getString(R.string.param_created_date_str)));
                    referralModel.setFromBusinessId(referralObject.optString(context.getString(R.string.param_from_business_id)));
                    referralModel.setFromBusinessImage(referralObject.optString(context.getString(R.string.param_frombusinessImage)));
                    referralModel.setFromBusinessName(referralObject.optString(context.getString(R.string.param_frombusinessName)));
                    referralModel.setMessage(referralObject.optString(context.getString(R.string.param_message)));
                    referralModel.setNetworkId(referralObject.optString(context.getString(R.string.param_network_id)));
                    referralModel.setNetworkImagePath(referralObject.optString(context.getString(R.string.param_networkImage)));
                    referralModel.setNetworkName(referralObject.optString(context.getString(R.string.param_network_name)));
                    referralModel.setReferralId(referralObject.optString(context.getString(R.string.param_referralId)));
                    referralModel.setStatus(referralObject.optString(context.getString(R.string.param_status)));
                    referralModel.setToBusinessId(referralObject.optString(context.getString(R.string.param_to_business_id)));
                    referralModel.setToBusinessName(referralObject.optString(context.getString(R.string.param_tobusinessName)));
                    referralModel.setToBusinessImage(referralObject.optString(context.getString(R.string.param_tobusinessImage)));
                    referralModel.setToBusinessIndustry(referralObject.optString(context.getString(R.string.param_toBusinessIndustry)));
                    referralModel.setToUserId(referralObject.optString(context.getString(R.string.param_toUserId)));
                    // optBoolean gives false for a missing key and also accepts the strings "true"
                    // and "false".
                    referralModel.setRead(referralObject.optBoolean(context.getString(R.string.param_readStatus)));
                    referralModel.setFromUserName(referralObject.optString(context.getString(R.string.param_fromuserName)));
                    referralModel.setToUserName(referralObject.optString(context.getString(R.string.param_touserName)));
                    referralModel.setUserId(referralObject.optString(context.getString(R.string.param_userId)));
                    referralModel.setNetworkCountry(referralObject.optString(context.getString(R.string.param_networkCountry)));
                    referralModel.setToBusinessIBNID(referralObject.optString(context.getString(R.string.param_toBusinessIBNID)));
                    referralModel.setFromBusinessIBNID(referralObject.optString(context.getString(R.string.param_fromBusinessIBNID)));
                    referralModel.setFromBusinessOwnerUserImage(referralObject.optString(context.getString(R.string.param_fromBusinessOwnerUserImage)));
                    referralModel.setFromBusinessPosition(referralObject.optString(context.getString(R.string.param_fromBusinessPosition)));
                    referralModel.setNetworkIBNID(referralObject.optString(context.getString(R.string.param_networkIBNID)));
                    referralModel.setToBusinessUserImage(referralObject.optString(context.getString(R.string.param_toBusinessUserImage)));
                    referralModel.setFromBusinessUserIBNID(referralObject.optString(context.getString(R.string.param_fromBusinessUserIBNID)));
                    // These keys are literals, not resource names. The reply's referralStatus
                    // value is stored as the referral priority.
                    referralModel.setReferralPriority(referralObject.optString("referralStatus"));
                    referralModel.setPostTitle(referralObject.optString("postTitle"));
                    referralModel.setPostId(referralObject.optString("postId"));
                    // A missing block or deleted flag reads as false.
                    referralModel.setBlock(referralObject.optBoolean("isBlock"));
                    referralModel.setNetworkDeleted(referralObject.optBoolean("isNetworkDeleted"));
                    referralModel.setPostDeleted(referralObject.optBoolean("isPostDeleted"));

                }
            }
        } catch (Exception e) {
            // The failure is only printed; callers see the 0 returned below.
            e.printStackTrace();
            errorCode = 0;
        }
        return errorCode;
    }

    /**
     * Joins the base URL and the referral-detail path, posts the generated body and returns the
     * parsed code. referralModel and message are ready when it returns.
     */
    public int executeWebservice(String referralId, String type) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_referral_detail_information);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(referralId, type), url);
        return parseJSONResponse(response);
    }
}
