package ru.belrador.anticlonetool

import java.io.File
import net.kyori.adventure.text.minimessage.MiniMessage
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.Material
import org.bukkit.Server
import org.bukkit.command.ConsoleCommandSender
import org.bukkit.command.RecordingSender
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.io.TempDir
import ru.belrador.anticlonetool.config.getDefaultConfig
import ru.belrador.anticlonetool.util.ItemLocker

/** Starts the stand-in server on a fresh plugins folder and enables the plug-in, as a server does. */
abstract class PluginTest {
    @TempDir
    lateinit var plugins: File
    lateinit var server: Server
    val console = ConsoleCommandSender()
    /**
     * Read from the defaults, not from the file, so these keep their default text after editConfig
     * changes a message.
     */
    val messages = getDefaultConfig().messages
    /**
     * A getter, because plugins is only set once JUnit injects the folder.
     */
    val configFile get() = File(plugins, "AntiCloneTool/config.yml")

    @BeforeEach
    fun start() {
        server = Server(plugins)
        server.loadPlugin()
    }

    /** Edits config.yml on disk, then reloads it as the console. */
    fun editConfig(old: String, new: String) {
        configFile.writeText(configFile.readText().replace(old, new))
        server.dispatchCommand(console, "anticlonetool reload")
    }

    fun holding(material: Material, name: String = "Steve") =
        Player(name).apply { inventory.itemInMainHand = ItemStack(material) }

    fun locked(material: Material = Material.FILLED_MAP) =
        ItemStack(material).apply { itemMeta = itemMeta!!.also { ItemLocker.lockItem(it, "Steve") } }

    /**
     * The expected MiniMessage text is turned into plain text first; last() throws when the sender
     * was told nothing.
     */
    fun assertTold(sender: RecordingSender, message: String) = assertEquals(
        PlainTextComponentSerializer.plainText().serialize(MiniMessage.miniMessage().deserialize(message)),
        sender.messages.last(),
    )
}
