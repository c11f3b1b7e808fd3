// Stand-in for the Paper server's item meta (org.bukkit.inventory.meta), not the real server.
package org.bukkit.inventory.meta

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer
import org.bukkit.persistence.PersistentDataContainer

open class ItemMeta {
    val persistentDataContainer = PersistentDataContainer()
    /**
     * Lore reads back here as plain text without colour codes, whereas Paper's getLore returns
     * legacy strings that keep their section codes.
     */
    private var loreLines: List<Component>? = null

    /** The lore as plain text lines; null when there is none, and setting null clears it. */
    var lore: List<String>?
        get() = loreLines?.map { PlainTextComponentSerializer.plainText().serialize(it) }
        set(value) {
            loreLines = value?.map { LegacyComponentSerializer.legacySection().deserialize(it) }
        }

    fun lore(lines: List<Component>?) {
        loreLines = lines
    }

    open fun clone(): ItemMeta = copyTo(ItemMeta())

    protected fun <T : ItemMeta> copyTo(copy: T): T {
        copy.persistentDataContainer.copyFrom(persistentDataContainer)
        copy.loreLines = loreLines
        return copy
    }

    protected open fun state(): List<Any?> = listOf(persistentDataContainer, loreLines)

    override fun equals(other: Any?) = other is ItemMeta && other.javaClass == javaClass && other.state() == state()

    override fun hashCode() = state().hashCode()
}

class MapMeta : ItemMeta() {
    var mapId = 0

    override fun clone() = copyTo(MapMeta()).also { it.mapId = mapId }

    override fun state() = super.state() + mapId
}
