package com.solvevan.bte.esic.contexte.client;

/**
 * Stand-in for the ESIC framework's notification parameter: a key and its value.
 */
public class ParametreNotification {

	private String cle;
	private String valeur;

	public ParametreNotification(String cle, String valeur) {
		this.cle = cle;
		this.valeur = valeur;
	}

	public String getCle() {
		return cle;
	}

	public String getValeur() {
		return valeur;
	}
}
