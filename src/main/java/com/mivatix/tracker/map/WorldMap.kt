package com.mivatix.tracker.map

/**
 * Вся карта: размеры вьюпорта + список всех контуров стран. Хранит отдельный `Map<code, shape>`
 * для быстрого поиска контура по коду страны.
 */
class WorldMap(
    val width: Float,
    val height: Float,
    val shapes: List<CountryShape>,
) {
    /**
     * With duplicate codes associateBy keeps the last shape, while hitTest returns the first
     * matching shape in list order.
     */
    private val byCode: Map<String, CountryShape> = shapes.associateBy { it.code }

    fun shapeFor(code: String): CountryShape? = byCode[code]

    /** Находит код страны, под которой находится точка `(x, y)` в координатах карты. */
    fun hitTest(x: Float, y: Float): String? =
        shapes.firstOrNull { it.contains(x, y) }?.code
}
