/*
 * Shows activation codes in a list, one row per ActivationCodeModel, and chooses what each row
 * shows from the screen name and the club-manager flag passed to the constructor. The constructor
 * reads the language id once from preferences. getView binds rows and reuses recycled rows through
 * the Holder stored in each view's tag. On the "used" screen a row shows the user's name, id and
 * email above the code. Any other screen shows only the code. Club managers see the app name in
 * bold before the code.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.ActivationCodeModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

/**
 * Adapter use to set Activation Code List
 */
public class ActivationCoderListAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, not copied, so getMemberList returns the same list
     * and any change the caller makes shows up on the next notify.
     */
    private ArrayList<ActivationCodeModel> mArrayList;
    private Context mContext;
    private MainActivity application;
    /**
     * Read once in the constructor and used as the key for every translated label in getView.
     */
    private String languageId = "";
    /**
     * Only the exact, case-sensitive value "used" turns on the name, id and email lines; any other
     * value hides them.
     */
    private String selectedTab = "";
    private boolean isClubManagerList = false;

    /**
     * Constructor
     *
     * @param context     application context
     * @param list        list of activation code detail
     * @param screenName  current screen name
     * @param isClubAdmin whether the list is shown to a club manager
     */
    public ActivationCoderListAdapter(final Context context,
                                      RefreshListener refreshListener,
                                      final ArrayList<ActivationCodeModel> list,
                                      String screenName, boolean isClubAdmin) {
        mContext = context;
        // The cast throws ClassCastException unless the context is MainActivity, which supplies
        // dbTableLangTranslation for the labels.
        application = (MainActivity) context;
        selectedTab = screenName;
        mArrayList = list;
        isClubManagerList = isClubAdmin;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string
                .pref_key_language_id));
    }

    /**
     * Get Activation Code List method
     *
     * @return array list of activation code detail
     */
    public ArrayList<ActivationCodeModel> getMemberList() {
        return mArrayList;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and are not tied to a
        // particular code.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A new row is inflated once and its four TextViews are cached in a Holder set as the
        // view's tag; a recycled row gets them back from the tag without calling findViewById
        // again.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout
                    .row_activation_code, null);
            holder.tvName = (TextView) view.findViewById(R.id
                    .tv_name_row_activation_code);
            holder.tvIbnId = (TextView) view.findViewById(R.id
                    .tv_ibn_id_row_activation_code);
            holder.tvEmail = (TextView) view.findViewById(R.id
                    .tv_email_row_activation_code);
            holder.tvActivationCode = (TextView) view.findViewById(R.id
                    .tv_activation_code_row_activation_code);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        ActivationCodeModel activationCodeModel = mArrayList.get(i);
        // Every branch sets all four visibilities, because a recycled row may still carry the
        // visibility of the tab it was last bound for.
        if (selectedTab.compareTo("used") == 0) {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvIbnId.setVisibility(View.VISIBLE);
            holder.tvEmail.setVisibility(View.VISIBLE);
            holder.tvActivationCode.setVisibility(View.VISIBLE);
            // On the used tab a non-manager row gets a translated label, for example "Activation
            // Code : AB12" with the translation put in place of the label.
            if (!isClubManagerList) {
                holder.tvActivationCode.setText
                        (application.dbTableLangTranslation.getTranslateWord
                                (languageId, "Activation Code") + " : " +
                                activationCodeModel.getActivationCode());
            } else {
                // For a manager the app name is wrapped in bold tags, so app name "Shop" and code
                // "AB12" render as Shop in bold followed by "  : AB12".
                String appNameCode = "<b>" + activationCodeModel.getAppName
                        () + "</b>" + "  : " + activationCodeModel
                        .getActivationCode();
                holder.tvActivationCode.setText(Html.fromHtml(appNameCode));
            }
        } else {
            holder.tvName.setVisibility(View.GONE);
            holder.tvIbnId.setVisibility(View.GONE);
            holder.tvEmail.setVisibility(View.GONE);
            holder.tvActivationCode.setVisibility(View.VISIBLE);
            // Outside the used tab a non-manager row shows the bare code with no label.
            if (!isClubManagerList) {
                holder.tvActivationCode
                        .setText(activationCodeModel.getActivationCode());
            } else {
                String appNameCode = "<b>" + activationCodeModel.getAppName
                        () + "</b>" + "  : " + activationCodeModel
                        .getActivationCode();
                holder.tvActivationCode.setText(Html.fromHtml(appNameCode));
            }
        }
        // These texts are set on every bind, even when the views are hidden, so a recycled row
        // never shows a previous user's details once it becomes visible.
        holder.tvName.setText(activationCodeModel.getUserName());
        holder.tvIbnId.setText(activationCodeModel.getIbnId());
        holder.tvEmail.setText(activationCodeModel.getEmailAddress());
        return view;
    }

    /**
     * Holder for row_activation_code views
     */
    private class Holder {
        private TextView tvName;
        private TextView tvIbnId;
        private TextView tvEmail;
        private TextView tvActivationCode;
    }
}
