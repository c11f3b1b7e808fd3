/*
 * Handles a command that locks or unlocks the filled map or smithing template a player holds in
 * the main hand, and reloads the configuration. onCommand checks the arguments, permissions and
 * held item in a fixed order. It then passes the item's meta to ItemLocker and writes the meta
 * back onto the stack. Settings and message text come from the Config held here, which reload
 * replaces. Every reply goes through sendMessage, which turns MiniMessage markup into legacy
 * colour-coded text.
 */
package ru.belrador.anticlonetool

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.minimessage.MiniMessage
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer
import org.bukkit.Material
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack

class AntiCloneCommand(
    private var config: Config,
    private val plugin: AntiCloneTool
) : CommandExecutor {
    private val miniMessage = MiniMessage.miniMessage()

    /**
     * Every path returns true, so Bukkit never falls back to the command's own usage text, and
     * each outcome is reported through sendMessage instead.
     */
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {
        if (args.isEmpty()) {
            // Each messages lookup falls back to built-in Russian text when its key is missing.
            sendMessage(sender, config.messages["usage"] ?: "Использование: /anticlonetool lock/unlock/reload")
            return true
        }

        // Reload is handled before the player check, so the console can run it, and it is the only
        // subcommand that needs no held item.
        if (args[0] == "reload") {
            if (sender.hasPermission("anticlonetool.reload")) {
                // reloadConfig re-reads the plugin's config file before loadConfig is called to
                // build the replacement Config.
                plugin.reloadConfig() // Переподгружаем конфиг
                config = plugin.loadConfig() // Обновляем объект config
                sendMessage(sender, "<green>Reloaded! | Перезагружено!")
            } else {
                sendMessage(sender, config.messages["noPermission"] ?: "<red>У вас нет прав на выполнение этой команды.")
            }
            return true
        }

        // Because this check comes before argument validation, a console sender typing
        // "/anticlonetool foo" gets onlyPlayers, not usage.
        if (sender !is Player) {
            sendMessage(sender, config.messages["onlyPlayers"] ?: "<red>Эту команду может использовать только игрок!")
            return true
        }

        if (args[0] != "lock" && args[0] != "unlock") {
            sendMessage(sender, config.messages["usage"] ?: "Использование: /anticlonetool lock/unlock/reload")
            return true
        }

        // Only the main hand is examined, so an item held in the off hand is not checked.
        val item = sender.inventory.itemInMainHand
        if (!isTemplateOrMap(item)) {
            sendMessage(sender, config.messages["mustHoldItem"] ?: "<red>Вы должны держать шаблон кузнеца или карту в руке!")
            return true
        }

        // A stack without meta ends the command with no message.
        val meta = item.itemMeta ?: return true
        // ItemLocker edits meta in place, and the meta must then be set back through
        // item.itemMeta, because Bukkit's getItemMeta returns a copy.
        when (args[0]) {
            "lock" -> {
                if (!sender.hasPermission("anticlonetool.lock")) {
                    sendMessage(sender, config.messages["noPermission"] ?: "<red>У вас нет прав на выполнение этой команды.")
                    return true
                }
                // Feature flags are checked per item type. For example, with lockMapEnabled false
                // a filled map is refused, while a template can still be locked if
                // lockTemplateEnabled is true.
                if (item.type == Material.FILLED_MAP && !config.lockMapEnabled) {
                    sendMessage(sender, config.messages["mapLockDisabled"] ?: "<red>Функция блокировки карт отключена!")
                    return true
                }
                if (isSmithingTemplate(item) && !config.lockTemplateEnabled) {
                    sendMessage(sender, config.messages["templateLockDisabled"] ?: "<red>Функция блокировки шаблонов отключена!")
                    return true
                }
                // isLocked reads the stack before lockItem changes the meta, so an item that is
                // already locked is never locked again.
                if (ItemLocker.isLocked(item)) {
                    sendMessage(sender, config.messages["alreadyLocked"] ?: "<red>Этот предмет уже заблокирован!")
                    return true
                }
                ItemLocker.lockItem(meta, sender.name, config)
                item.itemMeta = meta
                sendMessage(sender, config.messages["locked"] ?: "<green>Предмет успешно заблокирован!")
            }
            "unlock" -> {
                if (!sender.hasPermission("anticlonetool.unlock")) {
                    sendMessage(sender, config.messages["noPermission"] ?: "<red>У вас нет прав на выполнение этой команды.")
                    return true
                }
                // Unlocking goes ahead only when locking is enabled for the held type. Otherwise
                // this branch sends nothing and the command still returns true.
                if ((config.lockMapEnabled && item.type == Material.FILLED_MAP) || (config.lockTemplateEnabled && isSmithingTemplate(item))) {
                    if (!ItemLocker.isLocked(item)) {
                        sendMessage(sender, config.messages["notLocked"] ?: "<red>Этот предмет не заблокирован!")
                        return true
                    }
                    // canUnlock receives the same sender.name that the lock branch passes to
                    // lockItem.
                    if (!ItemLocker.canUnlock(item, sender.name)) {
                        sendMessage(sender, config.messages["cannotUnlock"] ?: "<red>Вы не можете разблокировать этот предмет!")
                        return true
                    }
                    ItemLocker.unlockItem(meta)
                    item.itemMeta = meta
                    sendMessage(sender, config.messages["unlocked"] ?: "<green>Предмет успешно разблокирован!")
                }
            }
        }
        return true
    }

    /**
     * An empty hand holds AIR, which yields false here and leads to the mustHoldItem message.
     */
    private fun isTemplateOrMap(item: ItemStack): Boolean {
        return item.type == Material.FILLED_MAP || isSmithingTemplate(item)
    }

    /**
     * The set is built again on every call. Membership depends only on the Material, so any item
     * of a listed type counts, whatever its meta.
     */
    private fun isSmithingTemplate(item: ItemStack): Boolean {
        return item.type in setOf(
            Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE,
            Material.SENTRY_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.DUNE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.COAST_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.WILD_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.WARD_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.EYE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.VEX_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.TIDE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.SNOUT_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.RIB_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.SPIRE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE, 
            Material.SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.RAISER_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.HOST_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.BOLT_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.SILENCE_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.FLOW_ARMOR_TRIM_SMITHING_TEMPLATE, 
            Material.WAYFINDER_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.RAISER_ARMOR_TRIM_SMITHING_TEMPLATE,
            Material.SHAPER_ARMOR_TRIM_SMITHING_TEMPLATE,
        )
    }

    /**
     * message is MiniMessage markup such as "<green>…". It is parsed into a Component and then
     * serialized with section-sign colour codes, because sender.sendMessage is given a plain
     * String.
     */
    private fun sendMessage(sender: CommandSender, message: String) {
        val component: Component = miniMessage.deserialize(message)
        sender.sendMessage(LegacyComponentSerializer.legacySection().serialize(component))
    }
}
