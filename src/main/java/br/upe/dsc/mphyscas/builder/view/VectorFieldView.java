/*
 * Shows an Eclipse view with a four-level tree (block, group, phenomenon, vector field) beside an
 * edit area for the selected vector field, with OK, Cancel and Apply buttons below. Selecting a
 * fourth-level row makes the controller fill the edit area, and each edit field reports its value
 * to the controller on focus-out, keyed by the four codes parsed from the row and its ancestors'
 * texts. The controller keeps the tree in step with the builder data through fillVectorFieldTree,
 * addItem, removeItem and updateNameOfItem, which locate rows by the numeric codes embedded in
 * their texts. The view's EViewState enables Apply and Cancel and decides, through ISaveablePart2,
 * whether closing asks to save.
 */
package br.upe.dsc.mphyscas.builder.view;

import br.upe.dsc.mphyscas.builder.controller.VectorFieldViewController;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.phenomenon.PhenomenonConfiguration;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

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
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class implements the interface of the vector field view.
 */
public class VectorFieldView extends AbstractView implements ISaveablePart2 {

   /**
    * Used in dispose and promptToSaveOnClose as the key under which this view's controller is
    * removed.
    */
   public static final String ID = "MPhyScas.builder.view.vectorField";

   /**
    * Shown as the form heading.
    */
   public static final String NAME = "Vector Fields";

   /** Levels of the Vector Field Tree */
   public int BLOCK_LEVEL = 0;
   /**
    * These are depths below the tree root; the type arguments of updateNameOfItem, addItem and
    * removeItem are compared against them with >=, so they must stay in rising order 0 to 3.
    */
   public int GROUP_LEVEL = 1;
   public int PHENOMENON_LEVEL = 2;
   public int GLOBAL_STATE_LEVEL = 3;

   /**
    * Starts as RESETED; setState ignores a change to the current state, and only MODIFIED marks
    * the view dirty and enables Apply and Cancel.
    */
   private EViewState state;

   /** Controller of this view */
   private VectorFieldViewController controller;

   /** Widget factory to create the interface */
   private FormToolkit toolKit;

   /** The main composite that everything is hanging from */
   private Form form;

   /**
    * Layouts of the sections of the view.
    */
   private GridLayout formLayout;
   private GridLayout vectorFieldLayout;
   private GridLayout propertiesLayout;
   private GridLayout buttonsLayout;
   private GridData gd;

   private Section phenomenaSection;
   private Section editSection;
   private Composite vectorFieldComposite;
   private Composite editComposite;
   private Composite buttonsComposite;

   private Tree vectorFieldTree;

   private Button okButton;
   private Button cancelButton;
   private Button applyButton;

   private Label nodalDimensionLabel;
   private Label vectorFieldDimensionLabel;
   private Label phenomenonMeshIndexLabel;

   private Text nodalDimensionText;
   private Text vectorFieldDimensionText;

   private Combo phenomenonMeshIndexCombo;

   /**
    * The controller is given the application-wide main controller and a back reference to this
    * view before any widget exists; widgets are built later in createPartControl.
    */
   public VectorFieldView() {
      this.controller = new VectorFieldViewController(Activator.mainController);
      this.controller.setView(this);
      this.state = EViewState.RESETED;
   }

   public IController getController() {
      return this.controller;
   }

   public Form getForm() {
      return this.form;
   }

   /**
    * Builds a two-column form: the tree section on the left, the edit section on the right, and
    * the button row after them; the controller fills the view at the end.
    */
   public void createPartControl(Composite parent) {
      this.toolKit = new FormToolkit(parent.getDisplay());
      this.form = this.toolKit.createForm(parent);
      this.form.setText(VectorFieldView.NAME);
      // Two equal-width columns, so the tree and edit sections each take half the width.
      this.formLayout = new GridLayout(2, true);
      this.form.getBody().setLayout(this.formLayout);
      this.toolKit.decorateFormHeading(this.form);

      // Vector Fields Tree properties area
      this.phenomenaSection =
         this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.EXPANDED
            | Section.TITLE_BAR);
      this.phenomenaSection.setSeparatorControl(this.toolKit.createSeparator(this.phenomenaSection,
         SWT.HORIZONTAL | SWT.SEPARATOR));
      this.phenomenaSection.setText("Phenomena");

      this.vectorFieldComposite = this.toolKit.createComposite(this.phenomenaSection, SWT.WRAP);
      this.vectorFieldLayout = new GridLayout(1, true);
      this.vectorFieldComposite.setLayout(this.vectorFieldLayout);

      this.vectorFieldTree = this.toolKit.createTree(this.vectorFieldComposite, SWT.BORDER
         | SWT.V_SCROLL | SWT.H_SCROLL);
      this.gd = new GridData(GridData.FILL_BOTH);
      this.vectorFieldTree.setLayoutData(this.gd);
      this.vectorFieldTree.setToolTipText("This tree shows vector fields created");
      // Only rows at depth 3 (vector field rows) are editable; selecting a block, group or
      // phenomenon row just empties the edit area.
      this.vectorFieldTree.addListener(SWT.Selection, new Listener() {

         public void handleEvent(Event event) {
            // A root row (block) has no parent.
            if (vectorFieldTree.getSelection()[0].getParentItem() == null) {
               eraseEditVectorField();
               return;
            }

            // A group row's parent is a root row, so its grandparent is null.
            if (vectorFieldTree.getSelection()[0].getParentItem().getParentItem() == null) {
               eraseEditVectorField();
               return;
            }

            // A phenomenon row's great-grandparent is null; the else branch is the remaining case,
            // a row with a block three levels up.
            if (vectorFieldTree.getSelection()[0].getParentItem().getParentItem()
               .getParentItem() == null) {
               eraseEditVectorField();
            }
            else if (vectorFieldTree.getSelection()[0].getParentItem().getParentItem()
               .getParentItem() != null) {
               TreeItem item = vectorFieldTree.getSelection()[0];

               // Each code is parsed from an item's text with Util.getCodeFromString, walking up
               // from the selected row: great-grandparent is the block, grandparent the group,
               // parent the phenomenon.
               int blockId =
                  Util.getCodeFromString(item.getParentItem().getParentItem().getParentItem()
                     .getText());

               int groupId =
                  Util.getCodeFromString(item.getParentItem().getParentItem().getText());

               int phenomenonId = Util.getCodeFromString(item.getParentItem().getText());
               int vectorFieldId = Util.getCodeFromString(item.getText());

               // The controller receives the codes in tree order, outermost first.
               controller.fillEditVectorField(blockId, groupId, phenomenonId, vectorFieldId);
            }
         }
      });

      this.toolKit.paintBordersFor(this.vectorFieldComposite);
      this.phenomenaSection.setClient(this.vectorFieldComposite);
      this.gd = new GridData(GridData.FILL_BOTH);
      this.gd.horizontalSpan = 1;
      this.phenomenaSection.setLayoutData(this.gd);
      // End of Vector Fields Tree properties area

      // Vector Field edit area properties
      this.editSection =
         this.toolKit.createSection(this.form.getBody(), Section.TWISTIE | Section.EXPANDED
            | Section.TITLE_BAR);
      this.editSection.setSeparatorControl(this.toolKit.createSeparator(this.editSection,
         SWT.HORIZONTAL | SWT.SEPARATOR));
      this.editSection.setText("Vector Field");

      this.editComposite = this.toolKit.createComposite(this.editSection, SWT.WRAP);
      this.propertiesLayout = new GridLayout(2, false);
      this.editComposite.setLayout(this.propertiesLayout);

      this.toolKit.paintBordersFor(this.editComposite);
      this.editSection.setClient(this.editComposite);
      this.gd = new GridData(GridData.FILL_BOTH);
      this.gd.horizontalSpan = 1;
      this.editSection.setLayoutData(this.gd);
      // End of Vector Field edit area properties

      this.buttonsComposite =
         this.toolKit.createComposite(this.form.getBody(), SWT.WRAP | SWT.BORDER);
      // Four columns: a stretching spacer followed by the three buttons.
      this.buttonsLayout = new GridLayout(4, false);
      this.buttonsComposite.setLayout(this.buttonsLayout);
      this.gd = new GridData(GridData.FILL_HORIZONTAL);
      this.gd.horizontalSpan = 3;
      this.buttonsComposite.setLayoutData(this.gd);

      // This empty composite fills the spare width, pushing the three buttons to the right edge.
      Composite c = this.toolKit.createComposite(this.buttonsComposite, SWT.NULL);
      this.gd = new GridData(GridData.FILL_HORIZONTAL);
      c.setLayoutData(this.gd);

      // OK saves through the controller and then hides the view.
      this.okButton = this.toolKit.createButton(this.buttonsComposite, "     OK     ", SWT.PUSH);
      this.okButton.setToolTipText("Save all data inserted and close the view");
      this.okButton.setImage(ImageFactory.getImage(ImageFactory.OK_BUTTON_IMG));
      this.okButton.addListener(SWT.Selection, new Listener() {

         public void handleEvent(Event event) {
            controller.saveData();
            getViewSite().getPage().hideView(VectorFieldView.this);
         }
      });

      this.cancelButton = this.toolKit.createButton(this.buttonsComposite, " Cancel ", SWT.PUSH);
      this.cancelButton
         .setToolTipText("Cancel component configuration. All data inserted will be lost");
      this.cancelButton.setImage(ImageFactory.getImage(ImageFactory.CANCEL_BUTTON_IMG));
      // Cancel and Apply start disabled; setState enables them only when the state becomes
      // MODIFIED.
      this.cancelButton.setEnabled(false);
      this.cancelButton.addListener(SWT.Selection, new Listener() {

         public void handleEvent(Event event) {
            controller.cancelData();
            getViewSite().getPage().hideView(VectorFieldView.this);
         }
      });

      this.applyButton = this.toolKit.createButton(this.buttonsComposite, "  Apply  ", SWT.PUSH);
      this.applyButton.setToolTipText("Save all data inserted");
      this.applyButton.setImage(ImageFactory.getImage(ImageFactory.APPLY_BUTTON_IMG));
      this.applyButton.setEnabled(false);
      this.applyButton.addListener(SWT.Selection, new Listener() {

         public void handleEvent(Event event) {
            controller.saveData();
         }
      });

      this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
      this.applyButton.setLayoutData(this.gd);
      this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
      this.cancelButton.setLayoutData(this.gd);
      this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
      this.okButton.setLayoutData(this.gd);

      this.toolKit.paintBordersFor(this.buttonsComposite);

      // Runs after the tree and edit composite exist, so the controller can populate and check a
      // fully built view.
      this.controller.fillView();
      this.controller.verifyViewDataCorrectness();
   }

   public void eraseEditVectorField() {
      // Disposes every child of the edit composite; the label, text and combo fields then refer to
      // disposed widgets until drawEditVectorField builds new ones.
      Control[] vctChilds = editComposite.getChildren();

      Control c;
      for (int i = 0, l = vctChilds.length; i < l; i++) {
         c = vctChilds[i];
         c.dispose();
      }
   }

   /**
    * Make all controls used to edit the selected vector field.
    */
   public void drawEditVectorField() {
      // Clearing first keeps repeated calls from stacking a second set of controls into the
      // two-column grid.
      this.eraseEditVectorField();
      // The row being edited. On GTK the focus-out of a field arrives after the tree selection has
      // moved, so the fields commit to this row, not to the row selected then.
      final TreeItem editedItem = this.vectorFieldTree.getSelection()[0];

      // Each row of the grid is a right-aligned label in the first column and a field filling the
      // second.
      this.nodalDimensionLabel =
         this.toolKit.createLabel(this.editComposite, "Nodal Dimension:", SWT.NULL);
      this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
      this.nodalDimensionLabel.setLayoutData(this.gd);

      this.nodalDimensionText = this.toolKit.createText(this.editComposite, "", SWT.BORDER);
      this.gd = new GridData(GridData.FILL_HORIZONTAL);
      this.gd.horizontalSpan = 1;
      this.nodalDimensionText.setLayoutData(this.gd);
      // On leaving the field, the value is sent to the controller under the key nodalDimension.
      this.nodalDimensionText.addListener(SWT.FocusOut, new Listener() {

         @Override
         public void handleEvent(Event event) {
            // Reads the same four-level path as the tree selection handler, from the row edited.
            TreeItem treeItem = editedItem;
            int blockId =
               Util.getCodeFromString(treeItem.getParentItem().getParentItem().getParentItem()
                  .getText());

            int groupId =
               Util.getCodeFromString(treeItem.getParentItem().getParentItem().getText());

            // The third argument is the parent row's code (phenomenon level) and the fourth the
            // edited row's own code, matching the order used by the selection handler.
            int componentId = Util.getCodeFromString(treeItem.getParentItem().getText());
            int phenomenonId = Util.getCodeFromString(treeItem.getText());

            // An emptied field is written back as 0 so the controller never receives an empty
            // string; this setText passes the digit check below.
            if (nodalDimensionText.getText().equals("")) {
               nodalDimensionText.setText("0");
            }

            controller.editVectorField(blockId, groupId, componentId, phenomenonId,
               "nodalDimension", nodalDimensionText.getText());
         }
      });
      // Vetoes any insertion that contains a non-digit, so typing "-" or pasting "12a" changes
      // nothing; deletions carry empty text and are always allowed.
      this.nodalDimensionText.addListener(SWT.Verify, new Listener() {

         @Override
         public void handleEvent(Event e) {
            String string = e.text;
            char[] chars = new char[string.length()];
            string.getChars(0, chars.length, chars, 0);
            for (int i = 0; i < chars.length; i++) {
               if (!('0' <= chars[i] && chars[i] <= '9')) {
                  e.doit = false;
                  return;
               }
            }
         }
      });

      this.vectorFieldDimensionLabel =
         this.toolKit.createLabel(this.editComposite, "Vector Field Dimension:", SWT.NULL);
      this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
      this.vectorFieldDimensionLabel.setLayoutData(this.gd);

      this.vectorFieldDimensionText = this.toolKit.createText(this.editComposite, "", SWT.BORDER);
      this.gd = new GridData(GridData.FILL_HORIZONTAL);
      this.gd.horizontalSpan = 1;
      this.vectorFieldDimensionText.setLayoutData(this.gd);
      // Same focus-out handling as the nodal dimension field, under the key vectorFieldDimension.
      this.vectorFieldDimensionText.addListener(SWT.FocusOut, new Listener() {

         @Override
         public void handleEvent(Event event) {
            TreeItem treeItem = editedItem;
            int blockId =
               Util.getCodeFromString(treeItem.getParentItem().getParentItem().getParentItem()
                  .getText());

            int groupId =
               Util.getCodeFromString(treeItem.getParentItem().getParentItem().getText());

            int componentId = Util.getCodeFromString(treeItem.getParentItem().getText());
            int phenomenonId = Util.getCodeFromString(treeItem.getText());

            // As above, empty input becomes 0 before being sent.
            if (vectorFieldDimensionText.getText().equals("")) {
               vectorFieldDimensionText.setText("0");
            }
            controller.editVectorField(blockId, groupId, componentId, phenomenonId,
               "vectorFieldDimension", vectorFieldDimensionText.getText());
         }
      });
      // Same digit-only check as the nodal dimension field.
      this.vectorFieldDimensionText.addListener(SWT.Verify, new Listener() {

         @Override
         public void handleEvent(Event e) {
            String string = e.text;
            char[] chars = new char[string.length()];
            string.getChars(0, chars.length, chars, 0);
            for (int i = 0; i < chars.length; i++) {
               if (!('0' <= chars[i] && chars[i] <= '9')) {
                  e.doit = false;
                  return;
               }
            }
         }
      });

      this.phenomenonMeshIndexLabel =
         this.toolKit.createLabel(this.editComposite, "Phenomenon Mesh Index:", SWT.NULL);
      // Aligned to the top so the label stays beside the first line of the combo.
      this.gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_BEGINNING);
      this.phenomenonMeshIndexLabel.setLayoutData(this.gd);

      // Read-only, so only the mesh indices listed below can be chosen.
      this.phenomenonMeshIndexCombo = new Combo(this.editComposite, SWT.READ_ONLY);
      this.gd = new GridData(GridData.FILL_HORIZONTAL);
      this.gd.horizontalSpan = 1;
      this.phenomenonMeshIndexCombo.setLayoutData(this.gd);

      // The selected row is a vector field row; its parent's code identifies the phenomenon whose
      // data supplies the number of meshes.
      TreeItem treeItem = this.vectorFieldTree.getSelection()[0];

      int componentId = Util.getCodeFromString(treeItem.getParentItem().getText());
      PhenomenonData phenomenonData = BuilderData.getInstance().getPhenomenonData(componentId);
      PhenomenonConfiguration pc = phenomenonData.getPhenomenonConfiguration();
      // The combo lists indices from 0 up to the mesh count minus one; for example three meshes
      // give the items 0, 1 and 2, and zero meshes leave the combo empty.
      int nOfMesh = pc.getNumberOfPhenomenonMeshes();
      String[] items = new String[nOfMesh];
      for (int i = 0; i < items.length; i++) {
         items[i] = Integer.toString(i);
      }
      phenomenonMeshIndexCombo.setItems(items);

      // Sends the chosen index text under the key phenomenonMeshes, addressed by the same four
      // codes as the text fields.
      this.phenomenonMeshIndexCombo.addListener(SWT.FocusOut, new Listener() {

         public void handleEvent(Event event) {
            TreeItem treeItem = editedItem;

            int blockId =
               Util.getCodeFromString(treeItem.getParentItem().getParentItem().getParentItem()
                  .getText());

            int groupId =
               Util.getCodeFromString(treeItem.getParentItem().getParentItem().getText());

            int componentId = Util.getCodeFromString(treeItem.getParentItem().getText());
            int phenomenonId = Util.getCodeFromString(treeItem.getText());

            controller.editVectorField(blockId, groupId, componentId, phenomenonId,
               "phenomenonMeshes", phenomenonMeshIndexCombo.getText());
         }
      });

      // Lays out the new children so they get sizes, then repaints the area.
      this.editComposite.layout(true);
      this.editComposite.redraw();
   }

   /**
    * Fill all edit vector field fields with the values passed by parameter.
    * 
    * @param nodalDimension the nodal dimension to show
    * @param vectorFieldDimension the vector field dimension to show
    * @param phenomenonMeshIndex the phenomenon mesh index to select
    */
   public void
      fillEditVectorField(String nodalDimension, String vectorFieldDimension, String phenomenonMeshIndex) {
      // Writes into the controls built by drawEditVectorField, so that method must have run for
      // the current selection first.
      this.nodalDimensionText.setText(nodalDimension);
      this.vectorFieldDimensionText.setText(vectorFieldDimension);
      // On a read-only combo, SWT ignores text that is not one of its items, so an index outside
      // the listed range leaves the selection unchanged.
      this.phenomenonMeshIndexCombo.setText(phenomenonMeshIndex);
   }

   /**
    * Updates text of the tree item, according to the Builder Data update. This updates the tree
    * position like blocks and components.
    * 
    * @param type to be updated: block, group, phenomenon or state
    * @param code of the item to be updated
    * @param newName the new name of the item
    */
   public void updateNameOfItem(int type, int code, String newName) {
      // Descends only as deep as type asks and compares codes only at that depth, renaming the
      // first match and stopping; for example type 2 and code 5 scan every group's phenomenon rows
      // and rename the first one whose code is 5.
      if (!this.vectorFieldTree.isDisposed()) {
         TreeItem[] treeItems = this.vectorFieldTree.getItems();
         for (TreeItem treeItem : treeItems) {
            // At type 0 (block level) the else branch compares the root rows themselves.
            if (type >= this.GROUP_LEVEL) {
               TreeItem[] groupTreeItems = treeItem.getItems();
               for (TreeItem groupTreeItem : groupTreeItems) {
                  if (type >= this.PHENOMENON_LEVEL) {
                     TreeItem[] phenomenonTreeItems = groupTreeItem.getItems();
                     for (TreeItem phenomenonTreeItem : phenomenonTreeItems) {
                        if (type >= this.GLOBAL_STATE_LEVEL) {
                           TreeItem[] globalStateTreeItems = phenomenonTreeItem.getItems();
                           for (TreeItem globalStateTreeItem : globalStateTreeItems) {
                              if (Util.getCodeFromString(globalStateTreeItem.getText()) == code) {
                                 // The new text is rebuilt from the unchanged code and the new
                                 // name, so later code lookups on this row still work.
                                 globalStateTreeItem.setText(Util.createStringFromNameAndCode(code,
                                    newName));
                                 return;
                              }
                           }
                        }
                        else {
                           if (Util.getCodeFromString(phenomenonTreeItem.getText()) == code) {
                              phenomenonTreeItem
                                 .setText(Util.createStringFromNameAndCode(code, newName));
                              return;
                           }
                        }
                     }
                  }
                  else {
                     if (Util.getCodeFromString(groupTreeItem.getText()) == code) {
                        groupTreeItem.setText(Util.createStringFromNameAndCode(code, newName));
                        return;
                     }
                  }
               }
            }
            else {
               if (Util.getCodeFromString(treeItem.getText()) == code) {
                  treeItem.setText(Util.createStringFromNameAndCode(code, newName));
                  return;
               }
            }
         }
      }
   }

   /**
    * Add an item to the tree according to the parameters. This updates the tree position like
    * blocks and components.
    * 
    * @param type of the item necessary for the position in the tree of the item
    * @param code of the new item
    * @param name of the object
    * @param parentCode Code of the parent that the item will be added
    */
   public void addItem(int type, int code, String name, int parentCode) {
      // Nothing is added for type 0: block rows are only created by fillVectorFieldTree, and the
      // parent to search is one level above type.
      if (!this.vectorFieldTree.isDisposed() && type >= this.GROUP_LEVEL) {
         TreeItem[] treeItems = this.vectorFieldTree.getItems();
         for (TreeItem treeItem : treeItems) {
            if (type >= this.PHENOMENON_LEVEL) {
               TreeItem[] groupTreeItems = treeItem.getItems();
               for (TreeItem groupTreeItem : groupTreeItems) {
                  // Only type 3 searches phenomenon rows for the parent; a type 2 item goes under
                  // a group row.
                  if (type == this.GLOBAL_STATE_LEVEL) {
                     TreeItem[] phenomenonTreeItems = groupTreeItem.getItems();
                     for (TreeItem phenomenonTreeItem : phenomenonTreeItems) {
                        if (Util.getCodeFromString(phenomenonTreeItem.getText()) == parentCode) {
                           TreeItem newItem = new TreeItem(phenomenonTreeItem, SWT.NULL);
                           newItem.setText(Util.createStringFromNameAndCode(code, name));
                           // Selects the phenomenon row that received the new child; SWT's
                           // setSelection does not send a Selection event, so the edit area is not
                           // redrawn here.
                           this.vectorFieldTree.setSelection(newItem.getParentItem());
                           return;
                        }
                     }
                  }
                  else {
                     if (Util.getCodeFromString(groupTreeItem.getText()) == parentCode) {
                        TreeItem newItem = new TreeItem(groupTreeItem, SWT.NULL);
                        newItem.setText(Util.createStringFromNameAndCode(code, name));
                        return;
                     }
                  }
               }
            }
            else {
               // Type 1: the parent is a block row, so the new item becomes a group row.
               if (Util.getCodeFromString(treeItem.getText()) == parentCode) {
                  TreeItem newItem = new TreeItem(treeItem, SWT.NULL);
                  newItem.setText(Util.createStringFromNameAndCode(code, name));
                  return;
               }
            }
         }
      }
   }

   /**
    * Removes item from the tree. This updates the tree position like blocks and components.
    * 
    * @param type of the item necessary for the position in the tree of the item
    * @param code of the item to be removed
    * @param parentCode of the item to be removed
    */
   public boolean removeItem(int type, int code, int parentCode) {
      // Returns true once one item is removed, and false when the tree is disposed or no row
      // matches.
      if (!this.vectorFieldTree.isDisposed()) {
         TreeItem[] treeItems = this.vectorFieldTree.getItems();
         for (TreeItem treeItem : treeItems) {
            if (type >= this.GROUP_LEVEL) {
               TreeItem[] groupTreeItems = treeItem.getItems();
               for (TreeItem groupTreeItem : groupTreeItems) {
                  if (type >= this.PHENOMENON_LEVEL) {
                     TreeItem[] phenomenonTreeItems = groupTreeItem.getItems();
                     for (TreeItem phenomenonTreeItem : phenomenonTreeItems) {
                        if (type >= this.GLOBAL_STATE_LEVEL) {
                           TreeItem[] globalStateTreeItems = phenomenonTreeItem.getItems();
                           for (TreeItem globalStateTreeItem : globalStateTreeItems) {
                              // At state level both the row's code and its phenomenon parent's
                              // code must match, so a code repeated under different phenomena
                              // removes only the intended row; the upper levels match on code
                              // alone, taking the first found.
                              if (Util.getCodeFromString(globalStateTreeItem.getText()) == code
                                 && Util.getCodeFromString(phenomenonTreeItem.getText()) == parentCode) {
                                 // The edit area is cleared before disposal because its focus-out
                                 // listeners read the edited row's ancestors, which would no
                                 // longer be usable once the row is gone.
                                 if (globalStateTreeItem.equals(this.getSelectedItem())) {
                                    this.eraseEditVectorField();
                                 }
                                 globalStateTreeItem.dispose();
                                 return true;
                              }
                           }
                        }
                        else {
                           if (Util.getCodeFromString(phenomenonTreeItem.getText()) == code) {
                              // Removing a phenomenon, group or block also removes everything
                              // under it, so the edit area is cleared if the selection is anywhere
                              // in that subtree.
                              this.eraseEditIfSelectedUnder(phenomenonTreeItem);
                              phenomenonTreeItem.dispose();
                              return true;
                           }
                        }
                     }
                  }
                  else {
                     if (Util.getCodeFromString(groupTreeItem.getText()) == code) {
                        this.eraseEditIfSelectedUnder(groupTreeItem);
                        groupTreeItem.dispose();
                        return true;
                     }
                  }
               }
            }
            else {
               if (Util.getCodeFromString(treeItem.getText()) == code) {
                  this.eraseEditIfSelectedUnder(treeItem);
                  treeItem.dispose();
                  return true;
               }
            }
         }
      }
      return false;
   }

   /**
    * Clears the edit area when the selected item is the given item or lies beneath it.
    */
   private void eraseEditIfSelectedUnder(TreeItem item) {
      // Walks from the selection up through its ancestors; for example, with a vector field row
      // under phenomenon P selected, removing P's group meets the group after two steps and clears
      // the edit area.
      for (TreeItem s = this.getSelectedItem(); s != null; s = s.getParentItem()) {
         if (s.equals(item)) {
            this.eraseEditVectorField();
            return;
         }
      }
   }

   /***
    * Fill the vector field tree with the data passed by parameter. Replace all data present in the
    * tree.
    * 
    * @param blockStates states organized by block, group and phenomenon
    */
   public void fillVectorFieldTree(Map<String, Map<String, Map<String, List<String>>>> blockStates) {
      // Replaces the whole tree; each map key or list entry is used as an item text as is, so it
      // must carry a code Util.getCodeFromString can parse.
      this.vectorFieldTree.removeAll();
      // Sorts by the parsed numeric code, so codes 2, 10 and 3 appear as 2, 3, 10; equal codes
      // keep their original relative order because Collections.sort is stable.
      Comparator<String> idComparator = new Comparator<String>() {

         public int compare(String o1, String o2) {
            Integer id1 = Util.getCodeFromString(o1);
            Integer id2 = Util.getCodeFromString(o2);
            return id1.compareTo(id2);
         }
      };
      // Each level is copied into a new list before sorting, leaving the caller's map and lists
      // unchanged.
      List<String> blockList = new LinkedList<String>(blockStates.keySet());
      Collections.sort(blockList, idComparator);
      for (String block : blockList) {
         TreeItem blockTreeItem = new TreeItem(this.vectorFieldTree, SWT.NULL);
         blockTreeItem.setText(block);

         List<String> groupList = new LinkedList<String>(blockStates.get(block).keySet());
         Collections.sort(groupList, idComparator);
         for (String group : groupList) {
            TreeItem groupTreeItem = new TreeItem(blockTreeItem, SWT.NULL);
            groupTreeItem.setText(group);

            List<String> phenomenaList = new LinkedList<String>(blockStates.get(block).get(group).keySet());
            Collections.sort(phenomenaList, idComparator);
            for (String phenomenon : phenomenaList) {
               TreeItem phenomenonTreeItem = new TreeItem(groupTreeItem, SWT.NULL);
               phenomenonTreeItem.setText(phenomenon);

               List<String> stateList = new LinkedList<String>(blockStates.get(block).get(group)
                  .get(phenomenon));
               Collections.sort(stateList, idComparator);
               for (String state : stateList) {
                  TreeItem stateTreeItem = new TreeItem(phenomenonTreeItem, SWT.NULL);
                  stateTreeItem.setText(state);
               }
            }
         }
      }

      // The rows the edit area was bound to are gone, so its controls are cleared too.
      this.eraseEditVectorField();
   }

   /**
    * 
    * @return the current item selected on the tree, null otherwise.
    */
   public TreeItem getSelectedItem() {
      // Returns the first selected row, or null when the tree is disposed or nothing is selected.
      if (!this.vectorFieldTree.isDisposed() && this.vectorFieldTree.getSelection().length != 0) {
         return this.vectorFieldTree.getSelection()[0];
      }
      return null;
   }

   public EViewState getState() {
      return this.state;
   }

   public void setState(EViewState state) {
      EViewState oldState = this.state;
      // Setting the current state again returns at once, without calling modifyState or touching
      // the buttons.
      if (oldState.equals(state)) {
         return;
      }
      this.state = state;
      super.modifyState(state);
      // READ_ONLY only calls setEditable, so Apply and Cancel keep whatever enabled state they
      // had.
      if (state == EViewState.READ_ONLY) {
         this.setEditable(false);
      }
      else {
         this.setEditable(true);

         // The buttons may already be disposed while the view is closing; in that case their state
         // is left alone.
         if (!this.applyButton.isDisposed() && !this.cancelButton.isDisposed()) {
            // Only MODIFIED enables Apply and Cancel; every other state except READ_ONLY disables
            // them.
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

   /**
    * Specify if the view will have permission to change most controls of it. Currently does
    * nothing.
    * 
    * @param enable true if the view will be editable, false otherwise.
    */
   private void setEditable(boolean enable) {
   }

   public void setFocus() {
   }

   @Override
   public void dispose() {
      // The controller releases its resources and is unregistered from the main controller under
      // this view's ID before the toolkit and the part itself are disposed.
      this.controller.liberateResources();
      Activator.mainController.getControllerList().remove(ID, this.controller);
      this.toolKit.dispose();
      super.dispose();
   }

   // ISaveablePart2 implementation
   public int promptToSaveOnClose() {
      // The prompt appears only for unsaved changes; otherwise NO lets the view close without
      // saving.
      if (this.getState().equals(EViewState.MODIFIED)) {
         int res =
            Assert
               .showMessageBox("MPhyScaS",
                  "The data inserted in the Vector Fields view is not saved. Do you want to save this data now?");
         switch (res) {
            case SWT.CANCEL:
               return ISaveablePart2.CANCEL;

            // Declining the save discards the changes and removes the controller registered under
            // this view's ID before the view closes.
            case SWT.NO:
               this.controller.cancelData();
               this.controller.removeController(ID);
               return ISaveablePart2.NO;

            case SWT.YES:
               // Under the ISaveablePart2 contract, YES makes the workbench call doSave, which
               // saves through the controller.
               return ISaveablePart2.YES;
            default:
               return ISaveablePart2.DEFAULT;
         }
      }
      return ISaveablePart2.NO;
   }

   public void doSave(IProgressMonitor monitor) {
      // Saves through the same controller call as the OK and Apply buttons.
      this.controller.saveData();
   }

   public void doSaveAs() {
   // Do nothing. This view cannot be saved in an external file
   }

   /**
    * Dirty exactly when the state is MODIFIED, matching when Apply and Cancel are enabled.
    */
   public boolean isDirty() {
      return this.getState().equals(EViewState.MODIFIED);
   }

   public boolean isSaveAsAllowed() {
      return false;
   }

   /**
    * Always true, so the workbench consults promptToSaveOnClose whenever the view closes while
    * dirty.
    */
   public boolean isSaveOnCloseNeeded() {
      return true;
   }
}
