/*
 * Fills a closed polygon along the bottom of the canvas, running from the bottom-left corner
 * through the ridge points to the bottom-right corner.
 */
package com.lannelio.poet

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontFamily
import kotlin.random.Random

val poetSerif = FontFamily.Serif

// A pale ink ridge; the same seed draws the same peaks.
@Composable
fun InkLandscape(seed: String, modifier: Modifier) {
    Canvas(modifier = modifier) {
        // Random is rebuilt on every draw, so each redraw repeats the same heights instead of
        // moving on through the sequence.
        val random = Random(seed.hashCode())
        val ridge = Path().apply {
            moveTo(0f, size.height)
            // Nine points sit at eighths of the width, each between half and nine tenths of the
            // height down; e.g. nextFloat 0.5 puts a point at 0.7 of the height.
            for (i in 0..8) lineTo(size.width * i / 8, size.height * (0.5f + 0.4f * random.nextFloat()))
            lineTo(size.width, size.height)
            close()
        }
        drawPath(path = ridge, color = Color(0x1F2B3A42))
    }
}
