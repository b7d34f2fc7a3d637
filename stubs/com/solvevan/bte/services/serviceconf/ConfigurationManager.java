package com.solvevan.bte.services.serviceconf;

/**
 * Stand-in for the ESIC framework's configuration manager: the environment configuration
 * directory is read from the system property "esic.configuration.environnement".
 */
public class ConfigurationManager {

	private static ConfigurationManager instance = null;

	public static ConfigurationManager getInstance() {
		if (instance == null) {
			instance = new ConfigurationManager();
		}
		return instance;
	}

	/**
	 * Null when the property is not set.
	 */
	public ServiceConfiguration getServiceConfiguration() {
		String repertoire = System.getProperty("esic.configuration.environnement");
		return repertoire == null ? null : new ServiceConfiguration(repertoire);
	}
}
