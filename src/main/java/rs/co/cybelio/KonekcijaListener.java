/*
 * Listener contract for KonekcijaEvent notifications, each delivered together with an extra
 * Boolean flag.
 */
package rs.co.cybelio;

import java.util.EventListener;

public interface KonekcijaListener extends EventListener
{
	 public void puklaKonekcija(KonekcijaEvent evt, Boolean ponovoKonekcija);
}
