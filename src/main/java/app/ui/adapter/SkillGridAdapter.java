/*
 * Lays out class and job entries from the repository in a GridView by their detailX and detailY
 * coordinates, one SkillCell per slot in row-major order. buildItems must run with the character
 * payload before the grid shows anything. It sizes the grid from the largest coordinates and picks
 * each slot's primary entry (key equals mainClass) and non-primary entry. The payload's
 * activeClasses and levels decide which of the two is shown and whose level it gets. getView then
 * draws the icon and the level, colouring it by whether it reaches the repository's level cap.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.data.SightRepository;
import app.dto2.EntryData;
import app.key.ClassJobEntry;

import com.quanefen.sight.common.util.ResourceHelper;
import com.square_enix.android_googleplay.ffxivcomapp_j.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.util.CollectionUtil;

public final class SkillGridAdapter extends BaseAdapter {
    
    public final Context context;
    /**
     * buildItems sets its column count, so the row-major order of items lines up with the grid's
     * rows.
     */
    public final GridView grid;
    /**
     * Loaded once at construction. Every buildItems call reads this same list.
     */
    public final List<ClassJobEntry> allSkills;
    /**
     * Empty until buildItems runs, so getCount returns 0 before then.
     */
    public ArrayList items;

    /**
     * Nested class holding a skill and its level.
     */
    public static final class SkillCell {
        /**
         * Null marks an empty slot. getView hides the column for it.
         */
        public final ClassJobEntry skill;
        /**
         * Null only together with a null skill. Otherwise 0 means no level was found.
         */
        public final Integer level;

        public SkillCell(ClassJobEntry skill, Integer level) {
            this.skill = skill;
            this.level = level;
        }
    }

    /**
     * Initialize skill grid and data.
     */
    public SkillGridAdapter(Context context, GridView grid) {
        this.context = context;
        this.grid = grid;
        this.items = new ArrayList();
        this.allSkills = SightRepository.INSTANCE.getDetailTabs();
    }

    /**
     * Set grid dimensions and populate with skills data.
     */
    public final void buildItems(EntryData.Payload characterData) {
        // Sizes come from the largest coordinates plus one. For entries at (x=0,y=0) and
        // (x=2,y=1), columns is 3 and rows is 2, giving 6 cells. An empty list gives 0 columns and
        // no cells.
        int columns = 0;
        int rows = 0;
        
        for (ClassJobEntry skill : allSkills) {
            if (skill.detailX + 1 > columns) {
                columns = skill.detailX + 1;
            }
            if (skill.detailY + 1 > rows) {
                rows = skill.detailY + 1;
            }
        }
        
        grid.setNumColumns(columns);
        
        ArrayList result = new ArrayList();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // findFirst returns the first match, so a second entry for the same slot and kind
                // is never used.
                ClassJobEntry classJob = (ClassJobEntry) CollectionUtil.findFirst(allSkills, new SlotMatcher(row, col));
                ClassJobEntry placeholder = (ClassJobEntry) CollectionUtil.findFirst(allSkills, new NegatedSlotMatcher(row, col));
                
                if (classJob == null && placeholder == null) {
                    // Keeps row-major positions aligned with the grid, since every slot adds
                    // exactly one cell.
                    result.add(new SkillCell(null, null));
                } else {
                    // Entry whose level is looked up for this slot
                    ClassJobEntry levelSkill;
                    List<Integer> activeClasses = characterData.activeClasses;
                    // Here placeholder cannot be null, because both being null was handled above.
                    if (classJob == null && activeClasses != null && activeClasses.contains(placeholder.key)) {
                        // An unlocked entry without a primary entry in its slot takes its parent's level
                        Iterator iterator = allSkills != null ? allSkills.iterator() : null;
                        ClassJobEntry parent = null;
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                ClassJobEntry currentSkill = (ClassJobEntry) iterator.next();
                                if (currentSkill.key.equals(placeholder.mainClass)) {
                                    parent = currentSkill;
                                    break;
                                }
                            }
                        }
                        // Stays null when no entry has that mainClass. The lookup below then falls
                        // back to the placeholder's own key.
                        levelSkill = parent;
                    } else {
                        // Covers a slot with a primary entry, and a slot whose only entry is
                        // locked. In the locked case levelSkill is null, so the lookup uses the
                        // placeholder's own key.
                        levelSkill = classJob;
                    }
                    
                    // Get skill level
                    Iterator levelIterator = characterData.levels != null ? characterData.levels.iterator() : null;
                    EntryData.SkillEntry skillEntry = null;
                    
                    if (levelIterator != null) {
                        while (levelIterator.hasNext()) {
                            EntryData.SkillEntry entry = (EntryData.SkillEntry) levelIterator.next();
                            ClassJobEntry targetClass;
                            if (levelSkill == null) {
                                targetClass = placeholder;
                            } else {
                                targetClass = levelSkill;
                            }
                            // The first level entry with the matching key wins.
                            if (entry.key.equals(targetClass.key)) {
                                skillEntry = entry;
                                break;
                            }
                        }
                    }
                    
                    // The non-primary entry is shown when the slot has no primary one or when it is unlocked
                    ClassJobEntry displaySkill = classJob;
                    // Example: primary A and unlocked non-primary B share a slot. B's icon is
                    // shown, but the level is A's, because levelSkill was set to classJob. If B is
                    // locked, A is shown with A's level.
                    if (classJob == null || (placeholder != null && characterData.activeClasses != null && characterData.activeClasses.contains(placeholder.key))) {
                        displaySkill = placeholder;
                    }
                    
                    int level;
                    if (skillEntry == null) {
                        level = 0;
                    } else {
                        level = skillEntry.level;
                    }
                    
                    result.add(new SkillCell(displaySkill, level));
                }
            }
        }
        
        // The list is replaced whole, then notifyDataSetChanged redraws every cell.
        items = result;
        notifyDataSetChanged();
    }

    /**
     * Returns the total number of elements in the data set held by the adapter.
     */
    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Returns the data item associated with the specified position in the data set.
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns an unique identification of the data item associated with the specified position.
     */
    @Override
    public final long getItemId(int position) {
        // Ids are positions, so after a rebuild the same id can refer to a different entry.
        return (long) position;
    }

    /**
     * Returns a view for displaying the data item associated with the specified position.
     */
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        SkillCell item = (SkillCell) getItem(position);
        
        View currentView;
        // A recycled view is reused. Each branch below sets visibility again so stale state from a
        // previous cell does not show.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int layoutId = R.layout.column_skill;
            currentView = inflater.inflate(layoutId, parent, false);
        } else {
            currentView = view;
        }
        
        LinearLayout column = (LinearLayout) currentView.findViewById(R.id.column_skill);
        
        ClassJobEntry skill = item.skill;
        
        if (skill == null) {
            // Returns before item.level is read, so the null level of an empty cell is never
            // unboxed.
            column.setVisibility(View.INVISIBLE);
            return currentView;
        }
        
        // Setup icon
        ImageView icon = (ImageView) currentView.findViewById(R.id.icon_class_job);
        String iconName = skill.icon;
        if (iconName == null) {
            icon.setVisibility(View.INVISIBLE);
        } else {
            // The icon name is resolved to a drawable id through ResourceHelper on every bind.
            int drawableId = ResourceHelper.getAttrId(context, iconName);
            icon.setImageResource(drawableId);
            icon.setVisibility(View.VISIBLE);
        }
        
        // Setup level text
        TextView levelText = (TextView) currentView.findViewById(R.id.txt_level);
        int level = item.level;
        String displayText;
        
        // A level of 0 means no level was found and shows a dash.
        if (level == 0) {
            displayText = "-";
        } else {
            displayText = String.valueOf(level);
        }
        
        levelText.setText(displayText);
        
        if (level != 0) {
            // The entry keyed "BLUE" is at cap if it matches its own cap. Otherwise, like every
            // other entry, it is checked against the general cap, both read from the repository by
            // name.
            boolean isBlue = Objects.equals(skill.key, "BLUE");
            SightRepository repository = SightRepository.INSTANCE;
            
            boolean isAtCap;
            if (isBlue && level == repository.getCategoryIdByName("CLASSJOB_LEVEL_CAP_BLU")) {
                isAtCap = true;
            } else {
                isAtCap = level == repository.getCategoryIdByName("CLASSJOB_LEVEL_CAP");
            }
            
            String colorAttrName;
            if (isAtCap) {
                colorAttrName = "CharacterDetailsSkillTxtLevelCapColor";
            } else {
                colorAttrName = "ThemeWhiteColor";
            }
            
            int colorValue = ResourceHelper.getColorValue(context, colorAttrName);
            levelText.setTextColor(colorValue);
            column.setVisibility(View.VISIBLE);
            return currentView;
        }
        
        // Reached only for level 0, which gets the dimmed text colour.
        int colorValue = ResourceHelper.getColorValue(context, "ThemeWhitePer20Color");
        levelText.setTextColor(colorValue);
        column.setVisibility(View.VISIBLE);
        return currentView;
    }
}
