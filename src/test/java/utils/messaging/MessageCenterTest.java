/*
 * Checks the MessageCenter singleton: messages reach only subscribers whose getTasks list holds
 * the task, and a subscriber may unsubscribe and send a new message from inside its own notify.
 * The singleton outlives the test, so both recorders are unsubscribed by the end.
 */
package utils.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MessageCenterTest
{
    /** Records what it is sent; on "first" it passes the message on as "second" and leaves. */
    static class Recorder implements ISubscriber
    {
        final List<String> _tasks;
        final List<String> _received = new ArrayList<String>();

        Recorder(String... tasks)
        {
            _tasks = Arrays.asList(tasks);
        }

        @Override
        public List<String> getTasks()
        {
            return _tasks;
        }

        @Override
        public void notify(String task, Map<String, Object> params)
        {
            _received.add(task);
            if (task.equals("first"))
            {
                // Leaves before passing the message on, so the relay is gone by the second "first"
                // message.
                MessageCenter.getInstance().unsubscribe(this);
                MessageCenter.getInstance().sendMessage("second", null);
            }
        }
    }

    @Test
    void deliversByTaskAndLetsSubscribersSendAndLeaveWhileNotified()
    {
        Recorder relay = new Recorder("first");
        Recorder listener = new Recorder("second");
        MessageCenter.getInstance().subscribe(relay);
        MessageCenter.getInstance().subscribe(listener);

        // The first send reaches the relay, which leaves and sends "second" on to the listener;
        // the second send then finds no subscriber for "first".
        MessageCenter.getInstance().sendMessage("first", null);
        MessageCenter.getInstance().sendMessage("first", null);
        MessageCenter.getInstance().unsubscribe(listener);
        // With both gone this send is received by neither, so each list holds one entry.
        MessageCenter.getInstance().sendMessage("second", null);

        assertEquals(Arrays.asList("first"), relay._received);
        assertEquals(Arrays.asList("second"), listener._received);
    }
}
