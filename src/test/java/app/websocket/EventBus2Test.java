package app.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.ValnoTo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Screen;

/**
 * A pushed frame as the bus reads it: its type picks the subscribers' channel and its data
 * becomes that type's beans; a frame without data gives nothing. A subscriber of the register
 * form (which draws in onBatch) gets its batches on the main thread, one that asks for the
 * background keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class EventBus2Test {

    @Test
    public void frameBecomesBeansOfItsType() {
        EventBus2 bus = new EventBus2();
        Object frame = bus.parseMessage("{\"type\":\"interaction\",\"code\":0,\"ack_key\":\"k1\",\"data\":[{},{}]}");

        assertEquals("interaction", bus.getMessageType(frame));
        assertEquals("k1", bus.keyOf(frame));
        List<?> beans = (List<?>) bus.transform(frame);
        assertEquals(2, beans.size());
        assertTrue(beans.get(0) instanceof InterAction);

        assertNull(bus.transform(bus.parseMessage("{\"type\":\"chat\"}")));
        assertEquals(-403, bus.getStatusCode(bus.parseMessage("{\"type\":\"status\",\"code\":-403}")));
        assertNull(bus.parseMessage("not json"));
    }

    @Test
    public void theRegisterFormGetsItsBatchesOnTheMainThreadAndTheBackgroundFormOffIt() throws Exception {
        EventBus2 bus = new EventBus2();
        if (MessageDispatcher.getMsgDispatcher().queue == null) {
            MessageDispatcher.getMsgDispatcher().start();
        }
        AtomicReference<Thread> drawer = new AtomicReference<>();
        AtomicReference<Thread> worker = new AtomicReference<>();
        bus.register(String.class, "voice_room_chats", false, on(drawer));
        bus.registerWithOption(Integer.class, "voice_room_chats", false, false, on(worker));
        bus.dispatchMessage("voice_room_chats", bus.parseMessage("{\"type\":\"voice_room_chats\",\"data\":[{\"content\":\"hi\"}]}"));

        assertEquals(Looper.getMainLooper().getThread(), Screen.await(drawer));
        assertNotEquals(Looper.getMainLooper().getThread(), Screen.await(worker));
    }

    /** A subscriber that notes the thread its batch came on. */
    private static BatchCallback on(AtomicReference<Thread> thread) {
        return new BatchCallback() {
            @Override
            public void onStatus(int status) {
            }

            @Override
            public void onBatch(String tag, List response) {
                thread.set(Thread.currentThread());
            }
        };
    }

    @Test
    public void airDropFrameBecomesAirDrops() {
        // The family chat and the voice room read an air-drop push as AirDropActivities.
        EventBus2 bus = new EventBus2();
        List<?> beans = (List<?>) bus.transform(bus.parseMessage("{\"type\":\"airdrop\",\"data\":[{\"scene\":\"family\",\"scene_id\":\"7\"}]}"));
        assertTrue(beans.get(0) instanceof AirDropActivities);
        assertEquals("7", ((AirDropActivities) beans.get(0)).getScene_id());
    }

    @Test
    public void luckyBagFrameBecomesLuckyBags() {
        // The group chat, the family chat and the voice room read a lucky-bag push as ValnoTo.
        EventBus2 bus = new EventBus2();
        List<?> beans = (List<?>) bus.transform(bus.parseMessage("{\"type\":\"lucky_bag\",\"data\":[{\"scene\":\"group\",\"scene_id\":7}]}"));
        assertTrue(beans.get(0) instanceof ValnoTo);
        assertEquals(7, ((ValnoTo) beans.get(0)).getScene_id());
    }
}
