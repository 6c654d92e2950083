package app.data.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import app.base.BasePresenter;
import app.common.core.manager.AdManager;
import app.net.ApiRequest;
import app.net.ApiUrls;
import app.net.callback.ApiCallback;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.books.entity.DeblockingProgress;
import com.bririlin.browser.cartoons.entity.CartoonLockerStatus;
import com.bririlin.browser.cartoons.entity.CartoonResult;
import com.bririlin.browser.user.entity.UserInfo;
import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.functions.Action1;

/**
 * The device and its (guest) user: device id and oaid, the user session kept in preferences, and
 * the user, report and locker calls to the server (ApiUrls endpoints):
 * <ul>
 * <li>guestLogin: guest_login (imeil, device_id) -> UserInfo</li>
 * <li>getUserInfo: get_user_info (userid, imeil) -> UserInfo</li>
 * <li>report: item_adv (userid, imeil, type) -> anything</li>
 * <li>checkLockerStatus: chapter_more (novel_id, type) -> CartoonLockerStatus</li>
 * <li>unlockBook: add_video_num (novel_id, type) -> CartoonResult</li>
 * <li>unlockChapter: chapter_adv (novel_id, chapter_id, type) -> CartoonResult</li>
 * <li>loadDeblockingProgress: guide_ad (userid, imeil) -> DeblockingProgress</li>
 * </ul>
 * type is the locker type: "1" cartoon, "2" book. Every call also sends userid and imeil.
 * A VIP user (is_vip "1", set by the server only) sees no ads.
 */
public class DeviceInfo {

    public static volatile DeviceInfo instance;

    public String deviceId;
    public String oaid;
    public UserInfo user;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        return BookApplication.getInstance().getContext().getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    /**
     * The Android id, else an id made once and kept.
     */
    public String getDeviceId() {
        // Lookup order is memory, preferences, Android id, then a random id; the first one found
        // is stored, so the id stays the same across launches.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getPrefs().getString("device_id", null);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(BookApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(deviceId)) {
                    // A random UUID without dashes: 32 hex characters.
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                }
                // Saved even when taken from the Android id, so later launches read it from
                // preferences.
                getPrefs().edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    public String getImei() {
        return getDeviceId();
    }

    public String getOaid() {
        // null means not read yet; a stored "" is kept and not read again.
        if (oaid == null) {
            oaid = getPrefs().getString("oaid", "");
        }
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
        getPrefs().edit().putString("oaid", oaid).apply();
    }

    public UserInfo getUser() {
        // The user is rebuilt from preferences only when a userid was saved; otherwise it stays
        // null.
        if (user == null && !TextUtils.isEmpty(getPrefs().getString("userid", null))) {
            user = new UserInfo();
            user.userid = getPrefs().getString("userid", null);
            user.nickname = getPrefs().getString("nickname", null);
            user.avatar = getPrefs().getString("avatar", null);
            user.is_vip = getPrefs().getString("is_vip", null);
        }
        return user;
    }

    public void setUser(UserInfo userInfo) {
        this.user = userInfo;
        // userInfo must not be null. A null field removes its key, as putString with null does.
        getPrefs().edit().putString("userid", userInfo.userid).putString("nickname", userInfo.nickname)
                .putString("avatar", userInfo.avatar).putString("is_vip", userInfo.is_vip).apply();
        // Screens showing the user refresh themselves.
        AdManager.getInstance().notifyEvent("a");
    }

    public String getUserId() {
        return getUser() != null ? getUser().getUserid() : null;
    }

    public String getNickname() {
        return getUser() != null ? getUser().getNickname() : null;
    }

    public String getAvatar() {
        return getUser() != null ? getUser().getAvatar() : null;
    }

    /**
     * The member badge: the user is VIP.
     */
    public boolean hasUserStatus() {
        return getUser() != null && "1".equals(getUser().getIs_vip());
    }

    public boolean isAdFree() {
        return hasUserStatus();
    }

    public boolean isAdForbidden() {
        return hasUserStatus();
    }

    /**
     * The server no longer knows the session (3001/3002): the user is dropped.
     */
    public void reset() {
        user = null;
        // Only the session keys go; device id and oaid stay, so the next guest login sends the
        // same device.
        getPrefs().edit().remove("userid").remove("nickname").remove("avatar").remove("is_vip").apply();
    }

    /**
     * Before a new guest login after a failed one.
     */
    public void resetLogin() {
        reset();
    }

    public Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        // userid is sent only once known, so a guest login goes out without it.
        if (!TextUtils.isEmpty(getUserId())) {
            params.put("userid", getUserId());
        }
        params.put("imeil", getImei());
        params.put("device_id", getDeviceId());
        return params;
    }

    public void guestLogin(final ApiCallback<UserInfo> callback) {
        request(ApiUrls.getInstance().getGuestLoginUrl(), new TypeToken<ResultInfo<UserInfo>>() {
        }.getType(), getBaseParams(), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // An answer without a userid counts as failure with code -1, and no user is
                // stored.
                if (data == null || TextUtils.isEmpty(data.getUserid())) {
                    onError(-1, "请求失败,请检查网络状态");
                    return;
                }
                setUser(data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Reloads the user from the server; without a user yet it logs in as a guest.
     */
    public void getUserInfo(final ApiCallback<UserInfo> callback) {
        if (TextUtils.isEmpty(getUserId())) {
            guestLogin(callback);
            return;
        }
        request(ApiUrls.getInstance().getUserInfoUrl(), new TypeToken<ResultInfo<UserInfo>>() {
        }.getType(), getBaseParams(), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                if (data != null && !TextUtils.isEmpty(data.getUserid())) {
                    setUser(data);
                }
                if (callback != null) {
                    // An answer without a userid is still passed on but not stored; the stored
                    // user is used only when the answer has no data.
                    callback.onSuccess(data != null ? data : getUser());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * Reports an event of the user: "0" the app opened, "1" a reward video was watched.
     */
    public void report(String type, ApiCallback callback) {
        // getBaseParams builds a new map on every call, so adding keys here touches no other
        // request.
        Map<String, String> params = getBaseParams();
        params.put("type", type);
        request(ApiUrls.getInstance().getItemAdvUrl(), new TypeToken<ResultInfo<Object>>() {
        }.getType(), params, callback);
    }

    public void checkLockerStatus(String bookId, String lockerType, ApiCallback<CartoonLockerStatus> callback) {
        Map<String, String> params = getBaseParams();
        params.put("novel_id", bookId);
        params.put("type", lockerType);
        request(ApiUrls.getInstance().getChapterMoreUrl(), new TypeToken<ResultInfo<CartoonLockerStatus>>() {
        }.getType(), params, callback);
    }

    /**
     * Counts a watched video towards the book's locker; the server unlocks at its count.
     */
    public void unlockBook(String bookId, String lockerType, ApiCallback<CartoonResult> callback) {
        Map<String, String> params = getBaseParams();
        params.put("novel_id", bookId);
        params.put("type", lockerType);
        request(ApiUrls.getInstance().getAddVideoNumUrl(), new TypeToken<ResultInfo<CartoonResult>>() {
        }.getType(), params, callback);
    }

    public void unlockChapter(String bookId, String chapterId, String lockerType, ApiCallback<CartoonResult> callback) {
        Map<String, String> params = getBaseParams();
        params.put("novel_id", bookId);
        params.put("chapter_id", chapterId);
        params.put("type", lockerType);
        request(ApiUrls.getInstance().getChapterAdvUrl(), new TypeToken<ResultInfo<CartoonResult>>() {
        }.getType(), params, callback);
    }

    public void loadDeblockingProgress(ApiCallback<DeblockingProgress> callback) {
        request(ApiUrls.getInstance().getGuideAdUrl(), new TypeToken<ResultInfo<DeblockingProgress>>() {
        }.getType(), getBaseParams(), callback);
    }

    /**
     * Code 1 gives the data, any other code or no answer the error; answers come on the main
     * thread.
     */
    public <T> void request(String url, Type type, Map<String, String> params, final ApiCallback<T> callback) {
        Observable<ResultInfo<T>> observable = ApiRequest.newInstance().requestUrl(url, type, params, null,
                BasePresenter.debugEnabled, BasePresenter.testMode, BasePresenter.firstLaunch);
        observable.subscribe(new Action1<ResultInfo<T>>() {
            @Override
            public void call(ResultInfo<T> response) {
                if (callback == null) {
                    return;
                }
                // A missing response becomes -1 with the network text, the same shape as a server
                // error.
                if (response == null) {
                    callback.onError(-1, "请求失败,请检查网络状态");
                } else if (response.getCode() == 1) {
                    callback.onSuccess(response.getData());
                } else {
                    callback.onError(response.getCode(), response.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (callback != null) {
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null on.
                    callback.onError(-1, String.valueOf(throwable.getMessage()));
                }
            }
        });
    }
}
