package xml;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of the register's STANJE_KASE reply.
 */
@XmlRootElement(name = "STANJE_KASE")
public class Stanje_Kase {
}
