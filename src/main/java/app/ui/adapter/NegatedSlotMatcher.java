package app.ui.adapter;

import app.key.ClassJobEntry;

import filter.EntryMatcher;

/**
 * Matches a slot's non-primary entry: one at the given row and column whose parentId differs from
 * its id.
 */
public final class NegatedSlotMatcher implements EntryMatcher {
    public final int row;
    public final int column;

    public NegatedSlotMatcher(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public final boolean matches(Object entry) {
        ClassJobEntry classJob = (ClassJobEntry) entry;
        return classJob.row.equals(row) && classJob.column.equals(column) && !classJob.id.equals(classJob.parentId);
    }
}
