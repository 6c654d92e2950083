/*
 * Feeds the user page with two results, each handed to listener cast to UserView, so the attached
 * listener must implement it. The cache size is measured on an IO thread and posted to the main
 * thread. The user info is fetched through DeviceInfo, and the view is told before the fetch and
 * again on success or error.
 */
package app.user.presenter;

import app.base.BasePresenter;
import app.data.device.DeviceInfo;
import app.net.callback.ApiCallback;
import app.user.view.UserView;

import com.bririlin.browser.user.entity.UserInfo;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * User info through DeviceInfo and the size of the cache folder. loading is true while the user info
 * loads, and a second load meanwhile is dropped.
 */
public class UserPresenter extends BasePresenter {

    /**
     * Size of the folder in MB, two decimals, computed off the main thread.
     */
    public void loadCacheSize(final String path) {
        addSubscription(Observable.just(path).map(new Func1<String, Double>() {
            @Override
            public Double call(String dir) {
                // Bytes to MB rounded to two places: 1572864 bytes gives 1572864 * 100 / 1048576 =
                // 150.0, Math.round makes 150, and 150 / 100.0 is 1.5.
                return Math.round(sizeOf(new File(dir)) * 100.0 / (1024 * 1024)) / 100.0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Double>() {
            @Override
            public void call(Double size) {
                // The view may be gone by the time the size arrives, so a null listener drops the
                // result.
                if (listener != null) {
                    ((UserView) listener).showCacheSize(size);
                }
            }
        }));
    }

    /**
     * Sums file lengths depth first. A missing path counts as 0, and a folder whose listFiles
     * returns null adds nothing instead of failing.
     */
    public long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public void loadUserInfo(final String tag) {
        if (listener == null || isLoading()) {
            return;
        }
        // Set before the request starts, so a second call is dropped. Both callbacks clear it, so
        // a failed load does not block the next one.
        loading = true;
        ((UserView) listener).showLoadingState(tag);
        DeviceInfo.getInstance().getUserInfo(new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                loading = false;
                if (listener != null) {
                    ((UserView) listener).onUserInfoLoaded(tag, data);
                }
            }

            @Override
            public void onError(int code, String message) {
                loading = false;
                if (listener != null) {
                    ((UserView) listener).onLoadError(tag, code, message);
                }
            }
        });
    }
}
