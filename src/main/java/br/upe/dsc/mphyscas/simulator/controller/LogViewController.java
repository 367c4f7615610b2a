package br.upe.dsc.mphyscas.simulator.controller;

import br.upe.dsc.mphyscas.core.controller.IController;
import br.upe.dsc.mphyscas.core.controller.MainController;
import br.upe.dsc.mphyscas.core.rcp.Activator;
import br.upe.dsc.mphyscas.simulator.view.LogView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.eclipse.ui.part.ViewPart;

/**
 * This class represents the controller of the LogView.
 * 
 * 
 */
public class LogViewController implements IController {

  /**
   * The view that displays the log.
   */
  private LogView view;

  /**
   * A thread responsible for receiving the output stream of the running
   * program.
   */
  private StreamReceiverThread messageReceiver;

  /**
   * A thread responsible for receiving the error stream of the running program.
   */
  private ErrorStreamReceiverThread errorReceiver;

  /**
   * Constructor. Register controller in MainController.
   * 
   * @param mainController
   *          Main Controller.
   */
  public LogViewController(MainController mainController) {
    // This registers the controller under the id "MPhyScas.simulator.view.log"; the spelling
    // differs from the other controllers' ids.
    mainController.putController("MPhyScas.simulator.view.log", this);
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#fillView()
   */
  public void fillView() {
    // Nothing to be done
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#liberateResources()
   */
  public void liberateResources() {
    // Nothing to be done
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#resetView()
   */
  public void resetView() {
    // Nothing to be done
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#setView(org.eclipse.ui.part.ViewPart)
   */
  public void setView(ViewPart view) {
    this.view = (LogView) view;
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#verifyViewDataCorrectness()
   */
  public void verifyViewDataCorrectness() {
    // Nothing to be done
  }

  /**
   * Clear the contents of the view.
   */
  public void clearLog() {
    view.clear();
  }

  /**
   * Print a string to the view in an "asyncExec".
   * 
   * @param msg
   *          String to print.
   */
  public void println(final String msg) {
    // SWT widgets may only be touched on the display thread, so callers on any thread hand the
    // print over through asyncExec.
    Activator.getDefaultShell().getDisplay().asyncExec(new Runnable() {

      public void run() {
        // The view is assigned later by setView, so messages that arrive before then, or while it
        // is null, are dropped.
        if (view != null) {
          view.print(msg);
        }
      }

    });
  }

  /**
   * Print an error string to the view in an "asyncExec".
   * 
   * @param msg
   *          String to print.
   */
  public void printErrorln(final String msg) {
    Activator.getDefaultShell().getDisplay().asyncExec(new Runnable() {

      public void run() {
        if (view != null)
          view.printError(msg);
      }

    });
  }

  /**
   * Sets the message output stream. Starts the StreamReceiverThread and sets
   * its source stream to a PipedInputStream constructed from the one passed as
   * a parameter.
   * 
   * @param messageWriter
   *          the stream that had been connected to the output stream of the
   *          running program to be used as input for the messageReceiver.
   */
  public void setMessageStream(PipedOutputStream messageWriter) {
    // The previous receiver is told to stop before it is replaced, so only the newest reader keeps
    // polling for this controller.
    if (messageReceiver != null) {
      messageReceiver.cancel();
    }
    try {
      // This connects a new PipedInputStream to the given writer. If that fails with an
      // IOException, no receiver is kept.
      messageReceiver = new StreamReceiverThread(new PipedInputStream(
          messageWriter));
      messageReceiver.start();
    }
    catch (IOException e) {
      // With a null receiver, flushAndStop and the next setMessageStream skip the cancel step.
      messageReceiver = null;
      e.printStackTrace();
    }
  }

  /**
   * Sets the error output stream. Starts the ErrorStreamReceiverThread and sets
   * its source stream to a PipedInputStream constructed from the one passed as
   * a parameter.
   * 
   * @param errorWriter
   *          the stream that had been connected to the error stream of the
   *          running program to be used as input for the errorReceiver.
   */
  public void setErrorStream(PipedOutputStream errorWriter) {
    // As with the message stream, the old error receiver is stopped before the new one takes over.
    if (errorReceiver != null) {
      errorReceiver.cancel();
    }
    try {
      errorReceiver = new ErrorStreamReceiverThread(new PipedInputStream(
          errorWriter));
      errorReceiver.start();
    }
    catch (IOException e) {
      errorReceiver = null;
      e.printStackTrace();
    }
  }

  /**
   * Whether a receiver's stream holds unread data.
   */
  private static boolean ready(BufferedReader reader) {
    try {
      return reader.ready();
    }
    catch (IOException e) {
      return false;
    }
  }

  /**
   * Cancels both threads and sets them to null. Each thread ends once its stream is read.
   */
  public void flushAndStop() {
    // Cancelling only clears each thread's flag, so a thread ends at the first loop check that
    // finds its stream read, and is not joined here.
    if (messageReceiver != null) {
      messageReceiver.cancel();
      messageReceiver = null;
    }
    if (errorReceiver != null) {
      errorReceiver.cancel();
      errorReceiver = null;
    }
  }

  /**
   * Class that represents a Thread that receives any output sent by the running
   * program to its output stream, and writes them to the screen.
   * 
   */
  class StreamReceiverThread extends Thread {

    /**
     * Reader used to read the running program's output.
     */
    private BufferedReader reader;

    /**
     * Indicates if this thread should continue running or not.
     */
    private volatile boolean valid;

    /**
     * Constructor. Sets source stream and valid boolean.
     * 
     * @param sourceStream
     *          Stream source for the Reader component.
     */
    public StreamReceiverThread(InputStream sourceStream) {
      super();
      // The platform default charset is used to decode the program's output.
      reader = new BufferedReader(new InputStreamReader(sourceStream));
      valid = true;
    }

    /**
     * Continuously monitors the message stream and sends any data sent to it
     * that it reads, to the log view for printing.
     * 
     * @see java.lang.Thread#run()
     */
    public void run() {
      // After cancel, the lines still in the stream are printed before the thread ends.
      while (valid || ready(reader)) {
        try {
          // ready() keeps this loop from blocking, so the valid flag is still rechecked. The lines
          // are read on this thread and handed to the display thread for printing.
          while (reader.ready()) {
            final String line = reader.readLine();
            Activator.getDefaultShell().getDisplay().asyncExec(new Runnable() {

              public void run() {
                if (view != null) {
                  view.print(line);
                }
              }

            });
          }

          // Polling every 100 ms limits how often an idle stream is checked.
          Thread.sleep(100);
        }
        catch (IOException e) {
          println("IOException in the reader thread");
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

    /**
     * Cancels execution by terminating the StreamReceiverThread.
     */
    public void cancel() {
      // This only clears the flag; the running loop sees it at its next check.
      valid = false;
    }
  }

  /**
   * Class that represents a Thread that receives any output sent by the running
   * program to its error stream, and writes them to the screen.
   * 
   */
  class ErrorStreamReceiverThread extends Thread {

    /**
     * Reader used to read the running program's error output.
     */
    private BufferedReader reader;

    /**
     * Indicates if this thread should continue running or not.
     */
    private volatile boolean valid;

    /**
     * Constructor. Sets source stream and valid boolean.
     * 
     * @param sourceStream
     *          Stream source for the Reader component.
     */
    public ErrorStreamReceiverThread(InputStream sourceStream) {
      super();
      reader = new BufferedReader(new InputStreamReader(sourceStream));
      valid = true;
    }

    /**
     * Continuously monitors the error stream and sends any data sent to it that
     * it reads, to the log view for printing as errors.
     * 
     * @see java.lang.Thread#run()
     */
    public void run() {
      while (valid || ready(reader)) {
        try {
          // This works the same way as the message receiver, but lines are passed to printError.
          while (reader.ready()) {
            final String line = reader.readLine();
            Activator.getDefaultShell().getDisplay().asyncExec(new Runnable() {

              public void run() {
                if (view != null) {
                  view.printError(line);
                }
              }

            });

          }
          // The same 100 ms polling interval is used as for the message stream.
          Thread.sleep(100);
        }
        catch (IOException e) {
          printErrorln("IOException in the error reader thread");
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }

    /**
     * Cancels execution by terminating the ErrorStreamReceiverThread.
     */
    public void cancel() {
      // This only clears the flag; the loop exits at its next check.
      valid = false;
    }
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#getView()
   */
  public ViewPart getView() {
    return this.view;
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#closeView()
   */
  public boolean closeView() {
    this.getView().getViewSite().getPage().hideView(this.getView());
    return true;
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#cancelData()
   */
  public void cancelData() {
    // Nothing to be done
  }

  /**
   * @see br.upe.dsc.mphyscas.core.controller.IController#saveData()
   */
  public void saveData() {
    // Nothing to be done
  }
}
