/*
 * Supplies a serializer whose descriptor comes from descriptorHolder. The holder's initializer
 * builds a descriptor for the base class and wraps it together with baseClass, and getDescriptor
 * casts the holder's value. The base class reference is also returned by a() and shown in
 * toString.
 */
package app.serialization.polymorphic

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Polymorphic serializer for [baseClass]. Its descriptor has a string "type" element
 * and a contextual "value" element, and is created lazily.
 */
class PolymorphicTypeSerializer<T : Any>(baseClassReference: kotlin.jvm.internal.c_2) : qc.b_2<T>() {
    /**
     * T is erased at runtime, so this cast cannot check the type argument.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val baseClass: zb.c_2<T> = baseClassReference as zb.c_2<T>

    @JvmField
    val annotations: gb.x_2 = gb.x_2.a

    @JvmField
    val descriptorHolder: fb.f_2 = ra.s_2.j0(fb.g_2.PUBLICATION, object : sb.a_2 {
        override fun invoke(): Any {
            // Captures the outer instance so the nested builder can read baseClass and
            // annotations.
            val serializer = this@PolymorphicTypeSerializer
            val descriptor = l0.s_2.t(
                "kotlinx.serialization.Polymorphic", oc.c_2.a_2.a,
                arrayOf<SerialDescriptor>(),
                object : sb.l_2 {
                    override fun invoke(o: Any?): Any {
                        val builder = o as oc.a_2
                        oc.a_2.a(builder, "type", qc.h1_2.b)
                        oc.a_2.a(builder, "value", l0.s_2.t("kotlinx.serialization.Polymorphic<" + serializer.baseClass.c() + ">", oc.g_2.a_2.a,
                            arrayOf<SerialDescriptor>(), oc.f_2.a))
                        // Attaches this serializer's annotations field to the builder.
                        builder.a = serializer.annotations
                        return fb.o_2.a
                    }
                })
            // Pairs the built descriptor with baseClass as the holder's value.
            return oc.b_2(descriptor, serializer.baseClass)
        }
    })

    override fun a(): zb.c_2<T> = baseClass

    override fun getDescriptor(): SerialDescriptor = descriptorHolder.value as SerialDescriptor

    /** Returns an informative string representation of this serializer. */
    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
