package app.key;

import java.io.Serializable;

/**
 * One grade of a materia: the materia key, the name key of that grade, the grade (the column
 * suffix, e.g. "03"), the parameter it raises and by how much.
 */
public final class MateriaData implements Serializable {
    public final int key;
    public final String nameKey;
    public final String grade;
    public final IntStringKey parameter;
    public final Integer value;

    public MateriaData(int key, String nameKey, String grade, IntStringKey parameter, Integer value) {
        this.key = key;
        this.nameKey = nameKey;
        this.grade = grade;
        this.parameter = parameter;
        this.value = value;
    }

    public IntStringKey getParam() {
        return parameter;
    }
}
