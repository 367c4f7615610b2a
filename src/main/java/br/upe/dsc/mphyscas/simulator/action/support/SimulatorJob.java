/*
 * Eclipse background job that runs the engine executable from the installation's Engine directory
 * and relays the process output to the log view. run starts the process and a thread that only
 * waits for it to exit. It then polls every 100 ms, writing ready stdout and stderr lines, with a
 * prefix, into pipes held by LogViewController and showing each line as a progress subtask. When
 * the wait thread ends, the remaining lines are drained, the log is stopped and the exit code
 * picks the status. If the monitor is cancelled, the process is destroyed.
 */
package br.upe.dsc.mphyscas.simulator.action.support;

import br.upe.dsc.mphyscas.core.exception.Assert;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.core.util.Util;
import br.upe.dsc.mphyscas.simulator.controller.LogViewController;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class SimulatorJob extends Job {

	public SimulatorJob() {
		super("Simulation");
	}

	/**
	 * Simulation jobs belong to the family SimulatorJob.class, which Cancel Simulation cancels.
	 */
	public boolean belongsTo(Object family) {
		return family == SimulatorJob.class;
	}

	protected IStatus run(IProgressMonitor monitor) {

		ProcessBuilder builder = new ProcessBuilder(getExecutable());
		builder.directory(new File(getSimulatorWorkingDirectory()));

		// The log view controller is looked up by its view id, and the cast assumes that id maps
		// to a LogViewController.
		LogViewController logController = (LogViewController) Activator.mainController.getController("MPhyScas.simulator.view.log");

		// Stdout and stderr go into separate pipes, and both pipes are handed to the log
		// controller.
		PipedOutputStream messageSender = new PipedOutputStream();
		PrintStream writer = new PrintStream(messageSender);
		PipedOutputStream errorSender = new PipedOutputStream();
		PrintStream errorWriter = new PrintStream(errorSender);
		logController.setMessageStream(messageSender);
		logController.setErrorStream(errorSender);
		
		Process process = null;
		try {
			process = builder.start();
			
			// The loop learns that the process has ended from this thread's liveness, so it never
			// blocks on waitFor itself.
			Thread waitThread = waitThread(process);
			waitThread.start();
						
			InputStream stream = process.getInputStream();
			InputStream errorStream = process.getErrorStream();
			BufferedReader outputReader = new BufferedReader(new InputStreamReader(stream));
			BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream));
			
			String line = "";
			String errorLine = null;
			
			monitor.beginTask("Simulation started.", IProgressMonitor.UNKNOWN);
			
			while (true) {
				
				// ready() keeps the poll from blocking, so the loop still reaches the cancellation
				// check while the process is silent. At most one line per stream is read on each
				// pass.
				if (outputReader.ready()) {
					line = outputReader.readLine();
					writer.println("output: " + line);
					monitor.subTask(line);
				}
								
				if (errorReader.ready()) {
					errorLine = errorReader.readLine();
					errorWriter.println("error: " + errorLine);
					monitor.subTask("Error " + errorLine);
				}
			
				// Once the process has ended, lines still buffered are drained before the readers
				// close.
				if (! waitThread.isAlive()) {
					while (outputReader.ready()) {
						writer.println("output: " + outputReader.readLine());
					}
					while (errorReader.ready()) {
						errorWriter.println("error: " + errorReader.readLine());
					}
					
					outputReader.close();
					errorReader.close();
					
					writer.flush();
					messageSender.flush();
					errorWriter.flush();
					errorSender.flush();
					logController.flushAndStop();
					monitor.done();
					
					// A non-zero exit is reported as a cancel, not an error; for example, exit
					// code 1 gives CANCEL_STATUS.
					if (process.exitValue() == 0) {
						return Status.OK_STATUS;
					}
					return Status.CANCEL_STATUS;
				}
				
				// Cancellation is checked once per pass, so it takes effect within about 100 ms
				// plus the read time.
				if (monitor.isCanceled()) {
					System.out.println("Simulation cancelled");
					outputReader.close();
					errorReader.close();
					process.destroy();
					logController.flushAndStop();
					monitor.done();
					return Status.CANCEL_STATUS;
				}
				
				// Flushing on each pass pushes lines to the log while the process is still
				// running.
				writer.flush();
				messageSender.flush();
				errorWriter.flush();
				errorSender.flush();
				
				// An interrupt during this sleep ends the job as cancelled in the catch below.
				Thread.sleep(100);
			}
		} catch (IOException e) {
			// process is still null if start() itself threw, for example when the executable is
			// missing.
			if (process != null) {
				process.destroy();
			}
			logController.flushAndStop();
			monitor.done();
			// The workbench shows a job's error status to the user.
			return new Status(IStatus.ERROR, "MPhyScas", IStatus.OK, "Simulation could not be run", e);
		} catch (InterruptedException e) {
			logController.flushAndStop();
			monitor.done();
			return Status.CANCEL_STATUS;
		}
	}
	
	/**
	 * The thread only blocks on waitFor; if it is interrupted, it shows an exception dialog.
	 */
	private Thread waitThread(Process proc) {
		final Process p = proc;
		return new Thread("waitThread") {
			public void run() {
				try {
					System.out.println("monitoring execution...");
					p.waitFor();
					System.out.println("process finished.");
				} catch (InterruptedException e) {
					Assert.showExceptionDlg("process interrupted", e);
				}
			}
		};
	}

	public String getExecutable() {
		// The executable path is fixed relative to the installation path, and its Engine folder is
		// also the working directory.
		return Util.getInstallationPath() + "/Engine/projeto";
	}
	
	private String getSimulatorWorkingDirectory() {
		return Util.getInstallationPath() + "/Engine";
	}
}
