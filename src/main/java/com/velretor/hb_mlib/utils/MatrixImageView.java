/*
 * Turns touch gestures into an image matrix. A first finger starts a drag from the current matrix,
 * and a second finger switches to a zoom about the fingers' midpoint. Each move rebuilds the
 * matrix from the gesture's starting snapshot, so changes do not stack up from event to event.
 */
package com.velretor.hb_mlib.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture one finger moves and two fingers zoom, through its image matrix.
 */
public class MatrixImageView extends ImageView {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Matrix matrix = new Matrix();
	/**
	 * Snapshot taken when a drag or zoom begins; every move starts over from it.
	 */
	private Matrix savedMatrix = new Matrix();
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float startDistance;
	private int mode = NONE;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without MATRIX scaling, setImageMatrix has no effect on where the picture is drawn.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Starts from the matrix currently shown, so a new gesture continues from where the
			// last one stopped.
			matrix.set(getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			savedMatrix.set(matrix);
			startDistance = distance(event);
			mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				// A down at (10,10) followed by a move to (60,40) translates the picture by
				// (50,30).
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				// Fingers 100 px apart that spread to 200 px give a scale of 2 around mid.
				float scale = distance(event) / startDistance;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		// Lifting any finger ends the gesture, so the remaining finger moves nothing until a new
		// down.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		// Claiming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
