/* Stand-in for the vendor's Hibernate module helper. */
package com.privavik.eclipse.hibernate.classpath;

import com.privavik.eclipse.core.librarymgmt.Module;

public class HibernateModuleUtil {

	public static boolean isHibernate32Module(Module module) {
		return module.getId().startsWith("Hibernate_3.2");
	}
}
