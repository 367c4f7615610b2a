package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.MethodsViewController;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.method.EMethodType;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class represents the methods view, through which the user can configure
 * the methods of the phenomena.
 */
public class MethodsView extends AbstractView implements ISaveablePart2 {

    /*
     * #############################################################
     * Constants
     * #############################################################
     */

    /** Unique identification of this view. */
    public static final String ID = "MPhyScas.builder.view.methods";

    /** Name of this view. */
    public static final String NAME = "Configure Methods";

    /** Level defined to individual items of Blocks. */
    public int BLOCK_LEVEL = 0;

    /** Level defined to individual items of Groups. */
    public int GROUP_LEVEL = 1;

    /** Level defined to individual items of Phenomena. */
    public int PHENOMENON_LEVEL = 2;

    /*
     * #############################################################
     * Attributes
     * #############################################################
     */

    /** Current state of this view. */
    private EViewState state;

    /** Controller of this view. */
    private MethodsViewController controller;

    // -------------------------CONTROLS-------------------------
    /** FormToolKit of this view. */
    private FormToolkit toolKit;

    /** Form of this view. */
    private Form form;

    /** Layout of this view. */
    private GridLayout formLayout;

    /** Layout of the composite that holds the control buttons. */
    private GridLayout buttonsLayout;

    /** Grid data for placing controls. */
    private GridData gd;

    /** Section that holds the Phenomena Composite. */
    private Section phenomenaSection;

    /** Section that holds the Methods Composite. */
    private Section methodsSection;

    /** Composite that holds the phenomena Tree. */
    private Composite phenomenaComposite;

    /** Composite that holds the methods controls. */
    private Composite methodsComposite;

    /** Composite that hols the submit buttons (OK, cancel, apply). */
    private Composite buttonsComposite;

    /** Composite owned by a dialog. */
    private Composite dialogComposite;

    /** Dialog used to configure a method. */
    private Shell dialog;

    /** Tree that points out the existing phenomena of the model. */
    private Tree phenomenaTree;

    /** List that represents the Geometry Mesh Generator of a phenomenon. */
    private List geometryMeshGeneratorList;

    /** List that represents the Phenomenon Mesh Generator of a phenomenon. */
    private List phenomenonMeshGeneratorList;

    /** List that represents the Integration Method of a phenomenon. */
    private List integrationMethodList;

    /** List of methods inside a dialog. */
    private List dialogMethodsList;

    /** Label of the Geometry Mesh Generator. */
    private Label geometryMeshGeneratorLabel;

    /** Label of the Phenomenon Mesh Generator. */
    private Label phenomenonMeshGeneratorLabel;

    /** Label of the Integration Method. */
    private Label integrationMethodLabel;

    /** Label for the geometric shape function code of a geometry mesh generator. */
    private Label geomShapeFunctionCodeLabel;

    /** Label for the maximum geometric order of a geometry mesh generator. */
    private Label maximumGeomOrderLabel;

    /** Label for the maximum integration order of an integration method. */
    private Label maximumIntegrationOrderLabel;

    /** Text for the geometric shape function code of a geometry mesh generator. */
    private Text geomShapeFunctionCodeText;

    /** Text for the maximum geometric order of a geometry mesh generator. */
    private Text maximumGeomOrderText;

    /** Text for the maximum integration order of an integration method. */
    private Text maximumIntegrationOrderText;

    /** Button to add a matching geometry mesh generator. */
    private Button addGeomMeshGeneratorButton;

    /** Button to remove a geometry mesh generator of a phenomenon. */
    private Button removeGeomMeshGeneratorButton;

    /** Button to configure a geometry mesh generator of a phenomenon. */
    private Button configureGeomMeshGeneratorButton;

    /** Button to add a matching phenomenon mesh generator. */
    private Button addPhenMeshGeneratorButton;

    /** Button to remove a phenomenon mesh generator of a phenomenon. */
    private Button removePhenMeshGeneratorButton;

    /** Button to add a matching integration method. */
    private Button addIntegrationMethodButton;

    /** Button to remove an integration method of a phenomenon. */
    private Button removeIntegrationMethodButton;

    /** Button to configure an integration method of a phenomenon. */
    private Button configureIntegrationMethodButton;

    /** Button to submit data, saving it and closing this view. */
    private Button okButton;

    /** Button to close this view without saving. */
    private Button cancelButton;

    /** Button to apply the data inserted without closing this view. */
    private Button applyButton;

    /*
     * #############################################################
     * Methods
     * #############################################################
     */

    /** Creates the methods view and connects it to its controller. */
    public MethodsView() {
        controller = new MethodsViewController(Activator.mainController);
        controller.setView(this);
        // Starts with a non-null state because setState calls equals on the current state.
        state = EViewState.RESETED;
    }

    /** {@inheritDoc} */
    public void createPartControl(Composite parent) {

        toolKit = new FormToolkit(parent.getDisplay());
        form = toolKit.createForm(parent);
        form.setText(MethodsView.NAME);

        // Three equal columns. The phenomena section takes one, the methods section spans two, and
        // the button bar spans all three on its own row.
        formLayout = new GridLayout(3, true);
        form.getBody().setLayout(formLayout);

        toolKit.decorateFormHeading(form);

        // Phenomena Section -------------------------------------------------------------------------------
        phenomenaSection =
                toolKit.createSection(form.getBody(), Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        phenomenaSection.setSeparatorControl(toolKit.createSeparator(phenomenaSection,
                SWT.SEPARATOR | SWT.HORIZONTAL));
        phenomenaSection.setText("Phenomena");

        // Phenomena Composite ---------------------------------
        phenomenaComposite = toolKit.createComposite(phenomenaSection, SWT.WRAP);
        phenomenaComposite.setLayout(new GridLayout(1, true));

        // Phenomena Tree ---------------------------------------
        phenomenaTree = toolKit.createTree(phenomenaComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        gd = new GridData(GridData.FILL_BOTH);
        gd.verticalSpan = 2;
        phenomenaTree.setLayoutData(gd);
        phenomenaTree.setToolTipText("This tree shows the existing phenomena");
        phenomenaTree.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event e) {

                // The tree is created without SWT.MULTI, so the first selected item is the one
                // clicked. Its depth decides the action. A root item is a block and a child of a
                // root is a group, and both only clear the methods panel. Only a third-level item
                // is a phenomenon, and only then are its block, group and phenomenon codes read
                // from the item texts by walking up two parents.
                TreeItem phenomenonTreeItem = phenomenaTree.getSelection()[0];
                if (phenomenonTreeItem.getParentItem() == null) {
                    eraseMethods();
                } else if (phenomenonTreeItem.getParentItem().getParentItem() == null) {
                    eraseMethods();
                } else {
                    // Retrieves phenomenon item id and code
                    int blockCode =
                            Util.getCodeFromString(phenomenonTreeItem.getParentItem().getParentItem().getText());
                    int groupCode = Util.getCodeFromString(phenomenonTreeItem.getParentItem().getText());
                    int phenomenonCode = Util.getCodeFromString(phenomenonTreeItem.getText());

                    // Drawing comes before filling. The view's drawMethods disposes the old method
                    // lists and creates new ones, and the lists are filled into those new widgets.
                    controller.drawMethods(phenomenonCode);
                    controller.fillPhenomenaMethodsLists(blockCode, groupCode, phenomenonCode);
                }
            }
        });
        toolKit.paintBordersFor(phenomenaComposite);
        phenomenaSection.setClient(phenomenaComposite);
        gd = new GridData(GridData.FILL_BOTH);
        phenomenaSection.setLayoutData(gd);

        // Methods Section -------------------------------------------------------------------------------
        methodsSection =
                toolKit.createSection(form.getBody(), Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        methodsSection.setSeparatorControl(toolKit.createSeparator(methodsSection, SWT.SEPARATOR | SWT.HORIZONTAL));
        methodsSection.setText("Methods");

        // Methods Composite ---------------------------------
        methodsComposite = toolKit.createComposite(methodsSection, SWT.WRAP);
        methodsComposite.setLayout(new GridLayout(2, false));
        toolKit.paintBordersFor(methodsComposite);
        methodsSection.setClient(methodsComposite);
        gd = new GridData(GridData.FILL_BOTH);
        gd.horizontalSpan = 2;
        methodsSection.setLayoutData(gd);

        // Control Buttons Composite ---------------------------------
        buttonsComposite = toolKit.createComposite(form.getBody(), SWT.BORDER | SWT.WRAP);
        buttonsLayout = new GridLayout(4, false);
        buttonsComposite.setLayout(buttonsLayout);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 3;
        buttonsComposite.setLayoutData(gd);

        // An empty filler in the first of four columns takes the spare width, pushing OK, Cancel
        // and Apply to the right end.
        Composite c = toolKit.createComposite(buttonsComposite, SWT.NONE);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        c.setLayoutData(gd);

        // OK button -------------------------------------------
        okButton = toolKit.createButton(buttonsComposite, "     OK     ", SWT.PUSH);
        okButton.setToolTipText("Save all data inserted and close the view");
        okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
        okButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // Saves only when something changed; the view is hidden either way.
                if (state == EViewState.MODIFIED) {
                    controller.saveData();
                }

                getViewSite().getPage().hideView(MethodsView.this);
            }
        });

        // Cancel button ---------------------------------------
        cancelButton = toolKit.createButton(buttonsComposite, " Cancel ", SWT.PUSH);
        cancelButton.setToolTipText("Cancel component configuration. All data inserted will be lost");
        cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
        // Cancel and Apply start disabled. setState enables both on MODIFIED and disables them for
        // any other editable state.
        cancelButton.setEnabled(false);
        cancelButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                controller.cancelData();
                getViewSite().getPage().hideView(MethodsView.this);
            }
        });

        // Apply button ----------------------------------------
        applyButton = toolKit.createButton(buttonsComposite, "  Apply  ", SWT.PUSH);
        applyButton.setToolTipText("Save all data inserted");
        applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
        applyButton.setEnabled(false);
        applyButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                controller.saveData();
            }
        });
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        applyButton.setLayoutData(gd);

        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        cancelButton.setLayoutData(gd);

        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        okButton.setLayoutData(gd);

        toolKit.paintBordersFor(buttonsComposite);

        // Fills the tree with existing phenomena
        controller.fillView();

        // Verifies the data correctness of the whole model
        controller.verifyViewDataCorrectness();
    }

    /**
     * Fills the phenomena tree.
     * @param phenomena Relation of all phenomena to be showed (indexed by Block and Group).
     */
    public void fillPhenomenaTree(Map<String, Map<String, java.util.List<String>>> phenomena) {
        // Sorting comparator
        Comparator<String> comparator = new Comparator<String>() {
            // Orders tree items by the code parsed from their text, not by the text itself. Items
            // with codes 2 and 10 appear as 2 then 10, whatever their names.
            public int compare(String s1, String s2) {
                Integer i1 = Util.getCodeFromString(s1);
                Integer i2 = Util.getCodeFromString(s2);
                return i1.compareTo(i2);
            }
        };

        // The tree and the methods of the phenomenon shown last are cleared first, so a refill
        // (Cancel, Undo, Redo) shows the given phenomena only. Key sets are copied into lists so
        // they can be sorted without changing the caller's map.
        phenomenaTree.removeAll();
        eraseMethods();
        java.util.List<String> phenomenaBlocks = new LinkedList<String>(phenomena.keySet());
        Collections.sort(phenomenaBlocks, comparator);

        for (String blockStr : phenomenaBlocks) {
            TreeItem blockItem = new TreeItem(phenomenaTree, SWT.NULL);
            blockItem.setText(blockStr);

            java.util.List<String> phenomenaGroups = new LinkedList<String>(phenomena.get(blockStr).keySet());
            Collections.sort(phenomenaGroups, comparator);

            for (String groupStr : phenomenaGroups) {
                TreeItem groupItem = new TreeItem(blockItem, SWT.NULL);
                groupItem.setText(groupStr);

                java.util.List<String> phenomenaList =
                        new LinkedList<String>(phenomena.get(blockStr).get(groupStr));
                Collections.sort(phenomenaList, comparator);

                for (String phenomenonStr : phenomenaList) {
                    TreeItem phenomenonItem = new TreeItem(groupItem, SWT.NULL);
                    phenomenonItem.setText(phenomenonStr);
                }
            }
        }
    }

    /** Creates a set of controls for configuring a phenomenon methods.
     * @param requiredMethods list of strings with the names of the required methods. */
    public void drawMethods(java.util.List<String> requiredMethods) {

        // Starts from an empty methods panel. The first block is built when either mesh generator
        // type is required, and it always creates the geometry and the phenomenon mesh generator
        // controls together.
        eraseMethods();

        // Adds the Geometry Mesh Generator controls----------------------
        if ((requiredMethods.contains(EMethodType.GEOMETRY_MESH_GENERATOR.toString()))
                || (requiredMethods.contains(EMethodType.PHENOMENON_MESH_GENERATOR.toString()))) {
            (geometryMeshGeneratorLabel = toolKit.createLabel(methodsComposite,
                    "Geometry Mesh Generator:", SWT.NULL)).setLayoutData(gd = new GridData(
                    GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING));
            // The label spans both columns of the two-column methodsComposite, so the list starts
            // on the next row. The list fills three rows of the first column, and the Add, Remove
            // and Configure buttons stack in the second column beside it.
            gd.horizontalSpan = 2;

            geometryMeshGeneratorList = new List(methodsComposite, SWT.BORDER);
            gd = new GridData(GridData.FILL_BOTH);
            gd.verticalSpan = 3;
            geometryMeshGeneratorList.setLayoutData(gd);
            geometryMeshGeneratorList.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    // Remove and Configure act on the list's selected item, so only this listener
                    // enables them; they are disabled again after a removal.
                    if (geometryMeshGeneratorList.getSelection()[0] != null) {
                        removeGeomMeshGeneratorButton.setEnabled(true);
                        configureGeomMeshGeneratorButton.setEnabled(true);
                    }
                }
            });

            addGeomMeshGeneratorButton = toolKit.createButton(methodsComposite, "   Add   ", SWT.PUSH);
            addGeomMeshGeneratorButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
            gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
            addGeomMeshGeneratorButton.setLayoutData(gd);
            addGeomMeshGeneratorButton.addListener(SWT.Selection, new Listener() {
                // Every handler in this panel reads the phenomenon from the tree selection, two
                // parents deep. That holds because these controls exist only after a phenomenon
                // item was selected, and selecting a block or group disposes them.
                public void handleEvent(Event event) {
                    // Retrieves phenomenon item id and code
                    int blockCode =
                            Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getParentItem().getText());
                    int groupCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getText());
                    int phenomenonCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());

                    controller.browseMethods(blockCode, groupCode, phenomenonCode,
                            EMethodType.GEOMETRY_MESH_GENERATOR.toString());
                }
            });

            removeGeomMeshGeneratorButton = toolKit.createButton(methodsComposite, "Remove", SWT.PUSH);
            removeGeomMeshGeneratorButton.setImage(ImageFactory.getImage(ImageFactory.REMOVE_ICON));
            gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
            removeGeomMeshGeneratorButton.setLayoutData(gd);
            removeGeomMeshGeneratorButton.setEnabled(false);
            removeGeomMeshGeneratorButton.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    // Retrieves phenomenon item id and code
                    int blockCode =
                            Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getParentItem().getText());
                    int groupCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getText());
                    int phenomenonCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());
                    int methodCode =
                            Util.getCodeFromString(geometryMeshGeneratorList.getSelection()[0]);

                    controller.removeMethodFromPhenomenon(blockCode, groupCode, phenomenonCode, methodCode,
                            EMethodType.GEOMETRY_MESH_GENERATOR.toString());

                    // The removed item was the selection, so Remove and Configure go back to
                    // disabled until another item is picked.
                    removeGeomMeshGeneratorButton.setEnabled(false);
                    configureGeomMeshGeneratorButton.setEnabled(false);
                }
            });

            configureGeomMeshGeneratorButton =
                    toolKit.createButton(methodsComposite, "Configure", SWT.PUSH);
            gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
            configureGeomMeshGeneratorButton.setLayoutData(gd);
            configureGeomMeshGeneratorButton.setEnabled(false);
            configureGeomMeshGeneratorButton.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event e) {
                    Shell parent = Activator.getDefaultShell();
                    // The dialog and its composite are kept in fields because the controller's
                    // draw call builds the configuration controls into dialogComposite. Both must
                    // be assigned before that call, and each click replaces them.
                    dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
                    dialog.setSize(500, 500);
                    dialog.setText("Configure Geometry Mesh Generator");
                    dialog.setLayout(new GridLayout());

                    // Places the components inside a composite
                    dialogComposite = toolKit.createComposite(dialog, SWT.NONE);
                    GridLayout listLayout = new GridLayout(2, false);
                    dialogComposite.setLayout(listLayout);
                    gd = new GridData(GridData.FILL_BOTH);
                    dialogComposite.setLayoutData(gd);

                    // Draws configuration
                    controller.drawGeomMeshGeneratorConfiguration();

                    // Opens the dialog
                    dialog.open();

                    Display display = parent.getDisplay();
                    // Nested event loop. This handler does not return until the dialog is
                    // disposed, so anything after dialog.open waits until the user closes it.
                    // APPLICATION_MODAL keeps input away from the other windows in the meantime.
                    while (!dialog.isDisposed()) {
                        if (!display.readAndDispatch()) {
                            display.sleep();
                        }
                    }
                }
            });

            // Adds the Phenomenon Mesh Generator controls----------------------
            (phenomenonMeshGeneratorLabel = toolKit.createLabel(methodsComposite,
                    "Phenomenon Mesh Generator:", SWT.NULL)).setLayoutData(gd = new GridData(
                    GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING));
            gd.horizontalSpan = 2;

            phenomenonMeshGeneratorList = new List(methodsComposite, SWT.BORDER);
            gd = new GridData(GridData.FILL_BOTH);
            gd.verticalSpan = 3;
            phenomenonMeshGeneratorList.setLayoutData(gd);
            phenomenonMeshGeneratorList.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    if (phenomenonMeshGeneratorList.getSelection()[0] != null) {
                        removePhenMeshGeneratorButton.setEnabled(true);
                    }
                }
            });

            addPhenMeshGeneratorButton = toolKit.createButton(methodsComposite, "   Add   ", SWT.PUSH);
            addPhenMeshGeneratorButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
            gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
            addPhenMeshGeneratorButton.setLayoutData(gd);
            addPhenMeshGeneratorButton.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    // Retrieves phenomenon item id and code
                    int blockCode =
                            Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getParentItem().getText());
                    int groupCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getText());
                    int phenomenonCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());

                    controller.browseMethods(blockCode, groupCode, phenomenonCode,
                            EMethodType.PHENOMENON_MESH_GENERATOR.toString());
                }
            });

            removePhenMeshGeneratorButton = toolKit.createButton(methodsComposite, "Remove", SWT.PUSH);
            removePhenMeshGeneratorButton.setImage(ImageFactory.getImage(ImageFactory.REMOVE_ICON));
            gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
            removePhenMeshGeneratorButton.setLayoutData(gd);
            removePhenMeshGeneratorButton.setEnabled(false);
            removePhenMeshGeneratorButton.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    // Retrieves phenomenon item id and code
                    int blockCode =
                            Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getParentItem().getText());
                    int groupCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getText());
                    int phenomenonCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());
                    int methodCode =
                            Util.getCodeFromString(phenomenonMeshGeneratorList.getSelection()[0]);

                    controller.removeMethodFromPhenomenon(blockCode, groupCode, phenomenonCode, methodCode,
                            EMethodType.PHENOMENON_MESH_GENERATOR.toString());

                    removePhenMeshGeneratorButton.setEnabled(false);
                }
            });
        }

        // Adds the Integration Method controls----------------------
        if (requiredMethods.contains("Integration Method")) {
            (integrationMethodLabel = toolKit.createLabel(methodsComposite, "Integration Method:",
                    SWT.NULL)).setLayoutData(gd = new GridData(
                    GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING));
            gd.horizontalSpan = 2;

            integrationMethodList = new List(methodsComposite, SWT.BORDER);
            gd = new GridData(GridData.FILL_BOTH);
            gd.verticalSpan = 3;
            integrationMethodList.setLayoutData(gd);
            integrationMethodList.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    if (integrationMethodList.getSelection()[0] != null) {
                        removeIntegrationMethodButton.setEnabled(true);
                        configureIntegrationMethodButton.setEnabled(true);
                    }
                }
            });

            addIntegrationMethodButton = toolKit.createButton(methodsComposite, "   Add   ", SWT.PUSH);
            addIntegrationMethodButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
            gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
            addIntegrationMethodButton.setLayoutData(gd);
            addIntegrationMethodButton.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    // Retrieves phenomenon item id and code
                    int blockCode =
                            Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getParentItem().getText());
                    int groupCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getText());
                    int phenomenonCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());

                    controller.browseMethods(blockCode, groupCode, phenomenonCode,
                            EMethodType.INTEGRATION_METHOD.toString());
                }
            });

            removeIntegrationMethodButton = toolKit.createButton(methodsComposite, "Remove", SWT.PUSH);
            removeIntegrationMethodButton.setImage(ImageFactory.getImage(ImageFactory.REMOVE_ICON));
            gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
            removeIntegrationMethodButton.setLayoutData(gd);
            removeIntegrationMethodButton.setEnabled(false);
            removeIntegrationMethodButton.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    // Retrieves phenomenon item id and code
                    int blockCode =
                            Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getParentItem().getText());
                    int groupCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getText());
                    int phenomenonCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());
                    int methodCode =
                            Util.getCodeFromString(integrationMethodList.getSelection()[0]);

                    controller.removeMethodFromPhenomenon(blockCode, groupCode, phenomenonCode, methodCode,
                            EMethodType.INTEGRATION_METHOD.toString());

                    removeIntegrationMethodButton.setEnabled(false);
                    configureIntegrationMethodButton.setEnabled(false);
                }
            });

            configureIntegrationMethodButton =
                    toolKit.createButton(methodsComposite, "Configure", SWT.PUSH);
            gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
            configureIntegrationMethodButton.setLayoutData(gd);
            configureIntegrationMethodButton.setEnabled(false);
            configureIntegrationMethodButton.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event e) {
                    Shell parent = Activator.getDefaultShell();
                    dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
                    dialog.setSize(500, 500);
                    dialog.setText("Configure Integration Method");
                    dialog.setLayout(new GridLayout());

                    // Places the components inside a composite
                    dialogComposite = toolKit.createComposite(dialog, SWT.NONE);
                    GridLayout listLayout = new GridLayout(2, false);
                    dialogComposite.setLayout(listLayout);
                    gd = new GridData(GridData.FILL_BOTH);
                    dialogComposite.setLayoutData(gd);

                    // Draws configuration
                    controller.drawIntegrationMethodConfiguration(
                            Util.getCodeFromString(integrationMethodList.getSelection()[0]));

                    // Opens the dialog
                    dialog.open();

                    Display display = parent.getDisplay();
                    while (!dialog.isDisposed()) {
                        if (!display.readAndDispatch()) {
                            display.sleep();
                        }
                    }
                }
            });

        }

        // Controls were disposed and created after the composite was last laid out. Without
        // layout(true) the new ones would get no position or size.
        methodsComposite.layout(true);
        methodsComposite.redraw();
    }

    /** Creates a set of controls for configuring a Group Geometry Mesh Generator. */
    public void drawGeomMeshGeneratorConfiguration() {

        // Expects dialogComposite to be the composite of the configure dialog just opened. Old
        // controls are cleared first so that repeated draws do not stack rows. Each label sits
        // right-aligned in the first of two columns, and its text field fills the second.
        eraseDialogComposite();

        // Geometry shape function code of the geometry mesh generator --------------
        geomShapeFunctionCodeLabel =
                toolKit.createLabel(dialogComposite, "Geometry Shape Function Code:", SWT.NULL);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        geomShapeFunctionCodeLabel.setLayoutData(gd);

        geomShapeFunctionCodeText = toolKit.createText(dialogComposite, "", SWT.WRAP | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        geomShapeFunctionCodeText.setLayoutData(gd);
        geomShapeFunctionCodeText.addListener(SWT.FocusOut, new Listener() {
            public void handleEvent(Event event) {
                // The value is committed when the field loses focus, for the method selected in
                // geometryMeshGeneratorList; Configure is enabled only after a selection there.
                // Empty or non-numeric text is not sent.
                int value;
                try {
                    value = Integer.parseInt(geomShapeFunctionCodeText.getText());
                } catch (NumberFormatException e) {
                    return;
                }
                int methodCode =
                        Util.getCodeFromString(geometryMeshGeneratorList.getSelection()[0]);

                controller.configureGeomMeshGenerator(methodCode, "geomShapeFunctionCode", value);
            }
        });

        // Maximum geometry order of the geometry mesh generator ------------------
        maximumGeomOrderLabel =
                toolKit.createLabel(dialogComposite, "Maximum Geometry Order:", SWT.NULL);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        maximumGeomOrderLabel.setLayoutData(gd);

        maximumGeomOrderText = toolKit.createText(dialogComposite, "", SWT.WRAP | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        maximumGeomOrderText.setLayoutData(gd);
        maximumGeomOrderText.addListener(SWT.FocusOut, new Listener() {
            public void handleEvent(Event event) {
                int value;
                try {
                    value = Integer.parseInt(maximumGeomOrderText.getText());
                } catch (NumberFormatException e) {
                    return;
                }
                int methodCode =
                        Util.getCodeFromString(geometryMeshGeneratorList.getSelection()[0]);

                controller.configureGeomMeshGenerator(methodCode, "maximumGeomOrder", value);
            }
        });
    }

    /** Creates a set of controls for configuring an Integration Method. */
    public void drawIntegrationMethodConfiguration(Integer maximumIntegrationOrder) {

        eraseDialogComposite();

        // Maximum integration order of the integration method --------------
        maximumIntegrationOrderLabel =
                toolKit.createLabel(dialogComposite, "Maximum Integration Order:", SWT.NULL);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        maximumIntegrationOrderLabel.setLayoutData(gd);

        maximumIntegrationOrderText = toolKit.createText(dialogComposite,
                maximumIntegrationOrder == null ? "" : maximumIntegrationOrder.toString(), SWT.WRAP | SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        maximumIntegrationOrderText.setLayoutData(gd);
        maximumIntegrationOrderText.addListener(SWT.Dispose, new Listener() {
            public void handleEvent(Event event) {
                // Committed when the dialog is left (the field, its only one, is disposed with
                // it), for the method selected in integrationMethodList; a dialog left empty or
                // non-numeric sets nothing.
                int value;
                try {
                    value = Integer.parseInt(maximumIntegrationOrderText.getText());
                } catch (NumberFormatException e) {
                    return;
                }
                int methodCode =
                        Util.getCodeFromString(integrationMethodList.getSelection()[0]);

                controller.configureIntegrationMethod(methodCode, "maximumIntegrationOrder", value);
            }
        });

    }

    /**
     * Removes all controls from inside the dialog composite.
     * */
    public void eraseDialogComposite() {

        // Disposing a control also disposes its children. The label and text fields keep disposed
        // references until the next draw.
        for (Control c : dialogComposite.getChildren()) {
            c.dispose();
        }
    }

    /**
     * Removes all controls from inside the methods composite.
     * */
    public void eraseMethods() {

        // After this, the list and button fields refer to disposed widgets until drawMethods
        // creates new ones. Adding to or removing from a method list in between would touch
        // disposed controls.
        for (Control c : methodsComposite.getChildren()) {
            c.dispose();
        }
    }

    /**
     * Draws a dialog with all available methods of a given type.
     * 
     * @param methodType Type of method that the dialog will retrieve (Geometry Mesh, Phenomena Mesh or Integration Method)
     */
    public void drawDialog(final String methodType) {
        Shell parent = Activator.getDefaultShell();
        // This local dialog shadows the dialog field, so it is separate from the configure dialog.
        // dialogMethodsList stays a field because it is filled through fillDialogMethodsList.
        final Shell dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        dialog.setSize(300, 300);
        dialog.setText("Methods selection");
        dialog.setLayout(new GridLayout());

        // Places the components inside a composite
        Composite listComposite = new Composite(dialog, SWT.NONE);
        GridLayout listLayout = new GridLayout(1, false);
        listComposite.setLayout(listLayout);
        gd = new GridData(GridData.FILL_BOTH);
        listComposite.setLayoutData(gd);

        Label selectLabel = new Label(listComposite, SWT.NULL);
        selectLabel.setText("Select methods to be added:");
        gd = new GridData(GridData.FILL_HORIZONTAL);
        selectLabel.setLayoutData(gd);

        // Places all available methods on a List
        dialogMethodsList = new List(listComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
        gd = new GridData(GridData.FILL_BOTH);
        dialogMethodsList.setLayoutData(gd);

        // Retrieves phenomenon item id and code
        int blockCode =
                Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getParentItem().getText());
        int groupCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getText());
        int phenomenonCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());

        // Must run after dialogMethodsList is created, since the list is filled through the view's
        // fillDialogMethodsList.
        controller.fillDialogMethodsList(methodType, blockCode, groupCode, phenomenonCode);

        Composite buttonComposite = new Composite(dialog, SWT.NONE);
        GridLayout buttonLayout = new GridLayout(2, false);
        buttonComposite.setLayout(buttonLayout);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        buttonComposite.setLayoutData(gd);

        // Add Method button --------------------------------------------------
        final Button addMethodButton = new Button(buttonComposite, SWT.PUSH);
        addMethodButton.setText("Add to Phenomenon");
        if (dialogMethodsList.getItemCount() == 0) {
            addMethodButton.setEnabled(false);
        } else {
            addMethodButton.setEnabled(true);
        }
        addMethodButton.setImage(ImageFactory.getImage(ImageFactory.ADD_ICON));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        addMethodButton.setLayoutData(gd);
        // The button starts disabled; the list's Selection listener enables it once any item is
        // selected.
        addMethodButton.setEnabled(false);
        addMethodButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                String[] selectedItems = dialogMethodsList.getSelection();
                // Retrieves phenomenon item id and code
                int blockCode =
                        Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getParentItem().getText());
                int groupCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getParentItem().getText());
                int phenomenonCode = Util.getCodeFromString(phenomenaTree.getSelection()[0].getText());

                //  Tries to add all selected methods to the current phenomenon
                for (String str : selectedItems) {
                    int methodCode = Util.getCodeFromString(str);
                    controller.addMethodToPhenomenon(blockCode, groupCode, phenomenonCode,
                            methodCode, methodType);
                    dialogMethodsList.remove(str);
                }

                // The removed items took their selection with them, so the button normally ends up
                // disabled again.
                if (dialogMethodsList.getSelection().length > 0) {
                    addMethodButton.setEnabled(true);
                } else {
                    addMethodButton.setEnabled(false);
                }
            }
        });

        // OK button
        Button okStateButton = new Button(buttonComposite, SWT.PUSH);
        okStateButton.setText("   Close   ");
        okStateButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        okStateButton.setLayoutData(gd);
        okStateButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // Closes the dialog
                dialog.close();

                // Disposing the dialog ends the event loop at the end of drawDialog.
                dialog.dispose();
            }
        });

        dialogMethodsList.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // This only enables the button; adding disables it again.
                if (dialogMethodsList.getSelection().length > 0) {
                    addMethodButton.setEnabled(true);
                }
            }
        });

        // Opens the dialog
        dialog.open();

        Display display = parent.getDisplay();
        while (!dialog.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    /**
     * Fills a methods List of dialog with all methods of a determined list.
     * @param methods Strings of the methods to be listed.
     */
    public void fillDialogMethodsList(java.util.List<String> methods) {

        for (String str : methods) {
            dialogMethodsList.add(str);
        }
    }

    /**
     * Adds a method to the currently shown phenomenon.
     * @param methodStr String of the method to be added.
     * @param methodType Type of method of the phenomenon (GEOMETRY_MESH_GENERATOR, PHENOMENON_MESH_GENERATOR or INTEGRATION_METHOD)
     */
    public void addMethodToPhenomenon(String methodStr, String methodType) {

        // Adds the method string to the correct list
        if (methodType.equals(EMethodType.GEOMETRY_MESH_GENERATOR.toString())) {
            // After one method of a type is added, its Add button is disabled. It is enabled again
            // only when drawMethods rebuilds the controls. A methodType matching none of the three
            // types changes nothing.
            geometryMeshGeneratorList.add(methodStr);
            addGeomMeshGeneratorButton.setEnabled(false);
        } else if (methodType.equals(EMethodType.PHENOMENON_MESH_GENERATOR.toString())) {
            phenomenonMeshGeneratorList.add(methodStr);
            addPhenMeshGeneratorButton.setEnabled(false);
        } else if (methodType.equals(EMethodType.INTEGRATION_METHOD.toString())) {
            integrationMethodList.add(methodStr);
            addIntegrationMethodButton.setEnabled(false);
        }
    }

    /**
     * Removes a name of phenomenon method from a list if exists.
     * @param methodStr String of method to be removed.
     * @param methodType Type of method (GEOMETRY_MESH_GENERATOR, PHENOMENON_MESH_GENERATOR or INTEGRATION_METHOD)
     */
    public void removeMethodFromPhenomenon(String methodStr, String methodType) {

        // Removes the method string from the correct list
        if (methodType.equals(EMethodType.GEOMETRY_MESH_GENERATOR.toString())) {
            // Picks the list by method type; a type matching none of the three changes nothing.
            geometryMeshGeneratorList.remove(methodStr);
        } else if (methodType.equals(EMethodType.PHENOMENON_MESH_GENERATOR.toString())) {
            phenomenonMeshGeneratorList.remove(methodStr);
        } else if (methodType.equals(EMethodType.INTEGRATION_METHOD.toString())) {
            integrationMethodList.remove(methodStr);
        }
    }

    /**
     * Adds an item to the existing phenomena Tree.
     * @param itemLevel Level of the item to be added (block, group or phenomenon).
     * @param itemCode Code of the item to be added.
     * @param itemName Name of the item to be added.
     * @param parentItemCode Code of the parent of the item to be added.
     */
    public void addItem(int itemLevel, int itemCode, String itemName, int parentItemCode) {

        // The controller may call this after the view's widgets are disposed, and then nothing
        // happens.
        if (phenomenaTree.isDisposed()) {
            return;
        }

        // Searches for the parent item
        for (TreeItem blockTreeItem : phenomenaTree.getItems()) {

            // Only the group and phenomenon levels have a branch, so an item at BLOCK_LEVEL is
            // never added here. A group goes under the block whose code equals parentItemCode. Its
            // text is built by createStringFromNameAndCode so that later lookups by
            // getCodeFromString find it by code.
            if (itemLevel == GROUP_LEVEL) {
                int parentCode = Util.getCodeFromString(blockTreeItem.getText());
                if (parentCode == parentItemCode) {
                    TreeItem item = new TreeItem(blockTreeItem, SWT.NULL);
                    item.setText(Util.createStringFromNameAndCode(itemCode, itemName));
                    break;
                }
            } else if (itemLevel == PHENOMENON_LEVEL) {
                // A phenomenon goes under the first group whose code is parentItemCode, in any
                // block. This relies on group codes not repeating across blocks.
                for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
                    int parentCode = Util.getCodeFromString(groupTreeItem.getText());

                    if (parentCode == parentItemCode) {
                        TreeItem item = new TreeItem(groupTreeItem, SWT.NULL);
                        item.setText(Util.createStringFromNameAndCode(itemCode, itemName));

                        // Selects the added item
                        phenomenaTree.setSelection(item);
                        // setSelection does not send a Selection event, so the methods panel is
                        // not redrawn for the new item.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Removes an item from the phenomena Tree.
     * @param itemLevel Level of the item to be removed (block, group or phenomenon).
     * @param itemCode Code of the item to be removed.
     * @return True if the item existed and was removed. False otherwise.
     */
    public boolean removeItem(int itemLevel, int itemCode) {

        if (phenomenaTree.isDisposed()) {
            return false;
        }

        // Walks only the requested level: BLOCK_LEVEL compares root items, GROUP_LEVEL their
        // children and PHENOMENON_LEVEL the grandchildren. The >= tests depend on BLOCK_LEVEL <
        // GROUP_LEVEL < PHENOMENON_LEVEL. The first item at that level whose parsed code matches
        // is disposed, and disposing a tree item also disposes its subtree.
        for (TreeItem blockTreeItem : phenomenaTree.getItems()) {
            if (itemLevel >= GROUP_LEVEL) {
                for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
                    if (itemLevel >= PHENOMENON_LEVEL) {
                        for (TreeItem phenomenonTreeItem : groupTreeItem.getItems()) {
                            if (Util.getCodeFromString(phenomenonTreeItem.getText()) == itemCode) {
                                phenomenonTreeItem.dispose();
                                return true;
                            }
                        }
                    } else {
                        if (Util.getCodeFromString(groupTreeItem.getText()) == itemCode) {
                            groupTreeItem.dispose();
                            return true;
                        }
                    }
                }
            } else {
                if (Util.getCodeFromString(blockTreeItem.getText()) == itemCode) {
                    blockTreeItem.dispose();
                    return true;
                }
            }
        }
        // False when the tree is disposed or no item at that level has the code.
        return false;
    }

    /**
     * Updates the name of an item on the phenomena Tree.
     * @param itemLevel Level of the item to be updated (block, group or phenomenon).
     * @param itemCode Code of the item to be updated.
     * @param itemName New name of the item to be updated.
     */
    public void updateNameOfItem(int itemLevel, int itemCode, String itemName) {
        if (phenomenaTree.isDisposed()) {
            return;
        }

        // Same level walk as removeItem. The text is rebuilt from the code and the new name, so
        // later lookups by code still find the item.
        for (TreeItem blockTreeItem : phenomenaTree.getItems()) {
            if (itemLevel >= GROUP_LEVEL) {
                for (TreeItem groupTreeItem : blockTreeItem.getItems()) {
                    if (itemLevel >= PHENOMENON_LEVEL) {
                        for (TreeItem phenomenonTreeItem : groupTreeItem.getItems()) {
                            if (Util.getCodeFromString(phenomenonTreeItem.getText()) == itemCode) {
                                phenomenonTreeItem.setText(Util.createStringFromNameAndCode(
                                        itemCode, itemName));
                                return;
                            }
                        }
                    } else {
                        if (Util.getCodeFromString(groupTreeItem.getText()) == itemCode) {
                            groupTreeItem.setText(Util.createStringFromNameAndCode(itemCode, itemName));
                            return;
                        }
                    }
                }
            } else {
                if (Util.getCodeFromString(blockTreeItem.getText()) == itemCode) {
                    blockTreeItem.setText(Util.createStringFromNameAndCode(itemCode, itemName));
                    return;
                }
            }
        }
    }

    /*
     * #############################################################
     * Methods inherited from AbstractView
     * #############################################################
     */

    /** {@inheritDoc} */
    public IController getController() {

        return controller;
    }

    /** {@inheritDoc} */
    public Form getForm() {

        return form;
    }

    /*
     * #############################################################
     * Methods inherited from WorkbenchPart
     * #############################################################
     */

    /** {@inheritDoc} */
    public void setFocus() {

        form.setFocus();
    }

    /** {@inheritDoc} */
    public void dispose() {

        // The controller's resources are released first, then the toolkit and the resources it
        // created, then the workbench part.
        controller.liberateResources();
        Activator.mainController.getControllerList().remove(ID, controller);
        toolKit.dispose();
        super.dispose();
    }

    /*
     * #############################################################
     * State handling and methods inherited from ISaveablePart2
     * #############################################################
     */

    /** {@inheritDoc} */
    public EViewState getState() {
        return state;
    }

    /** {@inheritDoc} */
    public void setState(EViewState state) {
        EViewState oldState = this.state;
        // An unchanged state returns early, so modifyState and the button updates are not
        // repeated.
        if (oldState.equals(state)) {
            return;
        }
        this.state = state;
        super.modifyState(state);

        if (state == EViewState.READ_ONLY) {
            setEditable(false);
        } else {
            setEditable(true);

            // setState can arrive after the widgets are disposed. READ_ONLY leaves Apply and
            // Cancel as they were.
            if (!applyButton.isDisposed() && !cancelButton.isDisposed()) {
                if (state == EViewState.MODIFIED) {
                    applyButton.setEnabled(true);
                    cancelButton.setEnabled(true);
                } else {
                    applyButton.setEnabled(false);
                    cancelButton.setEnabled(false);
                }
            }
        }
    }

    /** Enables or disables editing of this view's controls; currently does nothing. */
    private void setEditable(boolean edit) {
    }

    /** {@inheritDoc} */
    public void doSave(IProgressMonitor monitor) {
        controller.saveData();
    }

    /** {@inheritDoc} */
    public void doSaveAs() {

    }

    /** {@inheritDoc} */
    public boolean isDirty() {
        // Dirty exactly when the state is MODIFIED, the same test used by the OK button and the
        // close prompt.
        return this.getState().equals(EViewState.MODIFIED);
    }

    /** {@inheritDoc} */
    public boolean isSaveAsAllowed() {
        return false;
    }

    /** {@inheritDoc} */
    public boolean isSaveOnCloseNeeded() {
        // Returning true lets the workbench consult isDirty and promptToSaveOnClose when this view
        // closes.
        return true;
    }

    /** {@inheritDoc} */
    public int promptToSaveOnClose() {
        if (this.getState().equals(EViewState.MODIFIED)) {
            String title = "MPhyScaS";
            String message =
                    "The data inserted in the " + MethodsView.NAME + " view is not saved. "
                            + "Do you want to save this data now?";

            // Maps the message box answer to the workbench result. NO discards the changes and
            // detaches the controller registered under ID before the view closes. Any unexpected
            // answer yields DEFAULT, which leaves the decision to the workbench's own prompt.
            switch (Assert.showMessageBox(title, message)) {
                case SWT.CANCEL:
                    return ISaveablePart2.CANCEL;
                case SWT.YES:
                    return ISaveablePart2.YES;
                case SWT.NO:
                    // The modifications in this view must be canceled
                    controller.cancelData();

                    controller.removeController(MethodsView.ID);
                    return ISaveablePart2.NO;
                default:
                    return ISaveablePart2.DEFAULT;
            }
        }
        // Nothing is unsaved unless the state is MODIFIED, so no save is needed.
        return ISaveablePart2.NO;
    }

}
