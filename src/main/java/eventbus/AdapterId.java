package eventbus;

/**
 * The ids subscribers register under on the event bus, one per adapter or plugin.
 */
public enum AdapterId {
    AdmobMgr,
    AppLuck,
    BTSFBCrashlytics,
    BTSLocalNotification,
    BTSMorePayMgr,
    BuglyEvent,
    BytePlusEvent,
    CyreLio,
    FirebaseEvent,
    GPGames,
    GameAnalytics,
    GooglePlayCore,
    MaxMgr,
    OppoTrackMgr,
    ShuShuEvent,
    StarFavorSplash,
    TalkingData
}
