/*
 * Holds string constants only, grouped by where each value is used: config JSON, remote config,
 * preferences, analytics, game engine calls and purchase payloads. Code matches these values as
 * exact, case-sensitive text. Renaming a value therefore stops matching config or payloads that
 * use the old text, and loses preferences stored under the old key.
 */
package constants;

/**
 * Keys shared by the SDK: config and remote-config keys, preference keys, analytics event and
 * parameter names. The CMP keys are the preference keys FirebaseAnalyticsAdapter reads.
 */
public final class AdKeys {
    /**
     * Private, so the class is never instantiated and serves only as a namespace.
     */
    private AdKeys() {
    }

    // Config asset keys (the "other" section)
    public static final String APP_UPDATE_MODE = "app_update_mode";
    public static final String PROMO_DIALOG = "promo_dialog";
    public static final String SPLASH_INTERVAL = "splash_interval";
    public static final String MORE_PAY_CONFIG = "more_pay_config";

    // Remote config keys
    public static final String REMOTE_CONFIG_KEY = "ad_config";
    /**
     * These remote-config constants keep camel-case Java names, but their values are snake case
     * like the rest.
     */
    public static final String admobKey = "admob_config";
    public static final String maxKey = "max_config";
    public static final String appLuckKey = "app_luck_config";
    public static final String starFavorSplashKey = "star_favor_splash_config";
    public static final String adMediatedPlatformKey = "ad_mediated_platform";
    public static final String skippedKey = "ad_skipped";
    public static final String otherSkippedKey = "other_skipped";
    public static final String adObjectSuffix = "_ad_object";
    public static final String revenueReporterSuffix = "_revenue_reporter";

    // Promo dialog JSON fields
    public static final String CONFIRM_TEXT = "confirm";
    public static final String CANCEL_TEXT = "cancel";
    public static final String CANCELABLE = "cancelable";

    // Ad param JSON fields and evaluator placeholders
    public static final String PARAM_UNITS = "units";
    public static final String AUTO_INIT = "AutoInit";
    public static final String LOADING_TIMING = "LoadingTiming";
    /**
     * The values keep the #{ } wrapper, so a lookup must use the whole placeholder text, not the
     * bare name.
     */
    public static final String GAME_COUNT_KEY = "#{game_count}";
    public static final String ROUND_COUNT_KEY = "#{round_count}";
    public static final String STAGE_KEY = "#{stage}";
    public static final String ECPM_TOKEN = "ecpm";
    public static final String MAP_KEY = "map_key";
    public static final String ACTION_NAME = "action_name";

    // Preferences
    public static final String PROTECTION_TIME_KEY = "ad_protection_time";
    /**
     * Several constant names differ from their values (CMP_FLOW_TYPE is "cmp_pop_source",
     * CMP_SHOW_RESULT is "cmp_pop_show"); stored preferences use the values.
     */
    public static final String CMP_FLOW_STARTED = "cmp_flow_started";
    public static final String CMP_FLOW_TYPE = "cmp_pop_source";
    public static final String CMP_SHOW_RESULT = "cmp_pop_show";
    public static final String CMP_STATUS = "cmp_pop_status";
    /**
     * Same text as revenueSumEvent, so one string is both a preference key and an event name.
     */
    public static final String revenueSumPref = "ad_revenue_sum";

    // Analytics events and parameters
    public static final String EVENT_AD = "bts_ad";
    public static final String TYPE_INIT_SUCCESS = "init_success";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_AD_TYPE = "ad_type";
    public static final String KEY_AD_KEY = "ad_key";
    public static final String KEY_CP_PLACE_ID = "cp_place_id";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_LIST_NAME = "list_name";
    public static final String KEY_SHOW_TIME = "show_time";
    public static final String AD_PLACE_KEY = "ad_place";
    public static final String AD_SOURCE_KEY = "ad_source";
    /**
     * Same text as revenueKey, so the event name and its parameter key cannot be changed apart.
     */
    public static final String adRevenueEvent = "ad_revenue";
    public static final String revenueSumEvent = "ad_revenue_sum";
    public static final String revenueKey = "ad_revenue";
    public static final String ONCE_PROPERTY_KEY = "first_value";
    public static final String OPEN_STORE_SUCCESS = "open_store_success";
    public static final String OPEN_STORE_FAILED = "open_store_failed";
    /**
     * BTSFcmAdapter puts REASON with REASON_FCM into the bundle it dispatches on FirebaseEvent
     * when a notification opens the activity.
     */
    public static final String REASON = "reason";
    public static final String REASON_FCM = "fcm";

    // Game engine call arguments
    public static final String EVENT_TYPE = "event_type";
    public static final String EVENT_NAME = "event_name";
    public static final String LOGIN_EVENT = "login";
    public static final String SWITCH_KEY = "ss_switch";
    public static final String FIRST_SOURCE = "first";
    public static final String SECOND_SOURCE = "second";
    public static final String UPDATE_FLEXIBLE = "flexible";

    // Purchase payload fields
    public static final String KEY_PRODUCT_ID = "productId";
    /**
     * Camel case like KEY_PRODUCT_ID, unlike the snake-case keys above; payload field names must
     * match exactly.
     */
    public static final String KEY_ACCOUNT_ID = "accountId";
}
