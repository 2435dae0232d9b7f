/*
 * Animates a stream of bitmap sprites drifting across the view: they fall from the top, or for
 * picture id 104 rise from the bottom. setBitMaps stores the images and id, empties both sprite
 * sets and starts a handler loop. While isShowing is true, that loop invalidates the view every 15
 * ms. Each onDraw then calls update, which spawns, moves, draws and culls Snowflake objects.
 * Snowflake.update reads the outer mPicid, mCanvas and random, so it only works while a draw pass
 * has set mCanvas.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class WallpaperView extends View {
	private Random random = new Random();

	private Set<Snowflake> flakes = new HashSet<Snowflake>();
	/**
	 * Flakes found off-screen during the loop are gathered here and removed after it, because
	 * removing from flakes inside its for-each would throw ConcurrentModificationException.
	 */
	private Set<Snowflake> oobFlakes = new HashSet<Snowflake>();

	private Bitmap flakeImage;

	private Canvas mCanvas;

	private int mPicid;

	/**
	 * One image is picked at random on every update and used for any flake spawned that frame, so
	 * live flakes can carry different images.
	 */
	private List<Bitmap> bitmaps;

	/**
	 * Counts frames since the last spawn; it resets after passing 30, so one flake is added every
	 * 31 frames while fewer than 16 exist.
	 */
	int frameCounter;

	public boolean isShowing = true;

	/**
	 * Setting true only triggers a single redraw; the 15 ms loop is restarted only through
	 * setBitMaps, which calls init.
	 */
	public void isShowing(boolean type) {
		this.isShowing = type;
		if (type)
			invalidate();
	}

	public void finish() {
		if (flakes != null) {
			flakes.clear();
			flakes = null;
		}
		if (oobFlakes != null) {
			oobFlakes.clear();
			oobFlakes = null;
		}
		if (bitmaps != null) {
			bitmaps.clear();
			bitmaps = null;
		}
	}

	/**
	 * At one frame per 15 ms, a spawn every 31 frames works out to 31 × 15 = 465 ms between new
	 * flakes.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 重绘，显示中则每 15ms 继续
			invalidate();
			if (isShowing)
				sendEmptyMessageDelayed(0, 15);
		}
	};

	private void init() {
		// Dropping any pending message first keeps a single chain of delayed messages; otherwise a
		// second call would run two loops and double the redraw rate.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	public WallpaperView(Context context) {
		super(context);
	}

	public WallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Stored so Snowflake.update can read the canvas size.
		this.mCanvas = canvas;
		super.onDraw(canvas);
		// Nothing is drawn until setBitMaps has supplied images.
		if (bitmaps != null) {
			update(canvas);
		}
	}

	public void setBitMaps(List<Bitmap> bitmaps, int id) {
		this.mPicid = id;
		this.bitmaps = bitmaps;
		flakes.clear();
		oobFlakes.clear();
		init();
	}

	private void update(Canvas canvas) {
		int index = random.nextInt(bitmaps.size());
		flakeImage = bitmaps.get(index);
		if (flakeImage == null)
			throw new IllegalArgumentException("Bitmap is null!pleast call setBitMaps method frist!");
		// The set is seeded at once so something shows before the 31-frame timer fires: for id 104
		// at x = 0 just below the bottom edge, otherwise at a random x just above the top edge.
		if (flakes.size() == 0) {
			if (mPicid == 104) {
				flakes.add(new Snowflake(0, mCanvas.getHeight() + flakeImage.getHeight(), flakeImage));
			} else {
				flakes.add(new Snowflake(random.nextFloat() * canvas.getWidth(), -flakeImage.getHeight(), flakeImage));
			}
		}
		// and add a new snowflake every 31st frame
		if (flakes.size() < 16) { // maximum
			frameCounter++;
			if (frameCounter > 30) {
				frameCounter = 0;
				if (mPicid == 104) {
					// Later rising flakes start at the bottom edge with x in the left half of the
					// canvas.
					flakes.add(new Snowflake(random.nextFloat() * canvas.getWidth() / 2, mCanvas.getHeight(), flakeImage));
				} else {
					flakes.add(new Snowflake(random.nextFloat() * canvas.getWidth(), -flakeImage.getHeight(), flakeImage));
				}
			}
		}
		// move and remove old flakes
		for (Snowflake flake : flakes) {
			flake.update(0);
			canvas.drawBitmap(flake.bitmap, flake.x, flake.y, null);
			// A flake is dropped once it is fully past the left or right edge, or its top is below
			// the bottom. Upward-moving flakes never meet the second test, so only the horizontal
			// bounds remove them.
			if (flake.x > canvas.getWidth() || flake.x < -flake.bitmap.getWidth()) {
				oobFlakes.add(flake);
			}else if (flake.y > canvas.getHeight()){
				oobFlakes.add(flake);
			}
		}
		flakes.removeAll(oobFlakes);
		oobFlakes.clear();
	}

	/**
	 * Position and per-flake randomness for one sprite. moveTo picks the horizontal direction (0
	 * right, 1 left) and randomScale, in [0, 1), sets the horizontal speed.
	 */
	class Snowflake {
		float x;
		float y;
		public Bitmap bitmap;
		float randomScale;
		int moveTo;// 0-向右 1-向左

		float bias = 0;
		boolean interBias = false;
		int biasTime = 0;

		float speed = 2;

		Snowflake(float x, float y, Bitmap bitmap) {
			this.x = x;
			this.y = y;
			this.bitmap = bitmap;
			moveTo = random.nextInt(2);
			randomScale = random.nextFloat();
		}

		/**
		 * Example with speed 2 and randomScale 0.5: x changes by 2 × 0.5 × 2 = 2 px and y by 4 px
		 * per frame. Rising flakes move right until x reaches a third of the canvas width. They
		 * then latch interBias and follow moveTo from there on.
		 */
		void update(float timeDelta) {
			if (mPicid == 104) {
				if (x >= mCanvas.getWidth() / 3 && !interBias) {
					interBias = true;
				}
				if (interBias) {
					if (moveTo == 0) {
						x = x + speed * randomScale * 2;
					} else {
						x = x - speed * randomScale * 2;
					}
				} else {
					x = x + speed * randomScale * 2;
				}
				y = y - speed * 2;
			} else {
				if (moveTo == 0) {
					x = x + speed * randomScale * 2;
				} else {
					x = x - speed * randomScale * 2;
				}
				y = y + speed * 2;
			}
		}
	}
}
