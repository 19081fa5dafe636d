/*
 * Matches a list of old schedule members against a list of new ones by schedule id and stores the
 * result as ordered old/new pairs. A null side marks an added or a dropped member. Pairs follow
 * the new list's order, and unmatched old members are appended at the end.
 */
package app.chatlog;

import app.dto2.ScheduleModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FavoriteListDiff {
    /**
     * Cleared and refilled by each rebuild call; the no-argument constructor leaves it empty.
     */
    public final ArrayList<DiffPair> entries;

    public FavoriteListDiff() {
        this.entries = new ArrayList();
    }

    public FavoriteListDiff(final ArrayList list, final List<ScheduleModel.ScheduleMember> list2) {
        this.entries = new ArrayList();
        this.rebuild(list, list2);
    }

    // Pairs each new entry with the old entry of the same id; old entries left unmatched are paired with null
    public final void rebuild(final ArrayList list, final List<ScheduleModel.ScheduleMember> list2) {
        this.entries.clear();
        for (int i = 0; i < list2.size(); ++i) {
            // Stays null when no old member has the same id, which gives an added-member pair.
            final ScheduleModel.ScheduleMember element = null;
            final Iterator<ScheduleModel.ScheduleMember> iterator = list.iterator();
            ScheduleModel.ScheduleMember scheduleMember;
            while (true) {
                scheduleMember = element;
                if (!iterator.hasNext()) {
                    break;
                }
                final ScheduleModel.ScheduleMember scheduleMember2 = iterator.next();
                if (((ScheduleModel.ScheduleMember)list2.get(i)).getScheduleId().equals(scheduleMember2.getScheduleId())) {
                    // Removing the match means each old member is paired at most once, even with
                    // duplicate ids, and the caller's old list keeps only unmatched members. The
                    // break right after stops the iterator from being used again after the
                    // removal.
                    list.remove(scheduleMember2);
                    scheduleMember = scheduleMember2;
                    break;
                }
            }
            this.entries.add(new DiffPair(scheduleMember, (ScheduleModel.ScheduleMember)list2.get(i)));
        }
        // Example: old [A, B] and new [B, C] give (B, B), (null, C), (A, null).
        if (!list.isEmpty()) {
            final Iterator<ScheduleModel.ScheduleMember> iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                this.entries.add(new DiffPair(iterator2.next(), (ScheduleModel.ScheduleMember)null));
            }
        }
    }

    public static final class DiffPair
    {
        public final ScheduleModel.ScheduleMember newItem;
        public final ScheduleModel.ScheduleMember oldItem;

        /**
         * Takes the old member first, although the fields declare the new one first.
         */
        public DiffPair(final ScheduleModel.ScheduleMember oldItem, final ScheduleModel.ScheduleMember newItem) {
            this.oldItem = oldItem;
            this.newItem = newItem;
        }
    }
}
