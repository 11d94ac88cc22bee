package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.undo.ExtendedCompoundEdit;

import javax.swing.undo.CompoundEdit;

/**
 * Period table that keeps no undo history: it builds compound edits but forwards none of them and
 * installs no undo handler.
 */
public class JPeriodTable extends JAbstractPeriodTable {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a compound edit intended to let all the assignment model stuff
	 * regroup several modifications in order to support undo and redo
	 * operations.
	 * 
	 * @return a compound edit
	 */
	protected ExtendedCompoundEdit createUndoableEdit() {
		return new ExtendedCompoundEdit();
	}
	
	/**
	 * Does nothing; this table does not forward its edits to an undo
	 * listener.
	 * 
	 * @param edit
	 *            a compound edit
	 */
	protected void fireUndoableEdit(CompoundEdit edit) {
		
	}

	/**
	 * Left empty so that no undo handler is created for this table.
	 */
	@Override
	protected void createUndoHandler() {
	}

}
