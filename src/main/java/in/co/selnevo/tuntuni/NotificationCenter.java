/*
 * Keeps one process-wide registry of observers keyed by int id. post calls each observer
 * registered under an id in order, on the posting thread and while holding the observers lock.
 * Adds and removes made while a post runs, including from inside a callback, are queued and
 * applied only when the outermost post ends, so the list being iterated is not changed mid-loop.
 */
package in.co.selnevo.tuntuni;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NotificationCenter {
    private final HashMap<Integer, ArrayList<Object>> observers = new HashMap<>();
    /**
     * Adds and removes requested during a post wait here, as id and observer pairs in the order
     * asked, until the outermost post ends.
     */
    private final ArrayList<Map.Entry<Integer, Object>> pendingRemovals = new ArrayList<>();
    private final ArrayList<Map.Entry<Integer, Object>> pendingAdds = new ArrayList<>();
    /**
     * Counts nested posts. Because synchronized is reentrant, an observer that posts again raises
     * this past 1, and the queues wait for the outer post.
     */
    private int dispatchDepth = 0;
    private static volatile NotificationCenter instance;
    public static NotificationCenter getInstance() {
        // Copying the volatile field into a local keeps the already-created path to one volatile
        // read. The second check under the lock stops two threads from each creating an instance.
        NotificationCenter result = NotificationCenter.instance;
        if (result == null) {
            synchronized (NotificationCenter.class) {
                result = NotificationCenter.instance;
                if (result == null) {
                    NotificationCenter.instance = result = new NotificationCenter();
                }
            }
        }

        return result;
    }

    public interface Observer {
        void onNotificationReceived(int id, Object... args);
    }

    public void post(int id, Object... args) {
        synchronized (observers) {
            ++dispatchDepth;
            ArrayList<Object> objects = observers.get(id);
            if (objects != null) {
                // Everything registered under an id must implement Observer, or this cast fails
                // when that id is posted. An observer removed during this loop still gets this
                // post, and one added during it does not.
                for (Observer obj : (ArrayList<Observer>) (ArrayList) objects) {
                    obj.onNotificationReceived(id, args);
                }
            }
            --dispatchDepth;

            // Apply changes that were deferred while observers were being notified
            if (dispatchDepth == 0) {
                // Removals run before adds, so an observer both added and removed during one post
                // ends up registered, whichever order the calls came in.
                if (!pendingRemovals.isEmpty()) {
                    Iterator<Map.Entry<Integer, Object>> iterator = pendingRemovals.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, Object> entry = iterator.next();
                        removeObserver(entry.getValue(), entry.getKey());
                    }
                    pendingRemovals.clear();
                }
                if (!pendingAdds.isEmpty()) {
                    Iterator<Map.Entry<Integer, Object>> iterator = pendingAdds.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, Object> entry = iterator.next();
                        addObserver(entry.getValue(), entry.getKey());
                    }
                    pendingAdds.clear();
                }
            }
        }
    }

    public void addObserver(Object observer, int id) {
        synchronized (observers) {
            if (dispatchDepth != 0) {
                pendingAdds.add(new AbstractMap.SimpleEntry<Integer, Object>(id, observer));
                return;
            }
            ArrayList<Object> objects = observers.get(id);
            if (objects == null) {
                observers.put(id, objects = new ArrayList<>());
            }
            // A second registration of an equal observer under the same id is ignored.
            if (objects.contains(observer)) {
                return;
            }
            objects.add(observer);
        }
    }

    public void removeObserver(Object observer, int id) {
        synchronized (observers) {
            if (dispatchDepth != 0) {
                pendingRemovals.add(new AbstractMap.SimpleEntry<Integer, Object>(id, observer));
                return;
            }
            ArrayList<Object> objects = observers.get(id);
            if (objects != null) {
                objects.remove(observer);
                // Ids with no observers left are dropped, so the map only holds ids that have at
                // least one observer.
                if (objects.size() == 0) {
                    observers.remove(id);
                }
            }
        }
    }
}
