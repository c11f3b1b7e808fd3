// Stand-in for the Paper server's blocks (org.bukkit.block), not the real server.
package org.bukkit.block

import org.bukkit.Material
import org.bukkit.inventory.Inventory

interface BlockState

/** A block state that holds items, such as a crafter's. */
class Container(val inventory: Inventory) : BlockState

class Block(val type: Material, val state: BlockState)
