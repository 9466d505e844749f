/*
 * Shows one ask item: initView inflates the shared item layout and keeps its image and description
 * views, and refreshView later fills them from the inherited data through UIUtils.runInMainThread,
 * so refreshView depends on initView having run first.
 */
package pager;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.AskQuestionEntity;
import com.ralledor.utils.UIUtils;
import com.squareup.picasso.Picasso;

public class FateConsultPager<T> extends BasePager {
	private ImageView iv;
	private TextView tv;

	public FateConsultPager(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View view = View.inflate(c, R.layout.pager_ask_item, null);
		iv = (ImageView) UIUtils.bind(view, R.id.iv);
		tv = (TextView) UIUtils.bind(view, R.id.tv_des);
		return view;
	}

	@Override
	public void refreshView() {
		// The cast fails unless data is an AskQuestionEntity; declaring it final lets the
		// anonymous Runnable read it.
		final AskQuestionEntity entity = (AskQuestionEntity) data;

		UIUtils.runInMainThread(new Runnable() {
			public void run() {
				Picasso.with(c).load(entity.getServer_icon()).into(iv);
				tv.setText(entity.getServer_desc());
			}
		});

	}

}
