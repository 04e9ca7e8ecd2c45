/*
 * Callback interface whose single method, timeToPing, receives a PingEvent.
 */
package rs.co.cybelio;

import java.util.EventListener;

public interface PingListener extends EventListener
{
	void timeToPing(PingEvent pingEvent);
}
