// Replaces the support library's android.support.v4.app.FragmentManager, which is not served in
// the version the code calls. Wraps the framework's android.app.FragmentManager, which keeps the
// fragments' hosts (see Fragment.Host). Wrappers of one framework manager are equal and have its
// hash code.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return manager.executePendingTransactions();
    }

    public Fragment findFragmentByTag(String tag) {
        android.app.Fragment found = manager.findFragmentByTag(tag);
        return found instanceof Fragment.Host ? ((Fragment.Host) found).fragment : null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FragmentManager && ((FragmentManager) other).manager == manager;
    }

    @Override
    public int hashCode() {
        return manager.hashCode();
    }
}
