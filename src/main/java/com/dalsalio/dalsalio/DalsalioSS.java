/*
 * Starts the application: main joins the command-line arguments into one parameter string and
 * passes it through launch to go, which starts a MainLauncher thread for it and adds one to the
 * shared static runningCount. programQuit takes one off that count and ends the JVM once it
 * reaches zero or below. The methods here that change the count are all static synchronized, so
 * launches and quits from different threads do not interleave their updates.
 */
package com.dalsalio.dalsalio;

@SuppressWarnings({"unchecked","deprecation","all"})
public class DalsalioSS {

   public static int runningCount = 0; //number of launches still running

   public static Class loadedClass;

   public static synchronized void bumprunningCount()
   {
      runningCount++;
   }

	public static Class loadClassByName(String className) {
		try
		{
      	return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
      	throw new NoClassDefFoundError(e.getMessage());
		}
	}

   public final void fork(String p0) {
      launch(p0);
   }

   public static synchronized int getrunningCount() {
   	return runningCount;
	}

   public static synchronized void go(String param_file_name) {
      Thread t = new MainLauncher(param_file_name);
      t.start();
      runningCount++;
	}
   public final void launch(String paramFileName) {
		go(paramFileName);
	}


	//Application Main
    public static void main(String[] args)
    {
		DalsalioSS app = new DalsalioSS();
		String param_file_name = "";

      for (int i = 0; i < args.length; i++)
      {
	   	// Arguments after the first are separated by a space and wrapped in double quotes unless
	   	// they already start with one: args a.txt and b c give a.txt "b c", while the first
	   	// argument is never quoted.
	   	if (i > 0) param_file_name = param_file_name.concat(" ");

      	if ((i > 0) && !(args[i].indexOf("\"") == 0)) param_file_name = param_file_name.concat("\"");

		   param_file_name = param_file_name.concat(args[i]);
      	if ((i > 0) && !(args[i].indexOf("\"") == 0)) param_file_name = param_file_name.concat("\"");
     	}

   	app.launch(param_file_name);
    }
   //End of Main method


   public static synchronized void programQuit()
   {
      runningCount--;
      if (runningCount <= 0) System.exit(0);
   }
}
