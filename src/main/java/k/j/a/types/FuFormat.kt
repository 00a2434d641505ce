package k.j.a.types

/**
 * Each entry's value is its numeric code, which does not follow declaration order, so use value,
 * never ordinal.
 */
enum class FuFormat(val value: Int) {
    /**
     * 输入数据类型 NV21 buffer
     */
    FU_FORMAT_NV21_BUFFER(2),

    /**
     * 输入数据类型 RGBA buffer
     */
    FU_FORMAT_RGBA_BUFFER(4),

    /**
     * 输入数据类型 I420 YUV buffer
     */
    FU_FORMAT_I420_BUFFER(13),

    /**
     * 输入数据类型 YUV buffer
     */
    FU_FORMAT_YUV_BUFFER(0)

}
