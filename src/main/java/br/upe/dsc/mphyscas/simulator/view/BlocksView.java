/*
 * A read-only Eclipse forms view that lists blocks and shows the details of the one selected.
 * createPartControl builds a three-column grid: the block list takes one column, the description
 * section spans two, and a button row spans all three. It ends by asking the controller to fill
 * the view. The controller pushes data back through fillBlockList, fillBlockDetails and
 * eraseBlockDetails, and picking a list entry asks it for that block's details. On dispose the
 * controller frees its resources and is removed from the main controller's list.
 */
package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.BlocksViewController;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class BlocksView extends AbstractView {
	public static final String ID = "MPhyScaS.simulator.view.blocks";
	public static final String NAME = "View Blocks";

	/**
	 * Mirrors the last value given to setState; the constructor starts it at RESETED.
	 */
	private EViewState state;
	/**
	 * Built during instance construction from the shared main controller; the constructor then
	 * links it back to this view.
	 */
	private BlocksViewController controller = new BlocksViewController(
			Activator.mainController);
	private FormToolkit toolKit;
	private Form form;
	private GridLayout formLayout;
	private GridLayout blockLayout;
	private GridLayout descriptionLayout;
	private GridLayout buttonsLayout;
	/**
	 * Scratch layout data, reassigned before every setLayoutData call; a fresh GridData is made
	 * each time because SWT layout data is not meant to be shared between controls.
	 */
	private GridData gd;

	private Section blockListSection;
	private Section descriptionSection;
	private Composite blockListComposite;
	private Composite descriptionComposite;
	private Composite buttonsComposite;

	private List blockList;
	private Label codeLabel;
	private Label code;
	private Label nameLabel;
	private Label name;
	private Label descriptionLabel;
	private Label description;
	private Label blockGlobalStatesLabel;
	private Label blockGlobalStates;
	private Label blockAlgorithmsLabel;
	private Label blockAlgorithms;
	private Button okButton;

	/**
	 * Runs before createPartControl, so every widget field is still null when the controller is
	 * linked here.
	 */
	public BlocksView() {
		controller.setView(this);
		this.state = EViewState.RESETED;
	}

	public void createPartControl(Composite parent) {
		this.toolKit = new FormToolkit(parent.getDisplay());

		this.form = toolKit.createForm(parent);
		form.setText(NAME);

		// Three equal-width columns: the list section spans one, the description section two, and
		// the button row all three.
		formLayout = new GridLayout(3, true);
		form.getBody().setLayout(formLayout);

		toolKit.decorateFormHeading(form);

		this.blockListSection = toolKit.createSection(form.getBody(),
				Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		blockListSection.setSeparatorControl(toolKit.createSeparator(
				blockListSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		blockListSection.setText("Block List");

		this.blockListComposite = toolKit
				.createComposite(blockListSection, SWT.WRAP);
		this.blockLayout = new GridLayout();
		blockListComposite.setLayout(blockLayout);

		this.blockList = new List(blockListComposite, SWT.BORDER
				| SWT.V_SCROLL | SWT.H_SCROLL);
		gd = new GridData(GridData.FILL_BOTH);
		blockList.setLayoutData(gd);
		blockList.setToolTipText("This list shows the Blocks of the simulator");
		// The list has no SWT.MULTI style, so it is single-select and only the first selected
		// entry is read; an empty selection is ignored.
		blockList.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// get the block code
				String[] selection = blockList.getSelection();
				if (selection.length > 0) {
					// The numeric block id is parsed out of the displayed entry text, so the
					// entries given to fillBlockList must carry their code in the form
					// Util.getCodeFromString reads.
					int blockId = Util.getCodeFromString(selection[0]);

					// fill the description of block
					controller.fillBlockDetails(blockId);
				}
			}
		});

		toolKit.paintBordersFor(blockListComposite);
		blockListSection.setClient(blockListComposite);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 1;
		blockListSection.setLayoutData(gd);

		this.descriptionSection = toolKit.createSection(form.getBody(),
				Section.TWISTIE | Section.TITLE_BAR | Section.EXPANDED);
		descriptionSection.setSeparatorControl(toolKit.createSeparator(
				descriptionSection, SWT.SEPARATOR | SWT.HORIZONTAL));
		descriptionSection.setText("Description");

		this.descriptionComposite = toolKit.createComposite(descriptionSection,
				SWT.V_SCROLL);
		descriptionLayout = new GridLayout(2, false);
		descriptionComposite.setLayout(descriptionLayout);

		// get System Font, change to bold and create new Font
		FontData boldFontData = form.getDisplay().getSystemFont()
				.getFontData()[0];
		boldFontData.setStyle(SWT.BOLD);
		final Font boldFont = new Font(form.getDisplay(), boldFontData);
		form.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				boldFont.dispose();
			}
		});

		codeLabel = toolKit.createLabel(descriptionComposite, "Code:",
				SWT.NONE);
		codeLabel.setFont(boldFont);
		// Caption labels are right-aligned and top-aligned, so they stay beside the first line of
		// a value that wraps onto several lines.
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		codeLabel.setLayoutData(gd);
		code = toolKit
				.createLabel(descriptionComposite, "", SWT.WRAP);
		// Value labels grab the spare horizontal width, so wrapped text can use the whole second
		// column.
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		code.setLayoutData(gd);
		code.setToolTipText("Shows the code of the selected Block");

		nameLabel = toolKit.createLabel(descriptionComposite, "Name:",
				SWT.NONE);
		nameLabel.setFont(boldFont);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		nameLabel.setLayoutData(gd);
		name = toolKit
				.createLabel(descriptionComposite, "", SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		name.setLayoutData(gd);
		name.setToolTipText("Shows the name of the selected Block");

		descriptionLabel = toolKit.createLabel(descriptionComposite,
				"Description:", SWT.NONE);
		descriptionLabel.setFont(boldFont);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		descriptionLabel.setLayoutData(gd);
		description = toolKit.createLabel(descriptionComposite,
				"", SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		description.setLayoutData(gd);
		description.setToolTipText("Shows the description of the selected Block");

		blockGlobalStatesLabel = toolKit.createLabel(
				descriptionComposite, "Block's Global States:", SWT.NONE);
		blockGlobalStatesLabel.setFont(boldFont);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		blockGlobalStatesLabel.setLayoutData(gd);
		blockGlobalStates = toolKit.createLabel(descriptionComposite,
				"", SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		blockGlobalStates.setLayoutData(gd);
		blockGlobalStates.setToolTipText("Shows the Global States of the selected Block");

		blockAlgorithmsLabel = toolKit.createLabel(descriptionComposite,
				"Block's Algorithms:", SWT.NONE);
		blockAlgorithmsLabel.setFont(boldFont);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
		blockAlgorithmsLabel.setLayoutData(gd);
		blockAlgorithms = toolKit.createLabel(descriptionComposite, "",
				SWT.WRAP);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		blockAlgorithms.setLayoutData(gd);
		blockAlgorithms.setToolTipText("Shows the Algorithms of the selected Block");

		toolKit.paintBordersFor(descriptionComposite);
		descriptionSection.setClient(descriptionComposite);
		// set the expanded state
		descriptionSection.setExpanded(true);
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		descriptionSection.setLayoutData(gd);

		// A two-column row: an empty filler composite that fills horizontally pushes the OK button
		// to the right edge.
		buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER
				| SWT.WRAP);
		this.buttonsLayout = new GridLayout(2, false);
		buttonsComposite.setLayout(buttonsLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 3;
		buttonsComposite.setLayoutData(gd);

		Composite c = toolKit.createComposite(buttonsComposite, SWT.NONE);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		c.setLayoutData(gd);

		this.okButton = new Button(buttonsComposite, SWT.PUSH);
		okButton.setText("     OK     ");
		okButton.setToolTipText("Close the view");
		okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
		okButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// hide this view
				getViewSite().getPage().hideView(BlocksView.this);
			}
		});
		gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
		okButton.setLayoutData(gd);

		toolKit.paintBordersFor(buttonsComposite);

		// Auxiliary Methods
		controller.fillView();
	}

	/**
	 * Replaces the whole list and keeps the order of the given strings.
	 */
	public void fillBlockList(java.util.List<String> blockList) {
		this.blockList.removeAll();
		for (String block : blockList) {
			this.blockList.add(block);
		}
	}

	public void fillBlockDetails(String code, String name, String description,
			java.util.List<String> blockGlobalStates, java.util.List<String> blockAlgorithms) {
		// set code
		this.code.setText(code);
		// Each value label gets new layout data and pack(true) to recompute its size for the new
		// text; descriptionComposite.layout(true) at the end re-lays out the column.
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		this.code.setLayoutData(gd);
		this.code.pack(true);
		// set name
		this.name.setText(name);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		this.name.setLayoutData(gd);
		this.name.pack(true);
		// set description
		this.description.setText(description);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		this.description.setLayoutData(gd);
		this.description.pack(true);
		// set bgs
		this.blockGlobalStates.setText("");
		for(int i=0; i<blockGlobalStates.size(); i++) {
			this.blockGlobalStates.setText(this.blockGlobalStates.getText() + blockGlobalStates.get(i) +
					(i != blockGlobalStates.size() - 1 ? "\n" : ""));
		}
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		this.blockGlobalStates.setLayoutData(gd);
		this.blockGlobalStates.pack(true);
		// set algorithms
		this.blockAlgorithms.setText("");
		for(int i=0; i<blockAlgorithms.size(); i++) {
			this.blockAlgorithms.setText(this.blockAlgorithms.getText() + blockAlgorithms.get(i) +
					(i != blockAlgorithms.size() - 1 ? "\n" : ""));
		}
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.grabExcessHorizontalSpace = true;
		this.blockAlgorithms.setLayoutData(gd);
		this.blockAlgorithms.pack(true);

		descriptionComposite.layout(true);
		descriptionComposite.redraw();
	}

	/**
	 * Clears the text only; label sizes and layout data stay as the last fillBlockDetails left
	 * them.
	 */
	public void eraseBlockDetails() {
		// clean all descriptions
		this.code.setText("");
		this.name.setText("");
		this.description.setText("");
		this.blockGlobalStates.setText("");
		this.blockAlgorithms.setText("");
	}

	@Override
	public IController getController(){
		return this.controller;
	}
	
	@Override
	public Form getForm(){
		return this.form;
	}
	
	@Override
	public void dispose(){
		// Order matters: the controller frees its resources and is removed from the main
		// controller's list under this view's ID. Only then is the toolkit disposed and the base
		// class disposes the part.
		controller.liberateResources();
		Activator.mainController.getControllerList().remove(ID, controller);
		toolKit.dispose();
		super.dispose();
	}

	public void setFocus() {
		this.form.setFocus();
	}

	/**
	 * Only the OK button is toggled; the block list stays selectable.
	 */
	public void setEditable(boolean enabled) {
		this.okButton.setEnabled(enabled);
	}

	public EViewState getState() {
		return this.state;
	}

	public void setState(EViewState state) {
		// Stores the state locally and also passes it to the base class.
		this.state = state;
		super.modifyState(state);
	}
}
