/*
 * Persistent kernel component that adds an opaque description blob and a block count to the
 * inherited component data, and extends equality to cover both.
 */
package br.upe.dsc.mphyscas.core.kernel;

import br.upe.dsc.mphyscas.core.component.Component;

import java.util.Arrays;

import javax.persistence.Entity;
import javax.persistence.Lob;

/**
 * 
 * Kernels define a common interface for all computational
 * kernels. Real components must implement this interface.
 */
@Entity
public class Kernel extends Component {

    @Lob
    private byte[] kernelDescription;

    private int numberOfBlocks;

    public Kernel() {
    }

    public Kernel(int code) {
	super(code);
    }

    public byte[] getKernelDescription() {
	return kernelDescription;
    }

    public void setKernelDescription(byte[] kernelDescription) {
	this.kernelDescription = kernelDescription;
    }

    public int getNumberOfBlocks() {
	return numberOfBlocks;
    }

    public void setNumberOfBlocks(int numberOfBlocks) {
	this.numberOfBlocks = numberOfBlocks;
    }

    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof Kernel)) {
	    return false;
	}

	// Inherited component fields are compared first, and a mismatch there ends the check before
	// the array comparison runs.
	if (!super.equals(obj)) {
	    return false;
	}

	Kernel kernelToCompare = (Kernel) obj;
	// Arrays.equals compares byte contents, so two distinct arrays with the same bytes match, and
	// two null descriptions also match.
	if (!Arrays.equals(kernelDescription, kernelToCompare.getKernelDescription())) {
	    return false;
	}

	if (numberOfBlocks != kernelToCompare.getNumberOfBlocks()) {
	    return false;
	}
	return true;
    }

}
