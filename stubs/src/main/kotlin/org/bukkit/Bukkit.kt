// Stand-in for the Paper server (org.bukkit), not the real server: the members this plug-in
// calls, plain and in memory, plus what a server does to start a plug-in and hand it commands.
package org.bukkit

import java.io.File
import org.bukkit.command.CommandSender
import org.bukkit.command.PluginCommand
import org.bukkit.inventory.Recipe
import org.bukkit.plugin.Plugin
import org.bukkit.plugin.PluginManager
import org.bukkit.plugin.java.JavaPlugin

object Bukkit {
    /** The running server, set when a [Server] is created. */
    lateinit var server: Server

    fun addRecipe(recipe: Recipe): Boolean = server.recipes.putIfAbsent(recipe.key, recipe) == null

    fun removeRecipe(key: NamespacedKey): Boolean = server.recipes.remove(key) != null
}

class Server(val pluginsFolder: File) {
    val pluginManager = PluginManager()
    val recipes = mutableMapOf<NamespacedKey, Recipe>()

    init {
        Bukkit.server = this
    }

    /** Reads plugin.yml from the classpath, creates the main class it names and enables it. */
    fun loadPlugin(): JavaPlugin {
        val main = JavaPlugin.readDescription()["main"].toString()
        val plugin = Class.forName(main).getDeclaredConstructor().newInstance() as JavaPlugin
        pluginManager.enablePlugin(plugin)
        return plugin
    }

    /** Hands a typed command line to the executor of the command that an enabled plug-in declares. */
    fun dispatchCommand(sender: CommandSender, commandLine: String): Boolean {
        val (command, label, args) = find(commandLine) ?: return false
        return command.execute(sender, label, args)
    }

    /** What the command's completer offers for the last word of a partly typed command line. */
    fun tabComplete(sender: CommandSender, commandLine: String): List<String> {
        val (command, label, args) = find(commandLine) ?: return emptyList()
        return command.tabComplete(sender, label, args)
    }

    private fun find(commandLine: String): Triple<PluginCommand, String, Array<String>>? {
        val words = commandLine.removePrefix("/").split(" ")
        val label = words[0].lowercase()
        val command = pluginManager.plugins.filter { it.isEnabled }
            .firstNotNullOfOrNull { it.getCommand(label) } ?: return null
        return Triple(command, label, words.drop(1).toTypedArray())
    }
}

data class NamespacedKey(val namespace: String, val key: String) {
    constructor(plugin: Plugin, key: String) : this(plugin.name.lowercase(), key)
}

class Location(val x: Double, val y: Double, val z: Double)

enum class Sound { ENTITY_VILLAGER_NO }

enum class Material {
    AIR, PAPER, MAP, FILLED_MAP, CRAFTER,
    NETHERITE_UPGRADE_SMITHING_TEMPLATE, SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE,
    DUNE_ARMOR_TRIM_SMITHING_TEMPLATE, COAST_ARMOR_TRIM_SMITHING_TEMPLATE,
    WILD_ARMOR_TRIM_SMITHING_TEMPLATE, WARD_ARMOR_TRIM_SMITHING_TEMPLATE,
    EYE_ARMOR_TRIM_SMITHING_TEMPLATE, VEX_ARMOR_TRIM_SMITHING_TEMPLATE,
    TIDE_ARMOR_TRIM_SMITHING_TEMPLATE, SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE,
    RIB_ARMOR_TRIM_SMITHING_TEMPLATE, SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE,
    WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE, SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE,
    SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE, RAISER_ARMOR_TRIM_SMITHING_TEMPLATE,
    HOST_ARMOR_TRIM_SMITHING_TEMPLATE, BOLT_ARMOR_TRIM_SMITHING_TEMPLATE,
    FLOW_ARMOR_TRIM_SMITHING_TEMPLATE,
}
