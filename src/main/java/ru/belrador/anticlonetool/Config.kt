/*
 * Holds the plugin settings with their defaults, and rebuilds craftRecipes from the YAML
 * craftRecipes section. The map is cleared first, so recipes removed from the file disappear on
 * reload.
 */
package ru.belrador.anticlonetool

import org.bukkit.Material
import org.bukkit.configuration.file.YamlConfiguration

class Config {
    var lockMapEnabled: Boolean = true
    var lockTemplateEnabled: Boolean = true
    var soundEnabled: Boolean = true
    var sound: String = "entity.villager.no"
    var metrics: Boolean = true
    var craftProtectionEnabled: Boolean = false
    var messages: Map<String, String> = emptyMap()
    /**
     * Keyed by YAML section name; the listener looks up mapRecipe and templateRecipe.
     */
    val craftRecipes = mutableMapOf<String, CraftRecipe>()

    // Метод для получения рецепта по ключу
    fun getCraftRecipe(recipeKey: String): CraftRecipe? = craftRecipes[recipeKey]

    // Метод для загрузки рецептов из YAML
    fun loadCraftRecipes(yaml: YamlConfiguration) {
        craftRecipes.clear()
        val craftRecipesSection = yaml.getConfigurationSection("craftRecipes")

        craftRecipesSection?.getKeys(false)?.forEach { recipeKey ->
            val recipeSection = craftRecipesSection.getConfigurationSection(recipeKey) ?: return@forEach
            // A recipe without an enabled value stays disabled.
            val enabled = recipeSection.getBoolean("enabled", false)
            // Entries must match Material enum names exactly. A bad name throws and stops loading,
            // but recipes stored earlier stay, and a missing list becomes empty.
            val ingredients = recipeSection.getList("ingredients")?.map {
                when (val ingredient = it.toString()) {
                    "ANY_SMITHING_TEMPLATE" -> ingredient
                    else -> try {
                        Material.valueOf(ingredient)
                    } catch (e: IllegalArgumentException) {
                        throw IllegalArgumentException("Invalid material in recipe $recipeKey: $ingredient", e)
                    }
                }
            } ?: emptyList()

            craftRecipes[recipeKey] = CraftRecipe(enabled, ingredients)
        }
    }
}
