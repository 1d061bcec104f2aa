package app.sdk.channel.event;

/** A channel event (login or check outcome) with its argument. */
public class CountdownCallback {
    public final String event;
    public final int argument;

    public CountdownCallback(String event, int argument) {
        this.event = event;
        this.argument = argument;
    }
}
