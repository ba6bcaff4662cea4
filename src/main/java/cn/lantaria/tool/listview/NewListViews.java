/*
 * A ListView that tracks its first visible row through its own scroll listener and drives a
 * tap-to-load-more footer. The footer is inflated at construction but is attached only through
 * setFooterView. Tapping it while the footer state is LV_NORMAL switches it to LV_LOADING and
 * calls onLoadMore on the registered listener. The caller must then call onLoadMoreComplete to
 * make it tappable again or to mark it finished. Touch handling records a start Y only while the
 * list is at its top, and it cancels a pull state when the finger moves back up.
 */
package cn.lantaria.tool.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lantaria.util.DateUtil;
import cn.monitor.beij006.R;

import java.util.Date;

import org.xutils.x;

public class NewListViews extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	/**
	 * Divides the raw finger travel, so a 60 px drag gives an offset of 30; doActionMove only
	 * tests the sign of that offset.
	 */
	private static final int RATIO = 2;// 实际的padding的距离与界面上偏移距离的比例
	/**
	 * Stays -1 until onScroll first reports a position, so no start Y can be recorded before then.
	 */
	private int mFirstItemIndex = -1;// 屏幕上第一个可见项的位置
	private int mStartY;// 按下屏幕时的Y坐标
	private int mMoveY;// 移动时的Y坐标
	/**
	 * Set by the first DOWN or MOVE seen while row 0 is the first visible row, and cleared on UP,
	 * so each gesture records its start at most once.
	 */
	private boolean mIsRecord = false;// 是否已记录起始Y坐标
	/**
	 * Header pull state; only switchViewState assigns it.
	 */
	private DListViewState mlistViewState = DListViewState.LV_NORMAL;
	/**
	 * Footer state; onClick only starts a load from LV_NORMAL, so a second tap during a pending
	 * load does not call onLoadMore again.
	 */
	private DListViewLoadingMore loadingMoreState = DListViewLoadingMore.LV_NORMAL;
	private TextView mLastUpdateTextView;
	private ImageView mArrowImageView;
	private ProgressBar mHeadProgressBar;
	private TextView mRefreshTextview;
	private Animation animation;
	private Animation reverseAnimation;
	/**
	 * When true, entering LV_PULL_REFRESH plays reverseAnimation on the arrow; it is reset on
	 * every UP.
	 */
	private boolean mBack = false;
	/**
	 * While false, onTouchEvent consumes events without letting ListView scroll; a cancelled pull
	 * clears it and UP restores it.
	 */
	private boolean isScroller=true;//是否可以拖动
	
	private OnRefreshLoadingMoreListener onRefreshLoadingMoreListener;

	public NewListViews(Context context) {
		super(context, null);
		initDragListView(context);
	}

	public NewListViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragListView(context);
	}

	/**
	 * The listener may be null; onClick and onRefresh both check for null before calling it.
	 */
	public void setOnRefreshListener(OnRefreshLoadingMoreListener onRefreshLoadingMoreListener) {
		this.onRefreshLoadingMoreListener = onRefreshLoadingMoreListener;
	}

	/**
	 * The text view of this list's own footer.
	 */
	private TextView mLoadMoreTextView;
	public void initDragListView(Context context) {
		DateUtil.getFormatDate(new Date());

		initLoadMoreView(context);

		// The list registers itself as its own scroll listener. A later setOnScrollListener call
		// from outside would replace it and stop mFirstItemIndex from updating.
		this.setOnScrollListener(this);
	}

	private View mFootView;
	private View mLoadingView;
	private View mLoadMoreView;

	private void initLoadMoreView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The footer is inflated with a null root, so any layout params on the root of
		// R.layout.footer are not applied.
		mFootView = inflater.inflate(R.layout.footer, null);
		mLoadMoreView =  mFootView.findViewById(R.id.load_more_view);
		mLoadMoreTextView = (TextView)  mFootView.findViewById(R.id.load_more_tv);
		mLoadingView =  mFootView.findViewById(R.id.loading_layout);

		// Only the inner load-more view takes taps, not the whole footer.
		mLoadMoreView.setOnClickListener(this);
	}

	/**
	 * Does nothing if the footer was never inflated; true attaches it as a footer view and false
	 * removes it.
	 */
	public void setFooterView(boolean ishave){
		if (mFootView!=null) {
			if (ishave)  addFooterView(mFootView);
			else   removeFooterView(mFootView);
		}
	}

	/**************************************** 下拉箭头动画 ****************************************/
	private void initAnimation() {
		animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(250);
		animation.setFillAfter(true);

		reverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(250);
		reverseAnimation.setFillAfter(true);
	}

	/**************************************** 测量View的长宽 ****************************************/
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if ( lpHeight > 0 )
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		else
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(childWidthSpec, childHeightSpec);		
	}

	/**************************************** OnTouch ****************************************/
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Only DOWN, MOVE and UP update the pull tracking; every event, whatever its type, still
		// reaches the scroll decision below.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				doActionDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				doActionMove(ev);
				break;
			case MotionEvent.ACTION_UP:
				doActionUp(ev);
				break;
			default:
				break;
		}
		
		// Passing the event to ListView is what scrolls the list; returning true instead keeps the
		// event but freezes scrolling for the rest of the gesture.
		if (isScroller) {
			return super.onTouchEvent(ev); 
		}else {
			return true;
		}
	}

	/**************************************** MotionEvent.ACTION_DOWN ****************************************/
	void doActionDown(MotionEvent ev) {
		// A DOWN outside the top of the list records nothing, and the later MOVE check can still
		// pick up the start.
		if (mIsRecord == false && mFirstItemIndex == 0) {
			mStartY = (int) ev.getY();
			mIsRecord = true;
		}
	}

	/**************************************** MotionEvent.ACTION_MOVE ****************************************/

	void doActionMove(MotionEvent ev) {
		mMoveY = (int) ev.getY();
		// Repeats the DOWN check, so a drag that only reaches row 0 partway through measures from
		// the point where it got there.
		if (mIsRecord == false && mFirstItemIndex == 0) {
			mStartY = (int) ev.getY();
			mIsRecord = true;
		}
		// No recorded start, or a refresh already loading, means the move is ignored.
		if( mIsRecord == false || mlistViewState == DListViewState.LV_LOADING ){
			return;
		}

		// Integer division truncates toward zero: from start 300 to 260 the offset is -20, which
		// cancels a pull, while a 1 px upward move gives 0 and cancels nothing.
		int offset = (mMoveY - mStartY) / RATIO;
		switch (mlistViewState) {
			case LV_NORMAL:
				break;
			case LV_PULL_REFRESH:
				// Keeps the list pinned at its first row while a pull state is active.
				setSelection(0);
				// 手动往上滑，取消刷新
				if (offset < 0) {
					// Blocks ListView scrolling until the next UP, so the upward finger motion
					// that cancelled the pull does not also scroll the list.
					isScroller=false;
					switchViewState(DListViewState.LV_NORMAL);
					Log.e("jj","isScroller="+isScroller);
				}
				break;
			case LV_RELEASE_REFRESH:
				setSelection(0);
				// 往上推，取消刷新
				if (offset < 0) {
					switchViewState(DListViewState.LV_NORMAL);
				}
				break;
			default:
				break;
		}
	}

	/**************************************** MotionEvent.ACTION_UP ****************************************/
	public void doActionUp(MotionEvent ev) {
		// The per-gesture flags are reset before the loading check, so they are cleared even while
		// a refresh is loading.
		mIsRecord = false;
		isScroller=true;
		mBack = false;
		if (mlistViewState == DListViewState.LV_LOADING) {
			return;
		}
		// Only a default branch exists, so releasing the finger changes no state.
		switch (mlistViewState) {
			default:
				break;
		}
	}

	/**************************************** 切换MyListView状态 ****************************************/
	private void switchViewState(DListViewState state) {
		// Updates the header views for the new state and stores the state last; a state with no
		// case returns before the store. LV_NORMAL restores the arrow drawable and stops its
		// animation.
		switch (state) {
		case LV_NORMAL:
			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.arrow);
			break;
		case LV_PULL_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("下拉可以刷新");
			if (mBack) {
				mBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(reverseAnimation);
			}
			break;
		case LV_RELEASE_REFRESH:
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("松开获取更多");
			mArrowImageView.clearAnimation();
			break;
		case LV_LOADING:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_LOADING");
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mRefreshTextview.setText("载入中...");
			break;
		default:
			return;
		}
		
		mlistViewState = state;
	}
	private void onRefresh(){
		if(onRefreshLoadingMoreListener != null){
			onRefreshLoadingMoreListener.onRefresh();
		}
	}
	public void onRefreshComplete(){
	}

	/**
	 * True returns the footer to tappable LV_NORMAL; false sets LV_OVER, in which onClick ignores
	 * taps.
	 */
	public void onLoadMoreComplete(boolean isHasMoreData) {
		if (isHasMoreData) {
			updateLoadMoreViewState(DListViewLoadingMore.LV_NORMAL);
		} else {
			updateLoadMoreViewState(DListViewLoadingMore.LV_OVER);
		}
	}

	/**************************************** 切换加载更多状态 ****************************************/
	private  void updateLoadMoreViewState(DListViewLoadingMore loadingMoreState){
		switch (loadingMoreState){
			case LV_NORMAL:
				mLoadingView.setVisibility(View.GONE);
				mLoadMoreTextView.setVisibility(View.VISIBLE);
				mLoadMoreTextView.setText("点击查看更多");
				break;
			case LV_LOADING:
				mLoadingView.setVisibility(View.VISIBLE);
				mLoadMoreTextView.setVisibility(View.GONE);
				break;
			case LV_OVER:
				mLoadingView.setVisibility(View.GONE);
				mLoadMoreTextView.setVisibility(View.VISIBLE);
				mLoadMoreTextView.setText("加载完毕");
				break;
			default:
				break;
		}
		this.loadingMoreState = loadingMoreState;
	}
	/**************************************** 更新加载更多文字 ****************************************/
	public void updateLoadMoreText(final int num){
		// The text change is posted through x.task() and skipped if the footer text view is
		// missing; num 5 shows as 点击查看更多(5). A later switch to LV_NORMAL overwrites the count.
		x.task().post(new Runnable() {
			@Override
			public void run() {
				if (mLoadMoreTextView != null) {
					mLoadMoreTextView.setText("点击查看更多("+num+")");
				}
			}
		});

	}
	/**************************************** 隐藏FOOT ****************************************/
	public void hiddenFooter(){
		// Only hides the footer; it stays attached to the list until setFooterView(false) removes
		// it.
		x.task().post(new Runnable() {
			@Override
			public void run() {
				if (mFootView !=null){
					mFootView.setVisibility(GONE);
				}
			}
		});
	}
	public void hiddenHead(){
		x.task().post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**************************************** OnScrollListener ****************************************/
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The stored index is what enables start-Y recording in doActionDown and doActionMove.
		mFirstItemIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Callbacks for the list's owner: onLoadMore runs when the footer is tapped, and onRefresh
	 * runs through the private onRefresh method.
	 */
	public interface OnRefreshLoadingMoreListener {
		void onRefresh();
		void onLoadMore();
	}

	private enum DListViewState {
		LV_NORMAL, LV_PULL_REFRESH, LV_RELEASE_REFRESH, LV_LOADING
	}

	private enum DListViewLoadingMore {
		LV_NORMAL, LV_LOADING, LV_OVER
	}

	@Override
	public void onClick(View v) {
		// The LV_LOADING state is set before the callback, so a listener that completes at once
		// can set the final state without it being overwritten.
		if (onRefreshLoadingMoreListener != null && loadingMoreState == DListViewLoadingMore.LV_NORMAL) {
			updateLoadMoreViewState(DListViewLoadingMore.LV_LOADING);
			onRefreshLoadingMoreListener.onLoadMore();
		}
	}
}
