// Stand-in for the Paper server's YAML configuration (org.bukkit.configuration), not the real
// server: it hands the file on to SnakeYAML.
package org.bukkit.configuration.file

import java.io.File
import org.yaml.snakeyaml.Yaml

open class ConfigurationSection(private val values: Map<*, *>) {
    fun getKeys(deep: Boolean): Set<String> = values.keys.flatMap { key ->
        val nested = if (deep) getConfigurationSection(key.toString())?.getKeys(true).orEmpty() else emptySet()
        listOf(key.toString()) + nested.map { "$key.$it" }
    }.toSet()

    fun getConfigurationSection(path: String): ConfigurationSection? =
        (values[path] as? Map<*, *>)?.let(::ConfigurationSection)

    fun getString(path: String, def: String? = null): String? = values[path]?.toString() ?: def

    fun getBoolean(path: String, def: Boolean): Boolean = values[path] as? Boolean ?: def

    fun getList(path: String): List<*>? = values[path] as? List<*>
}

class YamlConfiguration(values: Map<*, *>) : ConfigurationSection(values) {
    companion object {
        /** A missing or unreadable file gives an empty configuration, as on a server. */
        fun loadConfiguration(file: File) = YamlConfiguration(
            runCatching { Yaml().load<Any?>(file.readText()) as? Map<*, *> }.getOrNull() ?: emptyMap<Any, Any>()
        )
    }
}
