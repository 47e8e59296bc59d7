/*
 * Gives every instance a unique id from one shared counter, starting at zero.
 */
package com.garmelix.mediaplayerservice;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseItem {

    private static final AtomicLong ids = new AtomicLong(0);

    public final long id = ids.getAndIncrement();
}
