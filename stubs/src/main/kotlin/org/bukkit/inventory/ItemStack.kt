// Stand-in for the Paper server's items, inventories and recipes (org.bukkit.inventory), not the
// real server.
package org.bukkit.inventory

import java.util.Objects
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.entity.HumanEntity
import org.bukkit.event.inventory.InventoryType
import org.bukkit.inventory.meta.ItemMeta
import org.bukkit.inventory.meta.MapMeta

class ItemStack(val type: Material, var amount: Int = 1) : Cloneable {
    private var meta: ItemMeta? = when (type) {
        Material.AIR -> null
        Material.FILLED_MAP -> MapMeta()
        else -> ItemMeta()
    }

    /** Hands out a copy; a change takes effect once the meta is set back. */
    var itemMeta: ItemMeta?
        get() = meta?.clone()
        set(value) {
            meta = value?.clone()
        }

    /** Same type and meta, whatever the amount. */
    fun isSimilar(other: ItemStack?) = other != null && other.type == type && other.meta == meta

    public override fun clone() = ItemStack(type, amount).also { it.meta = meta?.clone() }

    override fun equals(other: Any?) =
        other is ItemStack && other.type == type && other.amount == amount && other.meta == meta

    override fun hashCode() = Objects.hash(type, amount, meta)
}

class Inventory(val type: InventoryType, size: Int) {
    private val items = arrayOfNulls<ItemStack>(size)

    fun getItem(index: Int): ItemStack? = items[index]

    fun setItem(index: Int, item: ItemStack?) {
        items[index] = item
    }

    val contents: Array<ItemStack?> get() = items.clone()
}

class CraftingInventory(val type: InventoryType, var matrix: Array<ItemStack?>, var result: ItemStack? = null)

class PlayerInventory {
    var itemInMainHand = ItemStack(Material.AIR)
}

class InventoryView(val player: HumanEntity)

interface Recipe {
    val key: NamespacedKey
}

class ShapedRecipe(override val key: NamespacedKey, val result: ItemStack) : Recipe {
    private var rows = emptyList<String>()
    val ingredients = mutableMapOf<Char, RecipeChoice>()

    /**
     * Here shape clears every ingredient, whereas Bukkit keeps the ingredient of each symbol still
     * in the new shape.
     */
    fun shape(vararg rows: String) = apply {
        this.rows = rows.toList()
        ingredients.clear()
    }

    fun setIngredient(key: Char, ingredient: RecipeChoice) = apply {
        require(rows.any { key in it }) { "Symbol does not appear in the shape: $key" }
        ingredients[key] = ingredient
    }
}

interface RecipeChoice {
    class MaterialChoice(val choices: List<Material>) : RecipeChoice
    class ExactChoice(val item: ItemStack) : RecipeChoice
}
