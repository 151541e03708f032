package ru.cybezo.modules.game

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Writes the payload as text beside its dataType, which tells how to read it back: Long, Int,
 * Double and Boolean are parsed, anything else stays a String.
 */
object SomeSerializer : KSerializer<Some> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Some") {
        element<String>("dataType")
        element<String>("payload")
    }

    override fun serialize(encoder: Encoder, value: Some) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.dataType)
        encodeStringElement(descriptor, 1, value.payload.toString())
    }

    override fun deserialize(decoder: Decoder): Some = decoder.decodeStructure(descriptor) {
        val dataType = decodeStringElement(descriptor, 0)
        val text = decodeStringElement(descriptor, 1)
        Some(dataType, when (dataType) {
            "Long" -> text.toLong()
            "Int" -> text.toInt()
            "Double" -> text.toDouble()
            "Boolean" -> text.toBoolean()
            else -> text
        })
    }
}
