package events;

/** Posted on the EventBus once the meter's GATT services are discovered. */
public class ServicesDiscoveredEvent {
}
