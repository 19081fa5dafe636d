/*
 * Reads a table at a position in a ByteBuffer through its vtable. init finds the vtable by
 * subtracting the int stored at the table position and reads its length; e.g. a table at 100
 * storing 12 puts the vtable at 88. getOffset returns the short at a vtable slot, or 0 past that
 * length.
 */
package app.table;

import java.nio.ByteBuffer;

import app.query.QuestQuery;

public class BufferTable {
    public int tablePos;
    public ByteBuffer buffer;
    public int vtablePos;
    public int vtableLength;

    public BufferTable() {
        // Creates the shared instance on first use
        if (QuestQuery.instance == null) {
            QuestQuery.instance = new QuestQuery();
        }
    }

    public final int getOffset(final int offset) {
        return (offset < vtableLength)
                ? buffer.getShort(vtablePos + offset)
                : 0;
    }

    public final void init(final int pos, final ByteBuffer bb) {
        buffer = bb;
        if (bb != null) {
            tablePos = pos;
            vtablePos = pos - bb.getInt(pos);
            vtableLength = buffer.getShort(vtablePos);
        } else {
            tablePos = 0;
            vtablePos = 0;
            vtableLength = 0;
        }
    }
}
