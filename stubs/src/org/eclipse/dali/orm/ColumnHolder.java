/* Stand-in for a Dali attribute mapping with a column. */
package org.eclipse.dali.orm;

public interface ColumnHolder extends AttributeMapping {

	Column getColumn();
}
