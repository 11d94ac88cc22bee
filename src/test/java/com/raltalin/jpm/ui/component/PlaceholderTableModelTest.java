/*
 * Checks the placeholder table model: one row per Placeholder constant at its ordinal, the
 * placeholder code in column 0, and column 1 editable for Custom2 but not for Page. A text typed
 * into one model is read back by a fresh one, so the texts are stored beyond a single model
 * instance.
 */
package com.raltalin.jpm.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltalin.jpm.print.PrintManager.Placeholder;
import com.raltalin.jpm.ui.component.model.PlaceholderTableModel;

import org.junit.Test;

public class PlaceholderTableModelTest {

	@Test
	public void onlyTheCustomTextsAreEditableAndKept() {
		PlaceholderTableModel model = new PlaceholderTableModel();
		int custom2 = Placeholder.Custom2.ordinal();
		assertEquals(Placeholder.values().length, model.getRowCount());
		assertFalse(model.isCellEditable(Placeholder.Page.ordinal(), 1));
		assertFalse(model.isCellEditable(custom2, 0));
		assertTrue(model.isCellEditable(custom2, 1));
		model.setValueAt("Draft", custom2, 1);
		assertEquals("&[Custom2]", new PlaceholderTableModel().getValueAt(custom2, 0));
		assertEquals("Draft", new PlaceholderTableModel().getValueAt(custom2, 1));
	}
}
