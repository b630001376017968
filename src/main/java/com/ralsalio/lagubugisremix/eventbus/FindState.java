package com.ralsalio.lagubugisremix.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** What a scan of a subscriber class and its superclasses has found so far. */
public final class FindState {
    public final List<SubscriberMethod> subscriberMethods = new ArrayList<>();
    public final HashMap<Class<?>, Object> anyMethodByEventType = new HashMap<>();
    private final HashMap<String, Class<?>> classByMethodKey = new HashMap<>();
    public Class<?> clazz;
    public boolean skipSuperClasses;

    /**
     * Keeps one method per name and event type. Subclasses are scanned first, so a method that a
     * subclass overrides is refused when its superclass is reached.
     */
    public boolean checkAddWithMethodSignature(Method method, Class<?> eventType) {
        String methodKey = method.getName() + '>' + eventType.getName();
        Class<?> methodClass = method.getDeclaringClass();
        Class<?> kept = classByMethodKey.putIfAbsent(methodKey, methodClass);
        return kept == null || kept.isAssignableFrom(methodClass);
    }
}
