/*
 * Marks the Observable changed and pushes an object to all observers in one call.
 */
package app.device;

import java.util.Observable;

public class ChangeNotifier extends Observable {

    public void notifyChange(Object o) {
        setChanged();
        notifyObservers(o);
    }
}
