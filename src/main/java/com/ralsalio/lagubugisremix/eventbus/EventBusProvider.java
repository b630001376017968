package com.ralsalio.lagubugisremix.eventbus;

/** Holds the one event bus of the app. */
public final class EventBusProvider {
    private static EventBus eventBus;

    private EventBusProvider() {
    }

    public static synchronized EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }
}
