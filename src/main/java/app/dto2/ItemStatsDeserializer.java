package app.dto2;

import app.key.ItemInfo;
import app.key.TypeValue;
import v4.CollectionUtil;

import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds ItemData from the "Bns" and "SpBns" arrays of the object.
 */
public final class ItemStatsDeserializer implements ca.m_2<app.key.ItemInfo.ItemData> {
    @Override
    public final Object a(ca.n_2 element, fa.p_2.a_2 context) throws JsonParseException {
        ca.p_2 root = element.a();
        ArrayList<TypeValue> incr = new ArrayList<>();
        // When "Bns" is missing, the base list stays empty.
        ca.l_2 bnsArray = (ca.l_2) root.a.get("Bns");
        if (bnsArray != null) {
            Iterator<ca.n_2> it = bnsArray.iterator();

            while (it.hasNext()) {
                final ca.n_2 entry = it.next();
                ca.p_2 entryObj = entry.a();
                // Every entry must carry both "t" and "v".
                final int t = entryObj.j("t").k();
                final int intValue = entryObj.j("v").k();
                incr.add(new TypeValue(t, intValue));
            }
        }


        // Copies are made so that adding special bonuses never changes the base entries. With Bns
        // t=1 v=10 and SpBns t=1 v=5, the base list keeps 10 and this list holds 15.
        ArrayList<TypeValue> overlapping = new ArrayList<>();
        Iterator<TypeValue> baseIterator = incr.iterator();


        while (baseIterator.hasNext()) {
            TypeValue base = baseIterator.next();
            overlapping.add(new TypeValue(base.type, base.value));
        }

        // Special bonuses are added onto the bonus of the same type, or appended when none exists.
        ca.l_2 spMods = (ca.l_2) root.a.get("SpBns");
        if (spMods != null) {
            Iterator<ca.n_2> modIterator = spMods.iterator();

            while (modIterator.hasNext()) {
                final ca.n_2 modEntry = modIterator.next();
                ca.p_2 modObj = modEntry.a();
                final int modType = modObj.j("t").k();
                int modValue = modObj.j("v").k();
                TypeValue match = null;
                // Only the first entry of a type takes the added value. A special bonus appended
                // earlier is matched too, so repeated special types add up.
                Iterator itBase = CollectionUtil.iteratorOf(overlapping);

                if (itBase != null) {
                    while (itBase.hasNext()) {
                        TypeValue candidate = (TypeValue) itBase.next();
                        if (candidate.type == modType) {
                            match = candidate;
                            break;
                        }
                    }
                }
                if (match == null) {
                    overlapping.add(new TypeValue(modType, modValue));
                } else {
                    match.value += modValue;
                }
            }
        }

        return new app.key.ItemInfo.ItemData(incr, overlapping);
    }
}
