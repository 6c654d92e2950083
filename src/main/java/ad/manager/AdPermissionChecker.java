/*
 * Gate that every KsAdManager load runs before requesting an ad: it refuses when DeviceInfo marks
 * ads forbidden and tells the listener why.
 */
package ad.manager;

import ad.listener.AdErrorListener;
import app.data.device.DeviceInfo;

public class AdPermissionChecker {
    /**
     * A null listener is allowed; the caller then only sees false, and a refusal arrives as
     * onError with code 0 and the video-forbidden message.
     */
    public boolean checkAllowed(AdErrorListener listener) {
        if (DeviceInfo.getInstance().isAdForbidden()) {
            if (listener != null) {
                listener.onError(0, AdStrings.getInstance().getStrings().getAd_video_forbidden());
            }
            return false;
        }
        return true;
    }
}
