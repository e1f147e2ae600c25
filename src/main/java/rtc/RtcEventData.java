package rtc;

/**
 * What an RTC engine event carries besides its code, uid and text: for event 53 (volume
 * indication) data is the IRtcEngineEventHandler.AudioVolumeInfo[] and value the speaker count.
 */
public class RtcEventData {

    public Object data;
    public int value;

    public RtcEventData() {
    }

    public RtcEventData(Object data, int value) {
        this.data = data;
        this.value = value;
    }
}
