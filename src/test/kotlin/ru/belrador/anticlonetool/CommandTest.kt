package ru.belrador.anticlonetool

import org.bukkit.Material
import org.bukkit.entity.Player
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.belrador.anticlonetool.util.ItemLocker

class CommandTest : PluginTest() {
    @Test
    fun `lock locks a held filled map or smithing template to the player`() {
        for (material in listOf(Material.FILLED_MAP, Material.COAST_ARMOR_TRIM_SMITHING_TEMPLATE)) {
            val player = holding(material)
            server.dispatchCommand(player, "/anticlonetool lock")
            val item = player.inventory.itemInMainHand
            assertTrue(ItemLocker.isLocked(item))
            // The expected lore names Steve, the default name that holding gives the player.
            assertEquals(listOf("Cannot be copied", "Author: Steve"), item.itemMeta!!.lore)
            assertTold(player, messages.locked)
        }
    }

    @Test
    fun `lock refusals send their own messages and lock nothing`() {
        val steve = holding(Material.FILLED_MAP)
        server.dispatchCommand(steve, "/anticlonetool")
        assertTold(steve, messages.usage)
        server.dispatchCommand(console, "/anticlonetool lock")
        assertTold(console, messages.onlyPlayers)
        val paper = holding(Material.PAPER)
        server.dispatchCommand(paper, "/anticlonetool lock")
        assertTold(paper, messages.mustHoldItem)

        // A value in the permissions map wins over the plugin.yml default, so this overrides the
        // default that lets a plain player lock, as the first test shows.
        steve.permissions["anticlonetool.lock"] = false
        server.dispatchCommand(steve, "/anticlonetool lock")
        assertTold(steve, messages.noPermission)
        assertFalse(ItemLocker.isLocked(steve.inventory.itemInMainHand))

        // editConfig swaps text verbatim, so "lockMapEnabled: true" must appear exactly so in the
        // written config.yml, or nothing changes and the next assertion fails.
        editConfig("lockMapEnabled: true", "lockMapEnabled: false")
        // A fresh player with the default lock permission, since Steve's was turned off above.
        val alex = holding(Material.FILLED_MAP, "Alex")
        server.dispatchCommand(alex, "/anticlonetool lock")
        assertTold(alex, messages.mapLockDisabled)
        editConfig("lockTemplatesEnabled: true", "lockTemplatesEnabled: false")
        val template = holding(Material.WILD_ARMOR_TRIM_SMITHING_TEMPLATE)
        server.dispatchCommand(template, "/anticlonetool lock")
        assertTold(template, messages.templateLockDisabled)
        assertFalse(ItemLocker.isLocked(alex.inventory.itemInMainHand) || ItemLocker.isLocked(template.inventory.itemInMainHand))

        editConfig("lockTemplatesEnabled: false", "lockTemplatesEnabled: true")
        server.dispatchCommand(template, "/anticlonetool lock")
        // The first lock succeeds now that templates are enabled again; the second finds the lock
        // the first one set.
        server.dispatchCommand(template, "/anticlonetool lock")
        assertTold(template, messages.alreadyLocked)
    }

    @Test
    fun `unlock by the author removes the lock and its lore`() {
        val steve = holding(Material.FILLED_MAP)
        server.dispatchCommand(steve, "/anticlonetool lock")
        server.dispatchCommand(steve, "/anticlonetool unlock")
        val item = steve.inventory.itemInMainHand
        assertFalse(ItemLocker.isLocked(item))
        // A freshly made map has no lore and no lock, so equal meta shows that unlock removed
        // both; the stub's meta equality compares persistent data, lore and map id.
        assertEquals(item.itemMeta, holding(Material.FILLED_MAP).inventory.itemInMainHand.itemMeta)
        assertTold(steve, messages.unlocked)
    }

    @Test
    fun `unlock by another player needs the admin permission`() {
        // locked() records Steve as the author, so Alex is not the author of this item.
        val alex = Player("Alex").apply { inventory.itemInMainHand = locked() }
        server.dispatchCommand(alex, "/anticlonetool unlock")
        assertTold(alex, messages.cannotUnlock)
        assertTrue(ItemLocker.isLocked(alex.inventory.itemInMainHand))

        alex.permissions["anticlonetool.admin"] = true
        server.dispatchCommand(alex, "/anticlonetool unlock")
        assertTold(alex, messages.unlocked)
        server.dispatchCommand(alex, "/anticlonetool unlock")
        assertTold(alex, messages.notLocked)
        server.dispatchCommand(console, "/anticlonetool unlock")
        assertTold(console, messages.onlyPlayers)
    }

    @Test
    fun `reload makes an edited message take effect`() {
        // messages holds the default text, which is what config.yml starts with; the console's
        // last line is then the result of the reload that editConfig runs.
        editConfig(messages.locked, "<green>Locked for good")
        assertTold(console, messages.successReload)
        val steve = holding(Material.FILLED_MAP)
        server.dispatchCommand(steve, "/anticlonetool lock")
        assertEquals("Locked for good", steve.messages.last())
    }

    @Test
    fun `reload needs its permission and keeps the old config when the file breaks`() {
        val steve = holding(Material.FILLED_MAP)
        server.dispatchCommand(steve, "/anticlonetool reload")
        assertTold(steve, messages.noPermission)

        // "often" is not a boolean, so the reload fails, and the lock below still works and sends
        // the default message.
        editConfig("soundEnabled: true", "soundEnabled: often")
        assertTold(console, messages.failedReload)
        server.dispatchCommand(steve, "/anticlonetool lock")
        assertTold(steve, messages.locked)
    }

    @Test
    fun `tab completion offers the sub-commands that start with what is typed`() {
        // The trailing space splits into an empty last word, so args is [""], and the empty prefix
        // matches all three subcommands.
        assertEquals(listOf("lock", "unlock", "reload"), server.tabComplete(console, "/anticlonetool "))
        assertEquals(listOf("unlock"), server.tabComplete(console, "/anticlonetool un"))
    }
}
