/*
 * Compares two names by returning FileNode.compareFileNames unchanged.
 */
package com.dalsalio.dalsalio;

public final class DiffStringComparer {

  public final int compareStrings(String obj1, String obj2) {

    return FileNode.compareFileNames(obj1,obj2);
  }
}
