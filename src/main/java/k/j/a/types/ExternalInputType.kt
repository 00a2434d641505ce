/*
 * Enum of three external input kinds: camera, image and video.
 */
package k.j.a.types

enum class ExternalInputType {
    EXTERNAL_INPUT_TYPE_CAMERA,
    EXTERNAL_INPUT_TYPE_IMAGE,
    EXTERNAL_INPUT_TYPE_VIDEO
}
