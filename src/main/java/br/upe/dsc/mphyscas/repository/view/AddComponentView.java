/*
 * Collects the data for a new repository component in an Eclipse form view and passes it to an
 * AddComponentViewController that is bound to this view in the constructor. createPartControl
 * builds a fixed frame: a component combo, two sections for default and type-specific fields that
 * start empty, and ADD and CANCEL buttons. Choosing a type in the combo hands the choice to the
 * controller, and the public draw methods fill the sections by disposing and recreating their
 * widgets. ADD reads the widgets that are on screen, loads the chosen files as bytes, calls the
 * controller's save method for the selected type, and then moves the view to SAVED. The view state
 * drives the CANCEL button, the dirty flag and the save prompt the workbench shows when the view
 * closes.
 */
package br.upe.dsc.mphyscas.repository.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.method.EMethodType;
import br.upe.dsc.mphyscas.core.phenomenon.EDataStructType;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.repository.controller.AddComponentViewController;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Acts as an ISaveablePart2, so the workbench asks isDirty, doSave and promptToSaveOnClose about
 * the single state field rather than about the widgets.
 */
public class AddComponentView extends AbstractView implements ISaveablePart2 {

    public static final String ID = "MPhyScas.repository.view.addComponent";

    /**
     * Shown as the form title by createPartControl.
     */
    public static final String NAME = "Add Component";

    /**
     * Starts as RESETED. After construction only setState writes it, and isDirty and
     * promptToSaveOnClose decide from it.
     */
    private EViewState state;

    /**
     * Created together with the view and linked back to it in the constructor. Every button, combo
     * and focus listener below delegates its work to it.
     */
    private AddComponentViewController controller = new AddComponentViewController();

    private FormToolkit toolKit;

    private Form form;

    private GridLayout formLayout, componentLayout, defaultFieldsLayout, 
    	specificFieldsLayout, buttonsLayout;

    /**
     * Scratch holder. A new GridData is built here before every setLayoutData call, so no two
     * widgets share one instance, which SWT layouts require.
     */
    private GridData gd;

    private Section componentSection, defaultFieldsSection, specificFieldsSection;

    private Composite componentComposite, defaultFieldsComposite, 
    	specificFieldsComposite, buttonsComposite;

    /**
     * Browse and ADD/CANCEL buttons. The browse buttons exist only while their section is drawn.
     */
    private Button browseDocumentationButton, browseGuiFileButton, 
    	browseHeaderFileButton, browseSourceFileButton,
    	browseKernelDescriptionFileButton,
    	browseBlockAlgorithmDescriptionFileButton, addButton, cancelButton;
    
    private Label componentLabel, codeLabel, nameLabel, versionLabel, 
    	descriptionLabel, documentationLabel, guiFileLabel, headerFileLabel, 
    	sourceFileLabel, howInstantiateLabel, guiStateLabel, kernelDescriptionFileLabel, 
    	numberOfBlocksLabel, blockAlgorithmDescriptionLabel,
    	methodTypeLabel, permittedDimensionLabel, requiredMethodsLabel, 
    	isGroupPhenomenonLabel;
    
    /**
     * Each Text is assigned only when its draw method runs. After the section is cleared, the
     * field still points at a disposed widget. ADD reads these fields, so the fields of the
     * selected type must be the ones currently drawn.
     */
    private Text codeText, nameText, versionText, descriptionText, 
    	documentationText, guiFileText, headerFileText, sourceFileText, 
    	howInstantiateText, guiStateText, kernelDescriptionFileText, numberOfBlocksText, 
    	blockAlgorithmDescriptionText, permittedDimensionText;
    
    private Combo componentCombo, methodTypeCombo, isGroupPhenomenonCombo;
    
    private Table requiredMethodsTable;
    
    /**
     * Quantity widgets, created only by drawSpecificFieldsToQuantity and read only by the quantity
     * branch of ADD.
     */
    private Label phenomenonCodeLabel, quantityCodeLabel, dimensionLabel, dataStructLabel, couplingsLabel;
    
    private Text phenomenonCodeText, quantityCodeText, dimensionText, couplingsText;
    
    private Combo dataStructCombo;
    
    public AddComponentView() {
        super();
        // Links the controller to this view before any widget exists, so the controller holds the
        // view from the moment the part is constructed.
        this.controller.setView(this);
        this.state = EViewState.RESETED;
    }

    /**
     * {@inheritDoc}
     */
    public void createPartControl(Composite parent) {

        // Every section, label, text and button below is made through this toolkit, so it must
        // exist first. It takes its display from the parent.
        this.toolKit = new FormToolkit(parent.getDisplay());
        this.form = this.toolKit.createForm(parent);
        this.form.setText(AddComponentView.NAME);

        // *********************************************************************
        // Main Layout (two column).
        //
        this.formLayout = new GridLayout(2, true);
        // Two equal-width columns. The component section and the button bar span both columns,
        // while the default and specific sections sit side by side, one column each.
        this.form.getBody().setLayout(this.formLayout);
        this.toolKit.decorateFormHeading(this.form);

        // *********************************************************************
        // Component composite.
        //
        this.componentSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR);
        // The twistie style lets the user collapse the section. The separator draws a line under
        // its title.
        this.componentSection.setSeparatorControl(this.toolKit.createSeparator(this.componentSection, SWT.SEPARATOR | SWT.HORIZONTAL));
        this.componentSection.setText("Component Selection");

        this.componentComposite = this.toolKit.createComposite(this.componentSection, SWT.WRAP);
        // Two columns, so the right-aligned label sits directly beside a combo that fills the
        // remaining width.
        this.componentLayout = new GridLayout(2, false);
        this.componentComposite.setLayout(this.componentLayout);

        this.componentLabel = this.toolKit.createLabel(this.componentComposite, "Component:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.componentLabel.setLayoutData(this.gd);
        
        this.componentCombo = new Combo(this.componentComposite, SWT.READ_ONLY);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.componentCombo.setLayoutData(this.gd);
        // Adds one entry per EComponentType in declaration order, using toString. ADD later
        // compares the combo text with these same strings to choose its save branch.
        for (EComponentType componentType : EComponentType.values()) {
        	this.componentCombo.add(componentType.toString());
        }
        this.componentCombo.addListener(SWT.Selection, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	// The choice goes to the controller first and is then recorded as the "type"
            	// default parameter. Because the combo is read-only, its text is always one of the
            	// listed entries.
            	String selectedComponent = componentCombo.getText();
            	controller.drawComponent(selectedComponent);
                
            	controller.editComponentDefaultParameter("type", componentCombo.getText());
            }
        });
        
        this.toolKit.paintBordersFor(this.componentComposite);
        // setClient makes the composite the collapsible body of the section. Without it the
        // section would show only its title.
        this.componentSection.setClient(this.componentComposite);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.gd.verticalSpan = 1;
        // Spans both form columns so the component selector stretches across the whole view.
        this.componentSection.setLayoutData(this.gd);

        // *********************************************************************
        // Default Fields composite.
        //
        this.defaultFieldsSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR);
        this.defaultFieldsSection.setSeparatorControl(this.toolKit.createSeparator(this.defaultFieldsSection, SWT.SEPARATOR | SWT.HORIZONTAL));
        this.defaultFieldsSection.setText("Default Fields");

        this.defaultFieldsComposite = this.toolKit.createComposite(this.defaultFieldsSection, SWT.WRAP);
        // Three columns: a right-aligned label, an input, and either a browse button or an input
        // that spans the last two columns. The draw methods depend on this count.
        this.defaultFieldsLayout = new GridLayout(3, false);
        this.defaultFieldsComposite.setLayout(this.defaultFieldsLayout);

        this.toolKit.paintBordersFor(this.defaultFieldsComposite);
        this.defaultFieldsSection.setClient(this.defaultFieldsComposite);
        // FILL_BOTH lets the section grow with the view, which the multi-line description field
        // uses.
        this.gd = new GridData(GridData.FILL_BOTH);
        this.gd.horizontalSpan = 1;
        this.gd.verticalSpan = 1;
        this.defaultFieldsSection.setLayoutData(this.gd);
        
        // *********************************************************************
        // Specific Fields composite (to each component).
        //
        this.specificFieldsSection = this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR);
        this.specificFieldsSection.setSeparatorControl(this.toolKit.createSeparator(this.specificFieldsSection, SWT.SEPARATOR | SWT.HORIZONTAL));
        this.specificFieldsSection.setText("Specific Fields");

        this.specificFieldsComposite = this.toolKit.createComposite(this.specificFieldsSection, SWT.WRAP);
        // Same three-column grid as the default fields, so each draw method for the specific
        // fields follows the same label/input/button pattern.
        this.specificFieldsLayout = new GridLayout(3, false);
        this.specificFieldsComposite.setLayout(this.specificFieldsLayout);

        this.toolKit.paintBordersFor(this.specificFieldsComposite);
        this.specificFieldsSection.setClient(this.specificFieldsComposite);
        this.gd = new GridData(GridData.FILL_BOTH);
        this.gd.horizontalSpan = 1;
        this.gd.verticalSpan = 1;
        this.specificFieldsSection.setLayoutData(this.gd);
        
        // *********************************************************************
        // Bottom Buttons.
        //
        this.buttonsComposite = this.toolKit.createComposite(this.form.getBody(), SWT.WRAP);
        // Three columns: an empty filler that takes all spare width, then ADD and CANCEL, which
        // pushes both buttons to the right edge.
        this.buttonsLayout = new GridLayout(3, false);
        this.buttonsComposite.setLayout(this.buttonsLayout);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.gd.verticalSpan = 1;
        this.buttonsComposite.setLayoutData(this.gd);
        
        // The filler holds no widgets. Its FILL_HORIZONTAL data is the only thing that moves the
        // buttons to the right.
        Composite c = this.toolKit.createComposite(this.buttonsComposite, SWT.NONE);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        c.setLayoutData(this.gd);
        
        this.addButton = this.toolKit.createButton(this.buttonsComposite, "    ADD    ", SWT.PUSH);
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.addButton.setLayoutData(this.gd);
        this.addButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
        // Gathers the default fields and the fields of the selected type and calls exactly one
        // controller save for that type. A NumberFormatException or a failed read of a description
        // file leaves the handler before setState.
        this.addButton.addListener(SWT.Selection, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	//Default Fields
            	String name = nameText.getText();
            	// These values are read once, here. Name, version and description have also been
            	// sent to the controller by their focus-out listeners, but the save calls receive
            	// these copies.
            	String version = versionText.getText();
            	String description = descriptionText.getText();
            	String howInstantiate = howInstantiateText.getText();
            	// The state in which the parameters form is built.
            	controller.setGuiState(guiStateText.getText());
            	
            	// Paths are taken straight from the texts with no check. An empty text gives a
            	// File with an empty path.
            	File docFile = new File(documentationText.getText());
            	File guiFile = new File(guiFileText.getText());
            	File headerFile = new File(headerFileText.getText());
            	File sourceFile = new File(sourceFileText.getText());

            	byte[] documentation = null, gui = null,
            			header = null, source = null;
            	
            	// Each file is read on its own: one that is empty or can't be read stays null, and
            	// the save calls below run with that null.
            	try {
            		documentation = Util.readFile(docFile);
            	} catch (IOException e1) {
            		e1.printStackTrace();
            	}
            	try {
            		gui = Util.readFile(guiFile);
            	} catch (IOException e1) {
            		e1.printStackTrace();
            	}
            	try {
            		header = Util.readFile(headerFile);
            	} catch (IOException e1) {
            		e1.printStackTrace();
            	}
            	try {
            		source = Util.readFile(sourceFile);
            	} catch (IOException e1) {
            		e1.printStackTrace();
            	}
            	
            	//Kernel Algorithm
            	if (componentCombo.getText().equals(EComponentType.KERNEL_ALGORITHM.toString())) {
            		// Unlike the shared files, the kernel description is required. A failed read
            		// prints the trace and returns before any save, so the view never reaches
            		// SAVED.
            		File kernelDescFile = new File(kernelDescriptionFileText.getText());
            		byte[] kernelDesc = null;
            		try {
						kernelDesc = Util.readFile(kernelDescFile);
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
            		
            		// Must hold a whole number: "4" gives 4, while "", "4.0" or " 4" throw
            		// NumberFormatException out of the handler. Nothing is saved and the state
            		// stays as it was.
            		int numberOfBlocks = Integer.parseInt(numberOfBlocksText.getText());
            		
            		// The four shared byte arrays may be null here if their reads failed.
            		controller.saveKernelAlgorithm(name, version, description, 
            				documentation, gui, header, source, howInstantiate,
            				kernelDesc, numberOfBlocks);
            	//Block Algorithm
            	} else if (componentCombo.getText().equals(EComponentType.BLOCK_ALGORITHM.toString())) {
            		// Same rule as the kernel branch: the block description must load or the
            		// handler returns without saving. Block algorithms take no number of blocks.
            		File blockAlgDescFile = new File(blockAlgorithmDescriptionText.getText());
            		byte[] blockAlgDesc = null;
            		try {
						blockAlgDesc = Util.readFile(blockAlgDescFile);
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
            		
            		controller.saveBlockAlgorithm(name, version, description, 
            				documentation, gui, header, source, howInstantiate, 
            				blockAlgDesc);
            	//Method
            	} else if (componentCombo.getText().equals(EComponentType.METHOD.toString())) {
            		// The method type is passed as text, not as an EMethodType. If nothing was
            		// picked in the read-only combo, the text is empty.
            		String methodType = methodTypeCombo.getText();
            		
            		controller.saveMethod(name, version, description, documentation, 
            				gui, header, source, howInstantiate, methodType);
                //Phenomenon
            	} else if (componentCombo.getText().equals(EComponentType.PHENOMENON.toString())) {
            		// Parsed with the same rule as the number of blocks, so an empty or
            		// non-numeric text stops the handler before savePhenomenon.
            		int dimension = Integer.parseInt(permittedDimensionText.getText());
            		// Joins the checked rows in table order with ';' and no trailing separator. If
            		// rows A and C of A, B, C are checked, methods becomes "A;C". If none are
            		// checked, it stays "".
            		String methods = "";
            		for (TableItem item : requiredMethodsTable.getItems()) {
            			if (item.getChecked()) {
            				if (methods.equals("")) {
            					methods += item.getText();
            				} else {
            					methods += ";" + item.getText();
            				}
            			}
            		}
            		// True only for the exact text "YES". An empty selection and "NO" both give
            		// false.
            		boolean isGroupPhenomenon = isGroupPhenomenonCombo.getText().equals("YES");
            		
            		controller.savePhenomenon(name, version, description, 
    						documentation, gui, header, source, howInstantiate, 
    						dimension, methods, isGroupPhenomenon);
            	//Quantity
            	} else if (componentCombo.getText().equals(EComponentType.QUANTITY.toString())) {
            		// Same parsing rule as the number of blocks; the data structure must be chosen.
            		// The quantity keeps the documentation file path as text.
            		int phenomenonCode = Integer.parseInt(phenomenonCodeText.getText());
            		int quantityCode = Integer.parseInt(quantityCodeText.getText());
            		int dimension = Integer.parseInt(dimensionText.getText());
            		// All four values are parsed before the parameters file is written, so bad
            		// input throws before anything lands under tmp/. A missing data structure
            		// choice gives valueOf("") and an IllegalArgumentException.
            		EDataStructType dataStruct = EDataStructType.valueOf(dataStructCombo.getText());
            		// The parameters form is written under tmp/, as Component.writeGuiFile writes the
            		// other components' forms, and kept as a path relative to the installation area.
            		String guiPath = gui == null ? null : "tmp/" + Util.writeFile(Util.getTmpPath()
            				+ phenomenonCode + "_" + name + "_gui.xml", gui).getName();
            		
            		// guiPath takes only the name of the File that Util.writeFile returns. If that
            		// file is named 3_Heat_gui.xml, the path saved is tmp/3_Heat_gui.xml, and it
            		// is null when no parameters bytes were read. A quantity is saved without
            		// version, header, source or instantiation text, and the couplings text is
            		// passed as typed.
            		controller.saveQuantity(name, description, documentationText.getText(), 
            				guiPath, phenomenonCode, quantityCode, dimension, dataStruct, couplingsText.getText());
            	}
            	// Reached only when the component was stored; a failed save throws before this.
            	setState(EViewState.SAVED);
            }
        });
        
        // CANCEL is created enabled. setState then enables it only in MODIFIED, and leaves it
        // untouched in READ_ONLY.
        this.cancelButton = this.toolKit.createButton(this.buttonsComposite, "  CANCEL  ", SWT.PUSH);
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.cancelButton.setLayoutData(this.gd);
        this.cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
        this.cancelButton.addListener(SWT.Selection, new Listener() {
        	/**
        	 * {@inheritDoc}
        	 */
        	public void handleEvent(Event event) {
        		// Discards the entered data through the controller, the same call made when the
        		// user answers NO in promptToSaveOnClose.
        		controller.cancelData();
           }
        });
        
        // Lays out the bar again now that its three children exist, then repaints it.
        this.buttonsComposite.layout(true);
        this.buttonsComposite.redraw();
    }
    
    /**
     * Adds the component the fields describe, as ADD does.
     */
    public void addComponent() {
        // Fires the ADD listener synchronously with an empty event. It carries the same rules as a
        // click: the fields of the selected type must be drawn, and it must run on the UI thread
        // that owns the widgets.
        this.addButton.notifyListeners(SWT.Selection, new Event());
    }

    /**
     * Rebuilds the shared fields from scratch. Clearing first keeps repeated calls from stacking a
     * second set of widgets, and every Text field is reassigned to a new, empty widget.
     */
    public void drawDefaultFields() {
    	this.clearDefaultFieldsComposite();

    	// Component code.
        this.codeLabel = this.toolKit.createLabel(this.defaultFieldsComposite, "Code:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.codeLabel.setLayoutData(this.gd);
        // Read-only, and nothing in this class sets its text. ADD does not read it.
        this.codeText = this.toolKit.createText(this.defaultFieldsComposite, "", SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.codeText.setLayoutData(this.gd);
        
        this.nameLabel = this.toolKit.createLabel(this.defaultFieldsComposite, "Name:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.nameLabel.setLayoutData(this.gd);
        this.nameText = this.toolKit.createText(this.defaultFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.nameText.setLayoutData(this.gd);
        // Sends the name to the controller each time the text loses focus, so the controller may
        // hold a value that is older than the text until focus leaves.
        this.nameText.addListener(SWT.FocusOut, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	controller.editComponentDefaultParameter("name", nameText.getText());
            }
        });
        
        this.versionLabel = this.toolKit.createLabel(this.defaultFieldsComposite, "Version:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.versionLabel.setLayoutData(this.gd);
        this.versionText = this.toolKit.createText(this.defaultFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.versionText.setLayoutData(this.gd);
        this.versionText.addListener(SWT.FocusOut, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	controller.editComponentDefaultParameter("version", versionText.getText());
            }
        });
        
        this.descriptionLabel = this.toolKit.createLabel(this.defaultFieldsComposite, "Description:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
        this.descriptionLabel.setLayoutData(this.gd);
        // Multi-line with a vertical scrollbar. FILL_BOTH gives it the spare height, and its label
        // is top-aligned so it stays beside the first line.
        this.descriptionText = this.toolKit.createText(this.defaultFieldsComposite, "", SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
        this.gd = new GridData(GridData.FILL_BOTH);
        this.gd.horizontalSpan = 2;
        this.descriptionText.setLayoutData(this.gd);
        this.descriptionText.addListener(SWT.FocusOut, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	controller.editComponentDefaultParameter("description", descriptionText.getText());
            }
        });

        this.documentationLabel = this.toolKit.createLabel(this.defaultFieldsComposite, "Documentation:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.documentationLabel.setLayoutData(this.gd);
        this.documentationText = this.toolKit.createText(this.defaultFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.documentationText.setLayoutData(this.gd);
        this.browseDocumentationButton = this.toolKit.createButton(this.defaultFieldsComposite, "Browse...", SWT.PUSH);
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        this.browseDocumentationButton.setLayoutData(this.gd);
        this.browseDocumentationButton.setImage(ImageFactory.getImage(ImageFactory.FIND_IMG));
        this.browseDocumentationButton.addListener(SWT.Selection, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	// The path the controller returns replaces whatever was typed. ADD reads the file
            	// only when the button is pressed.
            	String filePath = controller.browseDocumentation();
            	documentationText.setText(filePath);
            }
        });
        
        this.guiFileLabel = this.toolKit.createLabel(this.defaultFieldsComposite, "Parameters File:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.guiFileLabel.setLayoutData(this.gd);
        this.guiFileText = this.toolKit.createText(this.defaultFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.guiFileText.setLayoutData(this.gd);
        this.browseGuiFileButton = this.toolKit.createButton(this.defaultFieldsComposite, "Browse...", SWT.PUSH);
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        this.browseGuiFileButton.setLayoutData(this.gd);
        this.browseGuiFileButton.setImage(ImageFactory.getImage(ImageFactory.FIND_IMG));
        this.browseGuiFileButton.addListener(SWT.Selection, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	// Uses browseXML, the same chooser the kernel and block description buttons use.
            	String filePath = controller.browseXML();
            	guiFileText.setText(filePath);
            }
        });
        
        this.headerFileLabel = this.toolKit.createLabel(this.defaultFieldsComposite, "Header File (.h):");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.headerFileLabel.setLayoutData(this.gd);
        this.headerFileText = this.toolKit.createText(this.defaultFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.headerFileText.setLayoutData(this.gd);
        this.browseHeaderFileButton = this.toolKit.createButton(this.defaultFieldsComposite, "Browse...", SWT.PUSH);
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        this.browseHeaderFileButton.setLayoutData(this.gd);
        this.browseHeaderFileButton.setImage(ImageFactory.getImage(ImageFactory.FIND_IMG));
        this.browseHeaderFileButton.addListener(SWT.Selection, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	String filePath = controller.browseHeaderFile();
            	headerFileText.setText(filePath);
            }
        });
        
        this.sourceFileLabel = this.toolKit.createLabel(this.defaultFieldsComposite, "Source File (.cpp):");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.sourceFileLabel.setLayoutData(this.gd);
        this.sourceFileText = this.toolKit.createText(this.defaultFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.sourceFileText.setLayoutData(this.gd);
        this.browseSourceFileButton = this.toolKit.createButton(this.defaultFieldsComposite, "Browse...", SWT.PUSH);
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        this.browseSourceFileButton.setLayoutData(this.gd);
        this.browseSourceFileButton.setImage(ImageFactory.getImage(ImageFactory.FIND_IMG));
        this.browseSourceFileButton.addListener(SWT.Selection, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	String filePath = controller.browseSourceFile();
            	sourceFileText.setText(filePath);
            }
        });
        
        this.howInstantiateLabel = this.toolKit.createLabel(this.defaultFieldsComposite, "How instantiate:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.howInstantiateLabel.setLayoutData(this.gd);
        // Unlike name, version and description, this field has no focus listener and is read only
        // by ADD.
        this.howInstantiateText = this.toolKit.createText(this.defaultFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.howInstantiateText.setLayoutData(this.gd);
        
        this.guiStateLabel = this.toolKit.createLabel(this.defaultFieldsComposite, "Parameters State:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.guiStateLabel.setLayoutData(this.gd);
        // Read only by ADD, which passes it to controller.setGuiState before any file is loaded,
        // whatever the component type.
        this.guiStateText = this.toolKit.createText(this.defaultFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.guiStateText.setLayoutData(this.gd);
        
        // layout(true) is needed because the children were replaced after the composite had
        // already been laid out. Without it the new widgets keep stale sizes.
        this.defaultFieldsComposite.layout(true);

        this.defaultFieldsComposite.redraw();
    }
    
    /**
     * Replaces the specific fields with a kernel description file chosen by browsing and a number
     * of blocks that ADD parses as an int.
     */
    public void drawSpecificFieldsToKernelAlgorithm() {
    	this.clearSpecificFieldsComposite();
    	
    	this.kernelDescriptionFileLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Kernel Description");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.kernelDescriptionFileLabel.setLayoutData(this.gd);
        this.kernelDescriptionFileText = this.toolKit.createText(this.specificFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.kernelDescriptionFileText.setLayoutData(this.gd);
        this.browseKernelDescriptionFileButton = this.toolKit.createButton(this.specificFieldsComposite, "Browse...", SWT.PUSH);
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        this.browseKernelDescriptionFileButton.setLayoutData(this.gd);
        this.browseKernelDescriptionFileButton.setImage(ImageFactory.getImage(ImageFactory.FIND_IMG));
        this.browseKernelDescriptionFileButton.addListener(SWT.Selection, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	String filePath = controller.browseXML();
            	kernelDescriptionFileText.setText(filePath);
            }
        });
        
        // Plain text with no filter, so ADD's Integer.parseInt is the only check on this value.
        this.numberOfBlocksLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Number of blocks:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.numberOfBlocksLabel.setLayoutData(this.gd);
        this.numberOfBlocksText = this.toolKit.createText(this.specificFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.numberOfBlocksText.setLayoutData(this.gd);
        
        this.specificFieldsComposite.layout(true);
        this.specificFieldsComposite.redraw();
    }
    
    /**
     * Replaces the specific fields with a single block description path, which ADD must be able to
     * read or it returns without saving.
     */
    public void drawSpecificFieldsToBlockAlgorithm() {
    	this.clearSpecificFieldsComposite();
    	
    	this.blockAlgorithmDescriptionLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Block Description:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.blockAlgorithmDescriptionLabel.setLayoutData(this.gd);
        this.blockAlgorithmDescriptionText = this.toolKit.createText(this.specificFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.blockAlgorithmDescriptionText.setLayoutData(this.gd);
        this.browseBlockAlgorithmDescriptionFileButton = this.toolKit.createButton(this.specificFieldsComposite, "Browse...", SWT.PUSH);
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        this.browseBlockAlgorithmDescriptionFileButton.setLayoutData(this.gd);
        this.browseBlockAlgorithmDescriptionFileButton.setImage(ImageFactory.getImage(ImageFactory.FIND_IMG));
        this.browseBlockAlgorithmDescriptionFileButton.addListener(SWT.Selection, new Listener() {
            /**
             * {@inheritDoc}
             */
            public void handleEvent(Event event) {
            	String filePath = controller.browseXML();
            	blockAlgorithmDescriptionText.setText(filePath);
            }
        });
        
        this.specificFieldsComposite.layout(true);
        this.specificFieldsComposite.redraw();
    }
    
    /**
     * Replaces the specific fields with a read-only combo of every EMethodType, with no entry
     * selected until the user picks one.
     */
    public void drawSpecificFieldsToMethod() {
    	this.clearSpecificFieldsComposite();
    	
    	this.methodTypeLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Method Type:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.methodTypeLabel.setLayoutData(this.gd);
        this.methodTypeCombo = new Combo(this.specificFieldsComposite, SWT.READ_ONLY);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.methodTypeCombo.setLayoutData(this.gd);
        for (EMethodType type : EMethodType.values()) {
        	this.methodTypeCombo.add(type.toString());
        }
        
        this.specificFieldsComposite.layout(true);
        this.specificFieldsComposite.redraw();
    }
    
    /**
     * Replaces the specific fields with a permitted dimension, a checklist of required methods and
     * a group flag, which ADD turns into an int, a ';'-joined string and a boolean.
     */
    public void drawSpecificFieldsToPhenomenon() {
    	this.clearSpecificFieldsComposite();
    	
    	this.permittedDimensionLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Permitted Dimension:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.permittedDimensionLabel.setLayoutData(this.gd);
        this.permittedDimensionText = this.toolKit.createText(this.specificFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.permittedDimensionText.setLayoutData(this.gd);
        
        this.requiredMethodsLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Required Methods:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.requiredMethodsLabel.setLayoutData(this.gd);
        // SWT.CHECK gives each row its own checkbox. ADD uses getChecked, not the table selection.
        this.requiredMethodsTable = new Table(this.specificFieldsComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.CHECK);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.requiredMethodsTable.setLayoutData(this.gd);
        // One unchecked row per EMethodType in declaration order, using the same toString text
        // that ADD joins into the methods string.
        for (EMethodType type : EMethodType.values()) {
        	TableItem item = new TableItem(this.requiredMethodsTable, SWT.NONE);
        	item.setText(type.toString());
        }
        
        this.isGroupPhenomenonLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Is a group phenomenon?");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.isGroupPhenomenonLabel.setLayoutData(this.gd);
        this.isGroupPhenomenonCombo = new Combo(this.specificFieldsComposite, SWT.READ_ONLY);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.isGroupPhenomenonCombo.setLayoutData(this.gd);
        // "NO" is listed first but nothing is selected, and ADD treats an empty selection the same
        // as "NO".
        this.isGroupPhenomenonCombo.add("NO");
        this.isGroupPhenomenonCombo.add("YES");
        
        this.specificFieldsComposite.layout(true);
        this.specificFieldsComposite.redraw();
    }
    
    /**
     * Replaces the specific fields with the weak form (quantity) inputs: the code of the phenomenon
     * it belongs to, its own code, its dimension, a read-only data structure combo and its couplings.
     */
    public void drawSpecificFieldsToQuantity() {
    	this.clearSpecificFieldsComposite();
    	
    	this.phenomenonCodeLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Phenomenon Code:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.phenomenonCodeLabel.setLayoutData(this.gd);
        this.phenomenonCodeText = this.toolKit.createText(this.specificFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.phenomenonCodeText.setLayoutData(this.gd);
        
        this.quantityCodeLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Quantity Code:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.quantityCodeLabel.setLayoutData(this.gd);
        this.quantityCodeText = this.toolKit.createText(this.specificFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.quantityCodeText.setLayoutData(this.gd);
        
        this.dimensionLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Dimension:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.dimensionLabel.setLayoutData(this.gd);
        this.dimensionText = this.toolKit.createText(this.specificFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.dimensionText.setLayoutData(this.gd);
        
        this.dataStructLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Data Structure:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.dataStructLabel.setLayoutData(this.gd);
        // Read-only, listing each EDataStructType by toString. ADD converts the chosen text back
        // with EDataStructType.valueOf.
        this.dataStructCombo = new Combo(this.specificFieldsComposite, SWT.READ_ONLY);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.dataStructCombo.setLayoutData(this.gd);
        for (EDataStructType type : EDataStructType.values()) {
        	this.dataStructCombo.add(type.toString());
        }
        
        this.couplingsLabel = this.toolKit.createLabel(this.specificFieldsComposite, "Couplings:");
        this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.couplingsLabel.setLayoutData(this.gd);
        this.couplingsText = this.toolKit.createText(this.specificFieldsComposite, "", SWT.BORDER);
        this.gd = new GridData(GridData.FILL_HORIZONTAL);
        this.gd.horizontalSpan = 2;
        this.couplingsText.setLayoutData(this.gd);
        // For example, "S1,S2;S3" describes two couplings, the first needing two state types and
        // the second one. ADD passes the text unchanged.
        this.couplingsText.setToolTipText("The state types each coupling needs: couplings separated by ';', states by ','");
        
        this.specificFieldsComposite.layout(true);
        this.specificFieldsComposite.redraw();
    }
    
    /**
     * Disposes every child, including labels and browse buttons. The matching fields keep
     * references to the disposed widgets until the next draw reassigns them.
     */
    public void clearDefaultFieldsComposite() {
    	for(Control c : this.defaultFieldsComposite.getChildren()) {
    		c.dispose();
    	}
    }
    
    /**
     * Each draw method for specific fields calls this first, so the fields of only one component
     * type exist at a time.
     */
    public void clearSpecificFieldsComposite() {
    	for(Control c : this.specificFieldsComposite.getChildren()) {
    		c.dispose();
    	}
    }

    /**
     * {@inheritDoc}
     */
    public void setFocus() {
        // Gives focus to the form itself, not to any particular field.
        this.form.setFocus();
    }
    
    /**
     * {@inheritDoc}
     */
    public EViewState getState() {
        return this.state;
    }
    
    /**
     * Sets the current state of the view.
     * 
     * @param state New view's state.
     */
    public void setState(EViewState state) {

        EViewState oldState = this.state;
        
        // Setting the same state again returns early, so modifyState and the button updates run
        // only on a real change. The state is never null because the constructor sets it.
        if (oldState.equals(state)){
            return;
        }
        
        this.state = state;
        // The field is updated before the superclass is told, so anything modifyState calls sees
        // the new state through getState.
        super.modifyState(state);

        // If read-only the view is not editable.
        if (state == EViewState.READ_ONLY) {
            // READ_ONLY skips the CANCEL update, so the button keeps whatever enablement it had.
            this.setEditable(false);
        } else {

            this.setEditable(true);

            // Sets the state of cancel button.
            if (!this.cancelButton.isDisposed()) {
                // CANCEL is active only while there are unsaved changes. SAVED or RESETED, for
                // example, disable it.
                if (state == EViewState.MODIFIED) {
                    this.cancelButton.setEnabled(true);
                } else {
                    this.cancelButton.setEnabled(false);
                }
            }
        }
    }
    
    /**
     * Sets editable the components of the view.
     * 
     * @param enable <code>true</code> iff editable.
     */
    private void setEditable(boolean enable) {}

    /**
     * {@inheritDoc}
     */
    public void doSave(IProgressMonitor monitor) {
        // Delegates to the controller and ignores the progress monitor.
        this.controller.saveData();
    }

    /**
     * {@inheritDoc}
     */
    public void doSaveAs() {
        // Not used.
    }

    /**
     * {@inheritDoc}
     */
    public boolean isDirty() {
        // The workbench marks the part dirty only in MODIFIED. SAVED, RESETED and READ_ONLY all
        // count as clean.
        return this.getState().equals(EViewState.MODIFIED);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSaveAsAllowed() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSaveOnCloseNeeded() {
        // Always true, so whether a prompt is needed is decided by promptToSaveOnClose and
        // isDirty.
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    public int promptToSaveOnClose() {
        if (this.getState().equals(EViewState.MODIFIED)) {
            // Asked only when MODIFIED. A YES answer returns YES, and the workbench then calls
            // doSave.
            int result = Assert.showMessageBox("MPhyScaS",
                    "The data inserted in the Add Component view is not saved. Do you want to save this data now?");

            // Maps the message box result: SWT.YES gives YES and leaves the save to the workbench,
            // SWT.NO discards the data through the controller and gives NO, and SWT.CANCEL gives
            // CANCEL, which keeps the view open.
            switch (result) {
                case SWT.YES:
                    return ISaveablePart2.YES;
                case SWT.NO:
                    this.controller.cancelData();
                    return ISaveablePart2.NO;
                case SWT.CANCEL:
                    return ISaveablePart2.CANCEL;
            }
        } else {
            // With no unsaved data the view closes without a dialog and without calling
            // cancelData.
            return ISaveablePart2.NO;
        }

        // Reached only when the message box returns something other than YES, NO or CANCEL.
        // DEFAULT leaves the decision to the workbench's own save prompt.
        return ISaveablePart2.DEFAULT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Form getForm() {
        // Exposes the form built in createPartControl. It is null before that method runs.
        return this.form;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IController getController() {
        // Returns the controller created with the view, the same instance that was bound to it in
        // the constructor.
        return this.controller;
    }
}
