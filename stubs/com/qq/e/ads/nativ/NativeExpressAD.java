// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

import standin.Load;
import standin.Started;

/** Loads express ad views; each renders itself when asked (see NativeExpressADView). */
public class NativeExpressAD {

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(final int count) {
        new Load.Ads<NativeExpressADView>(Started.GDT, posId) {
            @Override
            protected void refuse(String refusal) {
                listener.onNoAD(new AdError(Started.GDT_ERROR, refusal));
            }

            @Override
            protected int count() {
                return count;
            }

            @Override
            protected NativeExpressADView make() {
                return new NativeExpressADView(context, listener);
            }

            @Override
            protected void deliver(List<NativeExpressADView> views) {
                listener.onADLoaded(views);
            }
        }.post();
    }
}
