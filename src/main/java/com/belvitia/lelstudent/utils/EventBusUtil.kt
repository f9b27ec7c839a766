/*
 * Ties a subscriber's registration on the default EventBus to a lifecycle: it registers on
 * creation, unregisters on destruction, then removes itself as an observer.
 */
package com.belvitia.lelstudent.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

/**
 * `lifecycle.addObserver(EventBusUtil(this))`: the subscriber's @Subscribe methods receive events
 * from its creation to its destruction.
 */
class EventBusUtil(private val subscriber: Any) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val bus = EventBus.getDefault()
        when (event) {
            // The isRegistered check keeps a repeated ON_CREATE from registering twice, which
            // EventBus rejects with an exception.
            Lifecycle.Event.ON_CREATE -> if (!bus.isRegistered(subscriber)) bus.register(subscriber)
            Lifecycle.Event.ON_DESTROY -> {
                if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
                source.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
