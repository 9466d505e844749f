package pager;

import android.content.Context;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

public class PageFactory {
	public static final int TAB_TAROT = 0;
	public static final int TAB_ASTROLABE = 1;
	public static final int TAB_SHAIZI = 2;
	public static final int TAB_MINGLI = 3;

	private static SparseArray<BasePager> mpages = new SparseArray<BasePager>();
	private static WeakReference<Context> mContext;

	/**
	 * One pager per position, built on first request and reused while the same Context is passed;
	 * a different Context rebuilds them. Unknown positions store null and always return null.
	 */
	public static BasePager getPage(Context c, int position) {

		if (mContext == null || mContext.get() != c) {
			mpages.clear();
			mContext = new WeakReference<Context>(c);
		}
		BasePager pager = mpages.get(position);
		if (pager == null) {
			switch (position) {
			case TAB_TAROT:
				pager = new TarotConsultPager(c);
				break;
			case TAB_ASTROLABE:
				pager = new PanelConsultPager(c);
				break;
			case TAB_SHAIZI:
				pager = new DiceConsultPager(c);
				break;
			case TAB_MINGLI:
				pager = new FateConsultPager(c);
				break;
			default:
				break;
			}
			mpages.put(position, pager);
		}
		return pager;

	}

}
