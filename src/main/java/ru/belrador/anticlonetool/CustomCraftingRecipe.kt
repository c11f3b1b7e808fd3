package ru.belrador.anticlonetool

import org.bukkit.Bukkit
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.RecipeChoice
import org.bukkit.inventory.ShapedRecipe

class CustomCraftingRecipe(
    private val plugin: AntiCloneTool,
    private val key: String,
    private val result: ItemStack,
    private val ingredients: List<Any>
) {
    private val namespacedKey = NamespacedKey(plugin, key)

    fun register() {
        val recipe = ShapedRecipe(namespacedKey, result)

        // The shape must be set before any ingredient, because ShapedRecipe only accepts letters
        // already present in the shape.
        recipe.shape(*getShape())

        // Установить ингредиенты
        ingredients.forEachIndexed { index, ingredient ->
            val char = indexToChar(index) // Преобразуем индекс в символ
            when {
                // AIR keeps its letter in the shape but gets no ingredient.
                ingredient == Material.AIR -> return@forEachIndexed // Пропуск пустых ячеек
                ingredient == "ANY_SMITHING_TEMPLATE" -> {
                    // Используем MaterialChoice для ANY_SMITHING_TEMPLATE
                    val templateMaterials = Material.values().filter {
                        it.toString().endsWith("_SMITHING_TEMPLATE")
                    }
                    recipe.setIngredient(char, RecipeChoice.MaterialChoice(templateMaterials))
                }
                else -> recipe.setIngredient(char, RecipeChoice.ExactChoice(ItemStack(ingredient as Material)))
            }
        }

        Bukkit.addRecipe(recipe)
    }

    fun unregister() {
        Bukkit.removeRecipe(namespacedKey)
    }

    // Метод для генерации формы крафта
    private fun getShape(): Array<String> {
        val shape = mutableListOf<String>()
        var row = ""
        for (i in 0 until ingredients.size) {
            row += indexToChar(i) // Преобразуем индекс в символ
            if ((i + 1) % 3 == 0) { // Завершаем строку после трёх ингредиентов
                shape.add(row)
                row = ""
            }
        }
        if (row.isNotEmpty()) {
            while (row.length < 3) row += " " // Дополняем пустым символом
            shape.add(row)
        }
        return shape.toTypedArray()
    }

    // Метод для преобразования индекса в символ
    private fun indexToChar(index: Int): Char {
        // Index 0 maps to 'a' and 8 to 'i', so each slot gets its own letter.
        return ('a' + index) // Преобразуем индекс в символ 'a', 'b', 'c', и так далее
    }
}
