package com.norrilor.kypay;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list and adds no tab views, so a tab's
 * indicator can't be found or clicked (the other version's HomeTabActivity does both). These two
 * shadows replace it and do nothing: the framework's TabHost and TabSpec run. They are set for
 * every test in robolectric.properties, so all tests share one sandbox (one class loader for the
 * native stand-ins).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
