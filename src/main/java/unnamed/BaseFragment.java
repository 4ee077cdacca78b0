package unnamed;

import android.support.v4.app.Fragment;

/** A tab of the other version's home whose views show what its managers hold. */
public abstract class BaseFragment extends Fragment {

	/** Shows what is held now: the tab's views are built again (onStart runs anew). */
	public void refreshView() {
		if (isAdded()) {
			getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
		}
	}
}
