/*
 * Requests a reward ad by launching RewardActivity and returns the result as an Observable backed
 * by a PublishSubject. requestRewardAd stores the caller's callback and returns a deferred
 * Observable. Each subscription creates a new subject, starts the activity with type, scene and
 * setScene extras, then relays whatever is published to that subject. The other request methods
 * only fill in the context, type "4" or setScene 0. rewardShown is shared with
 * InterstitialAdManager, which holds back interstitials while it is true.
 */
package ad.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bririlin.browser.BookApplication;
import com.bririlin.browser.adPlatform.activity.RewardActivity;
import com.bririlin.browser.adPlatform.data.PostConfig;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class RewardAdManager {

    public volatile static RewardAdManager instance;
    /**
     * InterstitialAdManager.playNextAd reads this flag and skips interstitials while it is true.
     * Only setRewardShown changes it.
     */
    public boolean rewardShown;
    public String type;
    /**
     * Each requestRewardAd call replaces this, so notifyCallback reports only to the most recent
     * requester.
     */
    public RewardCallback callback;
    public PublishSubject<PostConfig> subject;

    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the subject made by the latest subscription to requestRewardAd. If none exists yet,
     * it creates one, which no earlier subscriber is listening to.
     */
    public PublishSubject<PostConfig> getSubject() {
        if (subject == null) {
            subject = PublishSubject.create();
        }
        return subject;
    }

    public boolean isRewardShown() {
        return rewardShown;
    }

    public void notifyCallback(boolean success) {
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRewardShown(boolean shown) {
        this.rewardShown = shown;
    }

    public Observable<PostConfig> requestRewardAd(
            final Context context,
            final String type,
            final String scene,
            final int setScene,
            RewardCallback listener) {
        // Returns null instead of an Observable when context or type is missing, so callers must
        // check before subscribing.
        if (context == null || TextUtils.isEmpty(type)) {
            return null;
        }
        callback = listener;
        // Nothing starts until subscription. Each subscriber creates a fresh subject, launches
        // RewardActivity and then receives what is published to that subject. A later subscription
        // therefore leaves earlier subscribers on a subject that getSubject no longer returns.
        return Observable.just("").flatMap(new Func1<String, Observable<? extends PostConfig>>() {
            @Override
            public Observable<? extends PostConfig> call(String ignored) {
                subject = PublishSubject.create();
                Intent intent = new Intent(context, RewardActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("scene", scene);
                intent.putExtra("setScene", setScene);
                // Needed because the context may be the application context, and Android requires
                // this flag to start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return subject;
            }
        });
    }

    public Observable<PostConfig> requestRewardAdForScene(String scene, int setScene, RewardCallback listener) {
        // The type is fixed to "4", and the application's context is used.
        return requestRewardAd(BookApplication.getInstance().getContext(), "4", scene, setScene, listener);
    }

    public Observable<PostConfig> requestRewardAdDefault(String scene, RewardCallback listener) {
        return requestRewardAdOfType("4", scene, 0, listener);
    }

    public Observable<PostConfig> requestRewardAdOfType(String type, String scene, int setScene, RewardCallback listener) {
        return requestRewardAd(BookApplication.getInstance().getContext(), type, scene, setScene, listener);
    }

    public Observable<PostConfig> requestRewardAdOfTypeDefault(String type, String scene, RewardCallback listener) {
        // Same as requestRewardAdOfType with setScene 0.
        return requestRewardAdOfType(type, scene, 0, listener);
    }

    public interface RewardCallback {
        void onResult(boolean success);
    }
}
