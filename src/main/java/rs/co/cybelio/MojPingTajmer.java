/*
 * Beeps and fires a PingEvent to each registered PingListener at once and then every given number
 * of seconds. This runs on a java.util.Timer thread, not the Swing event thread, and StopTimer
 * cancels it.
 */
package rs.co.cybelio;

import java.awt.Toolkit;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.event.EventListenerList;

public class MojPingTajmer
{
	Toolkit toolkit;
	Timer timer;
	int sekunde;			
	private EventListenerList listenerList = new EventListenerList();

	public MojPingTajmer(int seconds)
	{
		toolkit = Toolkit.getDefaultToolkit();
		timer = new Timer();		
		sekunde = seconds;
		// With zero delay the first tick may run before any listener is added. The period is in
		// milliseconds, so 30 seconds gives 30000, and zero or negative seconds make this call
		// throw.
		timer.scheduleAtFixedRate(new RemindTask(),
				0,        //initial delay
				seconds * 1000);  //subsequent rate			
	}

	class RemindTask extends TimerTask
	{
		public void run()
		{
			toolkit.beep();			
			firePingEvent(new PingEvent(this));
		}
	}

	public void firePingEvent(PingEvent event)
	{
		Object[] listeners = listenerList.getListenerList();

		// EventListenerList stores class and listener in pairs, hence the step of two.
		for (int i = 0; i < listeners.length; i += 2)
		{
			if (listeners[i] == PingListener.class)
			{
				((PingListener) listeners[i + 1]).timeToPing(event);
			}
		}
	}

	public void addPingListener(PingListener listener)
	{
		listenerList.add(PingListener.class, listener);
	}

	public void removePingListener(PingListener listener)
	{
		listenerList.remove(PingListener.class, listener);
	}

	public void StopTimer()
	{
		timer.cancel();
	}

}
