/*
 * Locks an item's metadata to a named player by storing the name and a lock flag in its persistent
 * data and rewriting its lore, and undoes all three on unlock. isLocked checks only the flag,
 * while canUnlock checks the stored name.
 */
package ru.belrador.anticlonetool.util

import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.persistence.PersistentDataType
import org.endera.enderalib.adventure.stringToComponent
import ru.belrador.anticlonetool.AntiCloneTool
import ru.belrador.anticlonetool.config

object ItemLocker {
    
    /**
     * Both keys are read when the object first initialises, so the plugin instance must already
     * exist by then.
     */
    private val lockedKey = AntiCloneTool.instance.lockKey
    private val playerKey = AntiCloneTool.instance.lockedByKey
    
    fun lockItem(meta: ItemMeta, playerName: String) {
        meta.persistentDataContainer.set(playerKey, PersistentDataType.STRING, playerName)
        meta.persistentDataContainer.set(lockedKey, PersistentDataType.BYTE, 1.toByte())
        // Replaces any existing lore with exactly two lines: the lock notice, then the author line
        // with {author} filled in.
        meta.lore(
            listOf(
                config.messages.lockedLore.stringToComponent(),
                config.messages.authorLore
                    .replace("{author}", playerName)
                    .stringToComponent()
            )
        )
    }
    
    fun unlockItem(meta: ItemMeta) {
        meta.persistentDataContainer.remove(playerKey)
        meta.persistentDataContainer.remove(lockedKey)
        // Removes all lore, including lines the item had before it was locked.
        meta.lore = null
    }
    
    fun isLocked(item: ItemStack): Boolean {
        val meta = item.itemMeta ?: return false
        return meta.persistentDataContainer.has(lockedKey, PersistentDataType.BYTE)
    }
    
    fun canUnlock(item: ItemStack, playerName: String, player: Player): Boolean {
        val meta = item.itemMeta ?: return false
        val lockedBy = meta.persistentDataContainer.get(playerKey, PersistentDataType.STRING)
        
        // If the item has no stored name, lockedBy is null, so only the console or admin checks
        // can return true.
        return lockedBy == playerName 
            || playerName == "CONSOLE" 
            || player.hasPermission("anticlonetool.admin")
    }
}
