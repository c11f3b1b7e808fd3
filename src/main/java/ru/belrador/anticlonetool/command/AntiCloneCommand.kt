/*
 * Handles the /anticlonetool command. "lock" and "unlock" act on the filled map or smithing
 * template in the player's main hand through ItemLocker, and "reload" rereads configuration into
 * the shared top-level config. Every reply is a MiniMessage string from config.messages. onCommand
 * returns true on every path, so Bukkit never prints the plugin.yml usage text. Lock checks run in
 * this order: permission, the per-type enable flag, then already-locked. Unlock checks permission,
 * locked state, then whether ItemLocker allows this sender.
 */
package ru.belrador.anticlonetool.command

import net.kyori.adventure.text.minimessage.MiniMessage

import org.bukkit.Material
import org.bukkit.command.Command
import org.bukkit.command.CommandExecutor
import org.bukkit.command.CommandSender
import org.bukkit.entity.Player
import org.bukkit.inventory.ItemStack
import org.endera.enderalib.utils.PluginException

import ru.belrador.anticlonetool.util.ItemLocker
import ru.belrador.anticlonetool.config
import ru.belrador.anticlonetool.configManager
import ru.belrador.anticlonetool.logger

class AntiCloneCommand : CommandExecutor {
    private val miniMessage = MiniMessage.miniMessage()

    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {
        if (args.isEmpty()) {
            sendMessage(sender, config.messages.usage)
            return true
        }

        // Subcommand matching ignores case, so "LOCK" and "Lock" both lock.
        when (args[0].lowercase()) {
            "lock", "unlock" -> {
                // Console and command-block senders get onlyPlayers, since they have no main hand
                // to read.
                if (sender !is Player) {
                    sendMessage(sender, config.messages.onlyPlayers)
                    return true
                }

                val action = args[0].lowercase()
                val item = sender.inventory.itemInMainHand

                if (!isTemplateOrMap(item)) {
                    sendMessage(sender, config.messages.mustHoldItem)
                    return true
                }

                // If the item has no meta, the command ends silently without sending any message.
                val meta = item.itemMeta ?: return true

                if (action == "lock") {
                    if (!sender.hasPermission("anticlonetool.lock")) {
                        sendMessage(sender, config.messages.noPermission)
                        return true
                    }
                    if (item.type == Material.FILLED_MAP && !config.lockMapEnabled) {
                        sendMessage(sender, config.messages.mapLockDisabled)
                        return true
                    }
                    // Any material whose name ends in _SMITHING_TEMPLATE counts, for example
                    // NETHERITE_UPGRADE_SMITHING_TEMPLATE.
                    if (isSmithingTemplate(item) && !config.lockTemplatesEnabled) {
                        sendMessage(sender, config.messages.templateLockDisabled)
                        return true
                    }
                    if (ItemLocker.isLocked(item)) {
                        sendMessage(sender, config.messages.alreadyLocked)
                        return true
                    }
                    ItemLocker.lockItem(meta, sender.name)
                    // getItemMeta hands back a copy, so the edited meta must be set back on the
                    // stack for the lock to stick.
                    item.itemMeta = meta
                    sendMessage(sender, config.messages.locked)
                } else {
                    if (!sender.hasPermission("anticlonetool.unlock")) {
                        sendMessage(sender, config.messages.noPermission)
                        return true
                    }
                    if (!ItemLocker.isLocked(item)) {
                        sendMessage(sender, config.messages.notLocked)
                        return true
                    }
                    // Who may unlock is decided entirely by ItemLocker.canUnlock, which is given
                    // the sender's name and the sender itself.
                    if (!ItemLocker.canUnlock(item, sender.name, sender)) {
                        sendMessage(sender, config.messages.cannotUnlock)
                        return true
                    }
                    ItemLocker.unlockItem(meta)
                    item.itemMeta = meta
                    sendMessage(sender, config.messages.unlocked)
                }
            }

            "reload" -> {
                if (sender.hasPermission("anticlonetool.reload")) {
                    try {
                        // On success, the shared config is swapped, so later commands and
                        // listeners see the new values. On PluginException, the previous config
                        // stays in place, and failedReload is read from it.
                        config = configManager.loadOrCreateConfig()
                        sendMessage(sender, config.messages.successReload)
                    } catch (e: PluginException) {
                        logger.severe("Critical error loading configuration: ${e.message}")
                        sendMessage(sender, config.messages.failedReload)
                    }
                } else {
                    sendMessage(sender, config.messages.noPermission)
                }
            }

            else -> {
                sendMessage(sender, config.messages.usage)
            }
        }
        return true
    }

    private fun isTemplateOrMap(item: ItemStack): Boolean {
        return item.type == Material.FILLED_MAP || isSmithingTemplate(item)
    }

    private fun isSmithingTemplate(item: ItemStack): Boolean {
        // Matching on the enum name covers every template material without listing each one.
        return item.type.toString().endsWith("_SMITHING_TEMPLATE")
    }

    private fun sendMessage(sender: CommandSender, message: String) {
        // Message strings are parsed as MiniMessage markup, so tags such as <red> render as
        // formatting rather than literal text.
        sender.sendMessage(miniMessage.deserialize(message))
    }
}
