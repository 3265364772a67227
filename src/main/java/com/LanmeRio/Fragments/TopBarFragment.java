/*
 * Shows a top bar with bookmark and more buttons and passes their clicks to a listener set through
 * setOnTopbarButtonClicklistener. It never casts its activity, and clicks are ignored while no
 * listener is set.
 */
package com.LanmeRio.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.LanmeRio.AlQuranMal.R;

public class TopBarFragment extends Fragment implements View.OnClickListener {

	private ImageButton bookmark_btn, more_btn;

	private OnTopBarButtonClickListener mbuttonclicklistener;

	public interface OnTopBarButtonClickListener {
		public void onBookmarkclick();

		public void onMoreclick();
	}

	/**
	 * Works before or after the view exists, because onClick reads the field only when a click
	 * happens.
	 */
	public void setOnTopbarButtonClicklistener(
			OnTopBarButtonClickListener buttonclicklistener) {
		mbuttonclicklistener = buttonclicklistener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_topbar, container, false);
		AccessView(view);

		return view;
	}

	private void AccessView(View view) {

		bookmark_btn = (ImageButton) view.findViewById(R.id.topbar_bookmark_btn);
		more_btn = (ImageButton) view.findViewById(R.id.topbar_more_btn);
		bookmark_btn.setOnClickListener(this);
		more_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by reference against the fields filled in AccessView; each branch
		// checks for null so a click with no listener does nothing.
		if (v == bookmark_btn) {
			if (mbuttonclicklistener != null) {
				mbuttonclicklistener.onBookmarkclick();
			}
		} else if (v == more_btn) {
			if (mbuttonclicklistener != null) {
				mbuttonclicklistener.onMoreclick();
			}
		}

	}

}
