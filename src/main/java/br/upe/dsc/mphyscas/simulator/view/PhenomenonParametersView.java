package br.upe.dsc.mphyscas.simulator.view;

import br.upe.dsc.fafr.guiGenerator.builder.Builder;
import br.upe.dsc.fafr.guiGenerator.builder.component.AComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.IComponent;
import br.upe.dsc.fafr.guiGenerator.builder.component.listener.IComponentListener;
import br.upe.dsc.fafr.guiGenerator.exception.GUIGeneratorException;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.controller.PhenomenonParametersViewController;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/** Class of the view used to manage PhenomenonParameters. */
public class PhenomenonParametersView extends AbstractView {
  /** The identifier of this view. */
  public static final String ID = "MPhyScaS.simulator.view.phenomenonParameters"; //$NON-NLS-1$

  /** The name of this view. */
  public static final String NAME = "Phenomenon Parameters";

  /** The state of the view. */
  private EViewState state;

  /** The controller for this view. */
  private PhenomenonParametersViewController controller =
      new PhenomenonParametersViewController(Activator.mainController);

  /** The toolkit to users of SWT Forms API. */
  private FormToolkit toolKit;

  /** The form of this view. */
  private Form form;

  /** The layout for the form. */
  private GridLayout formLayout;

  /** The layout for the phenomena list section. */
  private GridLayout phenomenaListLayout;

  /** The layout for the parameters section. */
  private GridLayout parametersLayout;

  /** The layout for the buttons. */
  private GridLayout buttonsLayout;

  /** The layout data. */
  private GridData gd;

  /** The phenomena list section. */
  private Section phenomenaListSection;

  /** The parameters section. */
  private Section parametersSection;

  /** The phenomena list composite. */
  private Composite phenomenaListComposite;

  /** The parameters composite. */
  private Composite parametersComposite;

  /** The buttons composite. */
  private Composite buttonsComposite;

  /** The phenomena list. */
  private List phenomenaList;

  /** The OK button. */
  private Button okButton;

  /** The cancel button. */
  private Button cancelButton;

  /** The apply button. */
  private Button applyButton;

  /**
   * Constructor without parameters.
   */
  public PhenomenonParametersView() {
    // Sets this class as the view of the controller.
    this.controller.setView(this);
    this.state = EViewState.RESETED;
  }

  /**
   * Method that creates the PhenomenonParametersView interface.
   */
  @Override
  public void createPartControl(final Composite parent) {
    // The toolkit is disposed in dispose().
    this.toolKit = new FormToolkit(parent.getDisplay());
    this.form = this.toolKit.createForm(parent);
    this.form.setText(NAME);
    // Three equal-width columns: the phenomena section takes 1, the parameters section 2, and the
    // buttons row all 3.
    this.formLayout = new GridLayout(3, true);
    this.form.getBody().setLayout(this.formLayout);
    this.toolKit.decorateFormHeading(this.form);

    // Creates the Phenomena List section.
    this.phenomenaListSection = new Section(this.form.getBody(), Section.TITLE_BAR
        | Section.TWISTIE);
    this.phenomenaListSection.setText("Phenomena");
    this.phenomenaListComposite =
        this.toolKit.createComposite(this.phenomenaListSection, SWT.WRAP);
    this.phenomenaListLayout = new GridLayout();
    this.phenomenaListComposite.setLayout(this.phenomenaListLayout);
    this.phenomenaList = new List(this.phenomenaListComposite, SWT.BORDER | SWT.H_SCROLL
        | SWT.V_SCROLL);
    this.gd = new GridData(GridData.FILL_BOTH);
    this.phenomenaList.setLayoutData(this.gd);
    this.phenomenaList.setToolTipText("This list shows the Phenomena of the simulator");
    this.phenomenaList.addListener(SWT.Selection, new Listener() {
      public void handleEvent(final Event event) {
        String[] selection = PhenomenonParametersView.this.phenomenaList.getSelection();
        // An empty selection does nothing. Otherwise only the first selected name is passed to the
        // controller.
        if (selection.length > 0) {
          String selectedPhenomenon = selection[0];
          PhenomenonParametersView.this.controller.showProperties(selectedPhenomenon);
        }
      }
    });
    this.toolKit.paintBordersFor(this.phenomenaListComposite);
    this.phenomenaListSection.setClient(this.phenomenaListComposite);
    this.phenomenaListSection.setExpanded(true);
    this.gd = new GridData(GridData.FILL_BOTH);
    this.gd.horizontalSpan = 1;
    this.phenomenaListSection.setLayoutData(this.gd);

    // Creates the Method Parameters section.
    this.parametersSection = new Section(this.form.getBody(), Section.TITLE_BAR
        | Section.TWISTIE);
    this.parametersSection.setText("Method Parameters");
    this.parametersComposite =
        this.toolKit.createComposite(this.parametersSection, SWT.WRAP);
    this.parametersLayout = new GridLayout();
    this.parametersComposite.setLayout(this.parametersLayout);
    this.toolKit.paintBordersFor(this.parametersComposite);
    this.parametersSection.setClient(this.parametersComposite);
    this.parametersSection.setExpanded(true);
    this.gd = new GridData(GridData.FILL_BOTH);
    this.gd.horizontalSpan = 2;
    this.parametersSection.setLayoutData(this.gd);

    // Creates the buttons composite.
    this.buttonsComposite =
        this.toolKit.createComposite(this.form.getBody(), SWT.BORDER | SWT.WRAP);
    this.buttonsLayout = new GridLayout(4, false);
    this.buttonsComposite.setLayout(this.buttonsLayout);
    this.gd = new GridData(GridData.FILL_HORIZONTAL);
    this.gd.horizontalSpan = 3;
    this.buttonsComposite.setLayoutData(this.gd);
    // Empty filler that grabs the spare width in the 4-column row, pushing OK, Cancel and Apply to
    // the right edge.
    Composite c = this.toolKit.createComposite(this.buttonsComposite, SWT.NONE);
    this.gd = new GridData(GridData.FILL_HORIZONTAL);
    c.setLayoutData(this.gd);

    this.okButton = new Button(this.buttonsComposite, SWT.PUSH);
    this.okButton.setText("     OK     ");
    this.okButton.setToolTipText("Save all data inserted and close the view");
    this.okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
    this.okButton.addListener(SWT.Selection, new Listener() {
      public void handleEvent(final Event event) {
        // ask the controller to save data.
        PhenomenonParametersView.this.controller.saveData();
        // Hide the view.
        PhenomenonParametersView.this.getViewSite().getPage().hideView(
            PhenomenonParametersView.this);
      }
    });

    this.cancelButton = new Button(this.buttonsComposite, SWT.PUSH);
    this.cancelButton.setText(" Cancel ");
    this.cancelButton
        .setToolTipText("Cancel component configuration. All data inserted will be lost");
    this.cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
    this.cancelButton.addListener(SWT.Selection, new Listener() {
      public void handleEvent(final Event event) {
        // ask the controller to clean all data.
        PhenomenonParametersView.this.controller.cancelData();

        // clean the parameters section.
        for (Control c : PhenomenonParametersView.this.parametersComposite.getChildren()) {
          // Cancel also clears the generated parameter controls; OK and Apply leave them in place.
          c.dispose();
        }

        // Hide the view.
        PhenomenonParametersView.this.getViewSite().getPage().hideView(
            PhenomenonParametersView.this);
      }
    });

    this.applyButton = new Button(this.buttonsComposite, SWT.PUSH);
    this.applyButton.setText("  Apply  ");
    this.applyButton.setToolTipText("Save all data inserted");
    this.applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
    this.applyButton.addListener(SWT.Selection, new Listener() {
      public void handleEvent(final Event event) {
        // ask the controller to save data.
        PhenomenonParametersView.this.controller.saveData();
      }
    });
    // Buttons appear in creation order (OK, Cancel, Apply); these alignments only affect each
    // button's own cell.
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.applyButton.setLayoutData(this.gd);
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.cancelButton.setLayoutData(this.gd);
    this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.okButton.setLayoutData(this.gd);
    this.toolKit.paintBordersFor(this.buttonsComposite);

    // Fill all forms components with its data.
    this.controller.fillView();
  }

  /**
   * Add the names of the phenomena passed as parameter into the phenomenaList.
   * 
   * @param phenomenaList
   *          list of phenomena to fill.
   */
  public void fillPhenomenaList(java.util.List<String> phenomenaList) {
    // Remove all current items from the phenomena list. The phenomenon shown in the parameters
    // form is selected and shown again from the data, so after an Undo or Redo the form shows the
    // restored values.
    String[] shown = this.phenomenaList.getSelection();
    this.phenomenaList.removeAll();
    for (String phenomenonName : phenomenaList) {
      this.phenomenaList.add(phenomenonName);
      if (shown.length > 0 && phenomenonName.equals(shown[0])) {
        this.phenomenaList.select(this.phenomenaList.getItemCount() - 1);
        this.controller.showProperties(phenomenonName);
      }
    }
  }

  /**
   * Show the properties related to the selected phenomenon.
   * 
   * @param phenomenonData
   *          phenomenon data to populate the view.
   */
  public void showPhenomenonProperties(final PhenomenonData phenomenonData) {
    // Old parameter controls are disposed before new ones are built. A phenomenon with no
    // parameters leaves the section empty.
    disposeMethodProperties();
    if (phenomenonData.getParametersSize() > 0) {
      try {
        // The phenomenon's GUI description is written to the temporary path.
        final Builder builder =
            new Builder(phenomenonData.getPhenomenonConfiguration().getPhenomenon().writeGuiFile());
        builder.setListComponentData(this.controller.getDataList(phenomenonData
            .getPhenomenonConfiguration().getId()));
        builder.buildGUI(this.parametersComposite, phenomenonData
            .getPhenomenonConfiguration().getPhenomenon().getGuiState());
        // The listener captures this phenomenonData. Every component change is stored under that
        // configuration's id, even after another phenomenon is selected.
        builder.registerListener(new IComponentListener() {
          @Override
          public void handle(final IComponent component) {
            // Assumes every component the builder reports is an AComponent; any other type throws
            // ClassCastException here.
            AComponent aComponent = (AComponent) component;
            int phenId = phenomenonData.getPhenomenonConfiguration().getId();
            PhenomenonParametersView.this.controller.setPhenomenonProperty(phenId,
                aComponent.saveData());
          }
        });
      } catch (GUIGeneratorException e) {
        // Controls disposed above are not restored, so after an error the section shows only what
        // the builder managed to create.
        Assert.showExceptionDlg(new AssertException(
            "An error occurred while trying to open the Properties of a method", e
                .getMessage()));
      }
    }
  }

  @Override
  public void setFocus() {
    this.form.setFocus();
  }

  @Override
  public void dispose() {
    // The controller is released before the toolkit and the part are disposed.
    this.controller.liberateResources();
    Activator.mainController.getControllerList().remove(ID, this.controller);
    this.toolKit.dispose();
    super.dispose();
  }

  public EViewState getState() {
    return this.state;
  }

  public void setState(final EViewState state) {
    this.state = state;
    // The state is always stored and passed on, even when it equals the current one.
    super.modifyState(state);
  }

  /**
   * Only the three buttons are toggled; the list and the parameter controls stay as they are.
   */
  public void setEditable(final boolean enabled) {
    this.cancelButton.setEnabled(enabled);
    this.applyButton.setEnabled(enabled);
    this.okButton.setEnabled(enabled);
  }

  /**
   * Dispose all data in the parameters section.
   */
  private void disposeMethodProperties() {
    // Removes the parameters data from the parameters section.
    for (Control c : this.parametersComposite.getChildren()) {
      c.dispose();
    }
  }

  @Override
  public IController getController() {
    return this.controller;
  }

  @Override
  public Form getForm() {
    return this.form;
  }
}
