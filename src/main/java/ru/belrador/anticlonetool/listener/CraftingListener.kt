/*
 * Blocks workbench crafting whenever any matrix slot holds an item that ItemLocker reports as
 * locked, and tells the player why. onPrepareCraft clears the result before it is shown, and
 * onCraftItem repeats the check when the result is taken. When the inventory type is CARTOGRAPHY
 * and the matrix looks like map cloning, the prepared result is replaced by a single copy locked
 * to the crafting player. Messages go through the shared MiniMessage instance, and the sound comes
 * from config.
 */
package ru.belrador.anticlonetool.listener

import net.kyori.adventure.text.minimessage.MiniMessage
import org.bukkit.Material
import org.bukkit.Sound
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.EventPriority
import org.bukkit.event.Listener
import org.bukkit.event.inventory.CraftItemEvent
import org.bukkit.event.inventory.InventoryType
import org.bukkit.event.inventory.PrepareItemCraftEvent
import org.bukkit.inventory.CraftingInventory
import org.bukkit.inventory.ItemStack
import ru.belrador.anticlonetool.AntiCloneTool
import ru.belrador.anticlonetool.config
import ru.belrador.anticlonetool.util.ItemLocker

/**
 * Слушатель для обработки крафтов в верстаке с поддержкой MiniMessage
 */
class CraftingListener(private val plugin: AntiCloneTool) : Listener {
    
    /**
     * Shared by every sendMessage call, so config strings may contain MiniMessage tags.
     */
    private val miniMessage = MiniMessage.miniMessage()
    
    /**
     * Предотвращение крафта с заблокированными предметами через PrepareItemCraftEvent
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    fun onPrepareCraft(event: PrepareItemCraftEvent) {
        val inventory = event.inventory as? CraftingInventory ?: return
        val matrix = inventory.matrix
        // If the viewer is not a Player, a locked matrix still clears the result, but no message
        // or sound is sent.
        val player = event.view.player as? Player
        
        // Проверяем, есть ли заблокированные предметы в матрице
        val hasLockedItem = matrix.any { item -> 
            item != null && ItemLocker.isLocked(item)
        }
        
        // Returning here means a matrix with a locked item never reaches the map-cloning branch,
        // so a locked map cannot be copied this way.
        if (hasLockedItem) {
            // Очищаем результат
            inventory.result = null
            
            // Отправляем сообщение
            if (player != null) {
                sendMessage(player, config.messages.cannotCraftLockedItem)
                
                // Проигрываем звук если включен
                if (config.soundEnabled) {
                    try {
                        // valueOf needs the exact enum constant name, and this call does not
                        // uppercase it. An unknown name only logs a warning, and the result stays
                        // cleared.
                        val sound = Sound.valueOf(config.sound)
                        player.playSound(player.location, sound, 1.0f, 1.0f)
                    } catch (e: IllegalArgumentException) {
                        plugin.logger.warning("Неверное значение звука в конфигурации: ${config.sound}")
                    }
                }
            }
            return
        }
        
        // Обработка клонирования карт в Cartography Table
        // Только в картографическом столе, не в верстаке!
        if (event.inventory.type == InventoryType.CARTOGRAPHY) {
            if (isMapCloningRecipe(matrix)) {
                val newResult = handleMapCloning(inventory.result, player)
                if (newResult != null) {
                    inventory.result = newResult
                }
            }
        }
    }
    
    /**
     * Дополнительная защита при попытке взять предмет из верстака
     */
    @EventHandler
    fun onCraftItem(event: CraftItemEvent) {
        // Checked again at take time. The loop stops at the first locked stack, so only one
        // message is sent per click.
        val matrix = event.inventory.matrix
        
        // Проверяем еще раз на случай обхода PrepareItemCraftEvent
        for (item in matrix) {
            if (item != null && ItemLocker.isLocked(item)) {
                event.isCancelled = true
                
                val player = event.whoClicked as? Player
                if (player != null) {
                    sendMessage(player, config.messages.cannotCraftLockedItem)
                }
                return
            }
        }
    }
    
    /**
     * Проверяет, является ли рецепт клонированием карты
     */
    private fun isMapCloningRecipe(matrix: Array<ItemStack?>): Boolean {
        // Counts are built over the whole matrix, ignoring other materials.
        var mapCount = 0
        var paperCount = 0
        var emptyMapCount = 0
        
        for (item in matrix) {
            when (item?.type) {
                Material.FILLED_MAP -> mapCount++
                Material.PAPER -> paperCount++
                Material.MAP -> emptyMapCount++
                else -> {}
            }
        }
        
        // Example: one FILLED_MAP plus one PAPER gives true, while two FILLED_MAPs with paper give
        // false because mapCount must be exactly 1.
        return mapCount == 1 && (paperCount >= 1 || emptyMapCount >= 1)
    }
    
    /**
     * Обрабатывает клонирование карт
     */
    private fun handleMapCloning(result: ItemStack?, player: Player?): ItemStack? {
        if (result == null) return null
        
        // Works on a clone so the existing result stack is left unchanged. The amount is forced to
        // 1, so a result of 2 becomes 1.
        val newResult = result.clone()
        newResult.amount = 1 // Только один результат
        
        val meta = newResult.itemMeta
        if (meta != null) {
            // Блокируем клон с привязкой к создателю
            val crafterName = player?.name ?: "Unknown"
            ItemLocker.lockItem(meta, crafterName)
            // itemMeta hands back a copy, so the locked meta must be written back to take effect.
            newResult.itemMeta = meta
        }
        
        return newResult
    }
    
    /**
     * Отправляет сообщение игроку с поддержкой MiniMessage
     */
    private fun sendMessage(player: Player, message: String) {
        player.sendMessage(miniMessage.deserialize(message))
    }
}
