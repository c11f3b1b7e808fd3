// Stand-in for the Paper server's persistent data (org.bukkit.persistence), not the real server.
package org.bukkit.persistence

import org.bukkit.NamespacedKey

interface PersistentDataType<P : Any, C : Any> {
    val primitiveType: Class<P>

    class Primitive<T : Any>(override val primitiveType: Class<T>) : PersistentDataType<T, T>

    companion object {
        val STRING: PersistentDataType<String, String> = Primitive(String::class.java)
        val BYTE: PersistentDataType<Byte, Byte> = Primitive(Byte::class.javaObjectType)
    }
}

class PersistentDataContainer {
    private val values = mutableMapOf<NamespacedKey, Any>()

    fun <P : Any, C : Any> set(key: NamespacedKey, type: PersistentDataType<P, C>, value: C) {
        values[key] = value
    }

    /** The value under [key], or null when there is none or it is of another type. */
    @Suppress("UNCHECKED_CAST")
    fun <P : Any, C : Any> get(key: NamespacedKey, type: PersistentDataType<P, C>): C? =
        values[key]?.takeIf { type.primitiveType.isInstance(it) } as C?

    fun <P : Any, C : Any> has(key: NamespacedKey, type: PersistentDataType<P, C>) = get(key, type) != null

    fun remove(key: NamespacedKey) {
        values.remove(key)
    }

    internal fun copyFrom(other: PersistentDataContainer) {
        values.putAll(other.values)
    }

    override fun equals(other: Any?) = other is PersistentDataContainer && other.values == values

    override fun hashCode() = values.hashCode()
}
