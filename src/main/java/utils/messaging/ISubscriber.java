package utils.messaging;

import java.util.List;
import java.util.Map;

/**
 * Receives the messages of the tasks it lists once it is subscribed to the MessageCenter.
 */
public interface ISubscriber
{
    /**
     * Tasks this subscriber is registered for when it subscribes.
     */
    List<String> getTasks();

    /**
     * Called for every message of one of its tasks; params may be null.
     */
    void notify(String task, Map<String, Object> params);
}
