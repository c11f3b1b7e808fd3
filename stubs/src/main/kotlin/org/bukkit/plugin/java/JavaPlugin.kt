// Stand-in for the Paper server's plug-in base class (org.bukkit.plugin.java), not the real
// server: it takes its name, commands and permissions from plugin.yml on the classpath.
package org.bukkit.plugin.java

import java.io.File
import java.util.logging.Logger
import org.bukkit.Bukkit
import org.bukkit.Server
import org.bukkit.command.PluginCommand
import org.bukkit.plugin.Plugin
import org.yaml.snakeyaml.Yaml

abstract class JavaPlugin : Plugin {
    private val description = readDescription()
    final override val name = description["name"].toString()
    final override val logger: Logger = Logger.getLogger(name)
    final override var isEnabled = false
        internal set
    val server: Server = Bukkit.server
    val dataFolder = File(server.pluginsFolder, name)
    internal val permissionDefaults = (description["permissions"] as? Map<*, *>).orEmpty()
        .mapValues { (it.value as? Map<*, *>)?.get("default") }
    private val commands = (description["commands"] as? Map<*, *>).orEmpty().keys
        .associate { it.toString() to PluginCommand(it.toString(), this) }

    fun getCommand(name: String): PluginCommand? = commands[name]

    /** The plug-in reads config.yml itself and never asks for the server's copy, so none is kept. */
    fun reloadConfig() {}

    open fun onEnable() {}

    open fun onDisable() {}

    companion object {
        fun readDescription(): Map<*, *> =
            JavaPlugin::class.java.classLoader.getResourceAsStream("plugin.yml")!!.use { Yaml().load(it) }
    }
}
