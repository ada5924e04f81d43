/* Stand-in for the Dali model adapter of a column. */
package org.eclipse.dali.orm.adapters;

import org.eclipse.dali.orm.TypeMapping;

public interface IColumnModelAdapter {

	TypeMapping getOwner();
}
