/*
 * Keeps items that ItemLocker reports as locked from being dispensed, and deletes a locked item
 * from slot 0 of a crafter when the crafter gets a redstone signal. Both handlers run at HIGHEST
 * priority and skip events that are already cancelled.
 */
package ru.belrador.anticlonetool.listener

import org.bukkit.Material
import org.bukkit.block.Container
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.block.BlockDispenseEvent
import org.bukkit.event.block.BlockRedstoneEvent
import ru.belrador.anticlonetool.util.ItemLocker

class BlockListener : Listener {
    
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    fun onBlockDispense(event: BlockDispenseEvent) {
        if (ItemLocker.isLocked(event.item)) {
            event.isCancelled = true
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    fun onRedstoneSignal(event: BlockRedstoneEvent) {
        // Check if it's a crafter block
        val block = event.block
        if (block.type == Material.CRAFTER) {
            // If the block state isn't a Container, there is no inventory to check, so the handler
            // returns.
            val inventory = (block.state as? Container)?.inventory ?: return
            
            // Check the first slot (slot 0, the top-left of the crafter's grid)
            val result = inventory.getItem(0)
            if (result != null && ItemLocker.isLocked(result)) {
                // Only slot 0 is checked, and the item is deleted rather than moved.
                inventory.setItem(0, null)
            }
        }
    }
}
