package bts.google.pay;

import android.app.Activity;

import app.pay.PrivonorPayManager;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.jalvodex.activity.BTSActivityBase;
import com.jalvodex.applovin.core.MaxAds;
import com.jalvodex.base.BTSAppCompatActivityBase;
import com.jalvodex.jni.BTSJniBase;
import com.jalvodex.more.pay.PaymentManager;
import com.jalvodex.pay.BTSPayData;
import com.jalvodex.service.BTSConfigService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import manager.AdManager;

import org.robolectric.Robolectric;

/**
 * Starts the app for a pay test: fresh store singletons, the given values in the config, then the
 * stores set up with the engine callback as the start sets them up.
 */
public final class PayTestSupport {
    /** The pay catalogue: pay id 7 = consumable gem_pack, pay id 8 = subscription vip_month. */
    public static final String CATALOGUE = "[{\"mPayId\":7,\"mProductId\":\"gem_pack\",\"mPayType\":1,\"mType\":1},"
            + "{\"mPayId\":8,\"mProductId\":\"vip_month\",\"mPayType\":2,\"mType\":2}]";
    public static Activity activity;

    /** The engine: records what the SDK sends it. */
    public static class Engine extends BTSJniBase {
        public final List<String[]> messages = new ArrayList<>();

        @Override
        public void UnitySendMessage(String gameObj, String methodName, String message) {
            messages.add(new String[]{gameObj, methodName, message});
        }

        /** The data of the last message named method, after waiting for it. */
        public BTSPayData last(String method) {
            await(() -> find(method) != null);
            return JSON.parseObject(find(method), BTSPayData.class);
        }

        private String find(String method) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i)[1].equals(method)) {
                    return messages.get(i)[2];
                }
            }
            return null;
        }
    }

    public static Engine start(String... keyValues) throws Exception {
        activity = Robolectric.buildActivity(BTSActivityBase.class).setup().get();
        resetStores();
        AdManager.getConfig().setOtherConfig();
        Field other = BTSConfigService.class.getDeclaredField("otherConfig");
        other.setAccessible(true);
        JSONObject config = (JSONObject) other.get(AdManager.getConfig());
        config.put(BasePayAdapter.PAY_CONFIG_KEY, CATALOGUE);
        for (int i = 0; i < keyValues.length; i += 2) {
            config.put(keyValues[i], keyValues[i + 1]);
        }
        Engine engine = new Engine();
        engine.setDelegate(engine);
        AdManager.getPayManager().start();
        return engine;
    }

    /** The program's start as a user opens the app: services not yet started, fresh stores, the launcher activity. */
    public static void launch() throws Exception {
        set(AdManager.class, null, "appServices", null);
        resetStores();
        activity = Robolectric.buildActivity(BTSAppCompatActivityBase.class).setup().get();
    }

    private static void resetStores() throws Exception {
        for (Class<?> c : new Class<?>[]{PaymentManager.class, GooglePayProvider.class, PrivonorPayManager.class}) {
            set(c, null, "instance", null);
        }
    }

    private static void set(Class<?> c, Object target, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Runs the main looper (and waits for other threads) until done, for at most 20 s. */
    public static void await(BooleanSupplier done) {
        MaxAds.await(done);
    }
}
