/* Stand-in for a Dali persistent type (entity). */
package org.eclipse.dali.orm.impl;

import org.eclipse.dali.orm.*;

public class PersistentTypeImpl implements PersistenceSourceRefElement {

	private final TypeMapping typeMapping;

	public PersistentTypeImpl(TypeMapping typeMapping) {
		this.typeMapping = typeMapping;
	}

	public TypeMapping getTypeMapping() {
		return typeMapping;
	}
}
