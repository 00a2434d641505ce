package app.stats.event

/**
 * These names become event keys, so renaming one changes the reported key.
 */
enum class EventCategory {
    ACTIVATE,       //应用激活
    K_OPEN_APP,
    MAIN_TAB,
    PHOTO,          //相册模块
    BEAUTIFY,       //美颜模块
    BEAUTIFY_MORPH, //美颜模块-美图变形
    BEAUTIFY_BLESSING,//美颜模块-祝福语
    TREASURE_CHEST  //宝箱模块
}
