package com.mivatix.tracker.ui.map

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.mivatix.tracker.data.model.CountryStatus
import com.mivatix.tracker.map.WorldMap
import com.mivatix.tracker.ui.theme.MapColors
import kotlin.math.max
import kotlin.math.min

private const val MIN_ZOOM = 0.9f   // below 1 leaves a little breathing room around the map
private const val MAX_ZOOM = 14f

/**
 * The interactive world map. The country geometry is drawn onto a Compose [Canvas]; the canvas is
 * panned/zoomed with a single shared affine transform (so fills and borders move identically), and
 * taps are converted to map coordinates and hit-tested to identify the tapped country without
 * per-country composables.
 *
 * Status changes arrive through [statusMap] / [selectedCode] and recolor in place through the draw
 * block; the gesture detectors are keyed only on [worldMap], so they are not restarted by such changes.
 */
@Composable
fun WorldMapCanvas(
    worldMap: WorldMap,
    statusMap: Map<String, CountryStatus>,
    selectedCode: String?,
    colors: MapColors,
    onCountryTap: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    var canvasSize by remember { mutableStateOf(IntSize.Zero) }
    var zoom by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    var initialized by remember { mutableStateOf(false) }

    Canvas(
        modifier = modifier
            .fillMaxSize()
            .background(colors.ocean)
            .onSizeChanged {
                canvasSize = it
                // Centering happens only at the first real size; later resizes keep the user's pan
                // and only re-clamp it under the new scale.
                if (!initialized) {
                    centerMap(worldMap, canvasSize, zoom) { offset = it }
                    initialized = true
                } else {
                    offset = clampOffset(worldMap, canvasSize, offset, totalScale(worldMap, canvasSize, zoom))
                }
            }
            // Pan (one finger) + pinch-zoom (two fingers).
            .pointerInput(worldMap) {
                detectTransformGestures { centroid, pan, gestureZoom, _ ->
                    if (gestureZoom != 1f) zoomBy(worldMap, canvasSize, zoom, offset, gestureZoom, centroid, { zoom = it }) { offset = it }
                    // This reads the offset that zoomBy just set, so the pan is applied on top of
                    // the pivot-corrected position.
                    offset = clampOffset(worldMap, canvasSize, offset + pan, totalScale(worldMap, canvasSize, zoom))
                }
            }
            .pointerInput(worldMap) {
                detectTapGestures(
                    onTap = { p ->
                        val m = screenToMap(worldMap, canvasSize, zoom, offset, p)
                        onCountryTap(worldMap.hitTest(m.x, m.y))
                    },
                    onDoubleTap = { p -> zoomBy(worldMap, canvasSize, zoom, offset, 2f, p, { zoom = it }) { offset = it } },
                )
            },
    ) {
        val k = totalScale(worldMap, canvasSize, zoom)
        withTransform({
            translate(offset.x, offset.y)
            scale(k, k, pivot = Offset.Zero)
        }) {
            // Dividing by k cancels the canvas scale, so borders stay about 1.6 px on screen at
            // any zoom.
            val borderWidth = 1.6f / k
            val borderStroke = Stroke(borderWidth)
            for (shape in worldMap.shapes) {
                // Countries missing from statusMap draw as not visited.
                val status = statusMap[shape.code] ?: CountryStatus.NOT_VISITED
                val fill = when (status) {
                    CountryStatus.VISITED -> colors.visited
                    CountryStatus.PLANNED -> colors.planned
                    CountryStatus.WISHLIST -> colors.wishlist
                    CountryStatus.NOT_VISITED -> colors.notVisited
                }
                // Fill comes before the border so that neighbouring fills never cover a shared
                // border.
                drawPath(shape.composePath, fill)
                drawPath(shape.composePath, colors.border, style = borderStroke)
            }
            // Drawn after all shapes so that the thicker outline is not covered by later
            // neighbours.
            selectedCode?.let { code ->
                worldMap.shapeFor(code)?.let { s ->
                    drawPath(s.composePath, colors.border, style = Stroke(borderWidth * 3f))
                }
            }
        }
    }
}

private fun baseScale(worldMap: WorldMap, canvasSize: IntSize): Float {
    // Before layout the size is zero, which would make the scale zero and the divisions in
    // screenToMap and zoomBy divide by zero.
    if (canvasSize == IntSize.Zero) return 1f
    // Fit-inside scale: the map fits whole at zoom 1 on its tighter axis, for example a 1000x500
    // canvas with a 360x180 map gives min(2.78, 2.78).
    return min(canvasSize.width / worldMap.width, canvasSize.height / worldMap.height)
}

private fun totalScale(worldMap: WorldMap, canvasSize: IntSize, zoom: Float): Float =
    baseScale(worldMap, canvasSize) * zoom

/** Pan limits: cap how far the map can leave the screen so that it remains reachable. */
private fun clampOffset(worldMap: WorldMap, canvasSize: IntSize, candidate: Offset, scale: Float): Offset {
    val mapW = worldMap.width * scale
    val mapH = worldMap.height * scale
    val w = canvasSize.width.toFloat()
    val h = canvasSize.height.toFloat()
    // The first term matters when the map is narrower than the canvas: for w 1000 and mapW 600,
    // minX is 300 - 600 = -300, so at least 300 px of the map stays visible.
    val minX = min(w - mapW, w * 0.3f - mapW)   // keep the map's right edge at or beyond ~30% of the width
    // The 0f term never wins for a non-negative width, so the left edge can move right up to 70%
    // of the width.
    val maxX = max(0f, w * 0.7f)                // never push the map's left edge past ~the right margin
    val minY = min(h - mapH, h * 0.3f - mapH)
    val maxY = max(0f, h * 0.7f)
    return Offset(candidate.x.coerceIn(minX, maxX), candidate.y.coerceIn(minY, maxY))
}

private fun centerMap(worldMap: WorldMap, canvasSize: IntSize, zoom: Float, set: (Offset) -> Unit) {
    val k = totalScale(worldMap, canvasSize, zoom)
    set(Offset((canvasSize.width - worldMap.width * k) / 2f, (canvasSize.height - worldMap.height * k) / 2f))
}

private fun screenToMap(worldMap: WorldMap, canvasSize: IntSize, zoom: Float, offset: Offset, p: Offset): Offset {
    val k = totalScale(worldMap, canvasSize, zoom)
    // Inverse of the draw transform, which translates by offset and then scales by k about the
    // origin.
    return Offset((p.x - offset.x) / k, (p.y - offset.y) / k)
}

/** Zoom about [pivot], keeping that point fixed on screen. */
private fun zoomBy(worldMap: WorldMap, canvasSize: IntSize, zoom: Float, offset: Offset, factor: Float, pivot: Offset, setZoom: (Float) -> Unit, set: (Offset) -> Unit) {
    val old = totalScale(worldMap, canvasSize, zoom)
    val newZoom = (zoom * factor).coerceIn(MIN_ZOOM, MAX_ZOOM)
    setZoom(newZoom)
    val new = totalScale(worldMap, canvasSize, newZoom)
    // Scaling the pivot-to-offset vector by new/old keeps the map point under the pivot on the
    // same screen pixel. Example: pivot 100, offset 0, ratio 2 gives offset -100, so map point
    // 100/old is still drawn at 100.
    val newOffset = pivot - (pivot - offset) * (new / old)
    set(clampOffset(worldMap, canvasSize, newOffset, new))
}
