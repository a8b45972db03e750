package com.dalsalio.dalsalio;

import javax.swing.JFileChooser;

/**
 * Spin out the init of the folder filechooser.
 * 
 */
public final class FileChooserInitTask implements Runnable {
   public final FolderComboDialog owner;

   public FileChooserInitTask(final FolderComboDialog owner) {
      super();
      this.owner = owner;
   }

   /**
    * Each run replaces DC1 with a new JFileChooser; nothing else is configured here.
    */
   public final void run() {
      owner.DC1 = new JFileChooser();
   }
}
