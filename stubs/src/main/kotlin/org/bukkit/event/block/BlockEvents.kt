// Stand-in for the Paper server's block events (org.bukkit.event.block), not the real server.
package org.bukkit.event.block

import org.bukkit.block.Block
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.inventory.ItemStack

class BlockDispenseEvent(val item: ItemStack) : Event(), Cancellable {
    override var isCancelled = false
}

class BlockRedstoneEvent(val block: Block) : Event()

class CrafterCraftEvent(val result: ItemStack) : Event(), Cancellable {
    override var isCancelled = false
}
