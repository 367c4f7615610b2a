/*
 * Controller that fills the algorithm configuration view from the builder's shared data. It lists
 * kernel tasks, shows the algorithm bound to a chosen kernel task, and loads that algorithm's
 * tasks from a description XML file in the temporary folder. setView must run before any fill
 * method, because each fill method writes to the view directly. Save, cancel and correctness
 * checks do nothing here.
 */
package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.builder.algorithm.AlgorithmData;
import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.builder.task.AlgorithmTask;
import br.upe.dsc.mphyscas.builder.task.KernelTask;
import br.upe.dsc.mphyscas.core.algorithm.Algorithm;
import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.fileManagement.AlgorithmDescriptionReader;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.core.view.EViewState;
import br.upe.dsc.mphyscas.simulator.view.AlgorithmConfigurationView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.part.ViewPart;

public class AlgorithmConfigurationViewController implements IController {

    /** Attribute which references the graphical view. */
    private AlgorithmConfigurationView view;

    public AlgorithmConfigurationViewController(MainController mainController) {
        // Registers this controller under the view id, so the main controller can find it for that
        // view.
        mainController.putController("MPhyScaS.simulator.view.algorithmConfiguration", this);
    }

    public void fillKernelTasks() {
        // The kernel resume groups kernel tasks under string keys, and the map is handed to the
        // view unchanged.
        Map<String, List<KernelTask>> kernelTasks = BuilderData.getInstance().getKernelData().getKernelResume();

        this.view.fillKernelTasks(kernelTasks);
    }

    public void fillAlgorithm(String kernelTag) {
        // Both the algorithm fields and the task list are cleared first. A kernel task with no
        // matching algorithm therefore leaves the view empty instead of showing the previous
        // selection.
        this.view.eraseAlgorithm();
        this.view.eraseAlgorithmTasks();

        for (AlgorithmData algorithmData : BuilderData.getInstance().getAlgorithmsData()) {
            if (algorithmData.getKernelTask().getTag().equals(kernelTag)) {
                String algorithmCode = Integer.toString(algorithmData.getAlgorithm().getCode());
                String algorithmName = algorithmData.getAlgorithm().getName();

                this.view.fillAlgorithm(algorithmCode, algorithmName);

                // Only the first algorithm whose kernel task tag matches is shown.
                break;
            }
        }
    }

    public void fillAlgorithmTasks(int algorithmCode) {
        Algorithm algorithm = BuilderData.getInstance().getAlgorithm(algorithmCode);
        // The description path is the temporary path, then the algorithm name, then "_desc.xml".
        // For example, an algorithm named Solver is read from the temporary path followed by
        // Solver_desc.xml.
        List<AlgorithmTask> algorithmTasks = readAlgorithmDescription(
                Util.getStringFromXML(Util.getTmpPath() + algorithm.getName() + "_desc.xml"));

        this.view.fillAlgorithmTasks(algorithmTasks, null);
    }

    public void fillQuantityTasks(String kernelTaskTag, String algorithmTaskTag) {
        Map<String, List<String>> quantitiesData = new HashMap<String, List<String>>(0);

        for (AlgorithmData algorithmData : BuilderData.getInstance().getAlgorithmsData()) {
            if (algorithmData.getKernelTask().getTag().equals(kernelTaskTag)) {

                // TODO finish the method.

                break;
            }
        }
    }

    /**
     * Parses the XML text with a new reader. A failure is shown in a dialog instead of being
     * thrown, and the reader's task list is still returned afterwards.
     */
    private List<AlgorithmTask> readAlgorithmDescription(String algorithmDescription) {
        AlgorithmDescriptionReader reader = new AlgorithmDescriptionReader();

        try {
            reader.readAlgorithmDescription(algorithmDescription);
        } catch (Exception e) {
            if (e instanceof AssertException) {
                Assert.showExceptionDlg((AssertException) e);
            } else {
                Assert.showExceptionDlg(new AssertException("an error occurred while trying to load algorithm from the file " + algorithmDescription, e.getMessage()));
            }
        }

        return reader.getAlgorithmTasks();
    }

    @Override
    public void liberateResources() {

    }

    @Override
    public void fillView() {
        // Filling the view only lists kernel tasks; the algorithm and its tasks are filled by the
        // selection-specific methods.
        fillKernelTasks();
    }

    @Override
    public void setView(ViewPart view) {
        this.view = (AlgorithmConfigurationView) view;
    }

    @Override
    public void resetView() {
        this.view.setState(EViewState.RESETED);
    }

    @Override
    public void verifyViewDataCorrectness() {

    }

    @Override
    public void cancelData() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public ViewPart getView() {
        return this.view;
    }

    @Override
    public boolean closeView() {
        // Hides the view on its page and reports the close as accepted.
        this.getView().getViewSite().getPage().hideView(this.getView());

        return true;
    }
}
