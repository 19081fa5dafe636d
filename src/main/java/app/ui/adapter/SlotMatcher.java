package app.ui.adapter;

import app.key.ClassJobEntry;

import filter.EntryMatcher;

/**
 * Matches a slot's primary entry: one at the given row and column whose key equals its mainClass.
 */
public final class SlotMatcher implements EntryMatcher {
    public final int row;
    public final int column;

    public SlotMatcher(int row, int column) {
        this.row = row;
        this.column = column;
    }

    @Override
    public final boolean matches(Object entry) {
        ClassJobEntry classJob = (ClassJobEntry) entry;
        return classJob.detailY.equals(row) && classJob.detailX.equals(column) && classJob.key.equals(classJob.mainClass);
    }
}
