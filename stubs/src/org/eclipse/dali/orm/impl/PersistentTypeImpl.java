/* Stand-in for a Dali persistent type (entity). */
package org.eclipse.dali.orm.impl;

import org.eclipse.dali.orm.PersistenceSourceRefElement;
import org.eclipse.dali.orm.TypeMapping;

public class PersistentTypeImpl implements PersistenceSourceRefElement {

	private final TypeMapping typeMapping;

	public PersistentTypeImpl(TypeMapping typeMapping) {
		this.typeMapping = typeMapping;
	}

	public TypeMapping getTypeMapping() {
		return typeMapping;
	}
}
