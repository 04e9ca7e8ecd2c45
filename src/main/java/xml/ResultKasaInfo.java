/*
 * Reads or writes a ROOT element whose only content is an ERROR child, mapped to ErrorDescription
 * through the field; when that field is null, no ERROR element is written and the getter returns
 * null.
 */
package xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "error_description" })
@XmlRootElement(name = "ROOT")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResultKasaInfo {

    @XmlElement(name = "ERROR")
    private ErrorDescription error_description;

    public ErrorDescription getError_description() {
	return error_description;
    }

    public void setError_description(ErrorDescription error_description) {
	this.error_description = error_description;
    }
}
