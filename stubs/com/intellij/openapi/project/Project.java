// Stand-in for the IDE platform API: a project over a folder, holding its services and saving
// their state to the folder's .idea directory.
package com.intellij.openapi.project;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Project implements Disposable {
  private final File myBaseDir;
  private final Map<Class<?>, Object> myServices = new LinkedHashMap<>();
  private volatile boolean myDisposed;

  public Project(@NotNull File baseDir) {
    myBaseDir = baseDir.getAbsoluteFile();
  }

  public String getName() {
    return myBaseDir.getName();
  }

  public String getBasePath() {
    return myBaseDir.getPath();
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    // Only sets the flag and disposes no services, unlike the IDE's project.
    myDisposed = true;
  }

  /**
   * Makes the service on first request; a persistent one gets the state stored in its file.
   */
  @SuppressWarnings("unchecked")
  public synchronized <T> T getService(@NotNull Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service == null) {
      service = ExtensionPointName.newInstance(serviceClass, this);
      myServices.put(serviceClass, service);
      File file = getStorageFile(service);
      if (file != null && file.isFile()) {
        // State is read with java.beans.XMLDecoder and written by save with XMLEncoder, not the
        // IDE's component XML format, so files the IDE writes do not load here.
        try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(file))) {
          ((PersistentStateComponent<Object>)service).loadState(decoder.readObject());
        }
        catch (IOException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return serviceClass.cast(service);
  }

  public synchronized void save() throws IOException {
    for (Object service : new ArrayList<>(myServices.values())) {
      File file = getStorageFile(service);
      if (file != null) {
        file.getParentFile().mkdirs();
        try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file))) {
          encoder.writeObject(((PersistentStateComponent<?>)service).getState());
        }
      }
    }
  }

  @Nullable
  private File getStorageFile(Object service) {
    State state = service.getClass().getAnnotation(State.class);
    if (!(service instanceof PersistentStateComponent) || state == null) {
      return null;
    }
    return new File(myBaseDir, ".idea/" + state.storages()[0].value());
  }
}
