/*
 * Boots the plugin and shares its state with the rest of the code. On enable it records a static
 * instance, creates the two persistent-data keys, starts metrics and publishes the logger and
 * loaded configuration through top-level properties that the command and listeners read. It then
 * wires the command executor, tab completer and five event listeners. Configuration must load
 * before any command or listener is registered; if loading fails, the plugin disables itself and
 * returns early.
 */
package ru.belrador.anticlonetool

import java.io.File
import java.util.logging.Logger

import org.bukkit.NamespacedKey
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.plugin.java.JavaPlugin
import org.endera.enderalib.bstats.MetricsLite
import org.endera.enderalib.utils.PluginException
import org.endera.enderalib.utils.configuration.ConfigurationManager

import ru.belrador.anticlonetool.command.AntiCloneCommand
import ru.belrador.anticlonetool.command.AntiCloneTabCompleter
import ru.belrador.anticlonetool.config.ConfigSchem
import ru.belrador.anticlonetool.config.PluginConfig
import ru.belrador.anticlonetool.config.getDefaultConfig
import ru.belrador.anticlonetool.listener.BlockListener
import ru.belrador.anticlonetool.listener.CrafterListener
import ru.belrador.anticlonetool.listener.CraftingListener
import ru.belrador.anticlonetool.listener.InventoryListener
import ru.belrador.anticlonetool.listener.MovementListener

/**
 * Set in onEnable and replaced by the reload subcommand; reading it before onEnable assigns it
 * throws UninitializedPropertyAccessException.
 */
lateinit var config: ConfigSchem
lateinit var configManager: ConfigurationManager<ConfigSchem>
lateinit var logger: Logger

class AntiCloneTool : JavaPlugin() {

    /**
     * Both keys are created in onEnable and namespaced to this plugin, under the names "locked"
     * and "locked_by".
     */
    lateinit var lockKey: NamespacedKey
    lateinit var lockedByKey: NamespacedKey

    companion object {
        private var _instance: AntiCloneTool? = null
        /**
         * Throws until onEnable has run at least once.
         */
        val instance: AntiCloneTool
            get() = _instance ?: throw IllegalStateException("Plugin not initialized")
    }

    override fun onEnable() {
        // Assigned first so that anything created below can already reach instance.
        _instance = this

        lockKey = NamespacedKey(this, "locked")
        lockedByKey = NamespacedKey(this, "locked_by")

        MetricsLite(this, 23527)
        // Qualified: the plugin's own `logger` and `config` members would shadow the top-level properties
        ru.belrador.anticlonetool.logger = this.logger

        configManager = ConfigurationManager<ConfigSchem>(
            configFile = File("$dataFolder/config.yml"),
            dataFolder = dataFolder,
            defaultConfig = getDefaultConfig(),
            serializer = ConfigSchem.serializer(),
            logger = logger,
            kClass = ConfigSchem::class,
        )
        try {
            ru.belrador.anticlonetool.config = configManager.loadOrCreateConfig()
        } catch (e: PluginException) {
            logger.severe("Critical error loading configuration: ${e.message}")
            // Disabling and returning skips command and listener registration, so no handler ever
            // runs without a loaded config.
            server.pluginManager.disablePlugin(this)
            return
        }

        // getCommand returns null when the command is not declared in plugin.yml, and the safe
        // call then leaves it unbound.
        getCommand("anticlonetool")?.setExecutor(AntiCloneCommand())
        getCommand("anticlonetool")?.tabCompleter = AntiCloneTabCompleter()

        server.pluginManager.registerEvents(CraftingListener(this), this)
        server.pluginManager.registerEvents(InventoryListener(), this)
        server.pluginManager.registerEvents(MovementListener(), this)
        server.pluginManager.registerEvents(CrafterListener(), this)
        server.pluginManager.registerEvents(BlockListener(), this)
    }

    /**
     * Builds the earlier version's [Config] from config.yml: settings and messages through
     * [PluginConfig], recipes through [Config.loadCraftRecipes].
     */
    fun loadConfig(): Config {
        // Settings come from PluginConfig, while recipes are read by parsing config.yml from the
        // data folder a second time.
        val pluginConfig = PluginConfig(this).apply { loadConfig() }
        return Config().apply {
            lockMapEnabled = pluginConfig.lockMapEnabled
            lockTemplateEnabled = pluginConfig.lockTemplateEnabled
            soundEnabled = pluginConfig.soundEnabled
            sound = pluginConfig.sound
            metrics = pluginConfig.metrics
            messages = pluginConfig.messages
            loadCraftRecipes(YamlConfiguration.loadConfiguration(File(dataFolder, "config.yml")))
        }
    }
}
