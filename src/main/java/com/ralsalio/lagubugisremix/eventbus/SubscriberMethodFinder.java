package com.ralsalio.lagubugisremix.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** The cache of each subscriber class's methods; the scan itself runs where a subscriber registers. */
public final class SubscriberMethodFinder {
    public static final ConcurrentHashMap<Class<?>, List<SubscriberMethod>> METHOD_CACHE = new ConcurrentHashMap<>();

    private SubscriberMethodFinder() {
    }

    public static FindState prepareFindState() {
        return new FindState();
    }

    public static List<SubscriberMethod> getMethodsAndRelease(FindState findState) {
        return new ArrayList<>(findState.subscriberMethods);
    }
}
