/* Stand-in for the vendor's J2EE project helper: adding natures. */
package com.privavik.eclipse.j2eedt.core;

import java.util.*;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;

public class J2EEProjectUtil {

	public static void addNatures(String[] natureIds, IProject project, IProgressMonitor monitor) throws CoreException {
		IProjectDescription description = project.getDescription();
		Set natures = new LinkedHashSet(java.util.Arrays.asList(description.getNatureIds()));
		natures.addAll(java.util.Arrays.asList(natureIds));
		description.setNatureIds((String[]) natures.toArray(new String[natures.size()]));
		project.setDescription(description, monitor);
	}
}
