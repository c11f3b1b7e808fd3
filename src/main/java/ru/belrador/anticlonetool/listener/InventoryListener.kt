package ru.belrador.anticlonetool.listener

import org.bukkit.Material
import org.bukkit.Sound
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryType
import org.endera.enderalib.adventure.stringToComponent
import ru.belrador.anticlonetool.config
import ru.belrador.anticlonetool.util.ItemLocker

class InventoryListener : Listener {
    
    /**
     * LOWEST priority runs before other handlers, and clicks that are already cancelled are
     * skipped.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    fun onCartographyTableClick(event: InventoryClickEvent) {
        // Проверяем, что это картографический стол
        if (event.inventory.type != InventoryType.CARTOGRAPHY) return
        
        // Проверяем клик в слот результата
        if (event.slotType != InventoryType.SlotType.RESULT) return
        
        val player = event.whoClicked as? Player ?: return
        val resultItem = event.currentItem ?: return
        
        // Проверяем, является ли результат заблокированной картой
        if (resultItem.type == Material.FILLED_MAP && ItemLocker.isLocked(resultItem)) {
            event.isCancelled = true
            
            // Отправляем сообщение с поддержкой MiniMessage
            player.sendMessage(stringToComponent(config.messages.mapLocked))
            
            if (config.soundEnabled) {
                // The configured sound name is uppercased before the enum lookup.
                try {
                    player.playSound(player.location, Sound.valueOf(config.sound.uppercase()), 1f, 1f)
                } catch (e: IllegalArgumentException) {
                    // An unknown sound name plays nothing, and the click stays cancelled.
                }
            }
        }
    }
    
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    fun onCrafterResultClick(event: InventoryClickEvent) {
        // Проверяем, что это блок Crafter
        if (event.inventory.type != InventoryType.CRAFTER) return
        
        // Проверяем клик в слот результата
        if (event.slotType != InventoryType.SlotType.RESULT) return
        
        // Any locked result is blocked here, whatever its material.
        val resultItem = event.currentItem ?: return
        
        // Если результат крафта заблокирован - отменяем
        if (ItemLocker.isLocked(resultItem)) {
            event.isCancelled = true
        }
    }
}
