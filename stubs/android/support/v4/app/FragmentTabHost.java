/*
 * Stand-in for the support library's FragmentTabHost, which support-v4 r7 (the newest jar the registry serves) lacks:
 * a TabHost whose tabs each show a support Fragment in the container given to setup. Called members only.
 */
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final Map<String, Class<?>> classes = new HashMap<String, Class<?>>();
	private final Map<String, Bundle> arguments = new HashMap<String, Bundle>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	private Fragment shown;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		setOnTabChangedListener(this);
	}

	/** The tab's own content is empty: its fragment shows in the container. */
	public void addTab(TabSpec spec, Class<?> fragmentClass, Bundle args) {
		spec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		classes.put(spec.getTag(), fragmentClass);
		arguments.put(spec.getTag(), args);
		addTab(spec);
	}

	/** Detaches the fragment shown and attaches the tab's, made on its first showing. */
	@Override
	public void onTabChanged(String tag) {
		FragmentTransaction transaction = manager.beginTransaction();
		if (shown != null) {
			transaction.detach(shown);
		}
		shown = manager.findFragmentByTag(tag);
		if (shown == null) {
			shown = Fragment.instantiate(context, classes.get(tag).getName(), arguments.get(tag));
			transaction.add(containerId, shown, tag);
		} else {
			transaction.attach(shown);
		}
		transaction.commit();
	}
}
