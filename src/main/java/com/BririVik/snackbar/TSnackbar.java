package com.BririVik.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BririVik.R;

/**
 * A snackbar that slides in at the top of its parent instead of the bottom. MainActivity shows the
 * push notifications in it, over the fragment container.
 */
public class TSnackbar {

    private static final int ANIMATION_DURATION = 250;

    private final ViewGroup mParent;
    private final View mView;
    private final int mDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent, View view, int duration) {
        mParent = parent;
        mView = view;
        mDuration = duration;
    }

    /**
     * The duration takes the values of the support library's Snackbar: 0 (LENGTH_LONG) shows it
     * for 2750 ms, -1 (LENGTH_SHORT) for 1500 ms, -2 (LENGTH_INDEFINITE) until dismiss() is
     * called, and a positive value is a time in ms.
     */
    public static TSnackbar make(ViewGroup parent, CharSequence text, int duration) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tsnackbar, parent, false);
        ((TextView) view.findViewById(R.id.snackbar_text)).setText(text);
        return new TSnackbar(parent, view, duration);
    }

    /**
     * The bar itself; it holds the message in a TextView with the id snackbar_text.
     */
    public View getView() {
        return mView;
    }

    public boolean isShown() {
        return mView.getParent() != null;
    }

    public void show() {
        if (isShown()) {
            return;
        }
        // Added last, so it is drawn over the fragments in the same container.
        mParent.addView(mView);
        mView.setVisibility(View.INVISIBLE);
        mView.post(new Runnable() {
            @Override
            public void run() {
                mView.setTranslationY(-mView.getHeight());
                mView.setVisibility(View.VISIBLE);
                mView.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
            }
        });
        if (mDuration != -2) {
            mHandler.postDelayed(mHideRunnable, mDuration > 0 ? mDuration : (mDuration == -1 ? 1500 : 2750));
        }
    }

    public void dismiss() {
        mHandler.removeCallbacks(mHideRunnable);
        if (!isShown()) {
            return;
        }
        mView.animate().translationY(-mView.getHeight()).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (mView.getParent() != null) {
                    ((ViewGroup) mView.getParent()).removeView(mView);
                }
            }
        }).start();
    }
}
