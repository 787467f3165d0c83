// Stand-in for the IDE platform API: the contents of a tool window, one tab each.
package com.intellij.ui.content;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

public class ContentManager {
  private static final ContentFactory ourFactory = new ContentFactory();
  private final List<Content> myContents = new CopyOnWriteArrayList<>();
  private final JTabbedPane myComponent = new JTabbedPane();

  @NotNull
  public ContentFactory getFactory() {
    return ourFactory;
  }

  public void addContent(@NotNull Content content) {
    myContents.add(content);
    myComponent.addTab(content.getDisplayName(), content.getComponent());
    myComponent.setSelectedComponent(content.getComponent());
  }

  @NotNull
  public List<Content> getContents() {
    return myContents;
  }

  @NotNull
  public JComponent getComponent() {
    return myComponent;
  }
}
