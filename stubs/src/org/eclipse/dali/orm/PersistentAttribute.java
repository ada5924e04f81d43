/* Stand-in for a Dali persistent attribute (field or property) with its column mapping. */
package org.eclipse.dali.orm;

public class PersistentAttribute implements PersistenceSourceRefElement {

	private final ColumnHolder mapping;

	public PersistentAttribute(Column column) {
		mapping = () -> column;
	}

	public AttributeMapping getAttributeMapping() {
		return mapping;
	}
}
