// Stand-in for androidx.databinding (the data binding plugin generates this interface into each app;
// no runtime AAR is served by Maven Central): the component the binding classes pass around. The app
// declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
