/*
 * Keeps an ordered list of values with a read cursor. findFirst searches the whole list by type.
 * nextMatching returns the value at the cursor only if it is a non-null instance of the class. It
 * moves the cursor on unless that value is the last element.
 */
package app.params

import kotlin.jvm.internal.ClassReference

/**
 * パラメータ列
 */
class ParameterHolder() {

    // the argument is not used; the list always starts empty
    constructor(parameter: Any?) : this()

    val values = mutableListOf<Any?>()

    val marker: Boolean? = null

    var index = 0


    fun findFirst(clazz: ClassReference): Any? {
        return values.firstOrNull { clazz.isInstance(it) }
    }


    fun nextMatching(clazz: ClassReference): Any? {
        val values = this.values

        val currentIndex = index

        // Throws if the cursor is past the end, including on an empty list.
        val value = values[currentIndex]

        if (!clazz.isInstance(value) || value == null) {
            return (null)
        }

        val position = (currentIndex)
        val lastIndex = (
           (values.lastIndex)
        )

        // At the last element the cursor stays put, so later calls return that same value again.
        if (position >= lastIndex) {
            return (value)
        }

        index++

        return (value)
    }


    override fun toString(): String {
        return "DefinitionParameters" + values.toList()
    }


}
