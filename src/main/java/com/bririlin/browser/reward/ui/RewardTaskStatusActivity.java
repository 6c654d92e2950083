/*
 * Shows a three-step reward task (watch the video's app, install it, use it for the required time)
 * and tracks the user's progress through it. getCurrentStep works out the step from adSource, the
 * shared DownloadTracker state and the app's back-time counter. refreshStatus turns that step into
 * the three status labels, the bottom button and a guide GIF laid over the next step. On a click
 * it moves the task on: it closes with result 101 when done, launches or installs the app, or
 * requests a new reward ad. onResume re-checks progress after the user returns from the launched
 * app or the installer.
 */
package com.bririlin.browser.reward.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import ad.manager.AdEventReporter;
import ad.manager.RewardAdManager;
import ad.manager.RewardTipsManager;
import app.data.device.DeviceInfo;
import app.reader.core.reward.download.DownloadTracker;
import app.installer.ApkInstaller;
import app.config.DisplayUtils;
import app.config.StringUtils;

import com.coefficient.whoever.ampere.R;
import com.bririlin.browser.BookApplication;
import com.bririlin.browser.aBase.BaseActivity;
import com.bririlin.browser.adPlatform.data.PostConfig;

import rx.functions.Action1;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

/**
 * 任务状态
 *
 */
public class RewardTaskStatusActivity extends BaseActivity {

    /**
     * Format for the completion text; the single %s is filled with the mode title, both for the
     * toast and for the finished button.
     */
    public static final String FINISH = "%s模式设置完成,继续阅读";
    /**
     * 广告来源
     */
    private String adSource;

    /**
     * Compared with whole seconds of back time in getCurrentStep; it matches the 15 seconds named
     * in the step 3 label.
     */
    private int requiredSeconds = 15;//体验时长，单位：s

    /**
     * Set when step 2 launches the app; lets onResume refresh and lets getCurrentStep count step 2
     * as reached for source "1".
     */
    private boolean appLaunched;
    /**
     * Latched only by refreshStatus at step 3; read by the back button to decide whether to return
     * a success result.
     */
    private boolean stepsCompleted;
    private String modeTitle = "";

    /**
     * Set when step 1 starts installing the downloaded file, so onResume refreshes and
     * getCurrentStep can treat the install as done.
     */
    private boolean fileInstallPending;
    /**
     * Keeps the step 3 reports to once per intent; readIntent clears it.
     */
    private boolean rewardReported;
    /**
     * Refreshed from DownloadTracker on every getCurrentStep call; refreshStatus uses it to launch
     * the installed app.
     */
    private String appPackage;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_task_status);
        // Runs after setContentView because readIntent looks up the title view.
        readIntent(getIntent());
    }

    @Override
    public void initViews() {
        findViewById(R.id.status_bar).getLayoutParams().height = DisplayUtils.getInstance().getStatusBarHeight(getContext());
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a finished task returns result 101 with status "1"; otherwise the screen
                // closes with no result set.
                if (isAllStepsDone()) {
                    Intent intent = new Intent();
                    intent.putExtra("status", "1");
                    setResult(101, intent);

                    Toast.makeText(getApplicationContext(), String.format(FINISH,getModeTitle()), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
        // Every status label and the bottom button share this listener, so a tap anywhere runs the
        // same click logic for the current step.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus(true);
            }
        };
        findViewById(R.id.status_1).setOnClickListener(onClickListener);
        findViewById(R.id.status_2).setOnClickListener(onClickListener);
        findViewById(R.id.status_3).setOnClickListener(onClickListener);
        findViewById(R.id.btn_permission).setOnClickListener(onClickListener);
        // The guide GIF is placed from the target's on-screen location, which is only valid after
        // layout, so the first refresh waits for it.
        findViewById(R.id.status_1).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself makes this a one-shot listener; later layouts would otherwise
                // keep re-running refreshStatus.
                findViewById(R.id.status_1).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshStatus(false);
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText("模式匹配需要对用户ID进行一对一定制");
        ((TextView)findViewById(R.id.tv_tips)).setText(String.format("完成以下3步，即可完成%s模式设置",getModeTitle()));
        TextView tvStep1=findViewById(R.id.tv_step1);
        TextView tvStep2=findViewById(R.id.tv_step2);
        TextView tvStep3=findViewById(R.id.tv_step3);
        tvStep1.getPaint().setFakeBoldText(true);
        tvStep2.getPaint().setFakeBoldText(true);
        tvStep3.getPaint().setFakeBoldText(true);
        tvStep1.setText("1.观看视频中的应用");
        tvStep2.setText("2.安装视频中的应用");
        tvStep3.setText("3.体验15秒视频中的应用");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guide GIF lives on the decor view, outside the content layout, so it is removed by
        // hand.
        removeGuideView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(adSource)) {
            // Only refreshes when the user went to the launched app or the installer, since that
            // is how back time or install state can change.
            if(appLaunched || fileInstallPending){
                refreshStatus(false);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
    }

    /**
     * Called for both the first and any later intent, so a new task starts with reward, completion
     * and launch flags cleared.
     */
    private void readIntent(Intent intent) {
        this.adSource = intent.getStringExtra("adSource");
        modeTitle = intent.getStringExtra("title");
        ((TextView)findViewById(R.id.tv_ttile)).setText(String.format("%s模式设置步骤",getModeTitle()));
        this.rewardReported = false;
        this.stepsCompleted = false;
        this.appLaunched = false;
        AdEventReporter.getInstance().sendTypeReport("8");
    }

    /**
     * isClick is false for layout, resume and ad-response refreshes, which only redraw; true runs
     * the action for the current step.
     */
    private void refreshStatus(boolean isClick) {
        TextView status1 = findViewById(R.id.status_1);
        TextView status2 = findViewById(R.id.status_2);
        TextView status3 = findViewById(R.id.status_3);
        TextView button = findViewById(R.id.btn_permission);
        // Also updates appPackage as a side effect, which the step 2 launch below relies on.
        int status = this.getCurrentStep();
        // The remaining count is 3 minus the step, e.g. step 1 shows "2步"; at step 3 this text is
        // replaced by the completion text.
        button.setText(StringUtils.getInstance().formatText(String.format("还差<font color='#F7C64C'>%s步</font>即完成%s模式设置",3-status,modeTitle)));
        button.setBackgroundResource(R.drawable.bg_reward_task_status);
        // Cleared before the switch so only the current step's guide remains, and none at step 3.
        removeGuideView();
        switch (status) {
            case 1:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText("已完成");
                status2.setText("去完成");
                status3.setText("去完成");
                showGuideGif(status2);
                break;
            case 2:
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText("已完成");
                status2.setText("已完成");
                status3.setText("去完成");
                showGuideGif(status3);
                break;
            case 3:
                // Latched here so the back button still reports success even if a later recount
                // drops below 3.
                this.stepsCompleted = true;
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_un);
                status1.setText("已完成");
                status2.setText("已完成");
                status3.setText("已完成");
                button.setText(String.format(FINISH,getModeTitle()));
                button.setBackgroundResource(R.drawable.bg_reward_task_status_true);
                showHandleIcon();
                break;
            default: {
                status1.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status2.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status3.setBackgroundResource(R.drawable.bg_reward_task_status_in);
                status1.setText("去完成");
                status2.setText("去完成");
                status3.setText("去完成");
                showGuideGif(status1);
            }
        }
        // At step 3 the tracker is reset and the completion reports are sent, guarded so repeated
        // refreshes do not resend them.
        if (3 == status && !this.rewardReported) {
            DownloadTracker.getInstance().reset();
            AdEventReporter.getInstance().sendTypeReport("13");
            this.rewardReported = true;
            DeviceInfo.getInstance().report("1", null);
        }
        if (!isClick) {
            return;
        }
        // Clicking a finished task returns the same result as the back button and closes.
        if (this.stepsCompleted || 3 == status) {
            Toast.makeText(getApplicationContext(), String.format(FINISH,getModeTitle()), Toast.LENGTH_SHORT).show();
            Intent result = new Intent();
            result.putExtra("status", "1");
            setResult(101, result);
            finish();
            return;
        }
        // At step 2, launching the app is tried first. If it starts, appLaunched lets later
        // refreshes count experience time.
        if (2 == status && ApkInstaller.getInstance().isAppInstalled(getApplicationContext(), this.appPackage)) {
            this.appLaunched = true;
            AdEventReporter.getInstance().sendTypeReport("12");
            ApkInstaller.getInstance().launchApp(getApplicationContext(), this.appPackage);
            return;
        }
        // Looks up the file by the current adSource; at step 1 an existing file goes straight to
        // install instead of a new ad.
        File downloadedFile = DownloadTracker.getInstance().getDownloadedFile(this.adSource);
        if (1 == status && downloadedFile != null) {
            this.fileInstallPending = true;
            AdEventReporter.getInstance().sendTypeReport("10");
            ApkInstaller.getInstance().installApk(getApplicationContext(), downloadedFile);
            return;
        }
        // Clears the tracker's download and timeout flags before a fresh ad, so getCurrentStep
        // starts from the new ad's state.
        DownloadTracker.getInstance().setDownloadActive(false);
        DownloadTracker.getInstance().setClickTimedOut(false);
        RewardTipsManager.getInstance().setTaskName(getModeTitle());
        RewardAdManager.getInstance().requestRewardAdOfType("4", "10", 4, null).subscribe(new Action1<PostConfig>() {
            @Override
            public void call(PostConfig response) {
                // A missing response or empty ad code leaves adSource and the step unchanged.
                if (response == null || TextUtils.isEmpty(response.getAd_code())) {
                    return;
                }
                // Storing the source and refreshing without a click only redraws; the user must
                // tap again for the next action.
                setAdSource(response.getAd_source());
                refreshStatus(false);
            }
        });
    }

    /**
     * Returns 0 to 3; 0 means no ad source yet, 1 means the video step is done, 2 means installed
     * or launched, 3 means the use time is also reached.
     */
    private int getCurrentStep() {
        boolean clickTimedOut = DownloadTracker.getInstance().isClickTimedOut();
        this.appPackage = DownloadTracker.getInstance().getPackageName();
        if (TextUtils.isEmpty(this.adSource)) {
            return 0;
        }
        File ksDownloadedFile = DownloadTracker.getInstance().getDownloadedFile("5");
        File gdtDownloadedFile = DownloadTracker.getInstance().getDownloadedFile("3");
        // Shortcut to done: the click timed out, no package name is known, and either the source
        // is "1" or no file is tracked under "5" or "3".
        if (("1".equals(this.adSource) && clickTimedOut && TextUtils.isEmpty(this.appPackage)) || (clickTimedOut && ksDownloadedFile == null && gdtDownloadedFile == null && TextUtils.isEmpty(this.appPackage))) {
            return 3;
        }
        // Integer division truncates: 14999 ms gives 14 seconds, still step 2 against the 15
        // second requirement.
        int experienceSeconds = (int) (BookApplication.getInstance().getBackTimeMillis() / 1000);
        if ("1".equals(this.adSource)) {
            if (3 == DownloadTracker.getInstance().getDownloadState() && !TextUtils.isEmpty(this.appPackage)) {
                // For source "1" a tracker download state of 3 plus a known package counts as
                // installed; e.g. 16 s of back time gives step 3.
                return experienceSeconds >= this.requiredSeconds ? 3 : 2;
            }
            if (!TextUtils.isEmpty(this.appPackage) && this.fileInstallPending) {
                // A pending install with a known package is saved to the tracker as state 3, so
                // later checks take the branch above.
                DownloadTracker.getInstance().setDownloadState(3);
                return experienceSeconds >= this.requiredSeconds ? 3 : 2;
            }
            if (this.appLaunched) {
                return experienceSeconds >= this.requiredSeconds ? 3 : 2;
            }
            return 1;
        }
        // For any other source, a known package name alone counts as installed.
        if (!TextUtils.isEmpty(this.appPackage)) {
            return experienceSeconds >= this.requiredSeconds ? 3 : 2;
        }
        return 1;
    }

    /**
     * Adds one animated hand over the target; an earlier one with the same id is removed first so
     * only one exists.
     */
    private void showGuideGif(View target) {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if(decorView.findViewById(R.id.reward_task_status) != null){
            decorView.removeView(decorView.findViewById(R.id.reward_task_status));
        }
        GifImageView view = new GifImageView(this);
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(R.drawable.ic_vez_reward_wfrqq_handel);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DisplayUtils.getInstance().dpToPx(76.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setId(R.id.reward_task_status);
        view.setLayoutParams(layoutParams);
        decorView.addView(view);
        int[] location = new int[2];
        target.getLocationInWindow(location);
        // Placed 27dp right of the target's left edge and at its vertical middle, so the 76dp-wide
        // GIF points into the label.
        view.setX(location[0] + DisplayUtils.getInstance().dpToPx(27.0F));
        view.setY(location[1] +  target.getMeasuredHeight() / 2);
    }

    private void showHandleIcon() {
        findViewById(R.id.ic_handel).setVisibility(View.VISIBLE);
    }

    /**
     * Safe to call when no guide exists; the lookup is checked before removal.
     */
    private void removeGuideView() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if(decorView.findViewById(R.id.reward_task_status) != null){
            decorView.removeView(decorView.findViewById(R.id.reward_task_status));
        }
    }

    /**
     * 关闭时拦截
     *
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Removes the overlay as soon as the screen closes rather than waiting for onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        removeGuideView();
    }

    private String getModeTitle() {
        return modeTitle;
    }

    private boolean isAllStepsDone() {
        return this.stepsCompleted;
    }

    private void setAdSource(String adSource) {
        this.adSource = adSource;
    }

}
