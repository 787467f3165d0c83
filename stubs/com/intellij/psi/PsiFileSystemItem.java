// Stand-in for the IDE platform API: a file or folder as a source element.
package com.intellij.psi;

public interface PsiFileSystemItem extends PsiElement {
}
