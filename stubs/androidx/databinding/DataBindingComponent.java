// Stands in for the data binding runtime's DataBindingComponent (the app declares no binding adapters that need instances).
package androidx.databinding;

public interface DataBindingComponent {
}
