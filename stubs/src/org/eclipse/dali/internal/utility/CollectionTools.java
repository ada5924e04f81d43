/* Stand-in for Dali's collection utilities. */
package org.eclipse.dali.internal.utility;

import java.util.*;

public class CollectionTools {

	public static Iterator sort(Iterator iterator) {
		return sort(list(iterator)).iterator();
	}

	public static List sort(List list) {
		Collections.sort(list);
		return list;
	}

	public static List list(Iterator iterator) {
		List list = new ArrayList();
		while (iterator.hasNext())
			list.add(iterator.next());
		return list;
	}
}
