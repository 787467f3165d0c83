/*
 * Keeps the action manager's per-target run actions in step with the build files registered in
 * PhingStateService. updateRegisteredActions collects the ids already registered under this
 * project's prefix and builds an id for each target of every parsed build file. It registers only
 * the ids that are new and unregisters those no longer built. When performed, each registered
 * TargetAction hands its target to PhingRunner. The ids change only when updateRegisteredActions
 * is called.
 */
package com.jetbrains.php.phing;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;

import icons.PhingIcons;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps one registered action per target of every build file, so that each target can be run by
 * its action id, such as "Phing_app_/work/app/build.xml_dist".
 */
public final class PhingActionIdUtils {
  @NonNls private static final String ACTION_ID_PREFIX = "Phing_";

  private PhingActionIdUtils() {
  }

  /**
   * Registers the actions of new targets and unregisters those whose target is gone.
   */
  public static void updateRegisteredActions(@NotNull Project project) {
    ActionManager actionManager = ActionManager.getInstance();
    String prefix = ACTION_ID_PREFIX + project.getName() + "_";
    // Every existing id starts as stale; ids that are built again are removed from the set. For
    // example, with build and dist registered and a file that now holds build and test, test is
    // registered and dist is unregistered.
    Set<String> staleIds = new HashSet<>(Arrays.asList(actionManager.getActionIds(prefix)));
    PhingStateService stateService = PhingStateService.getInstance(project);
    for (PhingBuildFile buildFile : stateService.getBuildFiles()) {
      PhingBuildFileParsedData parsedData = stateService.getParsedData(buildFile);
      // A build file without parsed data builds no ids, so its earlier actions end up
      // unregistered.
      if (parsedData == null) {
        continue;
      }
      for (PhingBuildTarget target : parsedData.getTargets()) {
        String id = prefix + buildFile.getFile().getPath() + "_" + target.getName();
        // An id that is already registered keeps its existing action, which still holds the
        // PhingBuildTarget it was created with.
        if (!staleIds.remove(id)) {
          actionManager.registerAction(id, new TargetAction(target));
        }
      }
    }
    for (String id : staleIds) {
      actionManager.unregisterAction(id);
    }
  }

  private static final class TargetAction extends AnAction {
    private final PhingBuildTarget myTarget;

    private TargetAction(@NotNull PhingBuildTarget target) {
      super(target.getName(), null, PhingIcons.Target);
      myTarget = target;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      PhingRunner.run(myTarget);
    }
  }
}
