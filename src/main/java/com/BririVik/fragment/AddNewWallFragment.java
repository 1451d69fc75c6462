/*
 * Runs a form screen for adding a new wall or editing an existing one, with a title, a description
 * and one cropped image. When the fragment has arguments, it shows a floating menu and fetches the
 * wall's details to prefill the fields. A non-empty "wallId" argument also turns the final save
 * into an edit. Tapping the image opens a dialog with camera, gallery, remove and cancel; camera
 * and gallery first pass through runtime permission checks, write into a timestamped temp file,
 * then go through a crop activity before the result is shown. The temp file (mFileTemp), its path
 * string (profilePicturePath) and the image view's tag are the state these steps share. Three
 * background tasks (fetch, remove image, save) share one progress dialog field, and after a
 * successful save or remove they set Global refresh flags.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.cropimage.CropImage;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddOrEditWall;
import com.BririVik.webservice.WSGetWallDetail;
import com.BririVik.webservice.WSRemoveFacadeOrImage;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its inflated view and field state across view recreation, so returning from a fragment
 * added on top shows the same text and image.
 */
public class AddNewWallFragment extends Fragment {
    /**
     * Inflated once; later calls to onCreateView detach this same view from its old parent instead
     * of inflating a new one.
     */
    private View rootView;
    /**
     * Both are read from preferences in init; themeId is appended to drawable names and themeColor
     * tints the submit button and menu.
     */
    private int themeId, themeColor;
    /**
     * Passed to every translation lookup; it stays "" until init loads it from preferences.
     */
    private String languageId = "";
    /**
     * The arguments captured in onCreate; null means add mode for the title bar and the floating
     * menu, while its "wallId" entry decides edit on the server.
     */
    private Bundle bundle;
    /**
     * Shared by all three tasks; each onPreExecute replaces it, and each onPostExecute dismisses
     * whatever it holds.
     */
    private ProgressDialog progressDialog;

    private TextView tvSubmit, tvWallTitle, tvWallDesc;
    /**
     * Its tag holds the current image path or URL, or "" when there is none; the Remove option and
     * onClickRemove both test this tag.
     */
    private ImageView mMainImageView;
    private EditText etWallTitle, etWallDesc;
    /**
     * Target file created by openCamera or openGallery; the camera writes to it, the gallery copy
     * is written into it, the crop activity gets its path, and the final bitmap is decoded from
     * it.
     */
    private File mFileTemp;
    /**
     * Same location as mFileTemp as a string; it is sent as the wall's imagePath on save and reset
     * to "" after a removal.
     */
    private String profilePicturePath = "";
    /**
     * "" means a new wall; a non-empty id is used for the detail fetch, the image removal and the
     * edit flag on save.
     */
    private String wallId = "";
    /**
     * Wall detail from the server; null until the fetch succeeds, and passed as-is to the timeline
     * and followed screens.
     */
    private MyWallList objMyWallList;

    private AsyncGetWallDetail asyncGetWallDetail;
    private AsyncRemoveProfilePicture asyncRemoveProfilePicture;

    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3;

    /**
     * Record which action to resume once permissions come back; set by the two
     * checkFor...Permission methods and both cleared by any denial.
     */
    private boolean isCameraPermissionGranted = true;
    private boolean isGalleryPermissionGranted = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read here, before any view exists, so onCreateView can already choose
        // between add and edit mode.
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // Pan mode shifts the window rather than resizing it when the keyboard opens over the text
        // fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // A bundle without this key leaves wallId as "", so the screen fetches details but still
        // saves as a new wall.
        if (bundle != null && bundle.containsKey("wallId")) {
            wallId = bundle.getString("wallId");
        }
    }

    @Override
    public void onResume() {
        // Reconfigures the MainActivity title bar on every resume, because screens added on top of
        // this one change the same shared views.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

        // The title choice depends only on whether arguments exist, not on whether wallId is set.
        if (bundle == null)
            ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_add_wall)));
        else
            ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_edit_wall)));

        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_my_wall_white);

        // Listeners are attached on resume and removed in onPause, so taps are not handled while
        // the fragment is paused.
        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap is handled only when CommonUtils.isClickEnable returns true.
                if (CommonUtils.isClickEnable()) {
                    onClickUserImage();
                }
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both CommonUtils checks must return true; if either returns false, the tap is
                // ignored and nothing is validated.
                if (CommonUtils.isClickEnable())
                    if (CommonUtils.checkOfflineActions(getActivity()))
                        onClickSave();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the listeners that onResume set, so each resume attaches exactly one fresh
        // listener per view.
        mMainImageView.setOnClickListener(null);
        tvSubmit.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view can have only one parent, so the kept rootView is removed from its old container
        // before being returned; otherwise the framework would throw when adding it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_add_new_wall, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());

            // init must come first, because setLanguageText and setThemeColor use the views,
            // languageId and themeColor that it loads.
            init();
            setLanguageText();
            setThemeColor();

            // With no arguments there is no wall to open a timeline or follower list for, so the
            // menu is hidden; otherwise the details are fetched to fill the form.
            if (bundle == null) {
                menu1.setVisibility(View.GONE);
            } else {
                menu1.setVisibility(View.VISIBLE);
                apiCallForWallDetail();
            }
        }
        return rootView;
    }

    private void init() {

        // Preferences are loaded before the views, and the rest of the setup depends on these
        // values.
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_add_wall);
        // Starts with an empty tag, meaning no image, so the Remove option stays hidden until an
        // image is set.
        mMainImageView.setTag("");

        tvSubmit = (TextView) rootView.findViewById(R.id.tvSubmit);
        tvWallTitle = (TextView) rootView.findViewById(R.id.tvWallTitle);
        tvWallDesc = (TextView) rootView.findViewById(R.id.tvWallDesc);
        etWallTitle = (EditText) rootView.findViewById(R.id.etWallTitle);
        etWallDesc = (EditText) rootView.findViewById(R.id.etWallDesc);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_my_wall);
        // Tapping anywhere outside the open menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_my_wall);
        // All three buttons share clickListener, which dispatches on the view id.
        fab1.setOnClickListener(clickListener);

        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_radar_timeline_fragment_add_wall);
        fab2.setOnClickListener(clickListener);

        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_in_radar_fragment_add_wall);
        fab3.setOnClickListener(clickListener);
    }

    private void setLanguageText() {
        // Each label is an English key passed through the translation table for the current
        // languageId.
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Wall Timeline"));

        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "My Followed"));

        tvSubmit.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Submit"));
        tvWallTitle.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Title"));
        tvWallDesc.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Description"));
    }

    private void setThemeColor() {

        // Only the submit button and the menu button are tinted directly; the buttons get
        // theme-specific drawables below.
        tvSubmit.setBackgroundColor(themeColor);

        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Drawable names are built by appending themeId; for example, themeId 3 gives
        // "menu_icon_help_theme_3". getIdentifier returns 0 when no resource matches.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_menu_icon_wall_timeline = getResources().getIdentifier("@drawable/menu_icon_radar_timeline_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_menu_icon_wall_timeline);

        int id_img_menu_icon_wall_followd = getResources().getIdentifier("@drawable/menu_icon_in_radar_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_menu_icon_wall_followd);
    }

    private void setEditData() {
        // Does nothing until a fetch has stored objMyWallList.
        if (objMyWallList != null) {
            etWallTitle.setText(objMyWallList.wallName);
            etWallDesc.setText(objMyWallList.description);

            // A null path and an empty path are both treated as no image.
            if (objMyWallList.imagePath != null && !objMyWallList.imagePath.equalsIgnoreCase("")) {
                ((MainActivity) getActivity()).imageLoader.displayImage(objMyWallList.imagePath, mMainImageView, ((MainActivity) getActivity()).optionsWall);
                // The URL goes into the tag so the image dialog offers Remove; profilePicturePath
                // is left unchanged here.
                mMainImageView.setTag(objMyWallList.imagePath);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("", mMainImageView, ((MainActivity) getActivity()).optionsWall);
                // An empty tag hides Remove in the image dialog.
                mMainImageView.setTag("");
            }
        }
    }

    /**
     * Runs only when the network is available; offline, a translated alert is shown and the form
     * stays empty.
     */
    private void apiCallForWallDetail() {
        // check net connection
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A new task is created on each call, and it is started only when its status allows
            // execute to be called.
            asyncGetWallDetail = new AsyncGetWallDetail();
            if (asyncGetWallDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetWallDetail = new AsyncGetWallDetail();
                asyncGetWallDetail.execute();
            } else if (asyncGetWallDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetWallDetail.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Fetches the wall for wallId off the main thread, then, back on the main thread, either fills
     * the form or shows a translated alert for the result code.
     */
    private class AsyncGetWallDetail extends AsyncTask<Void, Void, Integer> {
        private WSGetWallDetail wsGetWallDetail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress dialog before the background work starts.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetWallDetail = new WSGetWallDetail(getActivity());
            // Runs on a background thread; the integer code it returns selects the branch in
            // onPostExecute.
            return wsGetWallDetail.executeWebservice(wallId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any result dialog, so the two never overlap.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only a success stores objMyWallList; any other code leaves it null, so the menu
            // buttons then pass null to the next screen.
            if (result == Const.RESULT_SUCCESS) {
                objMyWallList = wsGetWallDetail.getObjMyWallList();
                setEditData();

            } else if (result == Const.RESULT_FAIL) {
                // On failure, the service's own message is translated and shown.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetWallDetail.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetWallDetail.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                // On a server exception, a generic server error text is shown instead of the
                // service message.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Closes the menu with animation first, then dispatches by id; both wall actions pass the
     * current objMyWallList, which is null until a fetch succeeds.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closing first keeps the menu from staying open over the screen being added.
            menu1.close(true);
            switch (view.getId()) {
                case R.id.f_btn_help_fragment_my_wall:
                    onClickHelp();
                    break;

                case R.id.f_btn_radar_timeline_fragment_add_wall:
                    onClickMainLayout(objMyWallList);
                    break;
                case R.id.f_btn_in_radar_fragment_add_wall:
                    onClickInRadar(objMyWallList);
                    break;
            }
        }
    };

    /**
     * Opens help only when online, passing the help type, a translated title and an icon flag as
     * arguments.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "wall-gallery");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);

            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add rather than replace leaves this fragment in the container underneath, so Back
            // pops to it with its kept rootView.
            fragmentTransaction.add(R.id.container_body, fragment);
            // The back stack entry is named after this class; popping it reveals this form again.
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Opens the followed-walls screen with the wall passed as a Serializable under the
     * params_my_wall_obj key, only when the network is available.
     */
    private void onClickInRadar(MyWallList objMyWallList) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            Fragment fragment = new MyWallFollowingFragment();
            Bundle bundle = new Bundle();
            // The key comes from a string resource, so the receiving screen must read the same
            // resource key.
            bundle.putSerializable(getResources().getString(R.string.params_my_wall_obj), objMyWallList);
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.container_body, fragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Opens the wall timeline on top of this form, using the same argument key and back stack
     * handling as onClickInRadar.
     */
    private void onClickMainLayout(MyWallList objMyWallList) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new WallTimelineFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(getResources().getString(R.string.params_my_wall_obj), objMyWallList);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.container_body, fragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    private void onClickUserImage() {
        // The dialog decides between camera, gallery and removal.
        alertForGalleryAndCameraOption();
    }

    /**
     * Builds and shows the image source dialog, each row translated, with its width set from a
     * stored display width.
     */
    private void alertForGalleryAndCameraOption() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // Width is the stored display width minus 100 px; for example, "1080" gives 980. parseInt
        // throws if the preference is not a number.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
        TextView remove = (TextView) dialog.findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
        TextView removeLine = (TextView) dialog.findViewById(R.id.tv_remove_line_dialog_camera);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        // Remove and its divider are made visible only when the tag holds a path or URL; otherwise
        // they keep their layout visibility.
        if (mMainImageView.getTag() != null && mMainImageView.getTag().toString().compareTo("") != 0) {
            remove.setVisibility(View.VISIBLE);
            removeLine.setVisibility(View.VISIBLE);
        }

        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // The dialog is cancelled before checking permissions, so it is gone when the
                    // system permission prompt or the camera appears.
                    dialog.cancel();
                    // From API 23, the camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE at
                    // runtime; below that, they are granted at install time and the camera opens
                    // directly.
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            checkForCameraPermission();
                        }
                    } else {
                        openCamera();
                    }
                }
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // The gallery path needs only storage permission, because it just copies
                        // the picked image into the temp file.
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openGallery();
                        } else {
                            checkForGalleryPermission();
                        }
                    } else {
                        openGallery();
                    }
                }
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // Removal may run locally or through the server, depending on wallId.
                    onClickRemove();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Cancel only closes the dialog; no state changes.
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

    /**
     * Marks the camera as the action to resume, then requests only the permissions still missing;
     * the answer arrives in onRequestPermissionsResult under REQUEST_CODE_PERMISSION.
     */
    private void checkForCameraPermission() {
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;

        // Set before the system permission prompt takes the foreground.
        Global.doNotRestartChatService = true;

        // The default 0 equals PERMISSION_GRANTED, so below API 23 both values count as granted
        // and nothing is added to the list.
        int permissionCAMERA = 0;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            permissionCAMERA = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }

        int permissionSTORAGE = 0;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            permissionSTORAGE = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        List<String> permissions = new ArrayList<String>();

        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (permissionSTORAGE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        // With an empty list, no request is made and nothing opens; callers reach this only when
        // something is missing.
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Marks the gallery as the action to resume, then requests storage permission if it is still
     * missing.
     */
    private void checkForGalleryPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;

        Global.doNotRestartChatService = true;

        int permissionSTORAGE = 0;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            permissionSTORAGE = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        List<String> permissions = new ArrayList<String>();

        if (permissionSTORAGE != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case Const.REQUEST_CODE_PERMISSION: {
                // A cancelled request delivers empty arrays, so the loop does not run and nothing
                // opens.
                for (int i = 0; i < permissions.length; i++) {

                    // Check for Permission granted or not
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);

                        // Waiting for the last entry makes sure every requested permission was
                        // checked before the camera or gallery opens.
                        if (i == permissions.length - 1) {
                            if (isCameraPermissionGranted) {
                                openCamera();
                            } else if (isGalleryPermissionGranted) {
                                openGallery();
                            }
                        }

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        // Any denial clears both flags, which blocks the action even if a later
                        // entry is granted.
                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                    }
                }
                break;
            }


            default:
                // Other request codes are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Does nothing when no image is set; for a new wall it clears the image locally, and for a
     * saved wall it asks the server, changing local state only after success.
     */
    private void onClickRemove() {
        if (mMainImageView.getTag() != null && mMainImageView.getTag().toString().compareTo("") != 0) {
            if (wallId.compareTo("") == 0) {
                // No server round trip is needed here, because a new wall has nothing stored yet.
                mMainImageView.setTag("");
                profilePicturePath = "";
                ((MainActivity) getActivity()).imageLoader.displayImage("", mMainImageView, ((MainActivity) getActivity()).optionsWall);
            } else
                apiCallForRemoveProfile();
        }
    }

    /**
     * Starts the server removal only when online; offline, it shows an alert and the image stays.
     */
    private void apiCallForRemoveProfile() {
        // check net connection
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncRemoveProfilePicture = new AsyncRemoveProfilePicture();
            if (asyncRemoveProfilePicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncRemoveProfilePicture = new AsyncRemoveProfilePicture();
                asyncRemoveProfilePicture.execute();
            } else if (asyncRemoveProfilePicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncRemoveProfilePicture.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Asks the server to remove the image of wallId with the "wall" type, then clears the local
     * image only on success.
     */
    private class AsyncRemoveProfilePicture extends AsyncTask<Void, Void, Integer> {
        private WSRemoveFacadeOrImage wsRemoveFacadeOrImage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(getActivity());
            // The second argument tells the service which kind of image to remove.
            return wsRemoveFacadeOrImage.executeWebservice(wallId, "wall");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success, three refresh flags are set so the wall list, followed and timeline
            // screens reload, and the local image is cleared.
            if (result == Const.RESULT_SUCCESS) {

                // Refresh My Wall
                Global.IsMyWallFragmentRefresh = true;

                // Refresh In Radar Fragment
                Global.IsMyWallInRadarFragmentRefresh = true;

                // Refresh Wall Timeline Fragment
                Global.IsWallTimelineFragmentRefresh = true;

                mMainImageView.setTag("");
                profilePicturePath = "";
                ((MainActivity) getActivity()).imageLoader.displayImage("", mMainImageView, ((MainActivity) getActivity()).optionsWall);
                // Also stores an empty user image URL preference after the wall image is removed.
                Preferences.setPreference(getActivity(), getString(R.string.pref_key_user_image_url), "");

                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                // Unlike the other tasks, a server exception here shows the service's message
                // rather than the generic server error.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Prepares the temp file, then launches the system picker; the picked image is copied into
     * that file in onActivityResult.
     */
    private void openGallery() {
        Global.doNotRestartChatService = true;
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            // The image directory is created on demand, so the file can be written on a fresh
            // install.
            dir.mkdirs();
        }
        // The name is the current time in milliseconds followed by "_android.png", so each pick
        // gets a new file.
        String fileName = System.currentTimeMillis() + "_android.png";
        mFileTemp = new File(Const.IMAGE_PATH, fileName);
        // Assigned before the user picks anything, and later sent as the wall's imagePath.
        profilePicturePath = Const.IMAGE_PATH + fileName;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // setType clears any data URI already set on an Intent, so the pick request carries only
        // the image MIME type.
        intent.setType("image/*");
        startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    /**
     * Prepares the same kind of temp file and asks a camera app to write its full image directly
     * into it.
     */
    public void openCamera() {

        Global.doNotRestartChatService = true;

        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fileName = System.currentTimeMillis() + "_android.png";
        mFileTemp = new File(Const.IMAGE_PATH, fileName);
        profilePicturePath = Const.IMAGE_PATH + fileName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            // EXTRA_OUTPUT makes the camera write to mFileTemp, which is why the camera result
            // goes straight to cropping.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", false);

            startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            // With no camera app installed, the exception is logged and nothing else happens.
            e.printStackTrace();
        }
    }

    // This function call after select image from gallery and camera
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the three request codes only when the result is RESULT_OK; a cancelled pick,
        // capture or crop changes nothing.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            Activity currentActivity = getActivity();
            if (resultCode == currentActivity.RESULT_OK) {

                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {
                    //from gallery
                    try {
                        // The picked content is copied into mFileTemp so the crop activity can
                        // work on a local file; a null intent or an unreadable URI falls into the
                        // catch and shows the no-image alert.
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        // Cropping starts only after both streams are closed, so the file is
                        // complete.
                        startCropImage();
                    } catch (Exception e) {
                        CommonUtils.dialogWithOk(getActivity(),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_image)),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        e.printStackTrace();
                    }
                } else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
                    // from camera
                    startCropImage();
                } else if (requestCode == Const.REQUEST_CODE_CROP) {
                    // from crop image
                    String path = data.getStringExtra("image-path");
                    // Without an "image-path" extra from the crop activity, nothing is shown and
                    // the tag keeps its old value.
                    if (path != null) {
                        // Decodes mFileTemp, the file whose path was passed to the crop activity.
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        // Rounds corners by 5 dp with stroke width 0; at density 2, that gives a
                        // 10 px radius.
                        final Bitmap UserProfileImage = getRoundedCornerImage(bitmap, 5, 0, getActivity());
                        mMainImageView.setImageBitmap(UserProfileImage);
                        // Storing the local path in the tag makes Remove available for the new
                        // image.
                        mMainImageView.setTag(profilePicturePath);
                    }
                }
            }
        } catch (Exception e) {

            // Any other failure in handling the result, such as a bitmap that cannot be rounded,
            // ends with the same no-image alert.
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_image)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of source, with rounded, transparent corners and a
     * white rounded outline drawn on top.
     */
    public Bitmap getRoundedCornerImage(Bitmap source, int roundPx, int strokeWidth, Context context) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // applyDimension multiplies dp by the screen density and the cast truncates; for example,
        // 5 dp at density 1.5 gives 7.5, which becomes 7 px.
        int strokeWidthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, context.getResources().getDisplayMetrics());
        int roundPxInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, roundPx, context.getResources().getDisplayMetrics());

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Starts from fully transparent pixels, so whatever falls outside the rounded rectangle
        // stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPxInPixels, roundPxInPixels, paint);
        // SRC_IN keeps source pixels only where the white rounded rectangle was drawn, which cuts
        // the corners away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 is hairline mode in Android's Paint, so a 0 dp outline still draws
        // as a one-pixel white line.
        paint.setStrokeWidth(strokeWidthInPixels);
        canvas.drawRoundRect(rectF, roundPxInPixels, roundPxInPixels, paint);

        return output;

    }


    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read;
     * empty input writes nothing, and neither stream is closed here.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    // Call crop image library after pick/ capture image
    private void startCropImage() {
        // The crop activity receives the temp file path, scaling enabled and a 3:2 aspect ratio,
        // and it answers under REQUEST_CODE_CROP.
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, Const.REQUEST_CODE_CROP);
    }

    private void onClickSave() {
        // Requires a valid title and a network connection, then starts a new save task for each
        // tap.
        if (checkValidation()) {
            // check net connection
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                // The model is built on the main thread before the task starts, so the background
                // thread never reads the views.
                new AsyncUpdateProfile(setWallListModelData()).execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Sends the given model to the add-or-edit service, then shows the result and marks other wall
     * screens for refresh on success.
     */
    private class AsyncUpdateProfile extends AsyncTask<Void, Void, Integer> {
        private WSAddOrEditWall wsAddOrEditWall;
        private MyWallList model;

        public AsyncUpdateProfile(MyWallList model) {
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddOrEditWall = new WSAddOrEditWall(getActivity());
            // The edit flag is true exactly when wallId is non-empty.
            return wallId.compareTo("") != 0 ? wsAddOrEditWall.executeWebservice(model, true) : wsAddOrEditWall.executeWebservice(model, false);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Success sets the same three refresh flags as image removal, then shows the server's
            // message through successDialog.
            if (result == Const.RESULT_SUCCESS) {

                // Refresh My Wall
                Global.IsMyWallFragmentRefresh = true;

                // Refresh In Radar Fragment
                Global.IsMyWallInRadarFragmentRefresh = true;

                // Refresh Wall Timeline Fragment
                Global.IsWallTimelineFragmentRefresh = true;

                CommonUtils.successDialog(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrEditWall.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrEditWall.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrEditWall.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                // On a server exception, the generic server error text is shown.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Only the title is required; it is trimmed first, so "   " counts as empty and triggers an
     * alert, while an empty description passes.
     */
    private boolean checkValidation() {
        boolean isValidate = true;
        if (TextUtils.isEmpty(etWallTitle.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter wall title"),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
        return isValidate;
    }

    private MyWallList setWallListModelData() {
        MyWallList mMyWallList = new MyWallList();
        // wallId is set only in edit mode, so a new wall's model carries no id.
        if (wallId.compareTo("") != 0)
            mMyWallList.wallId = wallId;
        // profilePicturePath is set only by choosing a new image, so an unchanged image in edit
        // mode is sent as "".
        mMyWallList.imagePath = profilePicturePath;
        // Both text fields are trimmed before being sent.
        mMyWallList.wallName = etWallTitle.getText().toString().trim();
        mMyWallList.description = etWallDesc.getText().toString().trim();
        return mMyWallList;
    }
}
