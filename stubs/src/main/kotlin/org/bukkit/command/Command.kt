// Stand-in for the Paper server's commands and senders (org.bukkit.command), not the real server.
// A sender keeps each line it is told as plain text in `messages`.
package org.bukkit.command

import net.kyori.adventure.audience.Audience
import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.plugin.Plugin

interface CommandSender : Audience {
    val name: String
    fun hasPermission(name: String): Boolean
    fun sendMessage(message: String)
}

abstract class RecordingSender(override val name: String) : CommandSender {
    val messages = mutableListOf<String>()

    override fun sendMessage(message: Component) {
        messages += PlainTextComponentSerializer.plainText().serialize(message)
    }

    override fun sendMessage(message: String) = sendMessage(LegacyComponentSerializer.legacySection().deserialize(message))
}

/** The server console: it holds every permission. */
class ConsoleCommandSender : RecordingSender("CONSOLE") {
    override fun hasPermission(name: String) = true
}

fun interface CommandExecutor {
    fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean
}

fun interface TabCompleter {
    fun onTabComplete(sender: CommandSender, command: Command, label: String, args: Array<String>): List<String>?
}

abstract class Command(val name: String)

/** A command that plugin.yml declares; the server hands it the typed lines. */
class PluginCommand(name: String, val plugin: Plugin) : Command(name) {
    private var executor: CommandExecutor? = null
    var tabCompleter: TabCompleter? = null

    fun setExecutor(executor: CommandExecutor?) {
        this.executor = executor
    }

    fun execute(sender: CommandSender, label: String, args: Array<String>): Boolean =
        executor?.onCommand(sender, this, label, args) ?: false

    fun tabComplete(sender: CommandSender, label: String, args: Array<String>): List<String> =
        tabCompleter?.onTabComplete(sender, this, label, args) ?: emptyList()
}
