/*
 * Records microphone audio to an MPEG-4/AAC file on external storage and returns the file path to
 * the calling activity. onCreate binds the views, reads the language and theme preferences,
 * applies the theme colors and sets up a MediaRecorder with a timestamped output path. onResume
 * attaches the listeners and onPause removes them. The start button prepares and starts the
 * recorder and the chronometer, and the same button, once relabeled with the translated "Stop",
 * ends the recording. A chronometer tick also ends the recording once elapsed time reaches
 * Const.MAX_AUDIO_TIME. Finishing paths return the path in the "audioPath" extra with RESULT_OK,
 * while close and back return RESULT_CANCELED.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.Const;
import com.BririVik.utils.IBNButton;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.io.IOException;

/**
 * ChatAudioRecordActivity is used to record & save audio from user
 */
public class ChatAudioRecordActivity extends Activity implements
        Chronometer.OnChronometerTickListener, View.OnClickListener {

    /**
     * Shows elapsed recording time; its base is set to elapsedRealtime when recording starts, so
     * each tick can derive the duration from it.
     */
    private Chronometer chronometer;
    /**
     * Its label doubles as the recording state: the translated "Start" means idle and the
     * translated "Stop" means recording, and onClick compares the label to choose the action.
     */
    private IBNButton btnStart;
    private ImageView btnClose;
    private DBTableLangTranslation dbTableLangTranslation;
    private String languageId = "";
    private int themeId;
    private int themeColor;
    /**
     * Configured in initAudioPlayer and set to null after each release; of the handlers that use
     * it, only onBackPressed checks it for null first.
     */
    private MediaRecorder myAudioRecorder;
	/**
	 * Absolute path of the recording, built once per activity instance and returned in the
	 * "audioPath" extra.
	 */
	private String outputFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat_audio_record);
		// Runs first because the theme and recorder steps use the views and the theme values read
		// here.
		initComponent();
        setUIAccordingToTheme();
        initAudioPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached here and detached in onPause, so clicks and ticks are handled
        // only while the activity is in the foreground.
        addComponent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        chronometer.setOnChronometerTickListener(null);
        btnStart.setOnClickListener(null);
        btnClose.setOnClickListener(null);
    }

	/**
	 * Initialize all view
	 */
    private void initComponent() {
        chronometer = (Chronometer) findViewById(R.id.chat_audio_record_cm_time);
        btnStart = (IBNButton) findViewById(R.id.chat_audio_record_bt_start);
        btnClose = (ImageView) findViewById(R.id.chat_audio_record_iv_close);
        dbTableLangTranslation = new DBTableLangTranslation(this);
        languageId = Preferences.getPreference(this,
                getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(this,
                getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(this,
                getString(R.string.pref_key_theme_id));
        // The button starts with the translated "Start" label, which onClick treats as the idle
        // state.
        btnStart.setText(dbTableLangTranslation.getTranslateWord(languageId,
                "Start"));
    }

	/**
	 * Add listener to all view
	 */
    private void addComponent() {
        chronometer.setOnChronometerTickListener(this);
        btnStart.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }

	/**
	 * Set theme color according to user selection
	 */
    private void setUIAccordingToTheme() {

		// Builds the drawable name from themeId, so themeId 3 looks up icon_cancel_theme_3 in
		// package "com.IBNISLAMIC"; getIdentifier returns 0 when no such resource exists.
		int icClose = getResources().getIdentifier(
				"@drawable/icon_cancel_theme_" + themeId, null,
				"com.IBNISLAMIC");
		btnClose.setBackgroundResource(icClose);
		btnStart.setBackgroundColor(themeColor);
        chronometer.setTextColor(themeColor);
    }

	/**
	 * Recorded audio save to particular path.
	 */
	private void initAudioPlayer() {
		// Gives a path such as <external storage>/IBN/audio_<millis>.m4a, where the millisecond
		// timestamp keeps recordings from sharing a name.
		outputFile = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "IBN"
				+ File.separator
				+ "audio_"
				+ System.currentTimeMillis() + ".m4a";

		myAudioRecorder = new MediaRecorder();
		// MediaRecorder needs source, then output format, then encoder, then output file before
		// prepare; these calls follow that order.
		myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		myAudioRecorder.setOutputFile(outputFile);
	}

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Elapsed milliseconds since recording began, e.g. base 10000 and now 70000 give 60000.
        long time = SystemClock.elapsedRealtime() - chronometer.getBase();

		// At the limit the recorder is stopped and released and the path is returned with
		// RESULT_OK, just as if the user had pressed stop.
		if (time >= Const.MAX_AUDIO_TIME) {
            chronometer.stop();
			myAudioRecorder.stop();
			myAudioRecorder.release();
			myAudioRecorder = null;
            Intent intent = new Intent();
            intent.putExtra("audioPath", outputFile);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnStart.getId()) {
            // The label is compared case-insensitively against a fresh translation lookup, so the
            // lookup must return the same word that was used to set the label.
            if (btnStart.getText().toString().equalsIgnoreCase(
                    dbTableLangTranslation.getTranslateWord(languageId, "Start"))) {
                // Resetting the base makes the displayed and measured time start at zero.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                btnStart.setText(dbTableLangTranslation.getTranslateWord(languageId, "Stop"));
				// prepare must come before start; on either failure the chronometer is stopped and
				// the label restored so the button is back in its idle state.
				try {
					myAudioRecorder.prepare();
					myAudioRecorder.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					chronometer.stop();
					btnStart.setText(dbTableLangTranslation.getTranslateWord(languageId, "Start"));
				} catch (IOException e) {
					e.printStackTrace();
					chronometer.stop();
					btnStart.setText(dbTableLangTranslation.getTranslateWord(languageId, "Start"));
				}

            } else if (btnStart.getText().toString().equalsIgnoreCase(
                    dbTableLangTranslation.getTranslateWord(languageId, "Stop"))) {
                chronometer.stop();
				myAudioRecorder.reset();// stop recording
				myAudioRecorder.release();
				myAudioRecorder = null;
                // RESULT_OK with the path is returned only when a path was built.
                if (!TextUtils.isEmpty(outputFile)) {
                    Intent intent = new Intent();
                    intent.putExtra("audioPath", outputFile);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        } else if (v.getId() == btnClose.getId()) {
			// Closing releases the recorder and returns RESULT_CANCELED without a path.
			myAudioRecorder.reset();// stop recording
			myAudioRecorder.release();
			myAudioRecorder = null;
            Intent intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers the case where the recorder was already released and cleared.
        if (myAudioRecorder != null) {
            myAudioRecorder.reset();// stop recording
            myAudioRecorder.release();
            myAudioRecorder = null;
        }
        super.onBackPressed();
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
}
