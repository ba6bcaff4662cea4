/*
 * A horizontal scroll view holding one row of panes. Call setAlignScreenWidth before the set…View
 * methods, because each pane's width is taken from screenWidth when the pane is added. After a
 * layout change, it scrolls past the left pane so that the center pane shows.
 */
package cn.lantaria.tool.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 左 中 右 三栏横向滑动, 打开时显示中间一栏
 */
public class SlidingMenu extends HorizontalScrollView {

	private final LinearLayout panes;
	private int screenWidth;
	private View leftView;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		panes = new LinearLayout(context);
		addView(panes, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** 中间一栏的宽度 (px) */
	public void setAlignScreenWidth(int width) {
		screenWidth = width;
	}

	/** 左栏, 宽度为屏宽减去 offset (dp) */
	public void setLeftView(View view, int offset) {
		leftView = view;
		// Inserted at index 0 so that it sits left of any pane added earlier. For example, 1080 px
		// with a 60 dp offset at density 3 gives 1080 - 180 = 900 px.
		panes.addView(view, 0, pane(screenWidth - (int) (offset * getResources().getDisplayMetrics().density)));
	}

	public void setRightView(View view) {
		panes.addView(view, pane(screenWidth));
	}

	public void setCenterView(View view) {
		// Placed right after the left pane if one exists, otherwise first.
		panes.addView(view, leftView == null ? 0 : 1, pane(screenWidth));
	}

	private LinearLayout.LayoutParams pane(int width) {
		return new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed && leftView != null) {
			scrollTo(leftView.getWidth(), 0);
		}
	}
}
