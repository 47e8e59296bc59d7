package com.garmelix.fresh.data.api

import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Writes an enum used as a @Path or @Query value as the name its constant carries in
 * @SerializedName, the same name Gson uses in bodies; a constant without one is written as its
 * name().
 */
class EnumConverterFactory : Converter.Factory() {

    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        if (type is Class<*> && type.isEnum) {
            return Converter<Any, String> { value ->
                val constant = value as Enum<*>
                type.getField(constant.name).getAnnotation(SerializedName::class.java)?.value
                    ?: constant.name
            }
        }
        return null
    }
}
