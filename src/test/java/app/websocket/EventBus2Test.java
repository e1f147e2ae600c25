package app.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.ValnoTo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A pushed frame as the bus reads it: its type picks the subscribers' channel and its data
 * becomes that type's beans; a frame without data gives nothing.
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
