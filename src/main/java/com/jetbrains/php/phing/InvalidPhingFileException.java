package com.jetbrains.php.phing;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * A file that cannot be registered as a Phing build file; the message tells why.
 */
public class InvalidPhingFileException extends Exception {
  public InvalidPhingFileException(@NotNull String message, @NotNull VirtualFile file) {
    super(message);
  }
}
