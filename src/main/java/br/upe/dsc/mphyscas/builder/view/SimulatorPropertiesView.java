/*
 * Shows a workbench form for editing a simulator's name, description, responsible person, e-mail,
 * documentation and target platform, backed by a SimulatorPropertiesViewController. Each widget
 * pushes its value into the controller when it loses focus or its selection changes. The
 * controller writes values back through fillProperties and modifyProperty. The state field decides
 * whether Apply and Cancel are enabled, whether the part reports itself dirty, and whether closing
 * asks to save. createPartControl must run before anything touches the widget fields, and dispose
 * unregisters the controller from the main controller's list under ID.
 */
package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.SimulatorPropertiesViewController;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Simulator Properties view.
 *  
 */
public class SimulatorPropertiesView extends AbstractView implements ISaveablePart2 {
    /**
     * Key under which dispose removes this view's controller from the main controller's list, and
     * under which promptToSaveOnClose calls removeController.
     */
    public static final String   ID                          = "MPhyScas.builder.view.simulatorProperties";
    public static final String   NAME                        = "Simulator Properties";
    /**
     * Created once per view instance from the shared main controller; the constructor then links
     * it back to this view.
     */
    private SimulatorPropertiesViewController controller            = new SimulatorPropertiesViewController(Activator.mainController);
    /**
     * Starts as RESETED; only setState changes it, and OK, isDirty and promptToSaveOnClose all
     * read it to tell whether there are unsaved edits.
     */
    private EViewState           state;
    private FormToolkit          toolKit;
    private Form                 form;
    private GridLayout           formLayout;
    private Section              propertiesSection;
    private Text                 simulatorDocumentationText;
    private Text                 simulatorEmailText;
    private Text                 simulatorResponsibleText;
    private Text                 simulatorDescriptionText;
    private Text                 simulatorNameText;
    private Button               okButton;
    private Button               cancelButton;
    private Button               applyButton;
    private Combo                platformCombo;
    
    public SimulatorPropertiesView() {
        super();
        // Hands the controller a reference to this view before any widget exists, so the
        // controller must not reach the widgets until createPartControl has run.
        this.controller.setView(this);
        this.state = EViewState.RESETED;
    }    
 
    public void createPartControl (Composite parent) {
        // Disposed in dispose, which must therefore only run after createPartControl has created
        // it.
        this.toolKit = new FormToolkit(parent.getDisplay());
        
        //criando o formulï¿½rio principal
        this.form = this.toolKit.createForm(parent);
        this.form.setText(NAME);
        
        //criando os layouts do formulï¿½rio
        this.formLayout = new GridLayout();
        this.form.getBody().setLayout(this.formLayout);
        
        this.toolKit.decorateFormHeading(this.form);
        
        //criando as seï¿½ï¿½es do formulï¿½rio
        //criando a seï¿½ï¿½o de PROPRIEDADES
        this.propertiesSection = this.toolKit.createSection(this.form.getBody(), Section.TITLE_BAR | Section.TWISTIE);
        this.propertiesSection.setSeparatorControl(this.toolKit.createSeparator(this.propertiesSection, SWT.HORIZONTAL | SWT.SEPARATOR));
        this.propertiesSection.setText("New Simulator");
        
        //criando Grid Layout da seï¿½ï¿½o de propriedades
        Composite propertiesComposite = this.toolKit.createComposite(this.propertiesSection, SWT.WRAP);
        // Two equal-width columns: the left composite holds name and description, the right one
        // holds the remaining fields.
        GridLayout layout = new GridLayout(2, true);
        propertiesComposite.setLayout(layout);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        propertiesComposite.setLayoutData(gridData);
        
        //criando o Grid para o composite esquerdo
        Composite leftPropertiesComposite = this.toolKit.createComposite(propertiesComposite, SWT.WRAP);
        layout = new GridLayout(2, false);
        leftPropertiesComposite.setLayout(layout);
        gridData = new GridData(GridData.FILL_BOTH);
        leftPropertiesComposite.setLayoutData(gridData);
        
        Label simulatorNameLabel = this.toolKit.createLabel(leftPropertiesComposite, "Name:", SWT.NONE);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        simulatorNameLabel.setLayoutData(gridData);
        this.simulatorNameText = this.toolKit.createText(leftPropertiesComposite, this.controller.getSimulatorName(), SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        this.simulatorNameText.setLayoutData(gridData);
        this.simulatorNameText.setToolTipText("Modify the name of the simulator.");
        // The controller receives the typed name only when focus leaves the field, not on every
        // keystroke; the other text fields below follow the same pattern.
        this.simulatorNameText.addListener(SWT.FocusOut, new Listener() {

            public void handleEvent (Event event) {
                SimulatorPropertiesView.this.controller.setSimulatorName(SimulatorPropertiesView.this.simulatorNameText.getText());
            }
        });
        

        Label simulatorDescriptionLabel = this.toolKit.createLabel(leftPropertiesComposite, "Description:", SWT.NONE);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
        simulatorDescriptionLabel.setLayoutData(gridData);
        // The initial text comes from the controller's getter; SWT rejects null text, so each of
        // these getters must return a non-null string.
        this.simulatorDescriptionText = this.toolKit.createText(leftPropertiesComposite, this.controller.getSimulatorDescription(), SWT.BORDER | SWT.WRAP);
        gridData = new GridData(GridData.FILL_BOTH);
        this.simulatorDescriptionText.setLayoutData(gridData);
        this.simulatorDescriptionText.setToolTipText("Modify the description of the simulator.");
        this.simulatorDescriptionText.addListener(SWT.FocusOut, new Listener() {

            public void handleEvent (Event event) {
                SimulatorPropertiesView.this.controller.setSimulatorDescription(SimulatorPropertiesView.this.simulatorDescriptionText.getText());
            }
        });
        
        //criando o Grid para o composite direito
        Composite rightPropertiesComposite = this.toolKit.createComposite(propertiesComposite, SWT.WRAP);
        // Three columns so the documentation row can hold label, text and Browse button; the other
        // rows span their widget over the last two cells.
        layout = new GridLayout(3, false);
        rightPropertiesComposite.setLayout(layout);
        gridData = new GridData(GridData.FILL_BOTH);
        rightPropertiesComposite.setLayoutData(gridData);

        Label simulatorResponsibleLabel = this.toolKit.createLabel(rightPropertiesComposite, "Responsible:", SWT.NONE);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        simulatorResponsibleLabel.setLayoutData(gridData);
        this.simulatorResponsibleText = this.toolKit.createText(rightPropertiesComposite, this.controller.getSimulatorReponsible(), SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        this.simulatorResponsibleText.setLayoutData(gridData);
        this.simulatorResponsibleText.setToolTipText("Modify the name of the simulator responsible.");
        this.simulatorResponsibleText.addListener(SWT.FocusOut, new Listener() {

            public void handleEvent (Event event) {
                SimulatorPropertiesView.this.controller.setSimulatorReponsible(SimulatorPropertiesView.this.simulatorResponsibleText.getText());
            }
        });
        
        Label simulatorEmailLabel = this.toolKit.createLabel(rightPropertiesComposite, "E-mail:", SWT.NONE);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        simulatorEmailLabel.setLayoutData(gridData);
        this.simulatorEmailText = this.toolKit.createText(rightPropertiesComposite, this.controller.getSimulatorEmail(), SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        this.simulatorEmailText.setLayoutData(gridData);
        this.simulatorEmailText.setToolTipText("Modify the email of the responsible.");
        this.simulatorEmailText.addListener(SWT.FocusOut, new Listener() {

            public void handleEvent (Event event) {
                SimulatorPropertiesView.this.controller.setSimulatorEmail(SimulatorPropertiesView.this.simulatorEmailText.getText());
            }
        });
        
        Label simulatorDocumentationLabel = this.toolKit.createLabel(rightPropertiesComposite, "Documentation:", SWT.NONE);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        simulatorDocumentationLabel.setLayoutData(gridData);
        this.simulatorDocumentationText = this.toolKit.createText(rightPropertiesComposite, this.controller.getSimulatorDocumentation(), SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        // No horizontal span here, unlike the other right-hand texts, because the Browse button
        // takes the third cell of this row.
        this.simulatorDocumentationText.setLayoutData(gridData);
        this.simulatorDocumentationText.setToolTipText("Modify the documentation of the simulator.");
        this.simulatorDocumentationText.addListener(SWT.FocusOut, new Listener() {

            public void handleEvent (Event event) {
                SimulatorPropertiesView.this.controller.setSimulatorDocumentation(SimulatorPropertiesView.this.simulatorDocumentationText.getText());
            }
        });
        
        Button simulatorDocumentationButton = this.toolKit.createButton(rightPropertiesComposite, "Browse...", SWT.NONE);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        simulatorDocumentationButton.setLayoutData(gridData);
        simulatorDocumentationButton.setImage(ImageFactory.getImage(ImageFactory.FIND_IMG));
        simulatorDocumentationButton.setToolTipText("Browse for a documentation.");
        simulatorDocumentationButton.addListener(SWT.Selection, new Listener() {

            public void handleEvent (Event event) {
                // Only asks the controller to browse; any chosen path must come back to the text
                // field through modifyProperty or fillProperties.
                SimulatorPropertiesView.this.controller.browseDocumentation();
            }
        });
        
        Label platformLabel = this.toolKit.createLabel(rightPropertiesComposite, "Target platform:", SWT.NONE);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        platformLabel.setLayoutData(gridData);
        // READ_ONLY limits the combo to the items list, so setItems must run before setText
        // selects the controller's current platform.
        this.platformCombo = new Combo(rightPropertiesComposite, SWT.READ_ONLY);
        this.platformCombo.setItems(this.controller.getTargetsPlatform());
        this.platformCombo.setText(this.controller.getSelectedPlatform());
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        this.platformCombo.setLayoutData(gridData);
        // Selection rather than FocusOut, since a read-only combo only changes through a choice
        // from its list.
        this.platformCombo.addListener(SWT.Selection, new Listener() {

            public void handleEvent (Event event) {
                SimulatorPropertiesView.this.controller.setTargetPlatform(SimulatorPropertiesView.this.platformCombo.getText());
            }
        });
        
        this.toolKit.paintBordersFor(leftPropertiesComposite);
        this.toolKit.paintBordersFor(rightPropertiesComposite);
        this.toolKit.paintBordersFor(propertiesComposite);
        // The composite becomes the section's collapsible client; without setExpanded(true) the
        // twistie section would open collapsed.
        this.propertiesSection.setClient(propertiesComposite);
        this.propertiesSection.setExpanded(true);
        gridData = new GridData(GridData.FILL_BOTH);
        gridData.horizontalSpan = 1;
        this.propertiesSection.setLayoutData(gridData);

        //criando o Grid para os botï¿½es
        Composite buttonsComposite = this.toolKit.createComposite(this.form.getBody(), SWT.BORDER | SWT.WRAP);
        // Four columns: an empty filler composite that grabs the spare width, then OK, Cancel and
        // Apply, so the buttons sit at the right edge.
        GridLayout buttonsLayout = new GridLayout(4, false);
        buttonsComposite.setLayout(buttonsLayout);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 2;
        buttonsComposite.setLayoutData(gridData);
        
        // Empty spacer whose FILL_HORIZONTAL data pushes the three buttons to the end of the row.
        Composite c = this.toolKit.createComposite(buttonsComposite, SWT.NONE);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        c.setLayoutData(gridData);

        //criando o Button Ok para salvar o cadastro e fechar a view
        this.okButton = this.toolKit.createButton(buttonsComposite, "     OK     ", SWT.PUSH);
        this.okButton.setToolTipText("Save all data inserted and close the view");
        this.okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
        this.okButton.addListener(SWT.Selection, new Listener() {

            public void handleEvent (Event event) {
                // Saving only happens when there are unsaved edits; in any other state OK simply
                // closes the view.
                if (SimulatorPropertiesView.this.state == EViewState.MODIFIED) {
                    SimulatorPropertiesView.this.controller.saveData();
                }
                // Hiding the view goes through the workbench close path, so dispose runs
                // afterwards and releases the controller.
                SimulatorPropertiesView.this.getViewSite().getPage().hideView(SimulatorPropertiesView.this);
            }
        });

        //criando o Button Cancel para cancelar o cadastro
        this.cancelButton = this.toolKit.createButton(buttonsComposite, " Cancel ", SWT.PUSH);
        this.cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");
        this.cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
        // Cancel and Apply start disabled; setState enables them only while the state is MODIFIED.
        this.cancelButton.setEnabled(false);
        this.cancelButton.addListener(SWT.Selection, new Listener() {

            public void handleEvent (Event event) {
                SimulatorPropertiesView.this.controller.cancelData();
                SimulatorPropertiesView.this.getViewSite().getPage().hideView(SimulatorPropertiesView.this);
            }
        });
        
        this.applyButton = this.toolKit.createButton(buttonsComposite, "  Apply  ", SWT.PUSH);
        this.applyButton.setToolTipText("Save all data inserted");
        this.applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
        this.applyButton.setEnabled(false);
        this.applyButton.addListener(SWT.Selection, new Listener() {

            public void handleEvent (Event event) {
                // Unlike OK, Apply saves without checking the state and leaves the view open.
                SimulatorPropertiesView.this.controller.saveData();
            }
        });
        
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.applyButton.setLayoutData(gridData);
        
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.cancelButton.setLayoutData(gridData);
        
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        this.okButton.setLayoutData(gridData);
        

        this.toolKit.paintBordersFor(buttonsComposite);

        // Runs last because the controller's fill and correctness check work on widgets that must
        // already exist; the check comes after the fill so it sees the filled values.
        this.controller.fillView();
        this.controller.verifyViewDataCorrectness();
    }

    public void setFocus () {
        this.form.setFocus();
    }
    
    /**
     * The parameters are not in on-screen order, so callers must match them by name; the target
     * platform is not set here. Each value must be non-null because SWT rejects null text.
     */
    public void fillProperties(String simulatorDescription, String simulatorDocumentation, String simulatorName, String simulatorResponsible, String simulatorResponsibleEmail) {
        this.simulatorDescriptionText.setText(simulatorDescription);
        this.simulatorDocumentationText.setText(simulatorDocumentation);
        this.simulatorNameText.setText(simulatorName);
        this.simulatorResponsibleText.setText(simulatorResponsible);
        this.simulatorEmailText.setText(simulatorResponsibleEmail);
    }

   

    public EViewState getState() {
        return this.state;
    }

    /**
     * Setting the same state again returns early, so neither super.modifyState nor the button
     * updates run twice. For example, a move from RESETED to MODIFIED enables Apply and Cancel,
     * and a later move back to RESETED disables both.
     */
    public void setState(EViewState state) {
        EViewState oldState = this.state;
        // The current state is never null, because the constructor sets RESETED before any call
        // can reach here.
        if (oldState.equals(state)) {
            return;
        }

        this.state = state;
        super.modifyState(state);

        // READ_ONLY does not change Apply or Cancel, so they keep whatever enabled state they had
        // before.
        if (state == EViewState.READ_ONLY) {
            //deixa toda a view ReadOnly
            this.setEditable(false);
        }
        else {
            //deixa toda a view Editable
            this.setEditable(true);
            // The buttons may already be disposed when the state changes after the widgets are
            // torn down; calling setEnabled on them then would throw.
            if (!this.applyButton.isDisposed() && !this.cancelButton.isDisposed()) {
                if (state == EViewState.MODIFIED) {
                    this.applyButton.setEnabled(true);
                    this.cancelButton.setEnabled(true);
                }
                else {
                    this.applyButton.setEnabled(false);
                    this.cancelButton.setEnabled(false);
                }
            }
        }
    }

    private void setEditable (boolean enable) {
    }

    /**
     * Matches the key case-insensitively, so "name" and "NAME" both set the name field. An unknown
     * key, or the platform, which has no branch here, is silently ignored. A null property throws
     * a NullPointerException.
     */
    public void modifyProperty (String property, String text) {
        if (property.equalsIgnoreCase("NAME")) {
            this.simulatorNameText.setText(text);
        }
        else if (property.equalsIgnoreCase("DESCRIPTION")) {
            this.simulatorDescriptionText.setText(text);
        }
        else if (property.equalsIgnoreCase("RESPONSIBLE")) {
            this.simulatorResponsibleText.setText(text);
        }
        else if (property.equalsIgnoreCase("EMAIL")) {
            this.simulatorEmailText.setText(text);
        }
        else if (property.equalsIgnoreCase("DOCUMENTATION")) {
            this.simulatorDocumentationText.setText(text);
        }
    }   
    
    public IController getController() {
        return this.controller;
    }
    
    public Form getForm() {
        return this.form;
    }
    
    /**
     * Only a MODIFIED view asks the user; any other state returns NO, so the view closes without
     * saving.
     */
    public int promptToSaveOnClose() {
        if (this.getState().equals(EViewState.MODIFIED)) {
            switch (Assert.showMessageBox("MPhyScaS", "The data inserted in the Simulator Properties view is not saved. Do you want to save this data now?")) {
                case SWT.YES:
                    // YES lets the workbench carry out the save, which reaches the controller
                    // through doSave.
                    return ISaveablePart2.YES;
                case SWT.NO:
                    // NO throws away the edits and removes the controller under ID before the view
                    // closes.
                    this.controller.cancelData();
                    this.controller.removeController(ID);
                    return ISaveablePart2.NO;
                case SWT.CANCEL:
                    // CANCEL tells the workbench to abort the close and keep the view open.
                    return ISaveablePart2.CANCEL;
                default:
                    return ISaveablePart2.DEFAULT;
            }
        }
    
        return ISaveablePart2.NO;
    }

    public void doSave (IProgressMonitor monitor) {
        // Saves through the controller regardless of state; the progress monitor is not used.
        this.controller.saveData();
    }

    public void doSaveAs () {
    }

    /**
     * Dirty means exactly the MODIFIED state, which the workbench uses to mark the part as having
     * unsaved changes.
     */
    public boolean isDirty () {
        return this.getState().equals(EViewState.MODIFIED);
    }

    public boolean isSaveAsAllowed () {
        return false;
    }

    /**
     * Always true, so closing a dirty view goes through the save prompt in promptToSaveOnClose.
     */
    public boolean isSaveOnCloseNeeded () {
        return true;
    }
    
    /**
     * The controller's resources are released and its registration under ID is removed first. Then
     * the toolkit is disposed, and the superclass dispose runs last, after this view's own
     * cleanup.
     */
    public void dispose() {
        this.controller.liberateResources();
        Activator.mainController.getControllerList().remove(ID, this.controller);
        this.toolKit.dispose();
        super.dispose();
    }
}
