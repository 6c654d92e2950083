/*
 * Builds the VIP-open dialog and wires its video and close buttons. A video tap chains a reward-ad
 * request to a user reload. The video button is disabled while that chain runs and turned back on
 * at each point where the dialog stays open, so one tap starts at most one chain.
 */
package com.bririlin.browser.aBase;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import ad.manager.AdStrings;
import ad.manager.RewardAdManager;
import app.base.BaseDialog;
import app.config.DisplayUtils;
import app.data.device.DeviceInfo;
import app.net.callback.ApiCallback;

import com.bririlin.browser.adPlatform.data.PostConfig;
import com.bririlin.browser.user.entity.UserInfo;
import com.coefficient.whoever.ampere.R;

import rx.Observable;
import rx.functions.Action1;

/**
 * The VIP-open dialog: offers a reward video; after a watched one the user is reloaded from the
 * server, which alone decides the VIP state.
 */
public class VipOpenDialog extends BaseDialog {

    public TextView videoButton;

    public VipOpenDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_vip_open);
        setWidthWithMargin(Gravity.CENTER, DisplayUtils.getInstance().dpToPx(64));
    }

    @Override
    public void initViews() {
        videoButton = findViewById(R.id.vip_btn_video);
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
        findViewById(R.id.vip_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void playVideo() {
        // A null request means no reward video can be asked for; the tap then does nothing and the
        // button stays enabled.
        Observable<PostConfig> request = RewardAdManager.getInstance().requestRewardAdDefault("9", null);
        if (request == null) {
            return;
        }
        videoButton.setEnabled(false);
        request.subscribe(new Action1<PostConfig>() {
            @Override
            public void call(PostConfig config) {
                // An empty result, or one without an ad code, counts as no reward, so the button
                // is enabled again for another try.
                if (config == null || TextUtils.isEmpty(config.getAd_code())) {
                    videoButton.setEnabled(true);
                    return;
                }
                showLoading(AdStrings.getInstance().getStrings().getVip_loading());
                DeviceInfo.getInstance().getUserInfo(new ApiCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        dismissLoadingDialog();
                        dismiss();
                    }

                    @Override
                    public void onError(int code, String message) {
                        dismissLoadingDialog();
                        // On error the dialog stays open and the button is usable again.
                        videoButton.setEnabled(true);
                    }
                });
            }
        });
    }
}
