package events;

/** The laser meter's connection state, posted on the EventBus: 0 disconnected, 2 connected. */
public class ConnectionStateEvent {
    private final int state;

    public ConnectionStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
