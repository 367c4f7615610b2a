package br.upe.dsc.mphyscas.repository.filter;

/**
 * A search filter: the repository type, one of its fields and the key word the field must equal.
 */
public class Filter {

	private int filterId;

	private String type = "";

	private String field = "";

	private String keyWord = "";

	public Filter(int filterId) {
		this.filterId = filterId;
	}

	public int getFilterId() {
		return filterId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

}
