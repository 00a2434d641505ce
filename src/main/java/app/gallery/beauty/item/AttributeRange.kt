package app.gallery.beauty.item

/** The slider range of a beauty parameter. */
class AttributeRange(val min: Double, val max: Double)
