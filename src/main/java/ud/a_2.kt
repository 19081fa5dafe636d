/*
 * Holds Koin instance factories, with d keyed by index key, and takes its identity from a random
 * UUID created for each instance.
 */
package ud

import java.util.UUID
import org.koin.core.definition.indexKey
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.qualifier.Qualifier

class a_2(@JvmField val a: Boolean = false) {

    /** 实例唯一 ID */
    @JvmField
    val b: String = UUID.randomUUID().toString()

    @JvmField
    val c = HashSet<SingleInstanceFactory<*>>()

    /** 按 mappingKey 生成的键索引的注册表 */
    @JvmField
    val d = HashMap<String, InstanceFactory<*>>()

    @JvmField
    val e = HashSet<Qualifier>()

    @JvmField
    val f = ArrayList<Any?>()

    /**
     * Builds the key from the primary type, qualifier and scope qualifier, so a second factory
     * with the same three replaces the earlier entry.
     */
    fun a(entry: InstanceFactory<*>) {
        val descriptor = entry.beanDefinition
        val key = indexKey(descriptor.primaryType, descriptor.qualifier, descriptor.scopeQualifier)
        d[key] = entry
    }

    /**
     * Only b is compared, so two instances with the same contents are unequal unless they share b.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as a_2
        return b == that.b
    }

    override fun hashCode(): Int = b.hashCode()
}
