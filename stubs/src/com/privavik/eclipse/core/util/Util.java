/* Stand-in for the vendor's shared utilities: the members the JPA plug-in calls. */
package com.privavik.eclipse.core.util;

import java.io.IOException;

import org.eclipse.core.runtime.*;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.*;
import org.eclipse.swt.widgets.*;
import org.eclipse.ui.IWorkbenchPart;
import org.osgi.framework.Bundle;

public class Util {

	public static IPath getPluginOSPath(Plugin plugin) {
		return getBundleOSPath(plugin.getBundle());
	}

	/** A bundle packed in a jar is extracted first. */
	public static IPath getBundleOSPath(Bundle bundle) {
		try {
			return new Path(FileLocator.toFileURL(bundle.getEntry("/")).getPath());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isWindowsPlatform() {
		return Platform.OS_WIN32.equals(Platform.getOS());
	}

	public static Shell getActiveShell() {
		return Display.getDefault().getActiveShell();
	}

	/** Sets the selection anew, so the part's actions see the project's changed state. */
	public static void reselectProject(IWorkbenchPart part, IAction action, ISelection selection) {
		ISelectionProvider provider = part != null ? part.getSite().getSelectionProvider() : null;
		if (provider != null) {
			provider.setSelection(StructuredSelection.EMPTY);
			provider.setSelection(selection);
		}
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
