package com.dalsalio.dalsalio;

/**
 * Sorts folder listings in file-name order, the same order as FileNode.sortStrings.
 */
public final class DirSorter {

  public static void sort( String names[] ) {
    FileNode.sortStrings( names );
  }

}
