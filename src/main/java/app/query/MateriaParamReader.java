/*
 * Expands one cursor row that holds several materia columns into a list of MateriaData entries.
 * All of the entries share the row's Key and its paramKey and paramName pair.
 */
package app.query;

import java.util.ArrayList;

import androidx.activity.UtilityHelpers;

import database.BaseDao;
import app.key.IntStringKey;
import app.key.MateriaData;

import net.sqlcipher.Cursor;

public final class MateriaParamReader extends BaseDao {
    protected MateriaParamReader() {
        super(null);
    }

    /**
     * The cursor must already be on a row, and no column is advanced here.
     */
    public static ArrayList<MateriaData> readMateriaRows(Cursor row) {
        Cursor row2 = row;
        int intByColumn = row2.getInt(row2.getColumnIndex("Key"));
        Integer intByColumn2 = UtilityHelpers.getIntByColumn(row2, "paramKey");
        IntStringKey intStringKey = new IntStringKey(row2.getString(row2.getColumnIndex("paramName")), intByColumn2);
        ArrayList<MateriaData> arrayList = new ArrayList<>();
        for (int i = 0; i < row.getColumnCount(); i++) {
            String columnName = row2.getColumnName(i);
            // Each "materia<suffix>" column is paired with a "ParamValue<suffix>" column.
            if (columnName.contains("materia")) {
                // substring(7) drops the first seven characters, so "materia0" gives suffix "0"
                // and reads column "ParamValue0".
                int intByColumn3 = row2.getInt(row2.getColumnIndex("ParamValue" + columnName.substring(7)));
                arrayList.add(new MateriaData(intByColumn, row2.getString(i), columnName.substring(7), intStringKey, Integer.valueOf(intByColumn3)));
            }
        }
        return arrayList;
    }
}
