/*
 * Checks that NotificationCenter delivers a post only to observers registered for its id.
 * Observers added or removed during a post, even by nested posts, must take effect only after the
 * outermost post ends.
 */
package in.co.selnevo.tuntuni;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenterTest {
    private final NotificationCenter center = new NotificationCenter();
    private final List<String> calls = new ArrayList<>();

    private NotificationCenter.Observer recorder(final String name) {
        return new NotificationCenter.Observer() {
            @Override
            public void onNotificationReceived(int id, Object... args) {
                // Records the name, the id and the first argument together, as in "a1x".
                calls.add(name + id + args[0]);
            }
        };
    }

    @Test
    public void postReachesTheObserversOfItsId() {
        center.addObserver(recorder("a"), 1);
        center.addObserver(recorder("b"), 2);
        center.post(1, "x");
        assertEquals(List.of("a1x"), calls);
    }

    @Test
    public void addAndRemoveDuringPostWaitUntilItEnds() {
        for (final String name : new String[] {"first", "second"}) {
            final NotificationCenter.Observer later = recorder(name + "Later");
            center.addObserver(new NotificationCenter.Observer() {
                @Override
                public void onNotificationReceived(int id, Object... args) {
                    calls.add(name + args[0]);
                    if (args[0].equals("x")) {
                        center.addObserver(later, 2);
                        center.removeObserver(this, 1);
                        center.post(2, "nested");
                        center.post(1, "nested");
                    }
                }
            }, 1);
        }
        // First gets x, queues its own removal and later's addition, and finds no observer of 2
        // yet. Its repost to 1 still reaches both, and second then does the same. After the post
        // ends, both have left 1 and both later observers listen on 2.
        center.post(1, "x");
        assertEquals(List.of("firstx", "firstnested", "secondnested",
                "secondx", "firstnested", "secondnested"), calls);
        calls.clear();
        center.post(1, "y");
        center.post(2, "z");
        assertEquals(List.of("firstLater2z", "secondLater2z"), calls);
    }
}
