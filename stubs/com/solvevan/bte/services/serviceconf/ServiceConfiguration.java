package com.solvevan.bte.services.serviceconf;

/**
 * Stand-in for the ESIC framework's service configuration.
 */
public class ServiceConfiguration {

	private String repertoireConfigurationEnvironnement;

	public ServiceConfiguration(String repertoireConfigurationEnvironnement) {
		this.repertoireConfigurationEnvironnement = repertoireConfigurationEnvironnement;
	}

	public String getRepertoireConfigurationEnvironnement() {
		return repertoireConfigurationEnvironnement;
	}
}
