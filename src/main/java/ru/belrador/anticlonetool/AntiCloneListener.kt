/*
 * Stops items that ItemLocker reports as locked from being used in crafting, and replaces the
 * results of configured map and smithing-template recipes with locked copies. onPrepareItemCraft
 * first rejects any grid that holds a locked item. It then picks a recipe key from the grid
 * contents, looks that key up in the current Config and checks the grid slot by slot against the
 * recipe's ingredient list. If the grid matches, copyData builds a fresh result and ItemLocker
 * writes the crafting player's name into its meta. Each event reads whichever Config updateConfig
 * last supplied.
 */
package ru.belrador.anticlonetool

import net.kyori.adventure.text.minimessage.MiniMessage
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer
import org.bukkit.Material
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.PrepareItemCraftEvent
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.MapMeta

class AntiCloneListener(private var config: Config, private val plugin: AntiCloneTool) : Listener {
    private val miniMessage = MiniMessage.miniMessage()

    /**
     * Swaps only the reference, so the next craft event sees the new flags, messages and recipes.
     */
    fun updateConfig(newConfig: Config) {
        config = newConfig
    }

    @EventHandler
    fun onPrepareItemCraft(event: PrepareItemCraftEvent) {
        val inventory = event.inventory
        // Views opened by anything other than a player leave the result untouched.
        val player = event.view.player as? Player ?: return
        val matrix = inventory.matrix

        // Проверка на заблокированные предметы
        if (config.lockMapEnabled || config.lockTemplateEnabled) {
            for (item in matrix) {
                if (item != null && ItemLocker.isLocked(item)) {
                    inventory.result = null
                    // The built-in text is used when the messages map lacks this key.
                    sendMessage(player, config.messages["cannotCraftLockedItem"] ?: "<red>Вы не можете использовать заблокированный предмет в крафте!")
                    if (config.soundEnabled) {
                        player.playSound(player.location, config.sound, 1f, 1f)
                    }
                    return
                }
            }
        }

        // Проверка рецептов крафта, если craftProtectionEnabled включено
        if (!config.craftProtectionEnabled) return

        // Filled maps are checked before templates, so a grid holding both is treated as
        // mapRecipe.
        val recipeKey = getRecipeKeyByMatrix(matrix)
        val recipe = recipeKey?.let { config.getCraftRecipe(it) }

        // An unknown or disabled recipe leaves the vanilla result in place.
        if (recipe == null || !recipe.enabled) return // Крафт не определен или отключен в конфиге

        if (recipeKey == "templateRecipe" && matrix.none { it?.type?.toString()?.endsWith("_SMITHING_TEMPLATE") == true }) {
            sendMessage(player, config.messages["missingSmithingTemplate"] ?: "<red>Для этого крафта необходим Кузнечный шаблон!")
            inventory.result = null
            return
        }

        if (!isValidCraft(matrix, recipe.ingredients)) {
            inventory.result = null
            return
        }

        // Копируем данные и применяем ItemLocker
        val newResult = copyData(matrix, recipeKey)
        if (newResult != null) {
            // Bukkit's getItemMeta returns a copy, so the locked meta must be written back before
            // the stack becomes the result.
            val meta = newResult.itemMeta!!
            ItemLocker.lockItem(meta, player.name, config)
            newResult.itemMeta = meta
            inventory.result = newResult
        } else {
            inventory.result = null
        }
    }

    /**
     * Pairs matrix slot i with ingredient i, so the list is read in grid order. For example, [AIR,
     * FILLED_MAP, AIR, …] accepts a map only in the second slot. An entry that is neither a
     * Material nor the template marker rejects an empty slot and accepts any item.
     */
    private fun isValidCraft(matrix: Array<ItemStack?>, requiredIngredients: List<Any>): Boolean {
        val anyTemplateUsed = mutableListOf<Int>()

        for (i in matrix.indices) {
            val item = matrix[i]
            val requiredIngredient = requiredIngredients[i]

            // Если предмет null, а требуется материал
            if (item == null && requiredIngredient != Material.AIR && requiredIngredient != "ANY_SMITHING_TEMPLATE") {
                return false
            }

            // Если предмет не null, а требуется AIR
            if (item != null && requiredIngredient == Material.AIR) {
                return false
            }

            // Обработка ANY_SMITHING_TEMPLATE
            if (requiredIngredient == "ANY_SMITHING_TEMPLATE") {
                if (item == null || !item.type.toString().endsWith("_SMITHING_TEMPLATE")) {
                    return false // Нет подходящего шаблона
                }

                if (i in anyTemplateUsed) {
                    return false // Повторное использование шаблона
                }

                anyTemplateUsed.add(i)
                continue
            }

            // Сравнение конкретных материалов
            if (item != null && requiredIngredient is Material && item.type != requiredIngredient) {
                return false
            }
        }

        return true
    }

    private fun getRecipeKeyByMatrix(matrix: Array<ItemStack?>): String? {
        return when {
            matrix.any { it?.type == Material.FILLED_MAP } -> "mapRecipe"
            matrix.any { it?.type?.toString()?.endsWith("_SMITHING_TEMPLATE") == true } -> "templateRecipe"
            else -> null
        }
    }

    /**
     * The map result keeps only the source map's id, so names, lore and earlier lock data are
     * dropped. The template result is a bare single stack of the same template type.
     */
    private fun copyData(matrix: Array<ItemStack?>, recipeKey: String?): ItemStack? {
        return when (recipeKey) {
            "mapRecipe" -> {
                val mapItem = matrix.firstOrNull { it?.type == Material.FILLED_MAP } ?: ItemStack(Material.FILLED_MAP)
                ItemStack(Material.FILLED_MAP).apply {
                    val meta = itemMeta as MapMeta
                    meta.mapId = (mapItem.itemMeta as MapMeta).mapId
                    itemMeta = meta
                }
            }
            "templateRecipe" -> {
                val templateItem = matrix.firstOrNull { it?.type?.toString()?.endsWith("_SMITHING_TEMPLATE") == true } ?: return null
                ItemStack(templateItem.type)
            }
            else -> null
        }
    }

    /**
     * MiniMessage tags are rendered into legacy section-coded text, because the message is sent as
     * a plain string.
     */
    private fun sendMessage(sender: CommandSender, message: String) {
        val component = miniMessage.deserialize(message)
        sender.sendMessage(LegacyComponentSerializer.legacySection().serialize(component))
    }
}
