/* Stand-in for the WST connection info type; Dali's AdapterConnectionInfo is the one in use. */
package org.eclipse.wst.rdb.internal.core.connection;

public abstract class ConnectionInfo {
}
