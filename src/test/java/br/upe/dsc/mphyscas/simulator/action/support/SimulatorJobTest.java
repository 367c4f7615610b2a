/*
 * Runs SimulatorJob with a LogView open to receive its output, using an executable copied into the
 * relative directory null/Engine, and checks the job's result and the logged text. A second case
 * deletes the executable and expects an ERROR result carrying an IOException. A third checks that
 * the cancel menu action stops a scheduled job. Each case calls clearSimulation first, which
 * builds the shared shell and menu actions used here.
 */
package br.upe.dsc.mphyscas.simulator.action.support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.upe.dsc.mphyscas.builder.data.BuilderData;
import br.upe.dsc.mphyscas.core.rcp.intro.ApplicationActionBarAdvisor;
import br.upe.dsc.mphyscas.simulator.SimulatorJobsTest;
import br.upe.dsc.mphyscas.simulator.view.LogView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * The simulation job runs the engine stand-in of the install area and passes its output to the
 * Log view's controller.
 */
class SimulatorJobTest {

	@Test
	void runsTheEngineIntoTheLog() throws Exception {
		// Provides the shared shell that the log view is created on.
		SimulatorJobsTest.clearSimulation();
		// the install area is "null" outside the OSGi runtime
		Path engine = Path.of("null/Engine");
		Files.createDirectories(engine.resolve("InputData"));
		// Replaces any copy left by an earlier run, then marks it executable.
		Files.copy(Path.of("../../stubs/engine/projeto"), engine.resolve("projeto"), StandardCopyOption.REPLACE_EXISTING);
		engine.resolve("projeto").toFile().setExecutable(true);
		// the relative path "null/Engine/projeto" is started from inside null/Engine
		if (!Files.exists(engine.resolve("null"), java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
			// null/Engine/null links to ../../null, which resolves back to ./null. The path
			// null/Engine/projeto, started from inside null/Engine, therefore reaches the same
			// executable.
			Files.createSymbolicLink(engine.resolve("null"), Path.of("../../null"));
		}
		// Three input lines, "0", empty and "1"; the expected log echoes each with an "output: "
		// prefix, the empty one included.
		Files.writeString(engine.resolve("InputData/GeomMeshIn.txt"), "0\n\n1\n");
		LogView log = new LogView();
		log.createPartControl(new Composite(SimulatorJobsTest.shell, SWT.NONE));

		SimulatorJob job = new SimulatorJob();
		job.schedule();
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + 20000;
		StyledText text = (StyledText) SimulatorJobsTest.find(SimulatorJobsTest.shell, "This text shows the log of the simulation");
		// The log text only changes while the UI thread dispatches events, so the loop pumps them
		// until "Done." appears or 20 seconds pass.
		while (!text.getText().contains("Done.") && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		// join waits for the job even if the loop timed out, so getResult is set before it is
		// checked.
		job.join();

		assertEquals(IStatus.OK, job.getResult().getSeverity());
		assertEquals("output: Reading InputData/GeomMeshIn.txt\noutput: 0\noutput: \noutput: 1\noutput: Done.\n", text.getText());
	}

	@Test
	void aMissingEngineEndsTheJobWithItsError() throws Exception {
		SimulatorJobsTest.clearSimulation();
		Path engine = Path.of("null/Engine");
		Files.createDirectories(engine);
		// Without the executable, starting the process fails, and the job returns that IOException
		// in its error status.
		Files.deleteIfExists(engine.resolve("projeto"));
		LogView log = new LogView();
		log.createPartControl(new Composite(SimulatorJobsTest.shell, SWT.NONE));

		SimulatorJob job = new SimulatorJob();
		job.schedule();
		job.join();

		assertEquals(IStatus.ERROR, job.getResult().getSeverity());
		assertTrue(job.getResult().getException() instanceof IOException);
	}

	@Test
	void cancelSimulationStopsTheSimulationJob() {
		SimulatorJobsTest.clearSimulation();
		BuilderData.getInstance().setFileName("structure.zip");
		Action cancel = SimulatorJobsTest.actions.get("CancelSimulationAction");
		SimulatorJob job = new SimulatorJob();
		// A one-minute delay keeps the job waiting rather than running when it is cancelled.
		job.schedule(60000);
		// Action enablement is only refreshed by updateMenuAndToolBar, so it is called before each
		// check.
		ApplicationActionBarAdvisor.updateMenuAndToolBar();
		assertTrue(cancel.isEnabled());

		cancel.run();
		ApplicationActionBarAdvisor.updateMenuAndToolBar();

		// A waiting job that is cancelled leaves the job manager, so its state is NONE.
		assertEquals(Job.NONE, job.getState());
		assertFalse(cancel.isEnabled());
	}
}
