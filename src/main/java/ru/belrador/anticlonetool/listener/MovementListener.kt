package ru.belrador.anticlonetool.listener

import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryMoveItemEvent
import org.bukkit.event.inventory.InventoryType
import ru.belrador.anticlonetool.util.ItemLocker

class MovementListener : Listener {
    
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    fun onItemMove(event: InventoryMoveItemEvent) {
        val destination = event.destination
        val source = event.source
        
        // Проверяем, что блок Crafter участвует в перемещении
        if (destination.type == InventoryType.CRAFTER || 
            source.type == InventoryType.CRAFTER) {
            
            // Если перемещается заблокированный предмет - отменяем
            if (ItemLocker.isLocked(event.item)) {
                event.isCancelled = true
                
                // Если блок Crafter что-то выталкивает - удаляем предмет
                if (source.type == InventoryType.CRAFTER) {
                    // Cancelling alone would leave the locked item inside the crafter, so stacks
                    // like it are removed from the source, whatever their amount.
                    source.contents.forEachIndexed { slot, stack ->
                        if (stack != null && stack.isSimilar(event.item)) source.setItem(slot, null)
                    }
                }
            }
        }
    }
}
