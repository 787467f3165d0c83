// Stand-in for the IDE platform API: a group of actions shown as buttons, updated after each click.
package com.intellij.openapi.actionSystem;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.jetbrains.annotations.NotNull;

public class ActionToolbar {
  private final JPanel myComponent = new JPanel();
  private final Map<AnAction, AbstractButton> myButtons = new LinkedHashMap<>();

  ActionToolbar(@NotNull DefaultActionGroup group, boolean horizontal) {
    myComponent.setLayout(new BoxLayout(myComponent, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
    for (AnAction action : group.getChildren()) {
      AbstractButton button = action instanceof ToggleAction ? new JToggleButton() : new JButton();
      button.addActionListener(e -> {
        action.actionPerformed(createEvent(action));
        updateActionsImmediately();
      });
      myButtons.put(action, button);
      myComponent.add(button);
    }
    updateActionsImmediately();
  }

  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }

  public void updateActionsImmediately() {
    myButtons.forEach((action, button) -> {
      AnActionEvent event = createEvent(action);
      action.update(event);
      Presentation presentation = event.getPresentation();
      button.setText(presentation.getText());
      button.setToolTipText(presentation.getDescription());
      button.setIcon(presentation.getIcon());
      button.setEnabled(presentation.isEnabled());
      button.setSelected(action instanceof ToggleAction && ((ToggleAction)action).isSelected(event));
    });
  }

  /**
   * Each event shares the action's template presentation and carries no data, so getProject gives
   * null; the IDE gives each event a copy of the template and the context's data.
   */
  private static AnActionEvent createEvent(AnAction action) {
    return new AnActionEvent(action.getTemplatePresentation(), Collections.emptyMap());
  }
}
