package br.upe.dsc.mphyscas.core.method;

import br.upe.dsc.mphyscas.core.component.Component;

import javax.persistence.Entity;

/**
 * 
 * Represents the method. Only the description, type, and the
 * pointer to the real component must be filled up.
 */
@Entity
public class Method extends Component {

    // Type determine the element that 'has' a method
    private String type;

    public Method() {
    }

    /**
     * The name goes through the inherited setter after the code is passed to super.
     */
    public Method(int code, String name, String type) {
	super(code);
	setName(name);
	this.type = type;
    }

    public String getType() {
	return type;
    }

    public void setType(String type) {
	this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof Method)) {
	    return false;
	}

	Method methodToCompare = (Method) obj;
	if (!super.equals(methodToCompare)) {
	    return false;
	}

	// Types match when both are null or both are non-null and equal; a null on only one side makes
	// the methods differ.
	if ((type != null) && (methodToCompare.getType() != null)) {
	    if (!type.equals(methodToCompare.getType())) {
		return false;
	    }
	} else if ((type == null) || (methodToCompare.getType() == null)) {
	    if (!((type == null) && (methodToCompare.getType() == null))) {
		return false;
	    }
	}
	return true;

    }
}
