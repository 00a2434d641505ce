package app.gallery.marker

/**
 * 标记接口
 */
interface Marker
