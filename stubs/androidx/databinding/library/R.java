// Stands in for the R class of the data binding runtime: its one id, which the app's resources declare.
package androidx.databinding.library;

public final class R {
    public static final class id {
        public static final int dataBinding = com.square_enix.android_googleplay.ffxivcomapp_j.R.id.dataBinding;
    }
}
