package ud

import java.util.UUID
import v4.CollectionUtil

/**
 * Equality and hash use only the random id b, so distinct instances are never equal.
 */
class a_2(@JvmField val a: Boolean = false) {

    /** 实例唯一 ID */
    @JvmField
    val b: String = UUID.randomUUID().toString()

    @JvmField
    val c = HashSet<sd.d_2<*>>()

    /** 按 mappingKey 生成的键索引的注册表 */
    @JvmField
    val d = HashMap<String, sd.b_2<*>>()

    @JvmField
    val e = HashSet<wd.a_2>()

    @JvmField
    val f = ArrayList<Any?>()

    /**
     * A second entry whose descriptor maps to the same key replaces the first.
     */
    fun a(entry: sd.b_2<*>) {
        val descriptor = entry.a
        val key = CollectionUtil.mappingKey(descriptor.b, descriptor.c, descriptor.a_5)
        d[key] = entry
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as a_2
        return b == that.b
    }

    override fun hashCode(): Int = b.hashCode()
}
