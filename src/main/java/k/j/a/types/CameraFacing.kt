/*
 * Enum of the two camera directions, front and back.
 */
package k.j.a.types

enum class CameraFacing {
    CAMERA_FRONT,
    CAMERA_BACK
}
