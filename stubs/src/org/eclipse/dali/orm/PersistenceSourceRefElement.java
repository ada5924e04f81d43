/* Stand-in for a Dali persistence element of a Java source. */
package org.eclipse.dali.orm;

public interface PersistenceSourceRefElement {
}
