// Stand-in for the Paper server's plug-in manager (org.bukkit.plugin), not the real server.
package org.bukkit.plugin

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.logging.Logger
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.plugin.java.JavaPlugin

interface Plugin {
    val name: String
    val logger: Logger
    val isEnabled: Boolean
}

class IllegalPluginAccessException(message: String) : RuntimeException(message)

class PluginManager {
    val plugins = mutableListOf<JavaPlugin>()

    private class Handler(val plugin: Plugin, val listener: Listener, val method: Method, val handler: EventHandler)

    private val handlers = mutableListOf<Handler>()

    fun enablePlugin(plugin: JavaPlugin) {
        if (plugin !in plugins) plugins += plugin
        plugin.isEnabled = true
        plugin.onEnable()
    }

    fun disablePlugin(plugin: Plugin) {
        if (plugin !is JavaPlugin || !plugin.isEnabled) return
        plugin.isEnabled = false
        plugin.onDisable()
        handlers.removeAll { it.plugin == plugin }
    }

    /** Finds the listener's @EventHandler methods; a disabled plug-in is refused, as on a server. */
    fun registerEvents(listener: Listener, plugin: Plugin) {
        if (!plugin.isEnabled) {
            throw IllegalPluginAccessException("Plugin attempted to register $listener while not enabled")
        }
        for (method in listener.javaClass.methods) {
            val handler = method.getAnnotation(EventHandler::class.java) ?: continue
            handlers += Handler(plugin, listener, method, handler)
        }
    }

    fun listeners(plugin: Plugin): List<Listener> = handlers.filter { it.plugin == plugin }.map { it.listener }.distinct()

    /** Runs the handlers of the event's type by priority, skipping ignoreCancelled ones once it is cancelled. */
    fun callEvent(event: Event) {
        for (h in handlers.sortedBy { it.handler.priority }) {
            if (!h.method.parameterTypes[0].isInstance(event)) continue
            if (h.handler.ignoreCancelled && event is Cancellable && event.isCancelled) continue
            try {
                h.method.invoke(h.listener, event)
            } catch (e: InvocationTargetException) {
                throw e.cause ?: e
            }
        }
    }

    /** A permission's default, from the `permissions` of the plug-ins' plugin.yml. */
    fun permissionDefault(permission: String, op: Boolean): Boolean =
        when (plugins.firstNotNullOfOrNull { it.permissionDefaults[permission] }?.toString()) {
            "true" -> true
            "false" -> false
            "not op" -> !op
            else -> op
        }
}
