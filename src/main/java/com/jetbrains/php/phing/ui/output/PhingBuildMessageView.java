/*
 * Holds the text output of one Phing run in a read-only text area beside a pause toolbar. print
 * appends at once or, while paused, adds to a held buffer that setOutputPaused(false) appends in
 * one go; these methods share the view's lock. finish records the exit code and releases a
 * one-shot latch that waitFor blocks on, so waitFor returns only after finish and then reports
 * success as exit code 0.
 */
package com.jetbrains.php.phing.ui.output;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.components.JBScrollPane;
import com.jetbrains.php.phing.ui.output.actions.PauseOutputAction;

import java.awt.BorderLayout;
import java.util.concurrent.CountDownLatch;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The output of one Phing run. Output that arrives while paused is held and shown on resume.
 */
public class PhingBuildMessageView extends JPanel {
  @NonNls private static final String TOOLBAR_PLACE = "PhingMessageView";

  private final JTextArea myOutput = new JTextArea();
  private final StringBuilder myHeldOutput = new StringBuilder();
  /**
   * Counted down once in finish; further finish calls leave it at zero and waitFor returns at
   * once.
   */
  private final CountDownLatch myEnd = new CountDownLatch(1);
  private final ActionToolbar myToolbar;
  private boolean myOutputPaused;
  /**
   * Volatile so that readers on other threads see the values set in finish.
   */
  private volatile boolean myStopped;
  private volatile int myExitCode;

  public PhingBuildMessageView() {
    super(new BorderLayout());
    DefaultActionGroup group = new DefaultActionGroup();
    group.add(new PauseOutputAction(this));
    myToolbar = ActionManager.getInstance().createActionToolbar(TOOLBAR_PLACE, group, false);
    myOutput.setEditable(false);
    add(myToolbar.getComponent(), BorderLayout.WEST);
    add(new JBScrollPane(myOutput), BorderLayout.CENTER);
  }

  public synchronized void print(@NotNull String text) {
    if (myOutputPaused) {
      myHeldOutput.append(text);
    }
    else {
      myOutput.append(text);
    }
  }

  public synchronized boolean isOutputPaused() {
    return myOutputPaused;
  }

  public synchronized void setOutputPaused(boolean outputPaused) {
    myOutputPaused = outputPaused;
    if (!outputPaused) {
      // Held text follows whatever was shown before the pause, in arrival order; the buffer is
      // emptied so a later resume does not repeat it.
      myOutput.append(myHeldOutput.toString());
      myHeldOutput.setLength(0);
    }
  }

  @NotNull
  public String getOutput() {
    return myOutput.getText();
  }

  public boolean isStopped() {
    return myStopped;
  }

  /**
   * Marks the run as ended with Phing's exit code.
   */
  public void finish(int exitCode) {
    myExitCode = exitCode;
    myStopped = true;
    myEnd.countDown();
    // The toolbar refresh is posted to the event thread because finish may be called from another
    // thread, and it lets the pause action update for the ended run.
    ApplicationManager.getApplication().invokeLater(myToolbar::updateActionsImmediately);
  }

  /**
   * Waits for the end of the run; true when Phing succeeded.
   */
  public boolean waitFor() throws InterruptedException {
    myEnd.await();
    return myExitCode == 0;
  }
}
