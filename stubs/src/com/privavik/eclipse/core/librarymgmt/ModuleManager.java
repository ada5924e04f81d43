/*
 * Stand-in for the vendor's library module manager. A plug-in declares its modules in
 * data/modules.properties: module id = jars under data/, comma separated.
 */
package com.privavik.eclipse.core.librarymgmt;

import com.privavik.eclipse.core.util.Util;

import java.io.*;
import java.util.*;

import org.eclipse.core.runtime.*;
import org.eclipse.jdt.core.*;
import org.osgi.framework.Bundle;

public class ModuleManager extends ClasspathContainerInitializer {

	/** Container paths are CONTAINER_ID/bundle id/module id. */
	public static final String CONTAINER_ID = "com.privavik.eclipse.core.MODULES";

	private static final Map modules = new HashMap();

	public static Module[] getModules(Plugin plugin) {
		return getModules(plugin.getBundle());
	}

	static synchronized Module[] getModules(Bundle bundle) {
		Module[] result = (Module[]) modules.get(bundle.getSymbolicName());
		if (result == null) {
			IPath data = Util.getBundleOSPath(bundle).append("data");
			Properties declared = new Properties();
			try (InputStream in = new FileInputStream(data.append("modules.properties").toFile())) {
				declared.load(in);
			} catch (IOException e) {
				// a plug-in without the file declares no modules
			}
			List list = new ArrayList();
			for (Object id : new TreeSet(declared.keySet())) {
				String[] names = declared.getProperty((String) id).split(",");
				List jars = new ArrayList();
				for (String name : names)
					if (name.trim().length() > 0)
						jars.add(data.append(name.trim()));
				list.add(new Module(bundle.getSymbolicName(), (String) id, (IPath[]) jars.toArray(new IPath[0])));
			}
			result = (Module[]) list.toArray(new Module[list.size()]);
			modules.put(bundle.getSymbolicName(), result);
		}
		return result;
	}

	public static synchronized void flushModules(Plugin plugin) {
		modules.remove(plugin.getBundle().getSymbolicName());
	}

	public void initialize(IPath containerPath, IJavaProject project) throws JavaModelException {
		Bundle bundle = Platform.getBundle(containerPath.segment(1));
		Module[] declared = bundle == null ? new Module[0] : getModules(bundle);
		for (Module module : declared)
			if (module.getPath().equals(containerPath))
				JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project },
						new IClasspathContainer[] { module }, null);
	}
}
