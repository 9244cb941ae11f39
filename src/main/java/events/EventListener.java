package events;

import com.jalvodex.event.BTSEvent;

/**
 * A subscriber on the event bus. onEvent takes calls; onEventResult answers calls that want a
 * result (null when the subscriber has none).
 */
public interface EventListener {
    void onEvent(BTSEvent event);

    default Object onEventResult(BTSEvent event) {
        return null;
    }
}
