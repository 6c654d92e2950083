package com.bririlin.browser.reward.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reader.core.reward.download.DownloadTracker;

/**
 * Hears app installs: an install during a reward-app download completes that task's install step.
 */
public class MammonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a data URI are ignored.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // For a package: URI the scheme-specific part is the package name, e.g.
            // package:com.example.app gives com.example.app.
            DownloadTracker.getInstance().onAppInstalled(intent.getData().getSchemeSpecificPart());
        }
    }
}
