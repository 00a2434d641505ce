package app.stats.event

/**
 * Each name is reported as an event value, and each constant must be mapped to a category in
 * AppEvents.reportEvent.
 */
enum class EventName {

    //1、应用激活
    V_USER_ACITVATE,    //应用启动


    V_OPEN_SPLASH,

    //3、相册模块
    PHOTO_EDIT_CLICK,   //上传图片后点击编辑按钮
    PHOTO_EDIT_SHOW,    //进入编辑页面展示
    PHOTO_DELETE_CLICK,
    PHOTO_SAVE_CLICK,   //点击保存按钮
    PHOTO_DETAIL_BLESSING_CLICK,    //点击图片详情页面祝福语按钮

    //4、美颜模块
    //（1）美颜图变形
    BEAUTIFY_MORPH_DETAIL_SHOW,         //进入美颜图变形、祝福语详情页面展示
    BEAUTIFY_MORPH_VIDEO_MAKE_CLICK,    //点击制作按钮
    BEAUTIFY_MORPH_SAVE_VIDEO_CLICK,    //点击保存到手机按钮
    BEAUTIFY_MORPH_SEND_PHOTO_CLICK,

    //（2）美颜祝福语
    BEAUTIFY_BLESSING_DETAIL_SHOW,      //进入美颜图变形、祝福语详情页面展示
    BEAUTIFY_BLESSING_VIDEO_MAKE_CLICK, //点击制作按钮
    BEAUTIFY_BLESSING_SAVE_VIDEO_CLICK, //点击保存按钮
    BEAUTIFY_BLESSING_SEND_PHOTO_CLICK, //点击发送按钮

    //5、宝箱模块
    TREASURE_CHEST_LESSING_CLICK,   //点击宝箱祝福语按钮
    TREASURE_CHEST_BACKGROUND_CLICK,//点击宝箱图片按钮
    /**
     * A constant added here also needs a branch in AppEvents.reportEvent.
     */
    TREASURE_CHEST_LEAD_CLICK       //宝箱引导流量点击
}
