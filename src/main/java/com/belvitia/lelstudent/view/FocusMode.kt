package com.belvitia.lelstudent.view

/**
 * How FocusOverlayView places its focus frame: AUTO follows the camera, MANUAL the user's tap.
 */
enum class FocusMode {
    AUTO,
    MANUAL
}
