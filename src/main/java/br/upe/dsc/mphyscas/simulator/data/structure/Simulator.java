package br.upe.dsc.mphyscas.simulator.data.structure;

import br.upe.dsc.mphyscas.core.simulatorStructure.SimulatorStructure;

/**
 * The main data structure of the simulator.
 */
public class Simulator {

  /**
   * Filled lazily by getInstance. The public constructor builds separate objects, and those are
   * never this shared one.
   */
  private static Simulator simulator;
  public String simulatorStructureFileName;
  private String version;
  /**
   * Starts as an empty structure, so getStructure returns non-null until setStructure is given
   * null.
   */
  private SimulatorStructure simulatorStructure = new SimulatorStructure();

  // ============================================================
  /**
   * Public constructor.
   */
  public Simulator() {
    initialize();
  }

  // ============================================================
  /**
   * Gets the singleton simulator object.
   *
   * @return simulator class object.
   */
  public static Simulator getInstance() {
    // Created on the first call only. Every later call returns that same object.
    if (simulator == null) {
      simulator = new Simulator();
    }

    return simulator;
  }

  // ============================================================
  /** Initialize the data structure. */
  private void initialize() {
  }

  // ============================================================
  /**
   * Gather the simulator structure used.
   *
   * @return Structure used.
   */
  public SimulatorStructure getStructure() {
    return simulatorStructure;
  }

  // ============================================================
  /**
   * Set the simulator structure.
   *
   * @param simulatorStructure
   *            Structure used.
   */
  public void setStructure(SimulatorStructure simulatorStructure) {
    // Replaces the reference. Callers still holding the previous structure keep the old object.
    this.simulatorStructure = simulatorStructure;
  }

  // ============================================================
  /**
   * Returns the name of the physical structure file.
   *
   * @return name of the physical structure file.
   */
  public String getSimulatorStructureFileName() {
    return simulatorStructureFileName;
  }

  // ============================================================
  /**
   * Sets the name of the physical structure file.
   *
   * @param simulatorStructureFileName
   *            name of the physical structure file.
   */
  public void setSimulatorStructureFileName(String simulatorStructureFileName) {
    this.simulatorStructureFileName = simulatorStructureFileName;
  }

  // ============================================================
  /**
   * Returns the physical structure version.
   *
   * @return the physical structure version.
   */
  public String getVersion() {
    return version;
  }

  // ============================================================
  /**
   * Set the physical structure version used.
   *
   * @param version
   *            the physical structure version.
   */
  public void setVersion(String version) {
    this.version = version;
  }
}
