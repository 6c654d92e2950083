// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.AdView;
import standin.SplashRun;
import standin.Load;
import standin.Started;

/**
 * A splash: loaded by preLoad() or fetchAndShowIn(container), shown in the app's container
 * (present, exposure, tick), dismissed after the time or on skip.
 */
public class SplashAD {

    /** How long a loaded splash may wait to be shown. */
    static final long EXPIRE_MILLIS = 30 * 60 * 1000L;

    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;
    private boolean presented;

    private final SplashRun run = new SplashRun() {
        @Override
        protected void onShow() {
            listener.onADPresent();
            listener.onADExposure();
            // Ticks only once, with the whole time, when the splash shows; the GDT SDK calls
            // onADTick again and again as its countdown runs.
            listener.onADTick(DURATION_MS);
        }

        @Override
        protected void onClick() {
            listener.onADClicked();
        }

        @Override
        protected void onSkip() {
            listener.onADDismissed();
        }

        @Override
        protected void onTimeOver() {
            listener.onADDismissed();
        }
    };

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void preLoad() {
        load(null);
    }

    public void fetchAndShowIn(ViewGroup container) {
        load(container);
    }

    /** Shows a loaded splash in the container; one not loaded yet is fetched first. */
    public void showAd(ViewGroup container) {
        if (loaded) {
            present(container);
        } else {
            load(container);
        }
    }

    private void load(final ViewGroup container) {
        new Load(Started.GDT, posId) {
            @Override
            protected void refuse(String refusal) {
                listener.onNoAD(new AdError(Started.GDT_ERROR, refusal));
            }

            @Override
            protected void deliver() {
                if (!loaded) {
                    loaded = true;
                    listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRE_MILLIS);
                }
                if (container != null) {
                    present(container);
                }
            }
        }.post();
    }

    private void present(ViewGroup container) {
        if (presented || container == null) {
            return;
        }
        presented = true;
        container.addView(run.view(container.getContext(), AdView.TENCENT, "GDT splash ad"));
    }
}
