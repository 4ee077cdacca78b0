package unnamed;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

/**
 * A tab of the other version's home: a support fragment whose views show what its managers hold,
 * with a progress dialog over its activity while it loads.
 */
public abstract class BaseFragment extends Fragment {
	private ProgressDialog progressDialog;

	/** Shows what is held now: the tab's views are built again (onStart runs anew). */
	public void refreshView() {
		if (isAdded()) {
			getFragmentManager().beginTransaction().detach(this).attach(this).commitAllowingStateLoss();
		}
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(true);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void setProgressMessage(int resId) {
		if (progressDialog != null) {
			progressDialog.setMessage(getString(resId));
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
