// The example run: the stand-in server does a server's part for one player and prints what the
// player is told. Start it from the project's folder: see README.
package example

import java.nio.file.Files
import org.bukkit.Material
import org.bukkit.Server
import org.bukkit.entity.Player
import org.bukkit.event.inventory.InventoryType
import org.bukkit.event.inventory.PrepareItemCraftEvent
import org.bukkit.inventory.CraftingInventory
import org.bukkit.inventory.InventoryView
import org.bukkit.inventory.ItemStack

fun main() {
    val server = Server(Files.createTempDirectory("plugins").toFile())
    server.loadPlugin()
    val player = Player("Steve")
    var told = 0
    fun printTold() {
        player.messages.drop(told).forEach { println("${player.name} is told: $it") }
        told = player.messages.size
    }

    val map = ItemStack(Material.FILLED_MAP)
    player.inventory.itemInMainHand = map
    server.dispatchCommand(player, "/anticlonetool lock")
    printTold()

    player.inventory.itemInMainHand = ItemStack(Material.AIR)
    val grid = CraftingInventory(InventoryType.WORKBENCH, arrayOf(map, ItemStack(Material.PAPER)), ItemStack(Material.FILLED_MAP, 2))
    server.pluginManager.callEvent(PrepareItemCraftEvent(grid, InventoryView(player)))
    printTold()
    println("Grid result emptied: ${grid.result == null}")

    player.inventory.itemInMainHand = map
    server.dispatchCommand(player, "/anticlonetool unlock")
    printTold()
}
