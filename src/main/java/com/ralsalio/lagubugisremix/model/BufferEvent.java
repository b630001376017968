package com.ralsalio.lagubugisremix.model;

/** Posted by PlayerService: type "buffer" with status = buffering, or another type with status = playing. */
public class BufferEvent {
    public final String type;
    public final boolean status;

    public BufferEvent(String type, boolean status) {
        this.type = type;
        this.status = status;
    }
}
