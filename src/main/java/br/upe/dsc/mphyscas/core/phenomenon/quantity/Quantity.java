/*
 * Holds one persisted quantity of a phenomenon and the state couplings it needs, keyed by each
 * coupling's code. Couplings are added one at a time through addStateCoupling, which checks that
 * the coupling's quantity code matches this quantity's code. The read methods then group or count
 * those couplings by coupling index. equals compares the content fields and the whole coupling
 * map, while hashCode uses only the quantity code, so equal quantities always hash alike.
 */
package br.upe.dsc.mphyscas.core.phenomenon.quantity;

import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.phenomenon.EDataStructType;
import br.upe.dsc.mphyscas.core.phenomenon.quantity.coupling.NeedStateCoupling;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;

@Entity 
public class Quantity {
    
    /**
     * The quantity's own code, kept in the quantityCode column. It is separate from the generated
     * row key below, and addStateCoupling and hashCode use this one.
     */
    @Column(name = "quantityCode")
	private int code;
	/**
	 * The database-generated primary key, stored in a column named code; it is not the quantity
	 * code above.
	 */
	@Column(name = "code")
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int tableCode;
	private String name;
	private String description;
	private String documentation;
	private String guiFile;
	@Column(name = "executionparameters")
	private String executionParameters;
	private int dimension;
    /**
     * Filled from Coupling rows whose qtyCode points here and keyed by each coupling's code, the
     * same key addStateCoupling uses.
     */
    @OneToMany(mappedBy = "qtyCode")
    @MapKey(name = "code")
	private Map<Integer, NeedStateCoupling> couplingsInfo;
	private EDataStructType dataStruct;
	private String guiState;
	@Column(name = "Phenomenon_code")
	private int phenCode;

	public Quantity() {
		
	}

	/**
	 * Text fields start empty rather than null, so containsExecutionParameters and equals can call
	 * equals on them. guiFile and guiState stay null.
	 */
	public Quantity(int code, String name) {
		this.code = code;
		this.name = name;
		this.description = "";
		this.documentation = "";
		this.couplingsInfo = new HashMap<Integer, NeedStateCoupling>();
		this.executionParameters = "";
	}

	public int getTableCode() {
		return tableCode;
	}

	public void setTableCode(int tableCode) {
		this.tableCode = tableCode;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}
	
	@ManyToOne
	public int getPhenCode() {
		return phenCode;
	}

	public void setPhenCode(int phenCode) {
		this.phenCode = phenCode;
	}

	public EDataStructType getDataStruct() {
		return dataStruct;
	}

	public void setDataStruct(EDataStructType dataStruct) {
		this.dataStruct = dataStruct;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public int getDimension() {
		return dimension;
	}

	public void setDimension(int dimension) {
		this.dimension = dimension;
	}

	public String getName() {
		return name;
	}

	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation;
	}

	public String getGuiFile() {
		return guiFile;
	}

	public void setGuiFile(String guiFile) {
		this.guiFile = guiFile;
	}

	public String getExecutionParameters() {
		return executionParameters;
	}

	public void setExecutionParameters(String executionParameters) {
		this.executionParameters = executionParameters;
	}
	
	/**
	 * True for any non-empty string; the constructor's default of "" gives false.
	 */
	public boolean containsExecutionParameters() {
		return !executionParameters.equals("");
	}
	
	/**
	 * Counts the distinct coupling indexes among the coupling infos.
	 */
	public int getNumCouplingPhenomena() {
		List<Integer> list = new LinkedList<Integer>();
		for (NeedStateCoupling couplingInfo : couplingsInfo.values()) {
		    int i = couplingInfo.getCouplingIndex();
            // Distinct indexes are gathered in a list. For example, couplings with indexes 0, 0
            // and 2 leave [0, 2], so the result is 2. An empty map gives 0.
            if (!list.contains(i))
                list.add(i);
        }
		return list.size();
	}

	public NeedStateCoupling getCouplingInfo(int couplingCode) {
		return couplingsInfo.get(couplingCode);
	}

	/**
	 * Scans every coupling and returns a fresh list of those with the given index. An index with
	 * no couplings gives an empty list.
	 */
	public List<NeedStateCoupling> getCouplingsInfo(int couplingIndex) {
		List<NeedStateCoupling> list = new LinkedList<NeedStateCoupling>();
		for (NeedStateCoupling couplingInfo : couplingsInfo.values()) {
			if (couplingInfo.getCouplingIndex() == couplingIndex)
				list.add(couplingInfo);
		}
		return list;
	}

	public void setCouplingsInfo(HashMap<Integer, NeedStateCoupling> couplingsInfo) {
		this.couplingsInfo = couplingsInfo;
	}

	public void setGuiState(String guiState) {
		this.guiState = guiState;
	}

	public String getGuiState() {
		return guiState;
	}
	
	public Map<Integer, NeedStateCoupling> getCouplingsInfo(){
		return couplingsInfo;
	}
	
	/**
	 * A coupling whose qtyCode differs from this quantity's code triggers an error dialog.
	 */
	public void addStateCoupling(NeedStateCoupling needStateCoupling) {
		if (needStateCoupling.getQtyCode() != this.code)
			Assert.showExceptionDlg(new AssertException(
					"Try to add a state that do not belong to this quantity",
					"Received a coupling info of quantity "
							+ needStateCoupling.getQtyCode()
							+ "in the quantity " + this.code));
		// Keyed by the coupling's code, so a coupling with a code already present replaces the
		// earlier entry.
		couplingsInfo.put(needStateCoupling.getCode(), needStateCoupling);
	}
	
	@Override
	public boolean equals(Object obj){
		if (!(obj instanceof Quantity))
			return false;

		Quantity qtyToCompare = (Quantity)obj;
		
		if(this.code != qtyToCompare.getCode())
			return false;
		
		// Map equality checks the keys (coupling codes) and compares the values with
		// NeedStateCoupling.equals, which ignores those codes.
		if(!this.couplingsInfo.equals(qtyToCompare.getCouplingsInfo()))
			return false;
		
		if(this.dataStruct!= qtyToCompare.getDataStruct())
			return false;
		
		if(!this.description.equals(qtyToCompare.getDescription()))
			return false;
		
		if(this.dimension != qtyToCompare.getDimension())
			return false;
		
		if(!this.documentation.equals(qtyToCompare.getDocumentation()))
			return false;

		// For guiFile and guiState, both null counts as equal, and exactly one null counts as
		// unequal; only when both are set are they compared with equals.
		if((this.guiFile== null && qtyToCompare.getGuiFile() != null)
				||(this.guiFile != null && qtyToCompare.getGuiFile() == null))
			return false;
		
		if(this.guiFile != null && qtyToCompare.getGuiFile() != null)
			if(!this.guiFile.equals(qtyToCompare.getGuiFile()))
				return false;
		
		if((this.guiState== null && qtyToCompare.getGuiState() != null)
				||(this.guiState != null && qtyToCompare.getGuiState() == null))
			return false;
		
		if(this.guiState != null && qtyToCompare.getGuiState() != null)
			if(!this.guiState.equals(qtyToCompare.getGuiState()))
				return false;
		
		if(!this.name.equals(qtyToCompare.getName()))
			return false;
		
		return true;
	}

	/**
	 * Only code is hashed. equals already requires equal codes, so it stays consistent even though
	 * equals compares more fields.
	 */
	@Override
	public int hashCode() {
		return code;
	}

}
