// Stand-in for the Tencent GDT ad SDK, not the SDK rebuilt: written from the app's calls, with only
// the members the app uses. It fetches nothing; ads are plain coloured views (see stubs/standin).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdView;
import standin.Ui;

/** One express ad view: render() fills it and answers render success; exposure when on screen. */
public class NativeExpressADView extends FrameLayout {

    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        Ui.post(new Runnable() {
            @Override
            public void run() {
                if (!rendered) {
                    rendered = true;
                    fill();
                }
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        });
    }

    private void fill() {
        final NativeExpressADView self = this;
        AdView view = new AdView(getContext(), AdView.TENCENT, "GDT express ad");
        view.addControl("×", new Runnable() {
            @Override
            public void run() {
                listener.onADClosed(self);
            }
        });
        view.setOnShown(new Runnable() {
            @Override
            public void run() {
                listener.onADExposure(self);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked(self);
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
