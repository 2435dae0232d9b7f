/*
 * Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler
 * generates into an app and no artifact holds. This app declares no binding adapters that need
 * instances, so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
