/*
 * Downloads APK files with FileDownloader into one shared directory, names each file from a hash
 * of its URL, and either hands the finished file to a listener or opens the system installer for
 * it. A single lazily created instance holds the directory, the listener and the last completion
 * time and URL, so every caller shares them. The directory must be set, through setDownloadDir or
 * downloadApk's savePath, before any file can be located. Helper methods read an archive's version
 * code, check whether a package is installed, build the URI the installer needs and start an
 * installed app.
 */
package app.installer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.sdk.core.common.listener.ApkDownloadListener;

import com.bririlin.browser.BookApplication;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public final class ApkInstaller {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile ApkInstaller instance;

    /**
     * Directory in which every derived APK path is built; while it is null or empty getApkFile
     * returns null and downloadApk reports an error.
     */
    public String downloadDir;
    public ApkDownloadListener listener;

    /**
     * Time in milliseconds of the last acted-on completion callback, used with currentUrl to drop
     * a second completion report for the same URL within 500 ms.
     */
    public long lastCallbackTime = 0L;
    public String currentUrl;

    public static ApkInstaller getInstance() {
        if (null == instance) {
            synchronized (ApkInstaller.class) {
                if (null == instance) {
                    instance = new ApkInstaller();
                }
            }
        }
        return instance;
    }

    /**
     * An empty URL yields an empty name; otherwise one URL always gives the same hashed name,
     * which is how isApkDownloaded finds a file written by downloadApk.
     */
    public String getApkFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return HashUtil.hashFileName(url) + ".apk";
    }

    /**
     * Returns null until downloadDir is set.
     */
    public File getApkFile(String url) {
        if (TextUtils.isEmpty(downloadDir)) {
            return null;
        }
        return new File(downloadDir, getApkFileName(url));
    }

    /**
     * path is only checked for emptiness; the result is built from downloadDir, so it matches
     * getApkFile's location. When path or url is empty, path is returned as given.
     */
    public final String buildFilePath(String path, String url) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url)) {
            return path;
        }
        return downloadDir + File.separator + getApkFileName(url);
    }

    /**
     * Returns 0 when the context is null, the file does not exist, ApkValidator rejects it or the
     * package manager cannot parse it, so 0 means no usable archive. apkFile must not be null.
     */
    public int getApkVersionCode(Context context, File apkFile) {
        if (context == null) {
            return 0;
        }
        if (apkFile.exists() && ApkValidator.getInstance().isValidApk(apkFile)) {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        }
        return 0;
    }

    public boolean isApkDownloaded(Context context , String url) {
        if (context == null) {
            return false;
        }
        File apkFile = getApkFile(url);
        // A file counts as downloaded only if it sits at the hashed path and parses to a version
        // code above 0.
        return apkFile != null && apkFile.isFile()
                && apkFile.exists() && getApkVersionCode(context.getApplicationContext(), apkFile.getAbsoluteFile()) > 0;
    }

    public boolean isAppInstalled(Context context, String packageName) {
        Logger.log("isInstallApk-->packageName:" + packageName);
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
            // next line means it is installed.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_GIDS);
            return true;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            nameNotFoundException.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public void downloadApk(String url, String savePath) {
        // A non-empty savePath replaces downloadDir for this and later calls; an empty one falls
        // back to the directory set earlier.
        if (!TextUtils.isEmpty(savePath)) {
            downloadDir = savePath;
        }
        if (TextUtils.isEmpty(downloadDir)) {
            if (listener != null) {
                listener.onError(0, "存储路径错误", url);
            }
            return;
        }
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        // false tells FileDownloader the path is the target file itself, not a directory, so the
        // task writes to the hashed file name.
        task.setPath(buildFilePath(downloadDir, url), false);
        task.setListener(new FileDownloadListener() {
            @Override
            public void blockComplete(BaseDownloadTask task) {
                long nowTime = System.currentTimeMillis();
                // A repeated callback for the same URL within 500 ms is ignored
                if ((nowTime - lastCallbackTime < 500) && task.getUrl().equals(currentUrl)) {
                    // The time is refreshed even when a callback is dropped, so repeats each
                    // within 500 ms of the previous stay suppressed: calls at 1000, 1300 and 1700
                    // ms for one URL act only at 1000.
                    lastCallbackTime = nowTime;
                    currentUrl = task.getUrl();
                    return;
                }
                lastCallbackTime = nowTime;
                currentUrl = task.getUrl();
                File file = new File(task.getTargetFilePath());
                if (null != listener) {
                    listener.onComplete(file, task.getUrl());
                } else {
                    installApk(BookApplication.getInstance().getContext(), file);
                }
            }

            @Override
            public void completed(BaseDownloadTask task) {
                long nowTime = System.currentTimeMillis();
                // A different URL is never suppressed here, even within 500 ms.
                if ((nowTime - lastCallbackTime < 500) && task.getUrl().equals(currentUrl)) {
                    lastCallbackTime = nowTime;
                    currentUrl = task.getUrl();
                    return;
                }
                lastCallbackTime = nowTime;
                currentUrl = task.getUrl();
                File file = new File(task.getTargetFilePath());
                if (null != listener) {
                    listener.onComplete(file, task.getUrl());
                } else {
                    installApk(BookApplication.getInstance().getContext(), file);
                }
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                // Percent from bytes: 512 of 2048 gives 25. A negative total such as -1 with 100
                // bytes gives -10000, which is clamped to 0.
                int progress = (int) ((float) soFarBytes / totalBytes * 100);
                if (progress < 0) {
                    progress = 0;
                }
                if (listener != null) {
                    listener.onConnected(progress, task.getUrl());
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                Logger.log("error-->" + e.getMessage());
                // A failure whose message is exactly "timeout" restarts the whole download for the
                // same URL and directory without telling the listener; any other failure goes to
                // onError with the task id.
                if ("timeout".equals(e.getLocalizedMessage())) {
                    downloadApk(task.getUrl(), downloadDir);
                } else {
                    if (listener != null) {
                        listener.onError(task.getId(), e.getLocalizedMessage(), task.getUrl());
                    }
                }
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (listener != null) {
                    listener.onPaused(task.getUrl());
                }
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                int progress = (int) ((float) soFarBytes / totalBytes * 100);
                if (progress < 0) {
                    progress = 0;
                }
                if (listener != null) {
                    listener.onPending(progress, task.getUrl());
                }
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Unlike connected and pending, this value is passed on without clamping.
                int progress = (int) ((float) soFarBytes / totalBytes * 100);
                if (listener != null) {
                    listener.onTick(progress, task.getUrl());
                }
            }

            // Retries made inside FileDownloader are not reported to the listener.
            @Override
            public void retry(BaseDownloadTask task, Throwable e, int count, int soFarBytes) {
            }

            @Override
            public void warn(BaseDownloadTask task) {
                Logger.log("warn-->");
            }
        });
        task.start();
    }

    public final Uri getApkUri(Context context, Intent intent, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 a file URI may not be handed to another app, so a FileProvider content
            // URI is built; this authority must match a provider declared in the manifest.
            String authority = context.getPackageName() + ".LsFileProvider";
            uri = FileProvider.getUriForFile(context, authority, file);
            // The read grant is added to the caller's intent, so getApkUri must receive the same
            // intent that is later started.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public void installApk(Context context, File file) {
        if (context == null) {
            return;
        }
        if (file != null && file.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the context may be the application context, as in the
                // completion callbacks, which cannot start an activity without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = getApkUri(context, intent, file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public void launchApp(Context context, String packageName) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        PackageManager manager = context.getPackageManager();
        try {
            // A missing package makes getPackageInfo throw, caught below, so the method returns
            // without launching.
            if (context.getPackageManager().getPackageInfo(packageName, 0) == null) {
                return;
            }
            Intent launchIntent = manager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces all flags the launch intent carried, so NEW_TASK must be added
                // after it.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ApkInstaller setDownloadDir(String path) {
        this.downloadDir = path;
        // Returns the shared instance for chaining, as in
        // getInstance().setDownloadDir(dir).setListener(l).
        return instance;
    }

    public ApkInstaller setListener(ApkDownloadListener downloadListener) {
        this.listener = downloadListener;
        return instance;
    }

    public void clearListener() {
        // With no listener, finished downloads open the installer directly.
        listener = null;
    }
}
