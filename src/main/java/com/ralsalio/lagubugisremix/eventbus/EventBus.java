/*
 * Keeps, for each event class, a list of subscriptions sorted by descending priority, plus the
 * last sticky event of each class. subscribe inserts under the lock and may hand over a stored
 * sticky event at once. post reads the list under the lock but delivers outside it, so subscribers
 * can register or unregister while they are being called. Delivery moves to the main thread only
 * for MAIN-mode methods posted from another thread.
 */
package com.ralsalio.lagubugisremix.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's event bus. Subscribers register and unregister under this object's lock (see
 * PlayerActivity); events go to the subscriptions of their own class, highest priority first.
 */
public final class EventBus {
    public final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<>();
    public final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<>();
    public final Logger logger = Logger.Default.get();
    /**
     * Holds one event per exact class, and a newer sticky event of the same class replaces the
     * older one.
     */
    private final Map<Class<?>, Object> stickyEvents = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Adds one method of a subscriber; a sticky one gets the last sticky event of its type at once. */
    public synchronized void subscribe(Object subscriber, SubscriberMethod subscriberMethod) {
        Class<?> eventType = subscriberMethod.eventType;
        CopyOnWriteArrayList<Subscription> subscriptions =
                subscriptionsByEventType.computeIfAbsent(eventType, type -> new CopyOnWriteArrayList<>());
        int i = 0;
        // Skips every entry of equal or higher priority, so equal priorities keep their
        // registration order. With priorities 5 and 1 stored, a new 3 lands at index 1.
        while (i < subscriptions.size() && subscriptions.get(i).subscriberMethod.priority >= subscriberMethod.priority) {
            i++;
        }
        Subscription subscription = new Subscription(subscriber, subscriberMethod);
        subscriptions.add(i, subscription);
        typesBySubscriber.computeIfAbsent(subscriber, key -> new ArrayList<>()).add(eventType);
        Object stickyEvent = stickyEvents.get(eventType);
        if (subscriberMethod.sticky && stickyEvent != null) {
            deliver(subscription, stickyEvent);
        }
    }

    public void post(Object event) {
        List<Subscription> subscriptions;
        synchronized (this) {
            // Only the event's exact class is looked up, not its superclasses, and the event must
            // not be null.
            subscriptions = subscriptionsByEventType.get(event.getClass());
        }
        if (subscriptions != null) {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so changes made during delivery
            // do not disturb this loop.
            for (Subscription subscription : subscriptions) {
                deliver(subscription, event);
            }
        }
    }

    /** Keeps the event as the last of its type for subscribers still to come, then posts it. */
    public void postSticky(Object event) {
        synchronized (this) {
            stickyEvents.put(event.getClass(), event);
        }
        post(event);
    }

    private void deliver(Subscription subscription, Object event) {
        if (subscription.subscriberMethod.threadMode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> invoke(subscription, event));
        } else {
            invoke(subscription, event);
        }
    }

    private void invoke(Subscription subscription, Object event) {
        // This is checked when the call finally runs, so an event queued for the main thread is
        // dropped if the subscription became inactive in the meantime.
        if (!subscription.active) {
            return;
        }
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException | IllegalAccessException e) {
            // An exception thrown inside the subscriber is logged, not rethrown, and the remaining
            // subscribers still get the event.
            logger.log(Level.SEVERE, "Could not dispatch event: " + event.getClass() + " to " + subscription.subscriber.getClass(), e);
        }
    }
}
