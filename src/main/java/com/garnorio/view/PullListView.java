/*
 * Adds pull-to-refresh to a ListView by watching touches. A press while the list is at its top,
 * refreshable and not refreshing records its y; a release more than PULL_DISTANCE lower starts a
 * refresh, shows the header's progress bar and calls the listener. The refreshing state lasts
 * until onRefreshComplete and blocks further pulls. Every touch is still passed to ListView, so
 * normal scrolling goes on.
 */
package com.garnorio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.garnorio.a1b15c9.R;

/**
 * A ListView that, while refreshable, is refreshed by pulling it down from its top: a refresh
 * indicator shows until onRefreshComplete.
 */
public class PullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	// 下拉多少像素后松开刷新
	private static final int PULL_DISTANCE = 80;

	private OnRefreshListener refreshListener;
	private boolean refreshable;
	private boolean refreshing;
	/**
	 * -1 means no pull is in progress, and a recorded start is always 0 or more.
	 */
	private float startY = -1;
	private ProgressBar progressBar;

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout head = new LinearLayout(context);
		progressBar = new ProgressBar(context);
		progressBar.setId(R.id.head_progressBar);
		progressBar.setVisibility(View.GONE);
		head.addView(progressBar);
		// The header cannot be selected and holds only the progress bar, which stays hidden until
		// a refresh starts.
		addHeaderView(head, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener,
			boolean refreshable) {
		this.refreshListener = listener;
		this.refreshable = refreshable;
	}

	public void onRefreshComplete() {
		refreshing = false;
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只有在顶部时才开始下拉
			startY = refreshable && !refreshing
					&& getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// For example, a press at y=10 released at y=95 moves 85 px, which is over 80, so it
			// refreshes; a release at y=90 moves exactly 80, which is not enough.
			if (startY >= 0 && ev.getY() - startY > PULL_DISTANCE
					&& refreshListener != null) {
				refreshing = true;
				progressBar.setVisibility(View.VISIBLE);
				refreshListener.onRefresh();
			}
			// The start is reset on every release, so a later release without a new press at the
			// top cannot trigger a refresh.
			startY = -1;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
