/*
 * Provides eight default tag names as one fixed, read-only list.
 */
package com.mivatix.tracker.data.model

val DefaultTags = listOf("Business", "Vacation", "Family", "Solo", "Friends", "Backpacking", "Honeymoon", "Road trip")
