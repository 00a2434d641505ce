/*
 * Integer flag values 0, 1, 4 (1 shl 2) and 8 (1 shl 3).
 */
package k.j.a.types

enum class FuAdmFlag(val value: Int) {
    FU_ADM_FLAG_COMMON_TEXTURE(0),

    FU_ADM_FLAG_EXTERNAL_OES_TEXTURE(1),

    FU_ADM_FLAG_NV21_TEXTURE(1 shl 2),

    FU_ADM_FLAG_I420_TEXTURE(1 shl 3)
}
