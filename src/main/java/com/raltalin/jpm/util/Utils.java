package com.raltalin.jpm.util;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Small helpers of the dialogs.
 */
public class Utils {

	/**
	 * Escape hides the dialog.
	 */
	public static void addEscapeListener(final JDialog dialog) {
		dialog.getRootPane().registerKeyboardAction(e -> dialog.setVisible(false),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
