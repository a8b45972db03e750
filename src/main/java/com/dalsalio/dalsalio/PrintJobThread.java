/*
 * Runs a print job on its own thread, built from the settings given to the constructor. It creates
 * a TextPrinter, asks the user for a page format, and appends the printer's page count for that
 * format to a Book. It prints only if the print dialog is confirmed. A PrinterException is only
 * written to standard error.
 */
package com.dalsalio.dalsalio;

import java.awt.Frame;
import java.awt.TextArea;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

public class PrintJobThread extends Thread {
  public Frame printFrame;
  public TextArea textArea;
  public int tabSize;
  public String headerText;
  public String fileName;
  public int lineSpacing;
  public int marginWidth;
  public boolean showLineNumbers;
  public boolean wrapLines;
  public boolean highlightDiffs;
  public boolean colorPrint;

  public PrintJobThread(Frame printFrame, TextArea textArea, int tabSize,
    String headerText, String fileName, int lineSpacing, int marginWidth,
    boolean showLineNumbers, boolean wrapLines, boolean highlightDiffs,

    boolean colorPrint) {
    this.printFrame = printFrame;
    this.textArea = textArea;
    this.tabSize = tabSize;
    this.headerText = headerText;
    this.fileName = fileName;
    this.lineSpacing = lineSpacing;
    this.marginWidth = marginWidth;
    this.showLineNumbers = showLineNumbers;
    this.wrapLines = wrapLines;
    this.highlightDiffs = highlightDiffs;
    this.colorPrint = colorPrint;
  }
  public final void run() {
    printFrame.getToolkit().getScreenResolution();
    PrinterJob job = PrinterJob.getPrinterJob();
    Book book = new Book();
    TextPrinter printer = new TextPrinter(printFrame, textArea, tabSize,
      headerText,
      fileName, lineSpacing, marginWidth, showLineNumbers, wrapLines, highlightDiffs,
      colorPrint);
    // pageDialog returns the default page unchanged if the user cancels, so a format is always
    // available.
    PageFormat pageFormat = job.pageDialog(job.defaultPage());
    // Pages are counted for the chosen format, so the page dialog has to come before this line.
    book.append(printer, pageFormat, printer.countPages(pageFormat));
    // The Book must be set before printDialog, so the dialog knows the page range.
    job.setPageable(book);
    // Open a printing dialog and print.
    if (job.printDialog()) {
      try {
        job.print();
      } catch (PrinterException e) {
        e.printStackTrace();
      }
    }
  }
}
