package com.jetbrains.php.phing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.jetbrains.php.phing.dom.PhingUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The targets of a registered build file, read from the file as it is now.
 */
public class PhingBuildFileParsedData {
  @NonNls private static final String TARGET_TAG = "target";
  @NonNls private static final String IMPORT_TAG = "import";

  private final PhingBuildFile myBuildFile;
  private final Project myProject;

  public PhingBuildFileParsedData(@NotNull PhingBuildFile buildFile, @NotNull Project project) {
    myBuildFile = buildFile;
    myProject = project;
  }

  /**
   * The build file's targets, then those of each file it imports with &lt;import file="…"/&gt;, in
   * document order; a path is relative to the importing file, and a file is read once.
   */
  @NotNull
  public List<PhingBuildTarget> getTargets() {
    // Nothing is cached: every call reads the files again.
    List<PhingBuildTarget> result = new ArrayList<>();
    // One visited set serves the whole walk, so import cycles end and a file imported twice is
    // read once.
    collectTargets(myBuildFile.getFile(), new HashSet<>(), result);
    return result;
  }

  private void collectTargets(@NotNull VirtualFile file, @NotNull Set<VirtualFile> visited, @NotNull List<PhingBuildTarget> result) {
    XmlFile xmlFile = PhingUtils.getPhingXmlFile(file, myProject);
    XmlTag root = xmlFile == null ? null : xmlFile.getRootTag();
    // A file that is not XML or has no root tag adds no targets.
    if (root == null || !visited.add(file)) {
      return;
    }
    // Only the registered build file's own <project default> names the default target.
    String defaultTarget = file.equals(myBuildFile.getFile()) ? root.getAttributeValue("default") : null;
    for (XmlTag tag : root.getSubTags()) {
      String name = tag.getAttributeValue("name");
      if (TARGET_TAG.equals(tag.getName())) {
        // A target without a name is still listed, with a null name, and is never the default.
        result.add(new PhingBuildTarget(tag, file, myBuildFile, name != null && name.equals(defaultTarget)));
      }
      else if (IMPORT_TAG.equals(tag.getName())) {
        String path = tag.getAttributeValue("file");
        // Resolved against the importing file's folder: file="common/base.xml" in
        // /work/app/build.xml gives /work/app/common/base.xml. An import without a file attribute,
        // or from a file without a parent, is skipped.
        VirtualFile imported = path == null || file.getParent() == null ? null : file.getParent().findFileByRelativePath(path);
        if (imported != null) {
          // Depth first: the imported targets go where the import stands, before the importing
          // file's later targets.
          collectTargets(imported, visited, result);
        }
      }
    }
  }
}
