/*
 * Checks start-up. Enabling on a fresh folder writes a config.yml that decodes to the defaults,
 * and hooks up the command, its completer and the five listeners. A config.yml that cannot be
 * decoded leaves the plug-in disabled.
 */
package ru.belrador.anticlonetool

import com.charleskorn.kaml.Yaml
import org.bukkit.Server
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.belrador.anticlonetool.command.AntiCloneTabCompleter
import ru.belrador.anticlonetool.config.ConfigSchem
import ru.belrador.anticlonetool.config.getDefaultConfig
import ru.belrador.anticlonetool.listener.BlockListener
import ru.belrador.anticlonetool.listener.CrafterListener
import ru.belrador.anticlonetool.listener.CraftingListener
import ru.belrador.anticlonetool.listener.InventoryListener
import ru.belrador.anticlonetool.listener.MovementListener

class StartTest : PluginTest() {
    @Test
    fun `enabling writes config yml from the defaults and registers the command and every listener`() {
        val plugin = server.pluginManager.plugins.single()
        assertTrue(plugin.isEnabled)
        // Decoded values are compared, so layout and key order in the file do not matter.
        assertEquals(getDefaultConfig(), Yaml.default.decodeFromString(ConfigSchem.serializer(), configFile.readText()))

        server.dispatchCommand(console, "/anticlonetool")
        assertTold(console, messages.usage)
        assertTrue(plugin.getCommand("anticlonetool")!!.tabCompleter is AntiCloneTabCompleter)
        // Classes are compared as a set, so any other listener class fails this check, but two
        // listeners of one class would not.
        assertEquals(
            setOf(BlockListener::class, CrafterListener::class, CraftingListener::class, InventoryListener::class, MovementListener::class),
            server.pluginManager.listeners(plugin).map { it::class }.toSet(),
        )
    }

    @Test
    fun `a config yml that can't be decoded leaves the plug-in disabled`() {
        configFile.writeText("lockMapEnabled: maybe\n")
        val restarted = Server(plugins)
        assertFalse(restarted.loadPlugin().isEnabled)
        // The stub server skips disabled plug-ins when looking up a command, so it finds none and
        // returns false.
        assertFalse(restarted.dispatchCommand(console, "/anticlonetool"))
    }
}
