/*
 * Builds a fixed set of six GUI components in memory instead of parsing a description file, so the
 * builder can run without one. read ignores its file name and returns, in order, components with
 * codes 0 to 5: two real-valued text fields, a file field, a separator, a check box, and a
 * selection whose dependence points at the check box. Every component gets the same one-element
 * states list. readStates reads nothing and returns null.
 */
package br.upe.dsc.fafr.guiGenerator.builder.fileManagement;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.CheckComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.FileComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.HorizontalSeparatorComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.SelectionComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.TextComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.FilterFileConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.MaxValueConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.MinValueConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.RealConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.constraints.SelectionConstraint;
import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.fafr.guiGenerator.builder.component.dependence.DependenceData;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;

import java.util.LinkedList;
import java.util.List;

/**
 * Simulates a GUI file reading by building a fixed list of components.
 * 
 */
public class FakeFileManagement implements IFileManagement {

	/**
	 * @see br.upe.dsc.fafr.guiGenerator.builder.fileManagement.IFileManagement#read(java.lang.String,
	 * br.upe.dsc.fafr.guiGenerator.builder.Builder)
	 */
	public List<IComponent> read(String fileName, Builder builder) throws GUIGeneratorException {

		// The same list instance, holding the single state "state", is passed to every component
		// built below.
		List<String> statesList = new LinkedList<String>();
		statesList.add("state");

		List<IComponent> list = new LinkedList<IComponent>();

		// The null argument is the dependence data, so this field depends on no other component.
		// The constraints then mark it as real, with min "0" and max "1", both given as strings.
		TextComponent nu = new TextComponent(builder, 0, "Nu", "Some description of the component", statesList, null, "");
		nu.addConstraint(new RealConstraint());
		nu.addConstraint(new MinValueConstraint("0"));
		nu.addConstraint(new MaxValueConstraint("1"));
		list.add(nu);

		TextComponent t0 = new TextComponent(builder, 1, "T0", "Some description of the component", statesList, null, "");
		t0.addConstraint(new RealConstraint());
		t0.addConstraint(new MinValueConstraint("0"));
		list.add(t0);
		
		FileComponent bodyLoadMethod = new FileComponent(builder, 2, "Body Load Method", "Some description of the component",
				statesList, null, "");
		bodyLoadMethod.addConstraint(new FilterFileConstraint(new String[] { "*.dll" },
				new String[] { "Dinamic-Link Library" }));
		list.add(bodyLoadMethod);

		HorizontalSeparatorComponent separator = new HorizontalSeparatorComponent(builder, 3, statesList);
		list.add(separator);
		
		CheckComponent useErrorEstimative = new CheckComponent(builder, 4, "Use of Error Estimate",
				"Some description of the component", statesList, null, false);
		list.add(useErrorEstimative);

		// Code 4 here must match the check box above, because DependenceData takes its dependent
		// code from this value. This ties component 5 to component 4 holding the single value
		// "true", the string that Boolean.toString gives.
		ComponentData useErrorEstimativeDependence = new ComponentData(4);
		useErrorEstimativeDependence.getData().add(new Boolean(true).toString());
		DependenceData useErrorEstimativeDependenceData = new DependenceData(useErrorEstimativeDependence);
		SelectionComponent errorEstimative = new SelectionComponent(builder, 5, "Error Estimate",
				"Some description of the component", statesList, useErrorEstimativeDependenceData, "Select");
		errorEstimative.addConstraint(new SelectionConstraint(new String[] { "Select", "Spatial Discretization",
				"Temporal Discretization", "Polynomial Order of Approach" }));
		list.add(errorEstimative);

		return list;
	}

	/**
	 * @see br.upe.dsc.fafr.guiGenerator.builder.fileManagement.IFileManagement#readStates(java.lang.String)
	 */
	public List<String> readStates(String fileName) throws GUIGeneratorException {
		// No states are read; callers get null rather than an empty list.
		return null;
	}

}
