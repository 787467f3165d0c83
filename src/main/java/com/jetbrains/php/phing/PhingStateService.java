/*
 * Keeps the per-project Phing state: the registered build files, the parsed data of each one, the
 * Phing executable path and the hide-targets flag. The public addBuildFile and removeBuildFile
 * change the list and the map together, notify PhingStateListener subscribers and then refresh the
 * registered actions. Their private do-variants skip that refresh, so doLoadBuildFiles can refresh
 * once after a whole batch. getState turns the registered files into PhingFileSetting records, and
 * loadState reverses this by re-registering files in a background task that runs on the dispatch
 * thread. A file-system listener unregisters deleted files and reports renamed ones as changed.
 */
package com.jetbrains.php.phing;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.EventDispatcher;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.XCollection;
import com.jetbrains.php.phing.dom.PhingDomFileDescription;
import com.jetbrains.php.phing.dom.PhingUtils;
import com.jetbrains.php.phing.ui.PhingConfigurable;
import com.jetbrains.php.phing.ui.explorer.PhingStateListener;
import com.jetbrains.php.phing.ui.explorer.PhingToolWindowFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "PhingConfiguration", storages = @Storage("phing.xml"))
public class PhingStateService implements PersistentStateComponent<PhingStateService.PhingState> {
  private final Project myProject;
  /**
   * Registered build files in the order they were added; lookups scan this list, and each entry
   * gets one entry in myFileToDataMap.
   */
  private final List<PhingBuildFile> myBuildFiles;
  private final EventDispatcher<PhingStateListener> myEventDispatcher = EventDispatcher.create(PhingStateListener.class);
  /**
   * Filled and emptied only together with myBuildFiles, so getParsedData returns null for any file
   * that is not registered.
   */
  private final Map<PhingBuildFile, PhingBuildFileParsedData> myFileToDataMap;
  private String myPhingPath;
  private final PsiManager myPsiManager;
  /**
   * Starts as true, the same default the no-argument PhingState gives, so a project with no saved
   * state hides targets.
   */
  private boolean myHideTargets = true;

  public PhingStateService(Project project) {
    myProject = project;
    // Reacts to two file events: a rename of a registered file fires buildFileChanged, and a
    // deletion of a registered file unregisters it through removeBuildFile, which also refreshes
    // the actions.
    VirtualFileListener virtualFileListener = new VirtualFileListener() {
      @Override
      public void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
        // Only the name property counts; other property changes on a build file fire no event.
        if (VirtualFile.PROP_NAME.equals(event.getPropertyName())) {
          PhingBuildFile phingBuildFile = getBuildFile(event.getFile());
          if (null != phingBuildFile) {
            firePhingFileChanged(event.getFile());
          }
        }
      }

      @Override
      public void fileDeleted(@NotNull VirtualFileEvent event) {
        PhingBuildFile buildFile = getBuildFile(event.getFile());
        if (null != buildFile) {
          removeBuildFile(buildFile);
        }
      }
    };
    // The project is passed as the parent disposable, so the listener is removed when the project
    // is disposed.
    VirtualFileManager.getInstance().addVirtualFileListener(virtualFileListener, project);

    myPsiManager = PsiManager.getInstance(project);
    myBuildFiles = new ArrayList<>();
    myFileToDataMap = new HashMap<>();
    // Runs last, after the list, the map and the PsiManager are set, because the tool window
    // factory is handed this service.
    new PhingToolWindowFactory().initToolWindowListener(this);
  }

  /**
   * A path is valid only if the file exists and its name either equals PHING_EXECUTABLE or
   * contains both "phing" and ".phar"; for example, an existing "/opt/phing-2.phar" is valid,
   * while an existing "/opt/build.phar" is not.
   */
  public static boolean isPhingPathInvalid(String phingPath) {
    if (null == phingPath) {
      return true;
    }
    File file = new File(phingPath);
    if (!file.exists()) {
      return true;
    }

    String filename = file.getName();
    if (PhingConfigurable.PHING_EXECUTABLE.equals(filename)) {
      return false;
    }
    else if (filename.contains("phing") && filename.contains(".phar")) {
      return false;
    }
    return true;
  }

  /**
   * Has three results: "" for a null or empty input, the path in system-dependent form when it
   * points to a valid executable, and null otherwise.
   */
  @Nullable
  public static String findValidPath(@NonNls String phingPath) {
    if (StringUtil.isEmpty(phingPath)) {
      return "";
    }
    File file = new File(phingPath);
    if (file.exists()) {
      String filename = file.getName();
      if (filename.equals(PhingConfigurable.PHING_EXECUTABLE)) {
        return FileUtil.toSystemDependentName(file.getPath());
      }
      else if (phingPath.contains(".phar") && !file.isDirectory() && (filename.contains("phing") && filename.contains("phar"))) {
        return FileUtil.toSystemDependentName(file.getPath());
      }
    }
    return null;
  }

  /**
   * A plain suffix test on the string; the file is not checked for existence.
   */
  public static boolean isPhingPathExecutable(String phingPath) {
    return null != phingPath && phingPath.endsWith(PhingConfigurable.PHING_EXECUTABLE);
  }

  public boolean isHideTargets() {
    return myHideTargets;
  }

  public void setHideTargets(boolean hideTargets) {
    myHideTargets = hideTargets;
  }

  public static PhingStateService getInstance(Project project) {
    return ServiceManager.getService(project, PhingStateService.class);
  }

  @Nullable
  public PhingBuildFileParsedData getParsedData(PhingBuildFile file) {
    return myFileToDataMap.get(file);
  }

  @Nullable
  public PhingBuildFile getBuildFile(@NotNull VirtualFile file) {
    for (PhingBuildFile buildFile : myBuildFiles) {
      if (buildFile.getFile().equals(file)) {
        return buildFile;
      }
    }
    return null;
  }

  @NotNull
  public List<PhingBuildFile> getBuildFiles() {
    // A read-only view, so callers see later additions and removals but cannot change the list
    // themselves.
    return Collections.unmodifiableList(myBuildFiles);
  }

  /**
   * If doAddBuildFile throws, the exception propagates before the action refresh, so a rejected
   * file leaves the actions unchanged.
   */
  public PhingBuildFile addBuildFile(@NotNull VirtualFile file) throws InvalidPhingFileException {
    PhingBuildFile phingBuildFile = doAddBuildFile(file);
    PhingActionIdUtils.updateRegisteredActions(myProject);
    return phingBuildFile;
  }

  /**
   * Rejects files that are not XML, that belong to another framework or that are not recognized as
   * Phing files. Adding a file that is already registered returns the existing PhingBuildFile and
   * fires no second event.
   */
  private PhingBuildFile doAddBuildFile(VirtualFile file) throws InvalidPhingFileException {
    PsiFile xmlFile = myPsiManager.findFile(file);
    // Also catches a null result from findFile.
    if (!(xmlFile instanceof XmlFile)) {
      throw new InvalidPhingFileException(PhingBundle.message("phing.the.file.is.not.an.xml.file"), file);
    }
    else if (PhingUtils.belongsToOtherFramework(file)) {
      throw new InvalidPhingFileException(PhingBundle.message("file.marked.as.belonging.to.other.framework"), file);
    }
    // The file is marked as Phing before the check, because the recognition in isPhingFile may
    // depend on this mark. If the check then fails, only a registered file keeps the mark.
    PhingUtils.markFileAsPhingFile(file, xmlFile.getProject(), true);
    if (!PhingDomFileDescription.isPhingFile((XmlFile)xmlFile)) {
      // Resets the mark to whether the file was already registered, so a failed re-add of a known
      // file keeps its mark.
      PhingUtils.markFileAsPhingFile(file, xmlFile.getProject(), getBuildFile(file) != null);
      throw new InvalidPhingFileException(PhingBundle.message("phing.the.file.is.not.recognized.as.a.phing.file"), file);
    }
    PhingBuildFile phingBuildFile = getBuildFile(file);
    if (null == phingBuildFile) {
      phingBuildFile = new PhingBuildFile(file, myProject);
      myBuildFiles.add(phingBuildFile);
      // The parsed data is stored before listeners are notified, so a listener, such as a tool
      // window built during the event, can show the targets.
      myFileToDataMap.put(phingBuildFile, new PhingBuildFileParsedData(phingBuildFile, myProject));
      firePhingFileAdded(phingBuildFile);
    }
    return phingBuildFile;
  }

  /**
   * Public entry point; it refreshes the registered actions even when the file was not registered.
   */
  public void removeBuildFile(PhingBuildFile phingBuildFile) {
    doRemoveBuildFile(phingBuildFile);
    PhingActionIdUtils.updateRegisteredActions(myProject);
  }

  private void doRemoveBuildFile(PhingBuildFile phingBuildFile) {
    // Events fire, the mark is cleared and the parsed data dropped only when the file was actually
    // registered.
    if (myBuildFiles.remove(phingBuildFile)) {
      firePhingFileRemoved(phingBuildFile);
      myFileToDataMap.remove(phingBuildFile);
      PhingUtils.markFileAsPhingFile(phingBuildFile.getFile(), phingBuildFile.getProject(), false);
    }
  }

  public void addPhingStateListener(PhingStateListener listener) {
    myEventDispatcher.addListener(listener);
  }

  public void removePhingStateListener(PhingStateListener listener) {
    myEventDispatcher.removeListener(listener);
  }

  private void firePhingFileChanged(VirtualFile virtualFile) {
    PhingBuildFile buildFile = getBuildFile(virtualFile);
    if (null != buildFile) {
      myEventDispatcher.getMulticaster().buildFileChanged(buildFile);
    }
  }

  private void firePhingFileAdded(PhingBuildFile phingBuildFile) {
    myEventDispatcher.getMulticaster().buildFileAdded(phingBuildFile);
  }

  private void firePhingFileRemoved(PhingBuildFile phingBuildFile) {
    myEventDispatcher.getMulticaster().buildFileRemoved(phingBuildFile);
  }

  public String getPhingPath() {
    return myPhingPath;
  }

  public void setPhingPath(String phingPath) {
    myPhingPath = phingPath;
  }

  @Override
  public PhingState getState() {
    List<PhingFileSetting> result = new ArrayList<>();
    for (PhingBuildFile buildFile : myBuildFiles) {
      result.add(new PhingFileSetting(buildFile.getFile().getUrl(),
                                      buildFile.getCommandLineOptions(),
                                      buildFile.getCommandLineProperties(),
                                      buildFile.getTargetsToHide()
      ));
    }
    return new PhingState(result, myPhingPath, myHideTargets);
  }

  @Override
  public void loadState(@NotNull final PhingState state) {
    // The phing path and the hide-targets flag apply immediately; the build files load in the
    // background.
    myPhingPath = state.getPhingPath();
    myHideTargets = state.isHideTargets();
    final String confTitle = PhingBundle.message("loading.phing.configuration");
    Task.Backgroundable task =
      new Task.Backgroundable(myProject, StringUtil.toTitleCase(confTitle), false,
                              PerformInBackgroundOption.ALWAYS_BACKGROUND) {
        @Override
        public void run(@NotNull ProgressIndicator indicator) {
          // A project closed before the task runs is left untouched.
          if (getProject().isDisposed()) {
            return;
          }
          indicator.pushState();
          try {
            indicator.setText(confTitle);
            // Blocks the background task until doLoadBuildFiles has finished on the dispatch
            // thread, so the progress text stays visible for the whole load.
            ApplicationManager.getApplication().invokeAndWait(() -> doLoadBuildFiles(state));
          }
          finally {
            indicator.popState();
          }
        }
      };
    Application application = ApplicationManager.getApplication();
    // The task is queued directly on the dispatch thread, and from any other thread it is deferred
    // there with invokeLater.
    if (application.isDispatchThread()) {
      task.queue();
    }
    else {
      application.invokeLater(() -> task.queue());
    }
  }

  private void doLoadBuildFiles(PhingState state) {
    // Copied to an array first, because doRemoveBuildFile removes from myBuildFiles and would
    // otherwise change the list while it is being iterated.
    PhingBuildFile[] files = myBuildFiles.toArray(new PhingBuildFile[0]);
    for (PhingBuildFile buildFile : files) {
      doRemoveBuildFile(buildFile);
    }
    VirtualFileManager vfManager = VirtualFileManager.getInstance();
    List<PhingFileSetting> fileSettings = state.getFileSettings();
    for (PhingFileSetting fileSetting : fileSettings) {
      // getPath never returns null; a URL that no longer resolves is skipped silently.
      VirtualFile vFile = vfManager.findFileByUrl(fileSetting.getPath());
      if (null != vFile) {
        try {
          PhingBuildFile phingFile = doAddBuildFile(vFile);
          // Settings are applied after registration, so the buildFileAdded listeners see the file
          // before its options, properties and hidden targets are set.
          phingFile.setCommandLineOptions(fileSetting.getCommandlineOptions());
          phingFile.setCommandLineProperties(fileSetting.getProperties());
          phingFile.setTargetsToHide(fileSetting.getTargetsToHide());
        }
        catch (InvalidPhingFileException ignored) {

        }
      }
    }
    PhingActionIdUtils.updateRegisteredActions(myProject);
  }

  /**
   * Serialized form of the service state, written to phing.xml; the no-argument constructor gives
   * an empty file list, a null path and hideTargets true.
   */
  public static class PhingState {
    private List<PhingFileSetting> myFileSettings;
    private String myPhingPath;
    private boolean myHideTargets;

    public PhingState() {
      this(new LinkedList<>(), null, true);
    }

    private PhingState(List<PhingFileSetting> fileSettings, @Nullable String phingPath, boolean hideTargets) {
      myFileSettings = fileSettings;
      // Stores the path with system-independent separators; a null path stays null.
      myPhingPath = null != phingPath ? FileUtil.toSystemIndependentName(phingPath) : phingPath;
      myHideTargets = hideTargets;
    }

    /**
     * Serialized as a buildFilePaths element that holds one buildFile element per setting.
     */
    @XCollection(
      propertyElementName = "buildFilePaths",
      elementName = "buildFile"
    )
    public List<PhingFileSetting> getFileSettings() {
      return myFileSettings;
    }

    public void setFileSettings(List<PhingFileSetting> fileSettings) {
      myFileSettings = fileSettings;
    }

    @Tag("phingPath")
    @Nullable
    public String getPhingPath() {
      return myPhingPath;
    }

    public void setPhingPath(String phingPath) {
      myPhingPath = phingPath;
    }

    @Attribute("hideTargets")
    public boolean isHideTargets() {
      return myHideTargets;
    }

    public void setHideTargets(boolean hideTargets) {
      myHideTargets = hideTargets;
    }
  }

  /**
   * The saved settings of one build file: its URL, command-line options, properties and the names
   * of its hidden targets.
   */
  @Tag("buildFile")
  public static class PhingFileSetting {
    private String path;
    private String commandlineOptions;
    private List<PhingBuildFileProperty> properties;
    private List<String> myTargetsToHide;

    public PhingFileSetting(@Nullable String path,
                            @Nullable String commandlineOptions,
                            @NotNull List<PhingBuildFileProperty> fileProperties,
                            @NotNull List<String> targetsToHide) {
      this.path = path;
      this.commandlineOptions = commandlineOptions;
      properties = fileProperties;
      myTargetsToHide = targetsToHide;
    }

    public PhingFileSetting() {
      this(null, null, new LinkedList<>(), new LinkedList<>());
    }

    @Attribute("path")
    public String getPath() {
      // Maps a missing path to "", so callers never receive null.
      return path == null ? "" : path;
    }

    public void setPath(String path) {
      this.path = path;
    }

    @Attribute("options")
    @Nullable
    public String getCommandlineOptions() {
      return commandlineOptions;
    }

    public void setCommandlineOptions(String commandlineOptions) {
      this.commandlineOptions = commandlineOptions;
    }

    /**
     * Properties are serialized as elements tagged props.
     */
    @AbstractCollection(
      elementTag = "props"
    )
    @NotNull
    public List<PhingBuildFileProperty> getProperties() {
      return properties;
    }

    public void setProperties(@NotNull List<PhingBuildFileProperty> properties) {
      this.properties = properties;
    }

    /**
     * Hidden target names are written as target elements inside targetsToHide.
     */
    @XCollection(
      propertyElementName = "targetsToHide",
      elementName = "target"
    )
    public List<String> getTargetsToHide() {
      return myTargetsToHide;
    }

    public void setTargetsToHide(List<String> targetsToHide) {
      myTargetsToHide = targetsToHide;
    }
  }
}
