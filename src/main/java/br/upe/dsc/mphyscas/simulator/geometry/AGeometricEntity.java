package br.upe.dsc.mphyscas.simulator.geometry;

/**
 * The base of every geometric entity: its id, name and type.
 */
public abstract class AGeometricEntity implements IGeometricEntity {

	/** The entity identification. */
	private int id;

	/** The entity name. */
	private String name;

	/** The entity type. */
	private EGeometryType type;

	public AGeometricEntity(int id, EGeometryType type) {
		this.id = id;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EGeometryType getType() {
		return type;
	}

	public void setType(EGeometryType type) {
		this.type = type;
	}

}
