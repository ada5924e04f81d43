/* Stand-in for the vendor's connection profiles, kept in the workspace's preferences. */
package com.privavik.eclipse.sqlexplorer.utils;

import java.io.File;
import java.net.*;
import java.sql.Driver;
import java.util.*;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.*;

public class ConnectionProfile implements IConnectionProfile {

	/** A driver's jars are loaded once, so its connections share the driver's state. */
	private static final Map loaders = new HashMap();

	private final Preferences node;

	private ConnectionProfile(Preferences node) {
		this.node = node;
	}

	private static Preferences profiles() {
		return InstanceScope.INSTANCE.getNode("com.privavik.eclipse.sqlexplorer").node("profiles");
	}

	public static String[] names() {
		try {
			return profiles().childrenNames();
		} catch (BackingStoreException e) {
			return new String[0];
		}
	}

	public static IConnectionProfile named(String name) {
		try {
			return name != null && name.length() > 0 && profiles().nodeExists(name)
					? new ConnectionProfile(profiles().node(name)) : null;
		} catch (BackingStoreException e) {
			return null;
		}
	}

	/** Saves a profile; driverJars are separated by the path separator. */
	public static void save(String name, String driverClass, String driverJars, String url, String user,
			String password) throws BackingStoreException {
		Preferences node = profiles().node(name);
		node.put("driver", driverClass);
		node.put("jars", driverJars);
		node.put("url", url);
		node.put("user", user);
		node.put("password", password);
		profiles().flush();
	}

	public String getName() {
		return node.name();
	}

	public String getDriverClassName() {
		return node.get("driver", "");
	}

	public String[] getDriverJars() {
		return node.get("jars", "").split(File.pathSeparator);
	}

	public String getUrl() {
		return node.get("url", "");
	}

	public String getUserName() {
		return node.get("user", "");
	}

	public String getCachedPassword() {
		return node.get("password", "");
	}

	public java.sql.Connection connect() throws Exception {
		ClassLoader loader;
		synchronized (loaders) {
			loader = (ClassLoader) loaders.get(node.get("jars", ""));
			if (loader == null) {
				String[] jars = getDriverJars();
				URL[] urls = new URL[jars.length];
				for (int i = 0; i < jars.length; i++)
					urls[i] = new File(jars[i]).toURI().toURL();
				loaders.put(node.get("jars", ""), loader = new URLClassLoader(urls, getClass().getClassLoader()));
			}
		}
		Driver driver = (Driver) loader.loadClass(getDriverClassName()).getDeclaredConstructor().newInstance();
		Properties info = new Properties();
		info.put("user", getUserName());
		info.put("password", getCachedPassword());
		java.sql.Connection connection = driver.connect(getUrl(), info);
		if (connection == null)
			throw new IllegalArgumentException("The driver does not accept " + getUrl());
		return connection;
	}
}
