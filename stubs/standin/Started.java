// Shared machinery of the ad SDK stand-ins (part of no SDK): which stand-in SDKs were started with
// an app id, so that their loads can refuse without one (or without a position id).
package standin;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class Started {

    public static final String GDT = "gdt";
    public static final String TOPON = "topon";

    /** The error code a refused load answers with, per SDK. */
    public static final int GDT_ERROR = 4003;
    public static final String TOPON_ERROR = "4001";

    /**
     * The network that TopOn's stand-in ads come from: the system property standin.topon.firm
     * (8 GDT, 28 Kuaishou), else Pangle (15). The ads show in Pangle's ad activity either way.
     */
    public static int toponNetworkFirm() {
        return Integer.getInteger("standin.topon.firm", 15);
    }

    private static final Set<String> SDKS = new HashSet<>();

    private Started() {
    }

    public static synchronized void set(String sdk) {
        SDKS.add(sdk);
    }

    /** Why a load of this id cannot be answered with an ad, or null when it can. */
    public static synchronized String refusal(String sdk, String id) {
        if (!SDKS.contains(sdk)) {
            return "sdk not started: no app id";
        }
        if (TextUtils.isEmpty(id)) {
            return "ad position id is empty";
        }
        return null;
    }
}
