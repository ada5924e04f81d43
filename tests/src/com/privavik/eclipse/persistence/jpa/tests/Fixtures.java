/*
 * Static helpers shared by the tests: numbered Java projects, files written together with their
 * missing folders, an H2 in-memory database with its connection profile, and control of the SWT
 * event loop and widgets. waitFor, onDialog and the widget helpers use Display.getCurrent, so they
 * must run on the UI thread. Widgets are changed programmatically and then given the Selection or
 * Modify event their listeners expect.
 */
package com.privavik.eclipse.persistence.jpa.tests;

import com.privavik.eclipse.core.util.JavaMetaUtils;
import com.privavik.eclipse.j2eedt.core.J2EEProjectUtil;
import com.privavik.eclipse.sqlexplorer.utils.ConnectionProfile;

import java.io.ByteArrayInputStream;
import java.sql.*;
import java.util.*;
import java.util.List;
import java.util.function.*;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.*;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;

/** Projects, a database with its connection profile, and driving the SWT of dialogs. */
final class Fixtures {

	/**
	 * One counter serves both projects and profiles, so names stay unique within a run: for
	 * example p0, then h2db1, then p2.
	 */
	static int count;

	static IJavaProject javaProject(String compliance, String... natures) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("p" + count++);
		project.create(null);
		project.open(null);
		// The Java nature is added first and any extra natures, possibly none, after it.
		J2EEProjectUtil.addNatures(new String[] { JavaCore.NATURE_ID }, project, null);
		J2EEProjectUtil.addNatures(natures, project, null);
		project.getFolder("src").create(true, true, null);
		IJavaProject javaProject = JavaCore.create(project);
		// The classpath starts with just the src folder and the default JRE container, and the
		// output goes to bin. Tests rely on both when they index added entries or look for
		// bin/A.class.
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath().append("src")),
				JavaRuntime.getDefaultJREContainerEntry() }, project.getFullPath().append("bin"), null);
		JavaMetaUtils.setCompilerLevel(project, compliance);
		return javaProject;
	}

	static IFile write(IProject project, String path, String content) throws Exception {
		IFile file = project.getFile(path);
		// Creates each parent folder from the top down, excluding the file itself. For
		// src/META-INF/persistence.xml that creates src and then src/META-INF.
		for (int i = 1; i < file.getProjectRelativePath().segmentCount(); i++) {
			IFolder folder = project.getFolder(file.getProjectRelativePath().uptoSegment(i));
			if (!folder.exists())
				folder.create(true, true, null);
		}
		// The text is encoded with the platform default charset.
		file.create(new ByteArrayInputStream(content.getBytes()), true, null);
		return file;
	}

	/** A profile of a new H2 database with CUSTOMER(ID, NAME, CITY) and ORDERS(ID, TOTAL). */
	static String profile() throws Exception {
		String name = "h2db" + count++;
		String jar = FileLocator.getBundleFile(Platform.getBundle("com.h2database")).getAbsolutePath();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connection closes.
		// Without it the two tables would be gone before the plug-in connects.
		ConnectionProfile.save(name, "org.h2.Driver", jar, "jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1", "sa", "pw");
		try (Connection connection = ConnectionProfile.named(name).connect(); Statement sql = connection.createStatement()) {
			sql.execute("create table CUSTOMER(ID int, NAME varchar(9), CITY varchar(9))");
			sql.execute("create table ORDERS(ID int, TOTAL int)");
		}
		return name;
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Pumps events, sleeping 10 ms only when none are pending. It gives up after 30 seconds
		// without failing, which leaves the caller's next assertion to decide.
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean() && System.currentTimeMillis() < end;)
			if (!Display.getCurrent().readAndDispatch())
				Thread.sleep(10);
	}

	static void idle() throws Exception {
		waitFor(() -> Job.getJobManager().isIdle());
	}

	/** Answers the next dialog whose shell matches once it is open. */
	static void onDialog(Predicate<Shell> match, Consumer<Window> answer) {
		Display display = Display.getCurrent();
		// Runs later on the UI thread and reschedules itself every 50 ms until a visible matching
		// shell exists. It answers only the first such shell and then stops polling. The shell's
		// data is the JFace Window that owns it.
		display.asyncExec(new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (match.test(shell) && shell.isVisible()) {
						answer.accept((Window) shell.getData());
						return;
					}
				display.timerExec(50, this);
			}
		});
	}

	/**
	 * Depth-first with the root before its children, so the indices the tests use follow the
	 * widget tree order.
	 */
	static <T> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(find(child, type));
		return found;
	}

	static Button button(Control root, String text) {
		// Throws NoSuchElementException when no button has exactly that text.
		return find(root, Button.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
	}

	/** Presses the dialog button of that id. */
	static void press(Shell shell, int id) {
		// JFace dialog buttons carry their id as an Integer in the button data, which is how the
		// button is matched here.
		select(find(shell, Button.class).stream().filter(b -> Integer.valueOf(id).equals(b.getData())).findFirst().get(), true);
	}

	static void select(Button button, boolean selected) {
		button.setSelection(selected);
		// setSelection alone fires no event, so Selection is sent explicitly for the listeners to
		// react.
		button.notifyListeners(SWT.Selection, new Event());
	}

	static void setText(Control control, String text) {
		if (control instanceof Combo)
			((Combo) control).setText(text);
		else
			((Text) control).setText(text);
		// Sends Modify explicitly so the page's listeners validate the new text.
		control.notifyListeners(SWT.Modify, new Event());
	}

	static String read(IFile file) throws Exception {
		return new String(file.getContents(true).readAllBytes());
	}
}
