package com.dalsalio.dalsalio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the program as a user would, with a fresh home folder, answers the evaluation dialog and
 * finds windows and buttons. Each test class runs in a JVM of its own.
 */
final class Gui {
	private Gui() {
	}

	static File freshHome() throws Exception {
		File home = Files.createTempDirectory("dalsalio-home").toFile();
		System.setProperty("user.home", home.getPath());
		return home;
	}

	static File file(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	/** Runs DalsalioCLI.main on a thread of its own, presses OK on the evaluation dialog, returns the window's component. */
	static DalsalioComp start(String... args) throws Exception {
		DalsalioComp.activeInstance = null;
		Thread main = new Thread(() -> {
			try {
				DalsalioCLI.main(args);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}, "main-under-test");
		main.start();
		Window eval = waitWindow(w -> w instanceof EvaluDialog);
		click(eval, "OK");
		waitFor(() -> DalsalioComp.activeInstance != null && DalsalioComp.activeInstance.isShowing());
		main.join(30000);
		return DalsalioComp.activeInstance;
	}

	static Window waitWindow(Predicate<Window> which) {
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && which.test(w)) {
					found[0] = w;
					return true;
				}
			return false;
		});
		return found[0];
	}

	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Clicks, on the event thread, the first button under root whose action command is command. */
	static void click(Container root, String command) throws Exception {
		AbstractButton b = button(root, command);
		if (b == null)
			throw new AssertionError("no button " + command);
		SwingUtilities.invokeLater(b::doClick);
	}

	static AbstractButton button(Container root, String command) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
				return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = button((Container) c, command);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** The first component of the given type inside root, searched depth first. */
	static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Runs r on the event thread and waits for it; a modal dialog left open fails the test. */
	static void edt(Runnable r) throws Exception {
		FutureTask<Void> task = new FutureTask<>(r, null);
		SwingUtilities.invokeLater(task);
		task.get(60, TimeUnit.SECONDS);
	}

	/** Waits until the event queue has run everything posted so far, twice over. */
	static void idle() throws Exception {
		for (int i = 0; i < 3; i++)
			SwingUtilities.invokeAndWait(() -> { });
	}
}
