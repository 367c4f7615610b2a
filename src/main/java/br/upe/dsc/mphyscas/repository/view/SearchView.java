/*
 * Builds an Eclipse Forms view with two sections: a search section and a results section. The
 * search section has type checkboxes, a scrollable list of filter rows, and Search and Clear
 * buttons; the results section has a three-column table with ADD and CANCEL buttons. The view only
 * holds widgets and forwards every user action to a SearchViewController, which the constructor
 * creates and links back to this view. The view then reflects the controller's state through
 * fillType, showFilter, disposeFilters and showSearchResults. createPartControl must run before
 * those methods, because they use the widgets it creates. setSearchParameters sets up a preset
 * search in a fixed order: reset, lock the type, add a filter, set the listener, then mark the
 * view SAVED.
 */
package br.upe.dsc.mphyscas.repository.view;

import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.ImageFactory;
import br.upe.dsc.mphyscas.core.view.AbstractView;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.repository.controller.SearchViewController;
import br.upe.dsc.mphyscas.repository.filter.Filter;
import br.upe.dsc.mphyscas.repository.util.ISearchListener;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The view which shows the search form and the organized results in a table.
 */
public class SearchView extends AbstractView {

    public static final String ID = "MPhyScaS.repository.view.search";

    public static final String NAME = "Search";

    /**
     * Lifecycle state of the view; setting RESETED through setState also clears the type selection
     * and the results.
     */
    private EViewState state;

    private SearchViewController controller;

    private FormToolkit toolKit;

    private Form form;

    private GridLayout formLayout;

    private GridLayout searchLayout;

    private GridLayout filterLayout;

    private GridLayout resultsLayout;

    /**
     * Scratch GridData reused by every widget; a new instance is assigned before each
     * setLayoutData, so no two widgets receive the same object.
     */
    private GridData gd;

    private Section searchSection;

    private Section resultsSection;

    private Composite searchComposite;

    private Composite filterComposite;

    private Composite resultsComposite;

    private Composite buttonsComposite;

    private GridLayout buttonsLayout;

    private Composite buttonsSearchComposite;

    /**
     * Declared as the general Layout type, although a two-column GridLayout is stored in it.
     */
    private Layout buttonsSearchLayout;

    private ScrolledComposite filterScrollComposite;

    private Group typeGroup;

    private Group filterGroup;

    private Table resultsTable;

    private TableColumn typeColumn;

    private TableColumn nameColumn;

    private TableColumn codeColumn;

    private Button searchButton;

    private Button addFilterButton;

    private Button addButton;

    private Button cancelButton;

    private Button clearButton;

    private boolean waitFlag = false;

    public SearchView() {
        super();
        // The controller is built on the application's main controller, and setView gives it the
        // reference it needs to update this view.
        this.controller = new SearchViewController(Activator.mainController);
        this.controller.setView(this);
        state = EViewState.RESETED;
    }

    public void createPartControl(Composite parent) {
        toolKit = new FormToolkit(parent.getDisplay());
        form = toolKit.createForm(parent);

        form.setText(NAME);

        // Layout for the Form
        formLayout = new GridLayout(1, true);
        form.getBody().setLayout(formLayout);
        // Decorate Form to theme setting
        toolKit.decorateFormHeading(form);

        // Section Search
        searchSection = new Section(form.getBody(), Section.TITLE_BAR
                | Section.DESCRIPTION | Section.EXPANDED | Section.TWISTIE);
        searchSection.setText("Search");

        searchComposite = toolKit.createComposite(searchSection,
                SWT.WRAP);

        // Layout for the Search Composite
        searchLayout = new GridLayout();

        searchComposite.setLayout(searchLayout);

        // Group Type
        typeGroup = new Group(searchComposite, SWT.NONE);
        typeGroup.setText("Type");
        gd = new GridData(GridData.FILL_HORIZONTAL);
        typeGroup.setLayoutData(gd);
        // Five equal columns, so the type checkboxes added by fillType wrap five to a row.
        typeGroup.setLayout(new GridLayout(5, true));
        typeGroup.setToolTipText("This group shows the type of elements that "
                + "can be searched");

        // Group Filter
        filterGroup = new Group(searchComposite, SWT.NONE);
        filterGroup.setText("Filter");
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        filterGroup.setLayoutData(gd);
        filterGroup.setLayout(new GridLayout(1, true));
        filterGroup.setToolTipText("This group shows the filter of the search");

        // Scroll Composite
        filterScrollComposite = new ScrolledComposite(filterGroup,
                SWT.V_SCROLL);
        filterScrollComposite.setLayout(new GridLayout(1, true));
        gd = new GridData(GridData.FILL_HORIZONTAL);
        filterScrollComposite.setLayoutData(gd);

        // Composite for the Filters
        filterComposite = new Composite(filterScrollComposite, SWT.NONE);
        // Seven columns match the seven widgets showFilter adds per row: type label, type combo,
        // field label, field combo, keyword label, keyword text and remove button. Each call
        // therefore fills exactly one grid row.
        filterLayout = new GridLayout(7, false);

        filterComposite.setLayout(filterLayout);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        filterComposite.setLayoutData(gd);

        // A ScrolledComposite shows its content at the content's own size, which is why showFilter
        // packs filterComposite again after adding a row.
        filterScrollComposite.setContent(filterComposite);

        // Button to add Filters
        addFilterButton = new Button(filterGroup, SWT.PUSH);
        addFilterButton.setText("Add Filter");
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        addFilterButton.setLayoutData(gd);
        addFilterButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // This only notifies the controller; no filter row is created here.
                controller.createFilter();
            }
        });

        // Composite to add the buttons of the search view
        buttonsSearchComposite = toolKit.createComposite(searchComposite);
        buttonsSearchLayout = new GridLayout(2, false);
        buttonsSearchComposite.setLayout(buttonsSearchLayout);

        // Button that disables the result actions
        clearButton = new Button(buttonsSearchComposite, SWT.PUSH);
        clearButton.setText("Clear");
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        clearButton.setLayoutData(gd);
        // Starts disabled; showSearchResults enables it only when a search returns at least one
        // row.
        clearButton.setEnabled(false);
        clearButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // Clear disables ADD and itself, but the table rows, type selection and filters
                // stay as they are.
                addButton.setEnabled(false);
                clearButton.setEnabled(false);
            }
        });

        // Button to search the repository
        searchButton = new Button(buttonsSearchComposite, SWT.PUSH);
        searchButton.setText("Search");
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        searchButton.setLayoutData(gd);
        // Stays disabled until at least one type is selected, either through a checkbox in
        // fillType or through selectType.
        searchButton.setEnabled(false);
        searchButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                controller.searchDb();
            }
        });

        toolKit.paintBordersFor(searchComposite);

        // setting the section client
        searchSection.setClient(searchComposite);
        searchSection.setExpanded(true);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = 1;
        searchSection.setLayoutData(gd);

        // Section Results
        resultsSection = new Section(form.getBody(), Section.TITLE_BAR
                | Section.DESCRIPTION | Section.EXPANDED | Section.TWISTIE);
        resultsSection.setText("Results");

        resultsComposite = toolKit.createComposite(resultsSection,
                SWT.WRAP);

        resultsLayout = new GridLayout();

        resultsComposite.setLayout(resultsLayout);

        // Table containing the search results
        resultsTable = new Table(resultsComposite, SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION);
        gd = new GridData(GridData.FILL_BOTH);
        resultsTable.setLayoutData(gd);
        resultsTable.setToolTipText("This table shows the search results");

        // Layout of the Results Table
        resultsTable.setHeaderVisible(true);

        // The column order Name, Code, Type is the order in which each result array fills its
        // cells in showSearchResults.
        nameColumn = new TableColumn(resultsTable, SWT.NONE);
        nameColumn.setText("Name");
        nameColumn.setWidth(300);

        codeColumn = new TableColumn(resultsTable, SWT.NONE);
        codeColumn.setText("Code");
        codeColumn.setWidth(600);

        typeColumn = new TableColumn(resultsTable, SWT.NONE);
        typeColumn.setText("Type");
        typeColumn.setWidth(200);

        // Composite which contains the buttons of the results table
        buttonsComposite = toolKit.createComposite(resultsComposite);
        buttonsLayout = new GridLayout(2, false);
        buttonsComposite.setLayout(buttonsLayout);

        // Button to send the selected data to the plugin view
        addButton = new Button(buttonsComposite, SWT.PUSH);
        addButton.setText("ADD");
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        addButton.setLayoutData(gd);
        addButton.setEnabled(false);
        addButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
            	// The table allows multi-selection. One selected row sends its single index,
            	// several send the index array, and an empty selection sends nothing.
            	TableItem[] selected = resultsTable.getSelection();
            	if (selected.length == 1)
                    controller.fireEvent(resultsTable.getSelectionIndex());
            	else if (selected.length > 1) {
                    controller.fireEvent(resultsTable.getSelectionIndices());
            	}
            }
        });

        // Button to close the search view
        cancelButton = new Button(buttonsComposite, SWT.PUSH);
        cancelButton.setText("CANCEL");
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        cancelButton.setLayoutData(gd);
        cancelButton.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                // Passes -1, which matches no table row, through the same fireEvent path that ADD
                // uses.
                controller.fireEvent(-1);
            }
        });

        toolKit.paintBordersFor(resultsComposite);

        // setting the section client
        resultsSection.setClient(resultsComposite);
        resultsSection.setExpanded(true);
        gd = new GridData(GridData.FILL_BOTH);
        gd.horizontalSpan = 1;
        resultsSection.setLayoutData(gd);

        // The controller is asked to populate the view last, once every widget it could update
        // exists.
        controller.fillView();
    }

    /**
     * Select the search type. When the user determines the search type all the
     * types get disabled.
     * 
     * @param typeStr
     *            the type.
     */
    private void selectType(String typeStr) {
        // Every child of typeGroup is cast to Button, which holds because fillType adds only
        // checkboxes there. Every box is disabled, so the chosen type is fixed. For example, with
        // "Phenomenon" only that box is checked and reported to the controller as selected, and
        // all others are unchecked.
        for (Control control : typeGroup.getChildren()) {
            Button type = (Button) control;
            type.setEnabled(false);
            if (type.getText().equals(typeStr)) {
                type.setSelection(true);
                controller.addTypeSelected(type.getText(), type.getSelection());
                controller.updateAllFilterTypes();
            } else
                type.setSelection(false);
        }
        // Search is enabled even if no checkbox label matched typeStr.
        searchButton.setEnabled(true);
    }

    /**
     * Clean the type selection
     */
    private void clearTypeSelection() {
        // Unchecks each box and reports it to the controller as unselected, but leaves its enabled
        // state as it was.
        for (Control control : typeGroup.getChildren()) {
            Button type = (Button) control;
            type.setSelection(false);
            controller.addTypeSelected(type.getText(), false);
        }

        // The filter type combos are refreshed once, after every type has been deselected.
        controller.updateAllFilterTypes();
        searchButton.setEnabled(false);
    }

    /**
     * Creates a check button for each type and registers the type selection
     * in the controller
     */
    public void fillType(List<String> list) {
        // Each call adds new checkboxes without removing earlier ones, so passing the same name
        // twice creates two boxes.
        for (String typeName : list) {
            // All the types become checkboxes. the User chooses one or
            // multiples types
            final Button type = new Button(typeGroup, SWT.CHECK);
            type.setText(typeName);
            gd = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
            type.setLayoutData(gd);
            type.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    // The controller receives the box's new checked state. The filter combos are
                    // then refreshed, and Search is enabled only if the controller still reports
                    // at least one selected type.
                    controller.addTypeSelected(type.getText(), type
                            .getSelection());
                    controller.updateAllFilterTypes();
                    if (controller.getSelectedTypes().size() > 0)
                        searchButton.setEnabled(true);
                    else
                        searchButton.setEnabled(false);
                }
            });
        }
    }

    /**
     * Adds a filter row to the filter composite.
     * 
     * @param filterId
     *            the filter Id
     * @param filterType
     *            the filter type
     * @param filterField
     *            the filter field
     * @param filterKeyword
     *            the filter keyword
     * 
     */
    public void showFilter(final int filterId, String filterType,
            String filterField, String filterKeyword) {
        // Adds one full grid row in the column order set by filterLayout.
        Label typeLabel = new Label(filterComposite, SWT.NONE);
        typeLabel.setText("Type:");
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        typeLabel.setLayoutData(gd);

        // The combo to choose the filter type
        final Combo typeCombo = new Combo(filterComposite, SWT.READ_ONLY);
        // get the selected types in the search view
        List<String> selectedTypes = controller.getSelectedTypes();
        // convert to array
        String[] selectedTypeArray = new String[selectedTypes.size()];
        selectedTypes.toArray(selectedTypeArray);
        // seting combo options
        typeCombo.setItems(selectedTypeArray);

        // The filter's type is shown only if it is among the currently selected types; otherwise
        // the combo is left with no selection.
        if (selectedTypes.contains(filterType)) {
            typeCombo.setText(filterType);
        }
        gd = new GridData(GridData.FILL_HORIZONTAL);
        typeCombo.setLayoutData(gd);

        Label fieldLabel = new Label(filterComposite, SWT.NONE);
        fieldLabel.setText("Field:");
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        fieldLabel.setLayoutData(gd);

        // The combo to choose the field of the filter type
        final Combo fieldCombo = new Combo(filterComposite, SWT.READ_ONLY);
        gd = new GridData(GridData.FILL_HORIZONTAL);

        // The field choices come from filterType even when that type was not placed in the type
        // combo.
        List<String> fieldItems = controller.getFields(filterType);
        String[] items = new String[fieldItems.size()];
        fieldItems.toArray(items);
        fieldItems.toArray(items);
        fieldCombo.setItems(items);
        fieldCombo.setText(filterField);

        fieldCombo.setLayoutData(gd);

        // This intermediate pack sizes the content for the widgets added so far; the final pack
        // below covers the whole row.
        filterComposite.pack(true);
        filterComposite.layout(true);
        filterComposite.redraw();

        Label keywordLabel = new Label(filterComposite, SWT.NONE);

        keywordLabel.setText("Keyword:");
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        keywordLabel.setLayoutData(gd);

        // Field to write the filter keyword
        final Text keywordText = new Text(filterComposite, SWT.BORDER);
        keywordText.setText(filterKeyword);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        keywordText.setLayoutData(gd);

        Image image = ImageFactory.getImage(ImageFactory.REMOVE_FILTER);

        // Button to remove the filter
        final Button removeFilterButton = new Button(filterComposite, SWT.PUSH);
        removeFilterButton.setImage(image);

        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        removeFilterButton.setLayoutData(gd);
        removeFilterButton.setToolTipText("This button removes the filter");

        // One listener serves all four widgets and dispatches on event.widget. The captured final
        // filterId ties each row's edits to its own filter in the controller.
        Listener listener = new Listener() {
            public void handleEvent(Event event) {
                if (event.widget == typeCombo) {
                    // Changing the type stores it and replaces the field combo's choices; the
                    // controller's stored field is not changed in this branch.
                    controller.setFilterType(filterId, typeCombo.getText());
                    List<String> fieldItems = controller.getFields(typeCombo
                            .getText());
                    String[] items = new String[fieldItems.size()];
                    fieldItems.toArray(items);
                    fieldCombo.setItems(items);
                } else if (event.widget == fieldCombo) {
                    controller.setFilterField(filterId, fieldCombo.getText());
                } else if (event.widget == keywordText) {
                    controller.setKeyWordFilter(filterId, keywordText.getText());
                } else if (event.widget == removeFilterButton) {
                    // Only the controller is told; this row's widgets are not disposed here.
                    controller.removeFilter(filterId);
                }
            }
        };

        typeCombo.addListener(SWT.Selection, listener);
        fieldCombo.addListener(SWT.Selection, listener);
        // The keyword reaches the controller only when the text loses focus, not on each
        // keystroke.
        keywordText.addListener(SWT.FocusOut, listener);
        removeFilterButton.addListener(SWT.Selection, listener);

        // Packed again after the last widgets are added, so the scrolled area grows by the full
        // new row; the form is then laid out again so that the scrolled area shows it.
        filterComposite.pack(true);
        filterComposite.layout(true);
        filterComposite.redraw();
        form.getBody().layout(true, true);
    }

    /**
     * Passing the focus request to the form.
     */
    public void setFocus() {
        form.setFocus();
    }

    /**
     * Releases the controller resources and disposes the toolkit.
     */
    @Override
    public void dispose() {
        // The controller is released and removed from the main controller's list under ID before
        // the toolkit is disposed and the base view is disposed.
        controller.liberateResources();
        Activator.mainController.getControllerList().remove(ID, controller);
        toolKit.dispose();
        super.dispose();

    }

    public EViewState getState() {
        return state;
    }

    public void setState(EViewState state) {
        this.state = state;
        // The base class is told of the change before any RESETED clearing runs.
        super.modifyState(state);
        switch (state) {
        case RESETED:
            // Reset unchecks every type, disables Search, and passes null to showSearchResults,
            // which empties the table and disables ADD and Clear. Other states are only recorded.
            clearTypeSelection();
            showSearchResults(null);
            break;
        default:
            break;
        }

    }

    public void disposeFilters() {
        // Disposes every filter row widget but does not pack or lay out the composite again.
        for (Control c : filterComposite.getChildren())
            c.dispose();
    }

    /**
     * Update the view with the search results
     * @param result
     * 				the search results
     */
    public void showSearchResults(List<String[]> result) {
        // Each array fills cells in column order Name, Code, Type. The rows of the previous search
        // are removed first, so row indices match the controller's result indices.
        resultsTable.removeAll();
        // Null and empty results are treated alike: the table is left empty and ADD and Clear are
        // disabled. For example, two arrays produce two rows and enable both buttons.
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                String[] str = result.get(i);
                TableItem item = new TableItem(resultsTable, SWT.NONE);
                item.setText(str);
            }
            addButton.setEnabled(true);
            clearButton.setEnabled(true);
        } else {
            addButton.setEnabled(false);
            clearButton.setEnabled(false);
        }
    }

    /**
     * @return the controller
     */
    @Override
    public SearchViewController getController() {
        return controller;
    }

    /**
     * @return the form
     */
    @Override
    public Form getForm() {
        return form;
    }

    public void setSearchParameters(String type, Filter filter, ISearchListener searchListener) {
        // Resetting first clears earlier types and results, so selectType starts from a clean
        // selection.
        setState(EViewState.RESETED);
        selectType(type);
        // The filter is handed only to the controller; this method does not call showFilter
        // itself.
        getController().addFilter(filter);
        getController().setListener(searchListener);
        // Marked SAVED only after the type, filter and listener are all in place.
        setState(EViewState.SAVED);
    }

}
