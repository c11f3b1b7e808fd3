package ru.belrador.anticlonetool.config

import kotlinx.serialization.Serializable

/**
 * Every property is a non-null String with no default, so kotlinx.serialization fails to decode a
 * messages source that omits any key.
 */
@Serializable
data class MessagesSchem(
    // Общие сообщения
    val onlyPlayers: String,
    val usage: String,
    val successReload: String,
    val failedReload: String,
    val mustHoldItem: String,
    val alreadyLocked: String,

    // Блокировка и разблокировка
    val locked: String,
    val notLocked: String,
    val cannotUnlock: String,
    val unlocked: String,

    // Блокировка карт и шаблонов
    val mapLocked: String,
    val templateLocked: String,
    val mapLockDisabled: String,
    val templateLockDisabled: String,

    // Lore для заблокированных предметов
    val lockedLore: String,
    val authorLore: String,

    // Другие события
    val cannotCraftLockedItem: String,
    val noPermission: String
)
