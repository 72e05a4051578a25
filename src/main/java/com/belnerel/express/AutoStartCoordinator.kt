package com.belnerel.express

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Both update receivers react to the same MY_PACKAGE_REPLACED broadcast; only the first one that
 * asks in this process gets to relaunch MainActivity.
 */
object AutoStartCoordinator {
    private val updateLaunchConsumed = AtomicBoolean(false)

    fun consumeUpdateLaunch(): Boolean = updateLaunchConsumed.compareAndSet(false, true)
}
