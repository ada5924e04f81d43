/* Stand-in for the Dali mapping of an attribute. */
package org.eclipse.dali.orm;

public interface AttributeMapping {
}
