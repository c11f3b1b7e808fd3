package ru.belrador.anticlonetool.listener

import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.block.CrafterCraftEvent
import ru.belrador.anticlonetool.util.ItemLocker

/**
 * Слушатель для блока Crafter
 */
class CrafterListener : Listener {
    
    @EventHandler
    fun onCrafterCraft(event: CrafterCraftEvent) {
        // The crafter's output is checked, not its inputs; cancelling stops a locked result from
        // being produced at all.
        // Проверяем только заблокированные предметы
        if (!ItemLocker.isLocked(event.result)) return
        
        // Блокируем любые попытки крафта заблокированных предметов
        event.isCancelled = true
    }
}
