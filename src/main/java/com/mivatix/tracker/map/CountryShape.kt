package com.mivatix.tracker.map

import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.Path as ComposePath

/**
 * Один контур страны: сама [path], её Compose-представление и два
 * вспомогательных объекта для точного hit-test'а.
 *
 * `region` — геометрия для проверки «попадает ли точка в полигон» через
 * [Region.contains]; `bounds` — bounding rect полигона в `RectF`, дешёвый фильтр, чтобы не
 * дёргать `Region.contains` без необходимости.
 */
class CountryShape(
    val code: String,
    val path: Path,
    val bounds: RectF,
    private val region: Region,
) {
    /** То же самое, что [path], но в виде Compose-пути. */
    val composePath: ComposePath = path.asComposePath()

    fun contains(x: Float, y: Float): Boolean {
        // The float bounds check rejects most points cheaply before the integer region lookup
        // runs.
        if (!bounds.contains(x, y)) return false
        // Region works on integer cells, and toInt truncates toward zero, so 10.9 and -0.5 test
        // cells 10 and 0; edge points can disagree with the float bounds.
        return region.contains(x.toInt(), y.toInt())
    }
}
