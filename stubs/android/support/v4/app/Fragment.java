// Replaces the support library's android.support.v4.app.Fragment, which is not served in the
// version the code calls. The framework does the work: each Fragment has a framework fragment, its
// Host, which the framework's FragmentManager adds and drives, and which hands its lifecycle calls
// on to the Fragment. (A Fragment cannot be a framework fragment itself: android.app.Fragment's
// final getFragmentManager() returns the framework manager, where the code needs the support one.)
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    final Host host = new Host();

    public Fragment() {
        host.fragment = this;
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public final Activity getActivity() {
        return host.getActivity();
    }

    public Context getContext() {
        return host.getContext();
    }

    public final Bundle getArguments() {
        return host.getArguments();
    }

    public void setArguments(Bundle args) {
        host.setArguments(args);
    }

    public View getView() {
        return host.getView();
    }

    public final boolean isAdded() {
        return host.isAdded();
    }

    /** The manager this fragment is added to, or null. */
    public final FragmentManager getFragmentManager() {
        android.app.FragmentManager manager = host.getFragmentManager();
        // A new wrapper on each call, where the support library returns the same manager object.
        // Compare with equals, not ==.
        return manager == null ? null : new FragmentManager(manager);
    }

    public final String getString(int resId, Object... formatArgs) {
        return host.getString(resId, formatArgs);
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        host.setUserVisibleHint(isVisibleToUser);
    }

    public boolean getUserVisibleHint() {
        return host.getUserVisibleHint();
    }

    /**
     * The framework fragment behind a Fragment. It is a framework DialogFragment, which shows a
     * dialog for a DialogFragment and, with its dialog turned off, is a plain fragment otherwise.
     */
    public static class Host extends android.app.DialogFragment {
        Fragment fragment;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            fragment.onAttach(context);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (!(fragment instanceof DialogFragment)) {
                setShowsDialog(false);
            }
            fragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return fragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            fragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            fragment.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            fragment.onResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            fragment.onPause();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            fragment.onDestroy();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            ((DialogFragment) fragment).onDismiss(dialog);
        }
    }
}
