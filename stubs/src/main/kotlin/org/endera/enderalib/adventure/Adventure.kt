// Stand-in for EnderaLib's Adventure helpers: MiniMessage text to a component.
package org.endera.enderalib.adventure

import net.kyori.adventure.text.Component
import net.kyori.adventure.text.minimessage.MiniMessage

fun String.stringToComponent(): Component = MiniMessage.miniMessage().deserialize(this)

@JvmName("stringToComponentOf")
fun stringToComponent(text: String): Component = text.stringToComponent()
