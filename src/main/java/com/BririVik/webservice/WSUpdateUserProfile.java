/*
 * Uploads the user's edited profile and, when the server accepts it, refreshes the locally cached
 * name, image URL, work and region. executeWebservice asks getMultipartEntity for the request,
 * which turns the ProfileModel into JSON through generateJSON, Base64-encodes it into one text
 * part and adds the profile image, then sends it with
 * WebserviceUtil.updateUserProfilePostUsingMultipart. parseJSONResponse reads the reply, keeps the
 * whole reply object for getUserJsonObject and the server text for getMessage, and writes
 * Preferences only on code 1.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.BririVik.R;
import com.BririVik.model.EducationAndSkillModel;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.model.WorkModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSUpdateUserProfile {
    private Context context;
    private String message = "";

    /**
     * Null until a reply with both message and code fields has been parsed; afterwards it holds
     * the full reply, whatever the code.
     */
    public JSONObject getUserJsonObject() {
        return userJsonObject;
    }

    private JSONObject userJsonObject;


    public WSUpdateUserProfile(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Builds the top-level object from stored credentials and device data, nests the profile
     * fields under the user-detail key, then adds the messenger array and one combined
     * education-and-work array. If a put throws, the object built so far is returned.
     */
    public String generateJSON(ProfileModel profileModel) {
        JSONObject jsonObject_main = new JSONObject();
        JSONObject jsonObject;
        try {
            jsonObject_main.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject_main.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject_main.put(context.getString(R.string.param_deviceId), Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
            jsonObject_main.put(context.getString(R.string.param_deviceType), "android");
            jsonObject_main.put(context.getString(R.string.param_name), profileModel.getUserName());
            // The friend user ID is filled with the signed-in user's own stored ID, not a value
            // from the model.
            jsonObject_main.put(context.getString(R.string.param_friend_user_id), Preferences.getPreference(context,context.getString(R.string.pref_key_userId)));

            jsonObject = new JSONObject();
            jsonObject.put(context.getString(R.string.param_ibnId), profileModel.getIbnId());
            jsonObject.put(context.getString(R.string.param_userId), profileModel.getUserId());
            jsonObject.put(context.getString(R.string.param_emailAddress), profileModel.getEmail());
            jsonObject.put(context.getString(R.string.param_country), profileModel.getCountry());
            jsonObject.put(context.getString(R.string.param_gender), profileModel.getGender());
            jsonObject.put(context.getString(R.string.param_user_birth_date), profileModel.getDateOfBirth());
            jsonObject.put(context.getString(R.string.param_hide_birth_date), profileModel.getHideYearOfBirth());

            // These three keys are literal strings rather than resource-defined names.
            jsonObject.put("friendConfirmation", profileModel.getFriendsConfirmation());
            jsonObject.put("isAllowPhone", profileModel.getIsAllowPhone());
            jsonObject.put("isAllowProfileId", profileModel.getIsAllowProfileId());

            jsonObject.put(context.getString(R.string.param_region), profileModel.getRegion());
            jsonObject.put(context.getString(R.string.param_mobile), profileModel.getMobileNo());
            jsonObject.put(context.getString(R.string.param_interest), profileModel.getInterest());
            jsonObject.put(context.getString(R.string.param_privacyId), profileModel.getPrivacyId());

            jsonObject.put(context.getString(R.string.param_about), profileModel.getAbout());

            jsonObject.put(context.getString(R.string.param_user_qq_id), profileModel.getQQ());
            jsonObject.put(context.getString(R.string.param_user_whatsapp_id), profileModel.getWhatsApp());
            jsonObject.put(context.getString(R.string.param_user_wechat_id), profileModel.getWeChat());
            jsonObject.put(context.getString(R.string.param_user_line_id), profileModel.getLine());
            jsonObject.put(context.getString(R.string.param_user_msn_id), profileModel.getMSN());
            jsonObject.put(context.getString(R.string.param_user_skype_id), profileModel.getSkype());
            jsonObject.put(context.getString(R.string.param_user_aim_id), profileModel.getAIM());
            jsonObject.put(context.getString(R.string.param_user_yahoo_id), profileModel.getYahoo());
            jsonObject.put(context.getString(R.string.param_user_gtalk_id), profileModel.getgTalk());
            // The image path is sent in the JSON as well as being used by getMultipartEntity for
            // the file part.
            jsonObject.put(context.getString(R.string.param_imagePath), profileModel.getImagePath());

            jsonObject.put(context.getString(R.string.param_language_known), profileModel.getLanguage());
            jsonObject.put(context.getString(R.string.param_user_website), profileModel.getWebsite());
            jsonObject.put(context.getString(R.string.param_user_facebook), profileModel.getFacebook());
            jsonObject.put(context.getString(R.string.param_user_twitter), profileModel.getTwitter());

            jsonObject_main.put(context.getString(R.string.param_user_detail), jsonObject);

            // One entry per messenger, in list order; an empty list sends an empty array. Every
            // element must be a MessengerModel.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < profileModel.getMessengerIdArrayList().size(); i++) {
                MessengerModel messengerModel = profileModel.getMessengerIdArrayList().get(i);
                JSONObject jsonObject_alt = new JSONObject();
                jsonObject_alt.put(context.getString(R.string.param_id), messengerModel.getId());
                jsonObject_alt.put(context.getString(R.string.param_messanger), messengerModel.getMessenger());
                jsonObject_alt.put(context.getString(R.string.param_messanger_url), messengerModel.getMessengerUrl());
                jsonObject_alt.put(context.getString(R.string.param_type), messengerModel.getType());
                jsonArray.put(jsonObject_alt);

            }
            jsonObject_main.put(context.getString(R.string.param_messangers_id), jsonArray);

            // Education rows and work rows share one array and one key set, education first: each
            // education row blanks the enterprise and position fields, and each work row blanks
            // the name and level fields. With two education entries and one work entry the array
            // holds three objects, indexes 0 and 1 from education and 2 from work.
            JSONArray jsonArrayLevel = new JSONArray();
            for (int i = 0; i < profileModel.getEducationArrayList().size(); i++) {
                EducationAndSkillModel educationAndSkillModel = profileModel.getEducationArrayList().get(i);
                JSONObject jsonObject_info = new JSONObject();
                jsonObject_info.put(context.getString(R.string.param_id), educationAndSkillModel.getId());
                jsonObject_info.put(context.getString(R.string.param_login_user_name), educationAndSkillModel.getName());
                jsonObject_info.put(context.getString(R.string.param_level), educationAndSkillModel.getLevel());
                jsonObject_info.put(context.getString(R.string.param_type), educationAndSkillModel.getType());
                jsonObject_info.put(context.getString(R.string.param_work_enterprise), "");
                jsonObject_info.put(context.getString(R.string.param_work_position), "");
                jsonArrayLevel.put(jsonObject_info);
            }

            for (int i = 0; i < profileModel.getWorkModelArrayList().size(); i++) {
                WorkModel workModel = profileModel.getWorkModelArrayList().get(i);
                JSONObject jsonObject_info = new JSONObject();
                jsonObject_info.put(context.getString(R.string.param_id), workModel.getId());
                jsonObject_info.put(context.getString(R.string.param_login_user_name), "");
                jsonObject_info.put(context.getString(R.string.param_level), "");
                jsonObject_info.put(context.getString(R.string.param_type), workModel.getType());
                jsonObject_info.put(context.getString(R.string.param_work_enterprise), workModel.getWorkEnterprise());
                jsonObject_info.put(context.getString(R.string.param_work_position), workModel.getWorkPosition());
                jsonArrayLevel.put(jsonObject_info);
            }


            jsonObject_main.put(context.getString(R.string.param_education_skill_list), jsonArrayLevel);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject_main.toString();
    }

    /**
     * Returns the server's code, or 2 when the reply is null, malformed, or lacks the message or
     * code field; in that case userJsonObject keeps its previous value.
     */
    private int parseJSONResponse(String response) {
        int error = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            error = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            userJsonObject = jsObjectMain;
            // Only code 1 touches Preferences; optString yields an empty string for absent fields,
            // so a missing name or image field overwrites the stored value with an empty one.
            if (error == 1) {
                String region = "";
                Preferences.setPreference(context, context.getString(R.string.pref_key_user_name), jsObjectMain.optString(context.getString(R.string.param_login_user_name)));
                Preferences.setPreference(context, context.getString(R.string.pref_key_user_image_url), jsObjectMain.optString(context.getString(R.string.param_profile_image)));
                AppLog.e("img_url", jsObjectMain.optString(context.getString(R.string.param_profile_image)));
                // An absent or empty work field leaves the stored work as it was.
                if (!TextUtils.isEmpty(jsObjectMain.optString(context.getString(R.string.param_work)))) {
                    Preferences.setPreference(context, context.getString(R.string.pref_key_user_work), jsObjectMain.optString(context.getString(R.string.param_work)));
                }
                // Region is built from the country field alone; its initial empty value is what
                // gets stored when the country is absent or empty.
                if (!TextUtils.isEmpty(jsObjectMain.optString(context.getString(R.string.param_country)))) {
                    region = region + jsObjectMain.optString(context.getString(R.string.param_country));
                }
                // Written on every success, unlike work, so an empty country clears the stored
                // region. Example: country "Kenya" stores "Kenya"; a missing country stores an
                // empty string.
                Preferences.setPreference(context, context.getString(R.string.pref_key_user_region), region);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception after the code was read, including one in the success branch, replaces
            // that code with 2.
            error = 2;
        }

        return error;
    }

    /**
     * Unlike the other requests, the body goes as a multipart form through
     * updateUserProfilePostUsingMultipart, so the profile image file can travel with the JSON.
     */
    public int executeWebservice(ProfileModel profileModel) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_update_user_profile);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.updateUserProfilePostUsingMultipart(url, getMultipartEntity(profileModel));
        return parseJSONResponse(response);
    }


    /**
     * Yields two parts, the encoded JSON under the user-master key and the profile image under the
     * profile-image key, unless StringBody construction throws, in which case the parts added so
     * far are returned.
     */
    private MultipartEntity getMultipartEntity(ProfileModel profileModel) {
        MultipartEntity multipartEntity = new MultipartEntity();

        try {
            // The JSON text is turned into bytes with the platform default charset and
            // Base64-encoded with the DEFAULT flag, which inserts line breaks in longer output,
            // before being wrapped as a text part.
            multipartEntity.addPart(context.getString(R.string.param_user_master), new StringBody(new String(Base64.encode(generateJSON(profileModel).getBytes(), Base64.DEFAULT))));
            // A non-empty path is sent as a file part; a null or empty path sends an empty text
            // part under the same key so the field is still present.
            if (!TextUtils.isEmpty(profileModel.getImagePath())) {
                multipartEntity.addPart(context.getString(R.string.param_profile_image), new FileBody(new File(profileModel.getImagePath())));
            } else {
                multipartEntity.addPart(context.getString(R.string.param_profile_image), new StringBody(""));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return multipartEntity;
    }


}
