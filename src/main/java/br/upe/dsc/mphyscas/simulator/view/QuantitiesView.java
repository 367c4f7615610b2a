package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.QuantitiesViewController;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/** Class of the view used to manage Quantities. */
public class QuantitiesView extends AbstractView implements ISaveablePart2 {
  /** The identifier of this view. */
  public static final String ID = "MPhyScaS.simulator.view.quantities"; //$NON-NLS-1$

  /** The name of this view. */
  public static final String NAME = "Quantities";

  /** The state of the view. */
  private EViewState state;

  /** The controller for this view. */
  private QuantitiesViewController controller =
      new QuantitiesViewController(Activator.mainController);

  /** The toolkit to users of SWT Forms API. */
  private FormToolkit toolKit;

  /** The form of this view. */
  private Form form;

  /** The layout for the form. */
  private GridLayout formLayout;

  /** The layout for the quantities section. */
  private GridLayout quantitiesLayout;

  /** The layout for the quantity data section. */
  private GridLayout quantitiesDataLayout;

  /** The layout for the buttons. */
  private GridLayout buttonsLayout;

  /** The layout data. */
  private GridData gd;

  /** The quantities description section. */
  private Section quantitiesSection;

  /** The quantity data section. */
  private Section quantitiesDataSection;

  /** The quantities description composite. */
  private Composite quantitiesComposite;

  /** The quantity data composite. */
  private Composite quantitiesDataComposite;

  /** The buttons composite. */
  private Composite buttonsComposite;

  /** The tree with quantities. */
  private Tree quantitiesTree;

  /** The execution code label. */
  private Label executionCodeLabel;

  /** The definition label. */
  private Label definitionLabel;

  /** The ready label. */
  private Label readyLabel;

  /** The data label. */
  private Label dataLabel;

  /** The execution code text. */
  private Text executionCodeText;

  /** The definition text. */
  private Text definitionText;

  /** The ready button. */
  private Button readyButton;

  /** The addData button. */
  private Button addDataButton;

  /** The OK button. */
  private Button okButton;

  /** The cancel button. */
  private Button cancelButton;

  /** The apply button. */
  private Button applyButton;

  /**
   * Constructor without parameters.
   */
  public QuantitiesView() {
    // Sets this class as the view of the controller.
    this.controller.setView(this);
    this.state = EViewState.RESETED;
  }

  /**
   * Method that creates the QuantitiesView interface.
   */
  @Override
  public void createPartControl(final Composite parent) {
    this.toolKit = new FormToolkit(parent.getDisplay());
    this.form = this.toolKit.createForm(parent);
    this.form.setText(NAME);
    // Two equal columns for the quantities and quantities data sections.
    this.formLayout = new GridLayout(2, true);
    this.form.getBody().setLayout(this.formLayout);
    this.toolKit.decorateFormHeading(this.form);

    // Creates the Quantities Description section.
    this.quantitiesSection =
        this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.TITLE_BAR
            | Section.EXPANDED);
    this.quantitiesSection.setSeparatorControl(this.toolKit.createSeparator(
        this.quantitiesSection, SWT.SEPARATOR | SWT.HORIZONTAL));
    this.quantitiesSection.setText("Quantities");
    this.quantitiesComposite = this.toolKit.createComposite(this.quantitiesSection, SWT.WRAP);
    this.quantitiesLayout = new GridLayout(1, true);
    this.quantitiesComposite.setLayout(this.quantitiesLayout);

    this.quantitiesTree =
        this.toolKit.createTree(this.quantitiesComposite, SWT.SINGLE | SWT.H_SCROLL
            | SWT.V_SCROLL | SWT.BORDER);
    this.gd = new GridData(GridData.FILL_BOTH);
    this.quantitiesTree.setLayoutData(this.gd);
    this.quantitiesTree.setToolTipText("Select a quantity that is not ready.");
    this.quantitiesTree.addListener(SWT.Selection, new Listener() {
      public void handleEvent(final Event event) {
        // Tree depth is block, group, group task, phenomenon, quantity. Any item with fewer than
        // four ancestors only clears the data panel.
        TreeItem selectedItem = (TreeItem) event.item;
        // Only quantities are at the fifth level of the tree.
        if (selectedItem.getParentItem() == null) {
          QuantitiesView.this.eraseQuantitiesData();
        } else if (selectedItem.getParentItem().getParentItem() == null) {
          QuantitiesView.this.eraseQuantitiesData();
        } else if (selectedItem.getParentItem().getParentItem().getParentItem() == null) {
          QuantitiesView.this.eraseQuantitiesData();
        } else if (selectedItem.getParentItem().getParentItem().getParentItem()
            .getParentItem() == null) {
          QuantitiesView.this.eraseQuantitiesData();
        } else {
          // For a quantity, the phenomenon code comes from the parent item's text and the quantity
          // code from the item's own text. With SWT.SINGLE the selection holds just this item.
          int phenomenonId =
              Util.getCodeFromString(QuantitiesView.this.quantitiesTree.getSelection()[0]
                  .getParentItem().getText());
          int quantityId =
              Util
                  .getCodeFromString(QuantitiesView.this.quantitiesTree.getSelection()[0]
                      .getText());

          QuantitiesView.this.controller.drawQuantityData(phenomenonId, quantityId);
        }
      }
    });

    this.toolKit.paintBordersFor(this.quantitiesComposite);
    this.quantitiesSection.setClient(this.quantitiesComposite);
    this.gd = new GridData(GridData.FILL_BOTH);
    this.gd.horizontalSpan = 1;
    this.gd.verticalSpan = 1;
    this.quantitiesSection.setLayoutData(this.gd);

    // Creates the quantities data section.
    this.quantitiesDataSection =
        this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.TITLE_BAR
            | Section.EXPANDED);
    this.quantitiesDataSection.setSeparatorControl(this.toolKit.createSeparator(
        this.quantitiesDataSection, SWT.SEPARATOR | SWT.HORIZONTAL));
    this.quantitiesDataSection.setText("Quantities Data");
    this.quantitiesDataComposite =
        this.toolKit.createComposite(this.quantitiesDataSection, SWT.WRAP);
    this.quantitiesDataLayout = new GridLayout(2, false);
    this.quantitiesDataComposite.setLayout(this.quantitiesDataLayout);

    this.toolKit.paintBordersFor(this.quantitiesDataComposite);
    this.quantitiesDataSection.setClient(this.quantitiesDataComposite);
    this.gd = new GridData(GridData.FILL_BOTH);
    this.gd.horizontalSpan = 1;
    this.gd.verticalSpan = 1;
    this.quantitiesDataSection.setLayoutData(this.gd);

    // Creates the buttons composite.
    this.buttonsComposite =
        this.toolKit.createComposite(this.form.getBody(), SWT.BORDER | SWT.WRAP);
    this.buttonsLayout = new GridLayout(4, false);
    this.buttonsComposite.setLayout(this.buttonsLayout);
    this.gd = new GridData(GridData.FILL_HORIZONTAL);
    this.gd.horizontalSpan = 3;
    this.buttonsComposite.setLayoutData(this.gd);
    Composite c = this.toolKit.createComposite(this.buttonsComposite, SWT.NONE);
    this.gd = new GridData(GridData.FILL_HORIZONTAL);
    c.setLayoutData(this.gd);

    this.okButton = this.toolKit.createButton(this.buttonsComposite, "     OK     ",
        SWT.PUSH);
    this.okButton.setToolTipText("Save all data inserted and close the view");
    this.okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
    // Saves only when the state is MODIFIED, then always hides the view.
    this.okButton.addListener(SWT.Selection, new Listener() {
      public void handleEvent(final Event event) {
        // Check if any data was modified.
        if (QuantitiesView.this.state == EViewState.MODIFIED) {
          // ask the controller to save data.
          QuantitiesView.this.controller.saveData();
        }
        // Hide the view.
        QuantitiesView.this.getViewSite().getPage().hideView(QuantitiesView.this);
      }
    });

    this.cancelButton = this.toolKit.createButton(this.buttonsComposite, " Cancel ",
        SWT.PUSH);
    this.cancelButton
        .setToolTipText("Cancel component configuration. All data inserted will be lost");
    this.cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
    // Disabled until setState reports MODIFIED.
    this.cancelButton.setEnabled(false);
    this.cancelButton.addListener(SWT.Selection, new Listener() {
      public void handleEvent(final Event event) {
        // ask the controller to clean all data.
        QuantitiesView.this.controller.cancelData();
        // Hide the view.
        QuantitiesView.this.getViewSite().getPage().hideView(QuantitiesView.this);
      }
    });

    this.applyButton = this.toolKit.createButton(this.buttonsComposite, "  Apply  ",
        SWT.PUSH);
    this.applyButton.setToolTipText("Save all data inserted");
    this.applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
    // Disabled until setState reports MODIFIED.
    this.applyButton.setEnabled(false);
    this.applyButton.addListener(SWT.Selection, new Listener() {
      public void handleEvent(final Event event) {
        // ask the controller to save data.
        QuantitiesView.this.controller.saveData();
      }
    });
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.applyButton.setLayoutData(this.gd);
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.cancelButton.setLayoutData(this.gd);
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.okButton.setLayoutData(this.gd);
    this.toolKit.paintBordersFor(this.buttonsComposite);

    // Fill all forms components with its data.
    this.controller.fillView();
    // Verifies if the data of this view is correct.
    this.controller.verifyViewDataCorrectness();
  }

  /**
   * Method that draw the quantity data, with a check box for each geometric entity the quantity
   * can be active on.
   */
  public void drawQuantityData(final int phenomenonId, final int quantityId,
      final Map<String, Boolean> geomEntities) {
    // The data of the quantity selected before is replaced.
    this.eraseQuantitiesData();
    // Creates the Execution Code text box.
    this.executionCodeLabel =
        this.toolKit.createLabel(this.quantitiesDataComposite, "Execution Code:", SWT.NONE);
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.executionCodeLabel.setLayoutData(this.gd);
    this.executionCodeText = this.toolKit.createText(this.quantitiesDataComposite, "");
    this.gd = new GridData(GridData.FILL_HORIZONTAL);
    this.executionCodeText.setLayoutData(this.gd);

    // Creates the Definition text box.
    this.definitionLabel =
        this.toolKit.createLabel(this.quantitiesDataComposite, "Definition:", SWT.NONE);
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.definitionLabel.setLayoutData(this.gd);
    this.definitionText = this.toolKit.createText(this.quantitiesDataComposite, "");
    this.gd = new GridData(GridData.FILL_HORIZONTAL);
    this.definitionText.setLayoutData(this.gd);

    // Creates the ready button.
    this.readyLabel =
        this.toolKit.createLabel(this.quantitiesDataComposite, "Ready?", SWT.NONE);
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.readyLabel.setLayoutData(this.gd);
    this.readyButton =
        this.toolKit.createButton(this.quantitiesDataComposite, "", SWT.CHECK);
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    this.readyButton.setLayoutData(this.gd);

    // Creates the data section.
    this.dataLabel = this.toolKit.createLabel(this.quantitiesDataComposite, "Data:", SWT.NONE);
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    this.gd.horizontalSpan = 2;
    this.dataLabel.setLayoutData(this.gd);

    // Checking an entity activates the quantity on it; unchecking deactivates it.
    for (String geomEntity : geomEntities.keySet()) {
      final Button activeButton =
          this.toolKit.createButton(this.quantitiesDataComposite, geomEntity, SWT.CHECK);
      activeButton.setSelection(geomEntities.get(geomEntity));
      this.gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
      this.gd.horizontalSpan = 2;
      activeButton.setLayoutData(this.gd);
      activeButton.addListener(SWT.Selection, new Listener() {
        public void handleEvent(final Event event) {
          QuantitiesView.this.controller.setQuantityActivation(phenomenonId, quantityId,
              Util.getCodeFromString(activeButton.getText()), activeButton.getSelection());
        }
      });
    }
    // Forces the composite to lay out the controls just added after its first layout.
    this.quantitiesDataComposite.layout(true);
    this.quantitiesDataComposite.redraw();
  }

  /**
   * Erase the quantities data.
   */
  public void eraseQuantitiesData() {
    // Afterwards the label, text and button fields still refer to disposed widgets until
    // drawQuantityData runs again.
    for (Control c : this.quantitiesDataComposite.getChildren()) {
      c.dispose();
    }
  }

  /**
   * Fill the quantities tree with data.
   * 
   * @param quantitiesMap
   *          list of quantities to populate the tree.
   */
  public void fillQuantitiesTree(
      final Map<String, Map<String, Map<String, Map<String, List<String>>>>> quantitiesMap) {
    // The tree is rebuilt from scratch. The four nested maps plus the final list give the five
    // levels the selection listener expects, and sibling order follows each map's iteration order.
    this.quantitiesTree.removeAll();
    for (String blockStr : quantitiesMap.keySet()) {
      TreeItem blockItem = new TreeItem(this.quantitiesTree, SWT.NULL);
      blockItem.setText(blockStr);
      for (String groupStr : quantitiesMap.get(blockStr).keySet()) {
        TreeItem groupItem = new TreeItem(blockItem, SWT.NULL);
        groupItem.setText(groupStr);
        for (String groupTaskStr : quantitiesMap.get(blockStr).get(groupStr).keySet()) {
          TreeItem groupTaskItem = new TreeItem(groupItem, SWT.NULL);
          groupTaskItem.setText(groupTaskStr);
          for (String phenomenonStr : quantitiesMap.get(blockStr).get(groupStr).get(
              groupTaskStr).keySet()) {
            TreeItem phenomenonItem = new TreeItem(groupTaskItem, SWT.NULL);
            phenomenonItem.setText(phenomenonStr);
            for (String quantityStr : quantitiesMap.get(blockStr).get(groupStr).get(
                groupTaskStr).get(phenomenonStr)) {
              TreeItem quantityItem = new TreeItem(phenomenonItem, SWT.NULL);
              quantityItem.setText(quantityStr);
            }
          }
        }
      }
    }
  }

  public EViewState getState() {
    return this.state;
  }

  /**
   * Setting the same state again returns early, so modifyState is not repeated. The constructor's
   * RESETED keeps oldState non-null here.
   */
  public void setState(final EViewState state) {
    EViewState oldState = this.state;
    // Don't modify if the new and the old states are the same.
    if (oldState.equals(state)) return;
    this.state = state;
    super.modifyState(state);
    // setEditable is empty, so READ_ONLY leaves the buttons as they were.
    if (state == EViewState.READ_ONLY) {
      setEditable(false);
    } else {
      setEditable(true);
      // setState can arrive after the view's widgets are gone. The buttons are touched only while
      // both are alive.
      if (!this.applyButton.isDisposed() && !this.cancelButton.isDisposed()) {
        // Apply and Cancel are enabled only in MODIFIED; every other editable state disables them
        // again.
        if (state == EViewState.MODIFIED) {
          this.applyButton.setEnabled(true);
          this.cancelButton.setEnabled(true);
        } else {
          this.applyButton.setEnabled(false);
          this.cancelButton.setEnabled(false);
        }
      }
    }
  }

  /**
   * Hook for setting if the parts of this view are editable; currently does nothing.
   * 
   * @param enable
   *          the editability of the components.
   */
  private void setEditable(final boolean enable) {
  }

  @Override
  public Form getForm() {
    return this.form;
  }

  @Override
  public IController getController() {
    return this.controller;
  }

  @Override
  public void setFocus() {
    this.form.setFocus();
  }

  @Override
  public void dispose() {
    // Liberate the resources used by the controller and unregister it.
    this.controller.liberateResources();
    Activator.mainController.getControllerList().remove(ID, this.controller);
    this.toolKit.dispose();
    super.dispose();
  }

  /**
   * The progress monitor is not used.
   */
  public void doSave(final IProgressMonitor monitor) {
    // Calls the save data at controller.
    this.controller.saveData();
  }

  /**
   * Does nothing; isSaveAsAllowed returns false.
   */
  public void doSaveAs() {
  }

  /**
   * Drives the workbench's dirty marker and the close prompt below.
   */
  public boolean isDirty() {
    return getState().equals(EViewState.MODIFIED);
  }

  public boolean isSaveAsAllowed() {
    return false;
  }

  /**
   * Always true, so the workbench calls promptToSaveOnClose. That method decides from the state.
   */
  public boolean isSaveOnCloseNeeded() {
    return true;
  }

  public int promptToSaveOnClose() {
    // get the message and show to user the dialog to save data or not.
    if (getState().equals(EViewState.MODIFIED)) {
      // YES lets the workbench call doSave. NO cancels the data and removes the controller
      // registered under this view's id. CANCEL keeps the view open.
      switch (Assert.showMessageBox("MPhyScaS",
          "The data inserted in the Quantities view is not saved. "
              + "Do you want to save this data now?")) {
        case SWT.YES:
          return ISaveablePart2.YES;
        case SWT.NO:
          // Cancels data and removes this view's controller from mainController.
          this.controller.cancelData();
          this.controller.removeController(ID);
          return ISaveablePart2.NO;
        case SWT.CANCEL:
          return ISaveablePart2.CANCEL;
        default:
          return ISaveablePart2.DEFAULT;
      }
    }
    // Unmodified data closes without saving.
    return ISaveablePart2.NO;
  }
}
