package lib.ui.widget.list.margin.config

/**
 * Settings a margin decoration may be given; the app's decorations are built without any (null).
 */
class MarginConfig
