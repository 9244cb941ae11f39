package manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executor;

/**
 * The one handler on the main looper. Its messages go to the controller's myHandleMessage; its
 * runnables run on the main thread.
 */
public class MainHandler extends Handler implements Executor {
    public MainHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        AdManager.getMainActivity().myHandleMessage(msg);
    }

    public boolean schedule(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean sendDelayed(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean sendMessage(int what, Object obj) {
        return sendMessage(obtainMessage(what, obj));
    }

    public boolean sendMessageDelayed(int what, Object obj, long delayMillis) {
        return sendMessageDelayed(obtainMessage(what, obj), delayMillis);
    }

    @Override
    public void execute(Runnable command) {
        post(command);
    }
}
