/*
 * Overlay that draws the last detected face: green stroked circles of radius 20 at each eye and a
 * rectangle around the face, in view pixel coordinates. updateView only stores the points and does
 * not invalidate, so the caller must trigger the redraw. setDraw(true) suppresses drawing.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MyDetectView extends View {
     private Point eyeLeft;
     private Point eyeRight;
     private Rect faceRect;
     private boolean isOutscreen = false ;

	public MyDetectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 0.更新View内容
	public void updateView(Point eyeLeft, Point eyeRight,Rect faceRect) {
		this.eyeLeft = eyeLeft;
		this.eyeRight = eyeRight;
		this.faceRect = faceRect;

	}

	// 1.重写onDraw方法
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isOutscreen)return;
		// Drawn whenever both eyes are set, so faceRect must be supplied with them.
		if (this.eyeLeft != null && this.eyeRight != null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(8);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GREEN);
			canvas.drawCircle(this.eyeLeft.x, this.eyeLeft.y, 20, paint);
			canvas.drawCircle(this.eyeRight.x, this.eyeRight.y, 20, paint);
			canvas.drawRect(faceRect, paint);
		}
	}


    /**
     * true hides the overlay from the next draw on; nothing is invalidated here.
     */
    public void setDraw(boolean  flag){
        this.isOutscreen = flag;

    }
}
