/*
 * Maps the tab indices 0 to 3 to fragment instances. Each fragment is created on first request and
 * cached in a static SparseArray, so later calls with the same index return the same object.
 */
package com.ralledor.fragment;

import android.app.Fragment;
import android.util.SparseArray;

public class FragmentFactory {
	public static final int TAB_HOME = 0;
	public static final int TAB_WENDA = 1;
	public static final int TAB_NEWS = 2;
	public static final int TAB_ME = 3;

	/**
	 * Static, so the cache is shared by all callers and persists for the life of the process.
	 */
	private static SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

	@SuppressWarnings("ResourceType")
	public static Fragment createFragment(int position) {
		Fragment fragment = mFragments.get(position);
		if (fragment == null) {
			switch (position) {
			case TAB_HOME:
				fragment = new HomePageFragment();
				break;
			case TAB_WENDA:
				fragment = new DiscoverFragment1();
				break;
			case TAB_NEWS:
				fragment = new NewsFragment1();
				break;
			case TAB_ME:
				fragment = new MeFragment();
				break;
			}
			// An index outside 0 to 3 stores and returns null.
			mFragments.put(position, fragment);
		}
		return fragment;
	}

}
