package com.solvevan.bte.esic.contexte;

import com.solvevan.bte.esic.contexte.client.ParametreNotification;

import java.util.List;

/**
 * Stand-in for the ESIC framework's context: the function and action that notify, the client and
 * the notification parameters.
 */
public class ContexteESIC {

	private String idFonction;
	private String actionNotification;
	private String typeClient;
	private String idTechniqueClient;
	private List<ParametreNotification> parametresNotification;

	public ContexteESIC(String idFonction, String actionNotification, String typeClient,
			String idTechniqueClient, List<ParametreNotification> parametresNotification) {
		this.idFonction = idFonction;
		this.actionNotification = actionNotification;
		this.typeClient = typeClient;
		this.idTechniqueClient = idTechniqueClient;
		this.parametresNotification = parametresNotification;
	}

	public String getIdFonction() {
		return idFonction;
	}

	public String getActionNotification() {
		return actionNotification;
	}

	public String getTypeClient() {
		return typeClient;
	}

	public String getIdTechniqueClient() {
		return idTechniqueClient;
	}

	public List<ParametreNotification> getParametresNotification() {
		return parametresNotification;
	}
}
