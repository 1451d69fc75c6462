/*
 * Builds the request body for the referral list endpoint, posts it, and parses the reply into two
 * ReferralModel lists (sent and received), their total counts and the server message. Callers use
 * executeWebservice, which chains generateJSON, WebserviceUtil.postMethod and parseJSONResponse,
 * and then read the results through the getters. Only a successful parse replaces the list and
 * count fields. So the getters return null lists and zero counts until the first success, and keep
 * earlier values after a failed call. The auth token, user id and device id are read from
 * Preferences on every request.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.ReferralModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * webservice to get referral list
 *
 */
public class WSGetReferralList {

    private Context context;
    /**
     * Error text from the last parsed response. It is assigned before the error code is read, so
     * it is updated even when the code key is then missing.
     */
    private String message = "";
    /**
     * Each total comes from its section's total-count key, separately from the array, so it is not
     * derived from the list size.
     */
    private int totalReferralReceivedCount = 0, totalReferralSendCount = 0;
    /**
     * A new list is assigned on each successful parse, so a list already handed out by a getter is
     * not changed by a later call.
     */
    private ArrayList<ReferralModel> referralSentList;
    private ArrayList<ReferralModel> referralReceivedList;

    public WSGetReferralList(Context context) {
        this.context = context;
    }

    public ArrayList<ReferralModel> getReferralSentList() {
        return referralSentList;
    }

    public ArrayList<ReferralModel> getReferralReceivedList() {
        return referralReceivedList;
    }

    public String getMessage() {
        return message;
    }

    public int getTotalReferralReceivedCount() {
        return totalReferralReceivedCount;
    }

    public int getTotalReferralSendCount() {
        return totalReferralSendCount;
    }

    //generate json
    public String generateJSON(String businessId, String pageNo, String type, String referralType, String networkId, String filter, boolean isSubFilter, String fromBusinessId, String toBusinessId, String searchFilter) {
        // Builds the request in layers, and later put calls replace earlier values for the same
        // key: base fields, then business-filter ids, then the user or network filter, then
        // explicit from/to ids. Example: businessId "12", type "Send", referralType matching the
        // user filter string, fromBusinessId "5" and toBusinessId "7" end with type "USER", from
        // id "5", to id "7" and network id "0".
        JSONObject jsonObject = new JSONObject();
        // Only JSONException is caught. A null businessId, referralType, fromBusinessId or
        // toBusinessId, or a null type when businessId is non-empty, throws NullPointerException
        // out of this method.
        try {
            // Credentials are read from Preferences on each call, so a token changed between
            // requests is picked up without recreating this object.
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_deviceId), Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
            // With org.json, putting a null value removes the key, so a null filter or
            // searchFilter is left out of the request.
            jsonObject.put(context.getString(R.string.param_filter), filter);
            jsonObject.put(context.getString(R.string.param_deviceType), "android");
            jsonObject.put(context.getString(R.string.param_page_num), pageNo);
            jsonObject.put(context.getString(R.string.param_list_type), type);
            // Sent as a JSON boolean, not as a string.
            jsonObject.put(context.getString(R.string.param_subFilter), isSubFilter);
            jsonObject.put(context.getString(R.string.param_search_filter), searchFilter);

           // following fields will be added based on business filters

            //for business filter
            if (businessId.length() > 0) {
                // An empty businessId skips this block. A type other than Received or Send
                // (ignoring case) adds no business keys here either, so from, to, network and type
                // stay absent unless a later block sets them.
                if (type.equalsIgnoreCase("Received")) {
                    jsonObject.put(context.getString(R.string.param_from_business_id), "0");
                    // For received referrals the business is the recipient, so it fills the to-id
                    // and the from-id is "0".
                    jsonObject.put(context.getString(R.string.param_to_business_id), businessId);
                    jsonObject.put(context.getString(R.string.param_network_id), "0");
                    jsonObject.put(context.getString(R.string.param_type), "business");
                } else if (type.equalsIgnoreCase("Send")) {
                    // For sent referrals the business is the sender, so it fills the from-id and
                    // the to-id is "0".
                    jsonObject.put(context.getString(R.string.param_from_business_id), businessId);
                    jsonObject.put(context.getString(R.string.param_to_business_id), "0");
                    jsonObject.put(context.getString(R.string.param_network_id), "0");
                    jsonObject.put(context.getString(R.string.param_type), "business");
                }
            }


            //for user filter
            if (referralType.equalsIgnoreCase(context.getString(R.string.param_user))) {
                // Overrides any business keys set above: a referralType matching the user filter
                // string from resources sets all three ids to "0".
                jsonObject.put(context.getString(R.string.param_type), "USER");
                jsonObject.put(context.getString(R.string.param_from_business_id), "0");
                jsonObject.put(context.getString(R.string.param_to_business_id), "0");
                jsonObject.put(context.getString(R.string.param_network_id), "0");
            }

            //for network filter
            else if (referralType.equalsIgnoreCase(context.getString(R.string.param_network))) {
                // Only this branch sends the caller's networkId; every other path sends "0" or
                // leaves the key out.
                jsonObject.put(context.getString(R.string.param_type), "NETWORK");
                jsonObject.put(context.getString(R.string.param_from_business_id), "0");
                jsonObject.put(context.getString(R.string.param_to_business_id), "0");
                jsonObject.put(context.getString(R.string.param_network_id), networkId);
            }


            //substitution of from and to business ids
            if (!fromBusinessId.equalsIgnoreCase("0") && !toBusinessId.equalsIgnoreCase("0")) {
                // Applied last, so an explicit pair of ids wins over every branch above. Both ids
                // must differ from "0", so a single non-zero id is ignored, and type and network
                // id stay as set earlier.
                jsonObject.put(context.getString(R.string.param_from_business_id), fromBusinessId);
                jsonObject.put(context.getString(R.string.param_to_business_id), toBusinessId);
            }


        } catch (JSONException e) {
            // After a JSONException the partly filled object is still serialized and sent.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //parse json response
    private int parseJSONResponse(String result) {
        // Returns the server error code, or 0 when any exception occurs. Lists and counts change
        // only when the code equals Const.RESULT_SUCCESS, so the getters reflect this response
        // only in that case.
        int errorCode = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(result);
            // Message and error code are required keys. getString and getInt throw if either is
            // missing, and the catch turns that into 0.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // Stored for every parsed response, success or not. optString yields an empty string
            // when the key is absent, and that empty value overwrites the stored preference.
            Preferences.setPreference(context, context.getString(R.string.pref_key_currentUtcDateTime), jsObjectMain.optString("currentUtcDateTime"));
            if (errorCode == Const.RESULT_SUCCESS) {
                // get referral sent list
                JSONObject jsObjectSentReferral = jsObjectMain.getJSONObject(context.getString(R.string.param_sentReferralList));
                totalReferralSendCount = jsObjectSentReferral.getInt(context.getString(R.string.param_total_count));
                JSONArray JsonArrayReferralSent = jsObjectSentReferral.getJSONArray(context.getString(R.string.param_referralList));
                // The new list is created before the loop, so an empty array gives an empty list
                // rather than null.
                referralSentList = new ArrayList<ReferralModel>();
                if (JsonArrayReferralSent.length() > 0) {
                    for (int i = 0; i < JsonArrayReferralSent.length(); i++) {
                        // Entries are read with opt getters, so a missing field becomes an empty
                        // string and a missing read flag becomes false without failing the parse.
                        // Only a non-object array element throws.
                        ReferralModel referralListModel = new ReferralModel();
                        referralListModel.setAmount(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_amount)));
                        referralListModel.setCreatedDate(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_created_date_str)));
                        referralListModel.setFromBusinessId(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_from_business_id)));
                        referralListModel.setFromBusinessImage(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_frombusinessImage)));
                        referralListModel.setFromBusinessName(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_frombusinessName)));
                        referralListModel.setMessage(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_message)));
                        referralListModel.setNetworkId(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_network_id)));
                        referralListModel.setNetworkImagePath(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_networkImagePath)));
                        referralListModel.setNetworkName(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_network_name)));
                        referralListModel.setReferralId(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_referralId)));
                        referralListModel.setStatus(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_status)));
                        referralListModel.setToBusinessId(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_to_business_id)));
                        referralListModel.setToBusinessName(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_tobusinessName)));
                        referralListModel.setToBusinessImage(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_tobusinessImage)));
                        referralListModel.setToUserId(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_toUserId)));
                        referralListModel.setRead(JsonArrayReferralSent.getJSONObject(i).optBoolean(context.getString(R.string.param_readStatus)));
                        referralListModel.setUserId(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_userId)));
                        referralListModel.setToPersonalImage(JsonArrayReferralSent.getJSONObject(i).optString(context.getString(R.string.param_toUserImage)));
                        // The from-user image and the priority use literal keys, while the other
                        // fields take their key names from string resources.
                        referralListModel.setFromPersonalImage(JsonArrayReferralSent.getJSONObject(i).optString("fromUserImage"));
                        referralListModel.setReferralPriority(JsonArrayReferralSent.getJSONObject(i).optString("referralStatus"));
                        referralSentList.add(referralListModel);
                    }
                } // get referral received list
                // If this section fails, the sent list and count from this same response are
                // already stored. The received list keeps its previous value, which is null before
                // the first success.
                JSONObject jsObjectReceivedReferral = jsObjectMain.getJSONObject(context.getString(R.string.param_receivedReferralList));
                totalReferralReceivedCount = jsObjectReceivedReferral.getInt(context.getString(R.string.param_total_count));
                JSONArray JsonArrayReferralReceived = jsObjectReceivedReferral.getJSONArray(context.getString(R.string.param_referralList));
                referralReceivedList = new ArrayList<ReferralModel>();
                if (JsonArrayReferralReceived.length() > 0) {
                    for (int i = 0; i < JsonArrayReferralReceived.length(); i++) {
                        // Reads the same keys as the sent loop; only the order of the
                        // from-user-image and user-id calls differs.
                        ReferralModel referralListModel = new ReferralModel();
                        referralListModel.setAmount(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_amount)));
                        referralListModel.setCreatedDate(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_created_date_str)));
                        referralListModel.setFromBusinessId(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_from_business_id)));
                        referralListModel.setFromBusinessImage(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_frombusinessImage)));
                        referralListModel.setFromBusinessName(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_frombusinessName)));
                        referralListModel.setMessage(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_message)));
                        referralListModel.setNetworkId(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_network_id)));
                        referralListModel.setNetworkImagePath(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_networkImagePath)));
                        referralListModel.setNetworkName(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_network_name)));
                        referralListModel.setReferralId(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_referralId)));
                        referralListModel.setStatus(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_status)));
                        referralListModel.setToBusinessId(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_to_business_id)));
                        referralListModel.setToBusinessName(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_tobusinessName)));
                        referralListModel.setToBusinessImage(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_tobusinessImage)));
                        referralListModel.setToUserId(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_toUserId)));
                        referralListModel.setRead(JsonArrayReferralReceived.getJSONObject(i).optBoolean(context.getString(R.string.param_readStatus)));
                        referralListModel.setFromPersonalImage(JsonArrayReferralReceived.getJSONObject(i).optString("fromUserImage"));
                        referralListModel.setUserId(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_userId)));
                        referralListModel.setToPersonalImage(JsonArrayReferralReceived.getJSONObject(i).optString(context.getString(R.string.param_toUserImage)));
                        referralListModel.setReferralPriority(JsonArrayReferralReceived.getJSONObject(i).optString("referralStatus"));
                        referralReceivedList.add(referralListModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null or non-JSON response, is reported as 0. The message
            // field may already hold text from this response.
            errorCode = 0;
        }
        return errorCode;
    }

    //execute webservice
    public int executeWebservice(String businessId, String pageNo, String type, String referralType, String networkId, String filter, boolean isSubFilterStatus, String fromBusinessId, String toBusinessId, String searchFilter) {
        // The URL is the ws_url base plus the referral-list path. The body is built from the same
        // arguments, and the raw response goes straight to parseJSONResponse.
        String strURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_referralList);
        WebserviceUtil wsUtil = new WebserviceUtil();
        // postMethod hands back the response string as its result, so parsing starts only once the
        // reply has been received.
        String response = wsUtil.postMethod(generateJSON(businessId, pageNo, type, referralType, networkId, filter, isSubFilterStatus, fromBusinessId, toBusinessId, searchFilter), strURL);
        return parseJSONResponse(response);
    }
}
