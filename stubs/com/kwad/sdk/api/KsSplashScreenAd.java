// Stand-in for the Kuaishou (KsAd) ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import standin.AdView;
import standin.SplashRun;

/** A splash, shown as a fragment that the app puts into its container. */
public class KsSplashScreenAd {

    KsSplashScreenAd() {
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowStart();

        void onAdShowEnd();

        void onAdShowError(int code, String extra);

        void onAdClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();

        void onSkippedAd();
    }

    /** The splash fragment: show start once on screen, then show end after the time, or skipped. */
    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {
        SplashScreenAdInteractionListener listener;

        /**
         * Show errors and download-tip dialogs are never reported here, though the SDK reports
         * both.
         */
        private final SplashRun run = new SplashRun() {
            @Override
            protected void onShow() {
                if (listener != null) {
                    listener.onAdShowStart();
                }
            }

            @Override
            protected void onClick() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            protected void onSkip() {
                if (listener != null) {
                    listener.onSkippedAd();
                }
            }

            @Override
            protected void onTimeOver() {
                if (listener != null) {
                    listener.onAdShowEnd();
                }
            }
        };

        public SplashFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return run.view(inflater.getContext(), AdView.KUAISHOU, "Kuaishou splash ad");
        }
    }
}
