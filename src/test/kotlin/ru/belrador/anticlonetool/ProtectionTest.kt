/*
 * Fires hand-built stub events through the plug-in manager and reads back what the plug-in's
 * listeners did: cancellation, an emptied crafting result, cleared crafter slots, and the message
 * and sound sent to the player. It covers the crafting grid, the cartography table, the crafter's
 * crafting, result slot, hoppers and redstone, and the dispenser. Each case pairs a locked item
 * with an unlocked one, to show that only locked items are stopped.
 */
package ru.belrador.anticlonetool

import org.bukkit.Material
import org.bukkit.block.Block
import org.bukkit.block.Container
import org.bukkit.entity.Player
import org.bukkit.event.Event
import org.bukkit.event.block.BlockDispenseEvent
import org.bukkit.event.block.BlockRedstoneEvent
import org.bukkit.event.block.CrafterCraftEvent
import org.bukkit.event.inventory.CraftItemEvent
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryMoveItemEvent
import org.bukkit.event.inventory.InventoryType
import org.bukkit.event.inventory.InventoryType.SlotType
import org.bukkit.event.inventory.PrepareItemCraftEvent
import org.bukkit.inventory.CraftingInventory
import org.bukkit.inventory.Inventory
import org.bukkit.inventory.InventoryView
import org.bukkit.inventory.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ProtectionTest : PluginTest() {
    private val player = Player("Alex")

    /**
     * The result starts as two filled maps, so a test can see whether the listener emptied it.
     */
    private fun grid(map: ItemStack) =
        CraftingInventory(InventoryType.WORKBENCH, arrayOf(map, ItemStack(Material.PAPER)), ItemStack(Material.FILLED_MAP, 2))

    private fun <T : Event> fire(event: T) = event.also { server.pluginManager.callEvent(it) }

    @Test
    fun `a locked map in the crafting grid empties the result and tells the player`() {
        val grid = grid(locked())
        fire(PrepareItemCraftEvent(grid, InventoryView(player)))
        assertNull(grid.result)
        assertTold(player, messages.cannotCraftLockedItem)
        // A single sound name, so the sound played once.
        assertEquals(listOf("ENTITY_VILLAGER_NO"), player.sounds)
        // Crafting is also refused when the craft itself happens, not only when the grid is
        // prepared.
        assertTrue(fire(CraftItemEvent(grid, player)).isCancelled)
    }

    @Test
    fun `a grid without a locked item keeps its result, and a sound that is off is not played`() {
        val grid = grid(ItemStack(Material.FILLED_MAP))
        fire(PrepareItemCraftEvent(grid, InventoryView(player)))
        assertNotNull(grid.result)
        assertFalse(fire(CraftItemEvent(grid, player)).isCancelled)

        // With sound off the message is still sent; sounds is empty because the unlocked grid
        // above played none.
        editConfig("soundEnabled: true", "soundEnabled: false")
        fire(PrepareItemCraftEvent(grid(locked()), InventoryView(player)))
        assertTold(player, messages.cannotCraftLockedItem)
        assertTrue(player.sounds.isEmpty())
    }

    @Test
    fun `a locked map is not taken from a cartography table`() {
        val table = Inventory(InventoryType.CARTOGRAPHY, 3)
        assertTrue(fire(InventoryClickEvent(table, SlotType.RESULT, locked(), player)).isCancelled)
        assertTold(player, messages.mapLocked)
        assertEquals(listOf("ENTITY_VILLAGER_NO"), player.sounds)
        assertFalse(fire(InventoryClickEvent(table, SlotType.RESULT, ItemStack(Material.FILLED_MAP), player)).isCancelled)
    }

    @Test
    fun `a crafter neither crafts nor gives out a locked result`() {
        // A locked result stops the crafter from crafting at all.
        assertTrue(fire(CrafterCraftEvent(locked())).isCancelled)
        assertFalse(fire(CrafterCraftEvent(ItemStack(Material.FILLED_MAP))).isCancelled)
        val crafter = Inventory(InventoryType.CRAFTER, 9)
        assertTrue(fire(InventoryClickEvent(crafter, SlotType.RESULT, locked(Material.HOST_ARMOR_TRIM_SMITHING_TEMPLATE), player)).isCancelled)
        // A locked item in a crafting slot may still be clicked; only the result slot is guarded.
        assertFalse(fire(InventoryClickEvent(crafter, SlotType.CRAFTING, locked(), player)).isCancelled)
    }

    @Test
    fun `hoppers move no locked item into or out of a crafter`() {
        val crafter = Inventory(InventoryType.CRAFTER, 9)
        val hopper = Inventory(InventoryType.HOPPER, 5)
        assertTrue(fire(InventoryMoveItemEvent(hopper, locked(), crafter)).isCancelled)
        assertFalse(fire(InventoryMoveItemEvent(hopper, ItemStack(Material.FILLED_MAP), crafter)).isCancelled)
        // Between two hoppers the locked map moves, so only moves into or out of a crafter are
        // stopped.
        assertFalse(fire(InventoryMoveItemEvent(hopper, locked(), Inventory(InventoryType.HOPPER, 5))).isCancelled)

        crafter.setItem(4, locked())
        crafter.setItem(5, locked().apply { amount = 3 })
        // Moving out of the crafter is refused, and both locked stacks are cleared from it,
        // including the stack of three.
        assertTrue(fire(InventoryMoveItemEvent(crafter, locked(), hopper)).isCancelled)
        assertNull(crafter.getItem(4))
        assertNull(crafter.getItem(5))
    }

    @Test
    fun `a redstone signal to a crafter clears a locked item from its first slot`() {
        val crafter = Inventory(InventoryType.CRAFTER, 9)
        crafter.setItem(0, locked())
        crafter.setItem(1, ItemStack(Material.PAPER))
        fire(BlockRedstoneEvent(Block(Material.CRAFTER, Container(crafter))))
        assertNull(crafter.getItem(0))
        // Only the locked item goes; the paper in the next slot stays.
        assertNotNull(crafter.getItem(1))

        // An unlocked map in the first slot is left in place.
        crafter.setItem(0, ItemStack(Material.FILLED_MAP))
        fire(BlockRedstoneEvent(Block(Material.CRAFTER, Container(crafter))))
        assertNotNull(crafter.getItem(0))
    }

    @Test
    fun `a dispenser does not dispense a locked item`() {
        assertTrue(fire(BlockDispenseEvent(locked())).isCancelled)
        assertFalse(fire(BlockDispenseEvent(ItemStack(Material.FILLED_MAP))).isCancelled)
    }
}
