// Stand-in for AndroidX data binding's generated-binding base (androidx.databinding.ViewDataBinding).
package androidx.databinding;

public abstract class ViewDataBinding {
}
