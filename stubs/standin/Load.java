// Shared machinery of the ad SDK stand-ins (part of no SDK): one load request of a stand-in ad,
// answered later on the main thread: refused with the reason when there is one, else delivered.
package standin;

import java.util.ArrayList;
import java.util.List;

public abstract class Load implements Runnable {

    private final String sdk;
    private final String id;

    /** A load of an SDK whose start Started keeps: refused while it has no app id, or without the id. */
    protected Load(String sdk, String id) {
        this.sdk = sdk;
        this.id = id;
    }

    /** A load whose class tells its own refusal() (else it is always refused: no SDK started). */
    protected Load() {
        this(null, null);
    }

    /** Posts the load; refusal() is asked, and the answer given, on the main thread. */
    public final void post() {
        Ui.post(this);
    }

    @Override
    public final void run() {
        String refusal = refusal();
        if (refusal != null) {
            refuse(refusal);
            return;
        }
        deliver();
    }

    /** Why the load cannot be answered with an ad (no app id, no position id...), or null when it can. */
    protected String refusal() {
        return Started.refusal(sdk, id);
    }

    /** Answers the load with the SDK's error for the reason. */
    protected abstract void refuse(String refusal);

    /** Answers the load with its ad. */
    protected abstract void deliver();

    /** A load answered with a list of new ads: count() of them, at least one, each made by make(). */
    public abstract static class Ads<T> extends Load {

        protected Ads(String sdk, String id) {
            super(sdk, id);
        }

        protected Ads() {
        }

        /** How many ads the request asks for; one unless the request tells otherwise. */
        protected int count() {
            return 1;
        }

        protected abstract T make();

        protected abstract void deliver(List<T> ads);

        @Override
        protected final void deliver() {
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count()); i++) {
                ads.add(make());
            }
            deliver(ads);
        }
    }
}
