package com.raltalin.jpm.ui.component;

import com.raltalin.jpm.calendar.DayWorkingPattern;
import com.raltalin.jpm.ui.component.model.PeriodTableModel;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CompoundEdit;

import org.jdesktop.swingx.JXTable;

/**
 * The working periods of one day pattern, from and to, editable; periods can be added and removed.
 * Each change is handed, as an undoable edit, to the hooks a subclass fills.
 */
public abstract class JAbstractPeriodTable extends JXTable {

	private static final long serialVersionUID = 1L;

	public JAbstractPeriodTable() {
		super(new PeriodTableModel(new DayWorkingPattern()));
		setSortable(false);
		createUndoHandler();
	}

	public PeriodTableModel getPeriodModel() {
		return (PeriodTableModel) getModel();
	}

	public DayWorkingPattern getPattern() {
		return getPeriodModel().getPattern();
	}

	public void setPattern(DayWorkingPattern pattern) {
		getPeriodModel().setPattern(pattern);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		DayWorkingPattern before = getPattern().copy();
		super.setValueAt(value, row, column);
		changed(before);
	}

	public void addPeriod() {
		DayWorkingPattern before = getPattern().copy();
		getPeriodModel().addPeriod();
		changed(before);
	}

	/**
	 * Removes the periods of the selected rows.
	 */
	public void removeSelectedPeriods() {
		DayWorkingPattern before = getPattern().copy();
		int[] rows = getSelectedRows();
		if (isEditing())
			getCellEditor().cancelCellEditing();
		for (int i = rows.length - 1; i >= 0; i--)
			getPeriodModel().removePeriod(convertRowIndexToModel(rows[i]));
		changed(before);
	}

	private void changed(DayWorkingPattern before) {
		DayWorkingPattern after = getPattern().copy();
		if (after.equals(before))
			return;
		CompoundEdit edit = createUndoableEdit();
		edit.addEdit(new PeriodsEdit(getPattern(), before, after));
		edit.end();
		fireUndoableEdit(edit);
	}

	/**
	 * A compound edit to gather the edits of one change.
	 */
	protected abstract CompoundEdit createUndoableEdit();

	/**
	 * Hands the edit of a change on.
	 */
	protected abstract void fireUndoableEdit(CompoundEdit edit);

	/**
	 * Sets up what takes the edits, at construction.
	 */
	protected abstract void createUndoHandler();

	/**
	 * Puts back the periods of the pattern before or after a change.
	 */
	private class PeriodsEdit extends AbstractUndoableEdit {

		private static final long serialVersionUID = 1L;
		private DayWorkingPattern pattern;
		private DayWorkingPattern before;
		private DayWorkingPattern after;

		PeriodsEdit(DayWorkingPattern pattern, DayWorkingPattern before, DayWorkingPattern after) {
			this.pattern = pattern;
			this.before = before;
			this.after = after;
		}

		@Override
		public void undo() {
			super.undo();
			restore(before);
		}

		@Override
		public void redo() {
			super.redo();
			restore(after);
		}

		private void restore(DayWorkingPattern state) {
			pattern.getPeriods().clear();
			pattern.getPeriods().addAll(state.copy().getPeriods());
			if (pattern == getPattern())
				getPeriodModel().fireTableDataChanged();
		}
	}
}
