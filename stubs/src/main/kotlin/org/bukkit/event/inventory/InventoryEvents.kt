// Stand-in for the Paper server's inventory events (org.bukkit.event.inventory), not the real
// server.
package org.bukkit.event.inventory

import org.bukkit.entity.HumanEntity
import org.bukkit.event.Cancellable
import org.bukkit.event.Event
import org.bukkit.inventory.CraftingInventory
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.InventoryView
import org.bukkit.inventory.ItemStack

enum class InventoryType {
    CRAFTING, WORKBENCH, CARTOGRAPHY, CRAFTER, HOPPER;

    enum class SlotType { RESULT, CRAFTING, CONTAINER }
}

class PrepareItemCraftEvent(val inventory: CraftingInventory, val view: InventoryView) : Event()

class CraftItemEvent(val inventory: CraftingInventory, val whoClicked: HumanEntity) : Event(), Cancellable {
    override var isCancelled = false
}

class InventoryClickEvent(
    val inventory: Inventory,
    val slotType: InventoryType.SlotType,
    val currentItem: ItemStack?,
    val whoClicked: HumanEntity,
) : Event(), Cancellable {
    override var isCancelled = false
}

/**
 * Here item is the moved stack itself, whereas Bukkit's getItem hands out a copy.
 */
class InventoryMoveItemEvent(val source: Inventory, val item: ItemStack, val destination: Inventory) :
    Event(), Cancellable {
    override var isCancelled = false
}
