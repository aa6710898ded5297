/*
 * Sets up the home ad gallery: an adapter over the given bitmaps, a row of point images (one per
 * bitmap) added to pointLinear, and two listeners. A selection repaints every point so that only
 * the selected index is white, and a tap on any ad starts the same intent. points and images have
 * the same length, so a selected position always has a matching point.
 */
package com.garnorio.fun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnorio.a1b15c9.R;

/**
 * The home ad gallery: its images, one point each in the point row (the shown one white), and
 * a tap opens the ad's screen.
 */
public class AdImageFun {

	private Bitmap[] images;
	private ImageView[] points;

	public AdImageFun(final Activity activity, IndexImageGallery gallery,
			LinearLayout pointLinear, final Intent intent, Bitmap... images) {
		this.images = images;
		// An empty images array gives no points and an empty gallery.
		points = new ImageView[images.length];
		for (int i = 0; i < images.length; i++) {
			points[i] = new ImageView(activity);
			points[i].setImageResource(R.drawable.gray_point);
			// Points are added, not replaced, so building this twice on the same layout doubles
			// the row.
			pointLinear.addView(points[i]);
		}
		gallery.setAdapter(new ImageAdapter(activity));
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, with three images and position 1, points 0 and 2 turn gray and
				// point 1 turns white.
				for (int i = 0; i < points.length; i++)
					points[i].setImageResource(i == position ? R.drawable.white_point
							: R.drawable.gray_point);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is ignored, so every ad opens the one intent that was passed in.
				activity.startActivity(intent);
			}
		});
	}

	private class ImageAdapter extends BaseAdapter {
		private Context context;

		ImageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			return images[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made on each call and convertView is not reused; FIT_XY stretches
			// each bitmap to fill the gallery.
			ImageView view = new ImageView(context);
			view.setImageBitmap(images[position]);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			return view;
		}
	}

	/** The gallery of the home screen's ads. */
	public static class IndexImageGallery extends Gallery {
		/**
		 * The two-argument constructor lets XML layouts inflate this Gallery subclass; the class
		 * adds no behaviour of its own.
		 */
		public IndexImageGallery(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}
