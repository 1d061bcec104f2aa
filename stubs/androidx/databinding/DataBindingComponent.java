// Stand-in for AndroidX data binding's component type (androidx.databinding.DataBindingComponent).
package androidx.databinding;

public interface DataBindingComponent {
}
