/*
 * Marks an item's metadata as locked by a player and reads that mark back, storing the owner name
 * and a lock flag in persistent data and replacing the lore with a notice and author line.
 * lockItem and unlockItem only change the ItemMeta they receive, while isLocked and canUnlock read
 * from the stack's meta.
 */
package ru.belrador.anticlonetool

import net.kyori.adventure.text.minimessage.MiniMessage
import org.bukkit.NamespacedKey
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.persistence.PersistentDataType

object ItemLocker {
    /**
     * Both keys are read from AntiCloneTool.instance when the object first loads, so that instance
     * must already exist.
     */
    private val lockedKey: NamespacedKey = AntiCloneTool.instance.lockKey
    private val playerKey: NamespacedKey = AntiCloneTool.instance.lockedByKey
    private val miniMessage = MiniMessage.miniMessage()

    fun lockItem(meta: ItemMeta, playerName: String, config: Config) {
        val pdc = meta.persistentDataContainer
        pdc.set(playerKey, PersistentDataType.STRING, playerName)
        pdc.set(lockedKey, PersistentDataType.BYTE, 1.toByte())

        val lockedLore = miniMessage.deserialize(config.messages["lockedlore"] ?: "<#ff0000>Нельзя скопировать")
        // "{author}" is substituted before parsing; a missing config entry falls back to the
        // built-in text.
        val authorLore = miniMessage.deserialize(config.messages["authorlore"]?.replace("{author}", playerName) ?: "<#ff0000>Автор: $playerName")

        meta.lore(listOf(lockedLore, authorLore))
    }

    fun unlockItem(meta: ItemMeta) {
        val pdc = meta.persistentDataContainer
        pdc.remove(playerKey)
        pdc.remove(lockedKey)

        // Clears all lore, not just the two locked lines.
        meta.lore = null
    }

    fun isLocked(item: ItemStack): Boolean {
        val meta = item.itemMeta ?: return false
        val pdc = meta.persistentDataContainer
        // Only checks that a byte is present; its value is ignored.
        return pdc.has(lockedKey, PersistentDataType.BYTE)
    }

    fun canUnlock(item: ItemStack, playerName: String): Boolean {
        val meta = item.itemMeta ?: return false
        val pdc = meta.persistentDataContainer
        val lockedBy = pdc.get(playerKey, PersistentDataType.STRING)
        // With no stored owner, lockedBy is null, so only "CONSOLE" returns true.
        return lockedBy == playerName || playerName == "CONSOLE" // Консоль может разблокировать всегда
    }
}
