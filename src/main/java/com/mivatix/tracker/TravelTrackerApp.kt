package com.mivatix.tracker

/** The application; its Hilt component is built by [Hilt_TravelTrackerApp]. */
class TravelTrackerApp : Hilt_TravelTrackerApp()
