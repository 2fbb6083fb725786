// Stand-in for AndroidX ChangeBounds (androidx.transition.ChangeBounds): the framework ChangeBounds.
package androidx.transition;

public class ChangeBounds extends Transition {
    public ChangeBounds() {
        super(new android.transition.ChangeBounds());
    }
}
