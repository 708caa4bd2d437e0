// Stands in for androidx.databinding.DataBindingComponent, the interface that the data-binding
// compiler generates for each app (no generator runs in this build). It would declare one getter
// per class holding non-static @BindingAdapter methods; all of this app's binding adapters are
// static, so the generated interface is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
