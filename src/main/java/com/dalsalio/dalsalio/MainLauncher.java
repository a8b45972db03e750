/*
 * Thread that runs a class named in a command line through reflection. It looks up a public method
 * "mains(String)" and passes the text after the class name as one String. The Class object is the
 * invoke target, which only suits a static method. Any failure is printed on standard error.
 */
package com.dalsalio.dalsalio;

import java.lang.reflect.Method;

public final class MainLauncher extends Thread
{
  public final String commandLine;

  public MainLauncher (String commandLine) {
    this.commandLine = commandLine;
  }

  public final void run() {
    String  arguments = "";
    String  className;

    // the class name is everything before the first space, the rest is its argument
    int i = commandLine.indexOf(' ');

    // Example: "pkg.Tool a b" gives class "pkg.Tool" and argument "a b". With no space, or a space
    // at index 0, the whole line becomes the class name and the argument is "".
    if (i > 0) {
      className = commandLine.substring(0, i);
      arguments = commandLine.substring(i + 1);
    }
    else {
      className = commandLine;
    }
    Object[]  invokeArgs;
    invokeArgs = new Object[1];
    invokeArgs[0] = arguments;

    Class  mainClass = null;
    try {
      mainClass = Class.forName(className);
      Method  mainMethod = mainClass.getMethod("mains", String.class);
      mainMethod.invoke(mainClass, invokeArgs);
    }
    catch (Exception e) {
      System.err.println("couldn't run the " + className);
      System.err.println("Exception: " + e);
    }
  }
}
