// Stand-in for the netlib helper library's scheduler holder (RxJava 1).
package reactive.schedulers;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class RxSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }
}
