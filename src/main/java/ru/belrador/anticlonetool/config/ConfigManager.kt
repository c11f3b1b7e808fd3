package ru.belrador.anticlonetool.config

/**
 * Default values for every setting. Messages use angle-bracket colour tags, and authorLore keeps a
 * literal {author} placeholder. The sound is stored as a plain name string, so a misspelt name is
 * not caught when the config is built.
 */
val defaultConfig = ConfigSchem(
    lockMapEnabled = true,
    lockTemplatesEnabled = true,
    soundEnabled = true,
    sound = "ENTITY_VILLAGER_NO",
    messages = MessagesSchem(
        prefix = "<red>This command can only be used by a player!",
        usage = "<yellow>Usage: /anticlonetool lock/unlock/reload",
        reloadSuccess = "<green>Reloaded successfully",
        reloadFailure = "<red>Failed to reload config",
        mapNotValid = "<red>You must hold a smithing template or a map in your hand!",
        alreadyLocked = "<red>This item is already locked!",
        lockSuccess = "<green>Item locked successfully!",
        notLocked = "<red>This item is not locked!",
        notAuthor = "<red>You cannot unlock this item!",
        unlockSuccess = "<green>Item unlocked successfully!",
        mapLocked = "<red>This map cannot be copied, it is locked!",
        templateLocked = "<red>This template cannot be copied, it is locked!",
        mapIsDisabled = "<red>Map locking is disabled!",
        templateIsDisabled = "<red>Template locking is disabled!",
        lockLore = "<#ff0000>Cannot be copied",
        authorLore = "<#ff0000>Author: {author}",
        lockedCraft = "<red>You cannot use a locked item in crafting!",
        noPermission = "<red>You do not have permission to perform this operation.",
    )
)
