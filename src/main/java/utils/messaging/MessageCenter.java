/*
 * Keeps one shared instance that maps each task name to the subscribers registered for it.
 * subscribe reads getTasks only at that moment, so tasks added to a subscriber later count only
 * after it subscribes again. unsubscribe removes the subscriber from every task, and sendMessage
 * calls a task's subscribers in the order they subscribed.
 */
package utils.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delivers each message to the subscribers of its task.
 */
public class MessageCenter
{
    private static MessageCenter _instance;

    private HashMap<String, List<ISubscriber>> _subscribers = new HashMap<String, List<ISubscriber>>();

    public static MessageCenter getInstance()
    {
        if (_instance == null)
        {
            _instance = new MessageCenter();
        }

        return _instance;
    }

    /**
     * Registers the subscriber for each task of its getTasks.
     */
    public void subscribe(ISubscriber subscriber)
    {
        for (String task : subscriber.getTasks())
        {
            List<ISubscriber> list = _subscribers.get(task);
            if (list == null)
            {
                list = new ArrayList<ISubscriber>();
                _subscribers.put(task, list);
            }
            // Subscribing twice leaves one entry per task, so each message reaches a subscriber
            // once.
            if (!list.contains(subscriber))
            {
                list.add(subscriber);
            }
        }
    }

    public void unsubscribe(ISubscriber subscriber)
    {
        for (List<ISubscriber> list : _subscribers.values())
        {
            // Lists that become empty stay in the map; a message to their task then reaches no
            // one.
            list.remove(subscriber);
        }
    }

    /**
     * Iterates a copy, so subscribers may send, subscribe or unsubscribe while being notified.
     */
    public void sendMessage(String task, Map<String, Object> params)
    {
        List<ISubscriber> list = _subscribers.get(task);
        if (list == null)
        {
            // A message for a task that nobody subscribed to is dropped without notice.
            return;
        }

        for (ISubscriber subscriber : new ArrayList<ISubscriber>(list))
        {
            subscriber.notify(task, params);
        }
    }
}
