/*
 * Loads the world map from the world_map.json asset once and keeps it in memory for later calls.
 * load checks the cache, then takes a mutex and checks again, so callers arriving together cause
 * one parse, which runs on the IO dispatcher. parse decodes the JSON and turns each country's
 * polygons into one closed Path. It also computes each country's bounding rectangle and a Region
 * clipped to the map size.
 */
package com.mivatix.tracker.map

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

@Singleton
class WorldMapLoader @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val mutex = Mutex()
    private var cached: WorldMap? = null

    suspend fun load(): WorldMap {
        // Fast path with no lock once a map has been cached.
        cached?.let { return it }
        return mutex.withLock {
            // A caller that waited on the lock while another parsed returns that result instead of
            // parsing again.
            cached?.let { return it }
            val parsed = withContext(Dispatchers.IO) { parse() }
            cached = parsed
            parsed
        }
    }

    private fun parse(): WorldMap {
        val text = context.assets.open("world_map.json").bufferedReader().use { it.readText() }
        val json = Json { ignoreUnknownKeys = true }
        val file = json.decodeFromString<MapFile>(text)

        // Widened by one past the truncated size: w = 1000.6 gives right edge 1001, so points up
        // to x = 1000.6 are not clipped away.
        val mapBounds = Region(0, 0, file.w.toInt() + 1, file.h.toInt() + 1)
        val countries = file.countries.map { raw ->
            val path = Path()
            // Each polygon is a flat list of x, y coordinate pairs.
            for (poly in raw.polys) {
                path.moveTo(poly[0], poly[1])
                var i = 2
                // An odd trailing value is ignored: with size 7, points (2,3) and (4,5) are drawn
                // and index 6 is skipped.
                while (i < poly.size - 1) {
                    path.lineTo(poly[i], poly[i + 1])
                    i += 2
                }
                path.close()
            }
            val bounds = RectF()
            path.computeBounds(bounds, true)
            val hit = Region().apply { setPath(path, mapBounds) }
            CountryShape(code = raw.code, path = path, bounds = bounds, region = hit)
        }
        return WorldMap(width = file.w, height = file.h, shapes = countries)
    }
}
