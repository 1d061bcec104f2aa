package app.sdk.channel.event;

/** A channel event (login or check outcome) with its argument. */
public class ChannelEvent {
    public final String event;
    public final int argument;

    public ChannelEvent(String event, int argument) {
        this.event = event;
        this.argument = argument;
    }
}
