/*
 * Immutable serializable configuration shape: three on/off switches, a sound name, and nested
 * messages.
 */
package ru.belrador.anticlonetool.config

import kotlinx.serialization.Serializable

@Serializable
data class ConfigSchem(
    val lockMapEnabled: Boolean,
    val lockTemplatesEnabled: Boolean,
    val soundEnabled: Boolean,
    val sound: String,
    val messages: MessagesSchem
)
