/*
 * Hosts two fragments in one container, a bookshelf view and an edit view, and switches between
 * them by hiding both and showing or creating the requested one in a single transaction. Each
 * switch also sets the host activity's right button text and listener and whether the back button
 * is hidden. updateTitle and updateEditTitle reset those buttons alone, using alternative
 * listeners. A static, lazily created instance is handed out by newInstance.
 */
package com.mirelor.study.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.study.act.StudyBookLibActivity;

public class MyLibraryFragment extends DNUFragmentBase {

    /**
     * One instance shared by every newInstance caller; the synchronized block keeps two threads
     * from each creating one.
     */
    private static MyLibraryFragment myLibraryFragment;

    public static MyLibraryFragment newInstance() {
        synchronized (MyLibraryFragment.class) {
            if (myLibraryFragment == null)
                myLibraryFragment = new MyLibraryFragment();
        }
        return myLibraryFragment;
    }

    private LibraryFragment libraryFragment;
    private EditLibraryFragment editFragment;
    private FrameLayout container;

    /**
     * Hides whichever children have been created; a null child has not been added yet and is
     * skipped.
     */
    public void hideFragments(FragmentTransaction transaction) {// 隐藏上一个fragment
        if (libraryFragment != null) {
            transaction.hide(libraryFragment);
        }
        if (editFragment != null) {
            transaction.hide(editFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.library_fragment, null);
        this.container = (FrameLayout) view
                .findViewById(R.id.library_contain);
        // Starts on the bookshelf view, creating LibraryFragment on first use.
        showFragment(1);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view always returns to the bookshelf, then updateTitle swaps the right
        // button's listener for the alternative one.
        if (!this.isHidden()) {
            showFragment(1);
            updateTitle();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // libraryFragment is set by onCreateView, which runs before onResume; a hidden bookshelf
        // means the edit view is showing, so the edit title is restored.
        if (!libraryFragment.isHidden()) {
            updateTitle();

        } else {
            updateEditTitle();
        }

    }

    /**
     * 1 selects the bookshelf and 2 the edit view; any other value only hides both and still
     * commits.
     */
    public void showFragment(int fragmentType) {
        // Uses the fragment manager that holds this fragment, so the children are added beside it
        // under the tags mylibrary and edit.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        StudyBookLibActivity activity =  (StudyBookLibActivity)getActivity();
        hideFragments(transaction);// 隐藏碎片
        switch (fragmentType) {
            case 1:

                if (libraryFragment != null) {

                    transaction.show(libraryFragment);
                } else {
                    libraryFragment = new LibraryFragment();
                    transaction.add(R.id.library_contain, libraryFragment,
                            "mylibrary");
                }
                activity.setRightText(
                        getString(R.string.edit), true,
                        new ShowTab2ClickListener(this));
                activity.hiddenBack(false);

                break;
            case 2:

                if (editFragment != null) {

                    transaction.show(editFragment);

                } else {
                    editFragment = new EditLibraryFragment();
                    transaction.add(R.id.library_contain, editFragment, "edit");
                }
                activity.setRightText(
                        getString(R.string.exit_edit), true,
                        new ShowTab1ClickListener(this));
                activity.hiddenBack(true);

                break;

            default:
                break;
        }
        // Each switch is pushed on the back stack so Back can undo it, and commitAllowingStateLoss
        // lets the commit go through even after the activity has saved its state.
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Resets only the activity's buttons for the edit view, without changing which child is shown.
     */
    public void updateEditTitle() {
        StudyBookLibActivity activity =  (StudyBookLibActivity)getActivity();
		activity.setRightText(
				getString(R.string.exit_edit), true,
				new ShowTab1ClickAltListener(this));

        activity.hiddenBack(true);
	}
    public void updateTitle() {
        StudyBookLibActivity activity =  (StudyBookLibActivity)getActivity();
		activity.setRightText(
				getString(R.string.edit), true,
				new ShowTab2ClickAltListener(this));
        activity.hiddenBack(false);
	}

}
