/*
 * Persistent phenomenon component holding a permitted dimension, a required-methods text, a group
 * flag and its quantities keyed by quantity code. Quantities added through addQuantity or the map
 * setter are stamped with this phenomenon's code, the field the one-to-many mapping uses as its
 * back-reference. Equality extends the inherited check with the dimension and a code-by-code
 * comparison of quantities.
 */
package br.upe.dsc.mphyscas.core.phenomenon;

import br.upe.dsc.mphyscas.core.component.Component;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.Quantity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;

/**
 * 
 * It contains methods that describe the problem and the numerical solution,
 * thus any instance of a phenomenon could represent the electromagnetism or
 * wave propagation phenomenon for example.
 */

@Entity
public class Phenomenon extends Component {

    private int permitedDimension;

    @OneToMany(mappedBy = "phenCode")
    @MapKey(name = "code")
    private Map<Integer, Quantity> quantities;

    private String requiredMethods;

    private boolean groupPhenomenon;

    public Phenomenon() {
    }

    public Phenomenon(int code, String name) {
	super(code);
	setName(name);
	quantities = new HashMap<Integer, Quantity>();
    }

    /**
     * The quantity is stamped even when its code is already present; in that case the existing
     * entry stays and the new object is not stored.
     */
    public void addQuantity(Quantity quantity) {
	quantity.setPhenCode(getCode());
	if (!quantities.containsKey(quantity.getCode())) {
	    quantities.put(quantity.getCode(), quantity);
	}
    }

    public Map<Integer, Quantity> getQuantities() {
	return quantities;
    }

    public void setQuantities(Map<Integer, Quantity> quantities) {
	for (Quantity qty : quantities.values()) {
	    qty.setPhenCode(getCode());
	}
	this.quantities = quantities;
    }

    /**
     * Unlike the map overload, this merges into the current map, replacing entries with the same
     * code, and does not stamp the phenomenon code.
     */
    public void setQuantities(Collection<Quantity> quantities) {
	for (Quantity qty : quantities) {
	    this.quantities.put(qty.getCode(), qty);

	}
    }

    /**
     * Scans the values by each quantity's own code rather than using a key lookup, returning null
     * when none matches.
     */
    public Quantity getQuantity(int code) {
	for (Quantity quantity : quantities.values()) {
	    if (quantity.getCode() == code) {
		return quantity;
	    }
	}
	return null;
    }

    public int getPermitedDimension() {
	return permitedDimension;
    }

    public void setPermitedDimension(int permitedDimension) {
	this.permitedDimension = permitedDimension;
    }

    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof Phenomenon)) {
	    return false;
	}

	Phenomenon phenToCompare = (Phenomenon) obj;
	if (!super.equals(phenToCompare)) {
	    return false;
	}

	if (permitedDimension != phenToCompare.getPermitedDimension()) {
	    return false;
	}

	// Sizes must match first, so walking only this side's quantities is enough to detect an extra
	// quantity on either side.
	if (quantities.size() != phenToCompare.getQuantities().size()) {
	    return false;
	}

	for (Quantity quantity : this.quantities.values()) {
	    Quantity quantityToCompare = phenToCompare.getQuantity(quantity.getCode());
	    if (quantityToCompare == null) {
		return false;
	    }
	    if (!quantity.equals(quantityToCompare)) {
		return false;
	    }
	}
	return true;
    }

    public String getRequiredMethods() {
	return requiredMethods;
    }

    public void setRequiredMethods(String requiredMethods) {
	this.requiredMethods = requiredMethods;
    }

    public boolean isGroupPhenomenon() {
	return groupPhenomenon;
    }

    public void setGroupPhenomenon(boolean groupPhenomenon) {
	this.groupPhenomenon = groupPhenomenon;
    }

}
