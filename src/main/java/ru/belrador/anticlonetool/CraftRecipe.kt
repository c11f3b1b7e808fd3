/*
 * Enabled flag plus ingredients: Material values or the ANY_SMITHING_TEMPLATE string.
 */
package ru.belrador.anticlonetool

data class CraftRecipe(
    val enabled: Boolean,
    val ingredients: List<Any>
)
