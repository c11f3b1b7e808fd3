/*
 * Holds the plugin's settings as mutable fields with built-in defaults; loadConfig overwrites them
 * all from config.yml in the plugin's data folder, and until it runs callers see the defaults and
 * an empty message map.
 */
package ru.belrador.anticlonetool.config

import java.io.File
import org.bukkit.configuration.file.YamlConfiguration
import ru.belrador.anticlonetool.AntiCloneTool

class PluginConfig(private val plugin: AntiCloneTool) {

    var lockMapEnabled: Boolean = true
    var lockTemplateEnabled: Boolean = true
    var soundEnabled: Boolean = true
    var sound: String = "entity.villager.no"
    var metrics: Boolean = true
    var messages: Map<String, String> = emptyMap()

    // Загружаем конфигурацию из YAML файла
    fun loadConfig() {
        val configFile = File(plugin.dataFolder, "config.yml")
        // Any key absent from the file falls back to the same default written on its field.
        val config = YamlConfiguration.loadConfiguration(configFile)

        // Читаем параметры из конфигурационного файла
        lockMapEnabled = config.getBoolean("lockMapEnabled", true)
        lockTemplateEnabled = config.getBoolean("lockTemplateEnabled", true)
        soundEnabled = config.getBoolean("soundEnabled", true)
        sound = config.getString("sound", "entity.villager.no").toString()
        metrics = config.getBoolean("metrics", true)
        // The map is replaced whole, so keys deleted from the file disappear on reload.
        messages = loadMessages(config)
    }

    // Загружаем сообщения из конфигурации
    private fun loadMessages(config: YamlConfiguration): Map<String, String> {
        val messages = mutableMapOf<String, String>()
        val messagesSection = config.getConfigurationSection("messages")

        // Если секция сообщений существует, читаем значения
        if (messagesSection != null) {
            // Only direct children of messages are read, and a null value is stored as an empty
            // string.
            messagesSection.getKeys(false).forEach { key ->
                messages[key] = messagesSection.getString(key) ?: ""
            }
        }
        return messages
    }
}
