// Stand-in for the netlib helper library's Rx subscriber: an rx.Subscriber whose onCompleted/onError may be left out.
package reactive;

import rx.Subscriber;

public abstract class ResultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        netlib.log.LogUtil.log(String.valueOf(e), 6);
    }
}
