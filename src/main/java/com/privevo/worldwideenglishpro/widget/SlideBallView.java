/*
 * Draws the slide's lines as a path on a white background, with a ball bitmap marking one point on
 * them. The constructor builds the path from every line's frames and collects those frames into
 * one flat list. setPosition then indexes that list to move the ball and redraw. X is scaled by a
 * screen-size factor from ScreenResolution, and Y by display density, so the two axes stretch
 * independently.
 */
package com.privevo.worldwideenglishpro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.privevo.worldwideenglishpro.R;
import com.privevo.worldwideenglishpro.data.FrameData;
import com.privevo.worldwideenglishpro.data.SlideBallLineData;
import com.privevo.worldwideenglishpro.data.SlideBallRawData;
import com.privevo.worldwideenglishpro.screen.ScreenResolution;
import com.privevo.worldwideenglishpro.ui.PaintUtils;

import java.io.IOException;
import java.util.ArrayList;

public class SlideBallView extends View {
	static final String Tag = "SlideBallView";
	private Path path = null;
	private Paint paint = null;
	private float scale = 0.0f;
	private float scaleX = 0.0f;
	/**
	 * The ball is drawn this far up and left of the point, which centres it there.
	 */
	private int ballShift = 0;// offset that centres the ball bitmap on the current point
	private Bitmap ballBitmap = null;
	public float left = 0;
	public float top = 0;
	private SlideBallRawData rawData = null;
	/**
	 * Filled by getPath in line order, so setPosition indexes run across all lines end to end.
	 */
	ArrayList<FrameData> allFrames = new ArrayList<FrameData>();

	public SlideBallView(Context context,SlideBallRawData rawData) throws IOException {

		super(context);
		this.scale = context.getResources().getDisplayMetrics().density;
		scaleX = ScreenResolution.getByDimension(context, 0.46f, 0.65f, 0.98f, 1.46f, 2.22f);
		ballShift = ScreenResolution.getByDimension(context, 9, 12, 18, 24, 33);
		this.rawData = rawData;
		// Must run before setPosition, which reads the allFrames list that getPath fills.
		path = getPath();
		paint = PaintUtils.getPaint(context,R.color.slide_ball);
		ballBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ball_20);
		 // Requires at least one frame overall, or the list lookup throws.
		 setPosition(0);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		canvas.drawPath(path, paint);
		canvas.drawBitmap(ballBitmap, left - ballShift, top - ballShift, null);
	}

	private Path getPath() {
		Path p = new Path();
		ArrayList<SlideBallLineData> lines = rawData.getLines();
		for (SlideBallLineData line : lines) {
			ArrayList<FrameData> frames = line.getFrames();
			allFrames.addAll(frames);
			// Each line must have at least one frame, or get(0) throws.
			FrameData startFrame = frames.get(0);
			p.moveTo(startFrame.getX() * scaleX, startFrame.getY() * scale);
			for (FrameData frame : frames) {
				p.lineTo(frame.getX() * scaleX, frame.getY() * scale);
				// Each lineTo is followed by moveTo to the same point. The path is a chain of
				// separate segments, and the first segment of a line has zero length.
				p.moveTo(frame.getX() * scaleX, frame.getY() * scale);
			}
		}
		return p;
	}

	public void setPosition(int index) {
		FrameData frame = allFrames.get(index);
		// Truncated to whole pixels. Example: x 100 with scaleX 0.98 gives 98, and y 50 at density
		// 2.0 gives 100.
		left = (int) (frame.getX() * scaleX);
		top = (int) (frame.getY() * scale);
		invalidate();
	}

}
