package com.raltalin.jpm.i18n;

import java.util.ResourceBundle;

/**
 * The program's texts: messages, the words of the views (rp) and the menu actions.
 */
public class I18nTexts {

	public static final ResourceBundle I18N_MESSAGES = ResourceBundle.getBundle("com.raltalin.jpm.i18n.messages");
	public static final ResourceBundle I18N_RP = ResourceBundle.getBundle("com.raltalin.jpm.i18n.rp");
	public static final ResourceBundle I18N_ACTIONS = ResourceBundle.getBundle("com.raltalin.jpm.i18n.actions");
}
