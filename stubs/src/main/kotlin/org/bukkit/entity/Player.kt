// Stand-in for the Paper server's players (org.bukkit.entity), not the real server.
package org.bukkit.entity

import org.bukkit.Bukkit
import org.bukkit.Location
import org.bukkit.Sound
import org.bukkit.command.RecordingSender
import org.bukkit.inventory.PlayerInventory

abstract class HumanEntity(name: String) : RecordingSender(name)

class Player(name: String, var isOp: Boolean = false) : HumanEntity(name) {
    val inventory = PlayerInventory()
    var location = Location(0.0, 64.0, 0.0)

    /** Permissions set on this player; any other takes its default from the plug-ins' plugin.yml. */
    val permissions = mutableMapOf<String, Boolean>()

    /** The names of the sounds played to this player, in order. */
    val sounds = mutableListOf<String>()

    override fun hasPermission(name: String) =
        permissions[name] ?: Bukkit.server.pluginManager.permissionDefault(name, isOp)

    fun playSound(location: Location, sound: Sound, volume: Float, pitch: Float) {
        sounds += sound.name
    }

    fun playSound(location: Location, sound: String, volume: Float, pitch: Float) {
        sounds += sound
    }
}
