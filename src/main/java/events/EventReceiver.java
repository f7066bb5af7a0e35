/*
 * A single-method callback that is given the URL of each page event.
 */
package events;

/**
 * Receives the page events of a type it registered for with TravelWebConfig.
 */
public interface EventReceiver {
	void onEventReceived(String url);
}
