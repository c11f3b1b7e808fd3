/*
 * Builds the fallback configuration with map locking, template locking and the sound all switched
 * on, a sound given by name as a plain string, and every player-facing message text, each
 * beginning with a colour tag and the author line carrying an {author} placeholder.
 */
package ru.belrador.anticlonetool.config

/**
 * Returns a new instance on every call, and every constructor argument is passed by name with no
 * reliance on schema defaults, so adding a schema field without a default means adding it here
 * too.
 */
fun getDefaultConfig() = ConfigSchem(
    lockMapEnabled = true,
    lockTemplatesEnabled = true,
    soundEnabled = true,
    sound = "ENTITY_VILLAGER_NO",
    messages = MessagesSchem(
        onlyPlayers = "<red>This command can only be used by a player!",
        usage = "<yellow>Usage: /anticlonetool lock/unlock/reload",
        successReload = "<green>Reloaded successfully",
        failedReload = "<red>Failed to reload config",
        mustHoldItem = "<red>You must hold a smithing template or a map in your hand!",
        alreadyLocked = "<red>This item is already locked!",
        locked = "<green>Item locked successfully!",
        notLocked = "<red>This item is not locked!",
        cannotUnlock = "<red>You cannot unlock this item!",
        unlocked = "<green>Item unlocked successfully!",
        mapLocked = "<red>This map cannot be copied, it is locked!",
        templateLocked = "<red>This template cannot be copied, it is locked!",
        mapLockDisabled = "<red>Map locking is disabled!",
        templateLockDisabled = "<red>Template locking is disabled!",
        lockedLore = "<#ff0000>Cannot be copied",
        authorLore = "<#ff0000>Author: {author}",
        cannotCraftLockedItem = "<red>You cannot use a locked item in crafting!",
        noPermission = "<red>You do not have permission to perform this operation.",
    )
)
