package com.mivatix.tracker.ui.stats

/** A milestone badge with its title, description and whether it is unlocked. */
data class Achievement(val title: String, val description: String, val unlocked: Boolean)
