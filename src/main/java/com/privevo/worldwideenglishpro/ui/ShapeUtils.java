/*
 * Builds Android drawables in code. The class itself is a ShapeDrawable that fills its shape and,
 * when given a positive stroke width, outlines it again with a second paint. The static factories
 * build paths in a fixed coordinate box and wrap them in PathShape so they scale to the drawable's
 * bounds. They then set the fill colour and intrinsic size. Some combine results: getBubbleBottom
 * stacks a filled triangle under a stroked outline in a LayerDrawable, and the state-list
 * factories choose between two shapes by checked or enabled state.
 */
package com.privevo.worldwideenglishpro.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

import com.privevo.worldwideenglishpro.R;

public class ShapeUtils extends ShapeDrawable {

	/**
	 * Fill-only variant: strokepaint stays null, so onDraw draws only the fill.
	 */
	public ShapeUtils(Shape s) {
		super(s);
	}

	/**
	 * The stroke paint copies the fill paint as it is at this moment, then switches to STROKE
	 * style with its own width and colour. With strokeWidth 0 or less no stroke paint is made, and
	 * the result behaves like the fill-only constructor.
	 */
	public ShapeUtils(Shape s, int strokeColor, int strokeWidth) {
		super(s);
		if (strokeWidth > 0) {
			strokepaint = new Paint(getPaint());
			strokepaint.setStyle(Paint.Style.STROKE);
			strokepaint.setStrokeWidth(strokeWidth);
			strokepaint.setColor(strokeColor);
		}

	}

	/**
	 * Null means no outline; only the stroking constructor sets it.
	 */
	private Paint strokepaint = null;

	/**
	 * The fill is drawn before the stroke so the outline lies on top of the fill's edge.
	 */
	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint fillpaint) {
		shape.draw(canvas, fillpaint);
		if (strokepaint != null) {
			shape.draw(canvas, strokepaint);
		}
	}

	/**
	 * Packs four ARGB pixels into a 2x2 bitmap and repeats it on both axes, so any shape painted
	 * with this shader shows that pattern tiled every two pixels.
	 */
	public static Shader makeARGB_8888Tiling() {
		int[] data = new int[] { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0 } ;
		Bitmap bm = Bitmap.createBitmap(data, 2, 2, Bitmap.Config.ARGB_8888);
		return new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
	
	/**
	 * Reads the drawable's bitmap size straight away, so the drawable must hold a bitmap. The full
	 * region from 0,0 is wrapped in a shader that repeats horizontally and vertically.
	 */
	private static Shader makeTilingShader(BitmapDrawable bdRepeat) {
		Bitmap bmRepeat = bdRepeat.getBitmap();
		int h = bmRepeat.getHeight();
		int w = bmRepeat.getWidth();
		Bitmap bitmap = Bitmap.createBitmap(bmRepeat, 0, 0, w, h);
		return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
   }
	
	/**
	 * Returns two layers in the same width by height box: below, the filled triangle; above, an
	 * outline drawn only along its two slanted sides. isYou mirrors the shape so its apex sits at
	 * the bottom-right corner instead of the bottom-left.
	 */
	public static Drawable getBubbleBottom(boolean isYou, int height, int width,int fillColor,int strokeColor, int strokeWidth) {
		Path t_path;
		if (isYou) {
			t_path = getYouBubbleBottomPath(height, width);
		}
		else {
			t_path = getBubbleBottomPath(height, width);			 
		}
		
        ShapeDrawable shapeDrawable = new ShapeUtils(new PathShape(t_path, width, height));
        shapeDrawable.getPaint().setColor(fillColor);
        shapeDrawable.setIntrinsicHeight(height);
        shapeDrawable.setIntrinsicWidth(width);

		Path p;
		if (isYou) {
			p = getYouBubbleBottomStrokePath(height, width, strokeWidth);
		}
		else {
			p = getBubbleBottomStrokePath(height, width, strokeWidth);			 
		}
        // The stroke layer's path encloses no area, so its fill colour paints nothing and only the
        // stroke shows.
        ShapeDrawable shapeCoverDrawable = new ShapeUtils(new PathShape(p, width, height), strokeColor, strokeWidth);
        shapeCoverDrawable.getPaint().setColor(fillColor);
        shapeCoverDrawable.setIntrinsicHeight(height);
        shapeCoverDrawable.setIntrinsicWidth(width);
        
 	    // LayerDrawable draws in array order, so the outline must be the second layer to stay
 	    // above the fill.
 	    Drawable[] layers = new Drawable[2];
 	    layers[0] = shapeDrawable;
 	    layers[1] = shapeCoverDrawable;
 	    LayerDrawable layerDrawable = new LayerDrawable(layers);

 	    return layerDrawable;
	}

	/**
	 * Fill only, with no stroke. Here strokeWidth does not set a line width; it widens the
	 * triangle's base, and isHighlight pushes each base corner out by one more offset.
	 */
	public static Drawable getBubbleBottomShadow(boolean isYou, int height, int width,int fillColor, int strokeWidth, boolean isHighlight) {
		Path t_path;
		if (isYou) {
			if (isHighlight) {
				t_path = getYouBubbleBottomHighlightShadowPath(height, width, strokeWidth);				
			}
			else {
				t_path = getYouBubbleBottomShadowPath(height, width, strokeWidth);
			}
		}
		else {
			if (isHighlight) {
				t_path = getBubbleBottomShadowHighlightPath(height, width, strokeWidth);			 				
			}
			else {
				t_path = getBubbleBottomShadowPath(height, width, strokeWidth);
			}
		}
		
        ShapeDrawable shapeDrawable = new ShapeUtils(new PathShape(t_path, width, height));
        shapeDrawable.getPaint().setColor(fillColor);
        shapeDrawable.setIntrinsicHeight(height);
        shapeDrawable.setIntrinsicWidth(width);
        
	    return shapeDrawable;
	}
	
	
    /**
     * With width 50 and height 20 the points are (50,20), (40,0) and (10,0). Integer division
     * rounds the fifths down, so width 52 gives 41 and 10.
     */
    public static Path getYouBubbleBottomPath(int height, int width) {
		Path t_path = new Path();
		  
        t_path.moveTo (width, height);
        t_path.lineTo (width*4/5, 0);
        t_path.lineTo (width/5, 0);
        t_path.close();
        
        return t_path;
	}

    /**
     * The base grows by offset on the right and by half an offset on the left. With width 50,
     * height 20 and offset 2 the points are (50,20), (42,0) and (9,0); the float cast keeps the
     * half step.
     */
    public static Path getYouBubbleBottomShadowPath(int height, int width, int offset) {
		Path t_path = new Path();
		  
        t_path.moveTo (width, height);
        t_path.lineTo ((width*4/5) + offset, 0);
        t_path.lineTo ((float) (width/5 - 0.5*offset), 0);
        t_path.close();
        
        return t_path;
	}

	/**
	 * One offset more per side than the plain shadow: width 50 and offset 2 give base corners at
	 * 44 and 7.
	 */
	public static Path getYouBubbleBottomHighlightShadowPath(int height, int width,	int offset) {
		Path t_path = new Path();
		  
        t_path.moveTo (width, height);
        t_path.lineTo ( (width*4/5) + 2*offset, 0);
        t_path.lineTo ((float) (width/5 - 1.5*offset), 0);
        t_path.close();
        
        return t_path;
	}

	/**
	 * Builds two contours, each a single line closed back to (width,height): one to a point near
	 * the right base corner, one to a point near the left. Both points are lowered by offset+1.
	 * Each contour has no area, so it can be stroked but fills nothing, and the top edge is never
	 * drawn.
	 */
	public static Path getYouBubbleBottomStrokePath(int height, int width, int offset) {
        Path p = new Path();
        p.moveTo (width, height);
        p.lineTo (width*4/5 + offset, offset+1);
        p.close();
        p.lineTo (width/5 + offset + 1, offset+1);
        p.close();

        return p;
	}

    
    /**
     * Mirror of the isYou path with the apex at (0,height): width 50 and height 20 give (0,20),
     * (10,0) and (40,0).
     */
    public static Path getBubbleBottomPath(int height, int width) {
		Path t_path = new Path();
		  
        t_path.moveTo (0, height);
        t_path.lineTo (width/5, 0);
        t_path.lineTo (width*4/5, 0);
        t_path.close();
        
        return t_path;
	}

    /**
     * The left corner moves out by offset and the right by half an offset: width 50 and offset 2
     * give 8 and 41.
     */
    public static Path getBubbleBottomShadowPath(int height, int width, int offset) {
		Path t_path = new Path();
		  
        t_path.moveTo (0, height);
        t_path.lineTo (width/5 - offset, 0);
        t_path.lineTo ((float) (width*4/5 + 0.5*offset), 0);
        t_path.close();
        
        return t_path;
	}

	/**
	 * Width 50 and offset 2 give base corners at 6 and 43.
	 */
	public static Path getBubbleBottomShadowHighlightPath(int height, int width,	int offset) {
		Path t_path = new Path();
		  
        t_path.moveTo (0, height);
        t_path.lineTo ( width/5  - 2*offset, 0);
        t_path.lineTo ((float) (width*4/5 + 1.5*offset), 0);
        t_path.close();
        
        return t_path;
	}

	/**
	 * Same two-line outline as the isYou stroke path, anchored at (0,height). The line ends are
	 * shifted left by offset and by offset+1, and lowered by offset+1.
	 */
	public static Path getBubbleBottomStrokePath(int height, int width, int offset) {
        Path p = new Path();
        p.moveTo (0, height);
        p.lineTo (width/5 - offset, offset+1);
        p.close();
        p.lineTo (width*4/5 - offset - 1, offset+1);
        p.close();
        
        return p;
	}
	
    /**
     * The background resource is drawn first and the play/stop state icon over it.
     */
    public static Drawable getSoundYoursButton(View view) {
		StateListDrawable statesImage = getPlayStopStateIcon(view);
 	    Drawable[] layers = new Drawable[2];
 	    layers[0] = view.getResources().getDrawable(R.drawable.speaking_sound_yours_round_background);
 	    layers[1] = statesImage;
 	    LayerDrawable layerDrawable = new LayerDrawable(layers);
 	    return layerDrawable;
	}
	
	/**
	 * StateListDrawable uses the first entry whose states match, and the empty set matches every
	 * state, so the checked entry must be added first. Reversed, the square would never show. In a
	 * 45 by 45 box, unchecked shows a triangle at (17,15), (17,30), (29,22.5) and checked shows a
	 * square from 15 to 30, both stroked 3 wide.
	 */
	public static StateListDrawable getPlayStopStateIcon(View view) {
		ShapeDrawable normalStateDrawable = ShapeUtils.getTriangle(17, 15, 17, 30, 29, 22.5f, 45, 45, view.getResources().getColor(R.color.light_blue), view.getResources().getColor(R.color.blue), 3);
		ShapeDrawable checkedStateDrawable = ShapeUtils.getRect(15, 15, 30, 30, 45, 45, view.getResources().getColor(R.color.dark_grey), view.getResources().getColor(R.color.grey), 3);
		StateListDrawable statesImage = new StateListDrawable();
		statesImage.addState(new int[] { android.R.attr.state_checked }, checkedStateDrawable);
		statesImage.addState(new int[] {}, normalStateDrawable);
		return statesImage;
	}

	/**
	 * Same layout in a 15 by 15 box: the triangle runs from (2,0) to (2,15) to (14,7.5), and the
	 * checked square fills the whole box.
	 */
	public static StateListDrawable getPlayStopStateIconSmall(View view) {
		ShapeDrawable normalStateDrawable = ShapeUtils.getTriangle(2, 0, 2, 15, 14, 7.5f, 15, 15, view.getResources().getColor(R.color.light_blue), view.getResources().getColor(R.color.blue), 3);
		ShapeDrawable checkedStateDrawable = ShapeUtils.getRect(0, 0, 15, 15, 15, 15, view.getResources().getColor(R.color.dark_grey), view.getResources().getColor(R.color.grey), 3);
		StateListDrawable statesImage = new StateListDrawable();
		statesImage.addState(new int[] { android.R.attr.state_checked }, checkedStateDrawable);
		statesImage.addState(new int[] {}, normalStateDrawable);
		return statesImage;
	}
	
	/**
	 * Height comes before width in the parameters, unlike setBounds. Bounds are set to the given
	 * size at once, so the rectangle has a size before any view assigns one.
	 */
	public static ShapeDrawable getRect(int height, int width, int fillColor) {
        ShapeDrawable rectShapeDrawable = new ShapeUtils(new RectShape());
        rectShapeDrawable.setBounds(0, 0, width, height);
        rectShapeDrawable.getPaint().setColor(fillColor);
        rectShapeDrawable.setIntrinsicHeight(height);
        rectShapeDrawable.setIntrinsicWidth(width);

        return rectShapeDrawable;
	}

	/**
	 * The points are given in an intrinsicWidth by intrinsicHeight box and scale with the
	 * drawable's bounds through PathShape. Note that intrinsicHeight is passed before
	 * intrinsicWidth.
	 */
	public static ShapeDrawable getTriangle(float x_1, float y_1, float x_2, float y_2, float x_3, float y_3, int intrinsicHeight, int intrinsicWidth, int fillColor, int strokeColor, int strokeWidth) {
        Path rectPath = new Path();
        
        rectPath.moveTo (x_1, y_1);
        rectPath.lineTo (x_2, y_2);
        rectPath.lineTo (x_3, y_3);
        rectPath.close();

        ShapeDrawable rectShapeDrawable = new ShapeUtils(new PathShape(rectPath, intrinsicWidth, intrinsicHeight), strokeColor, strokeWidth);
        rectShapeDrawable.getPaint().setColor(fillColor);
        rectShapeDrawable.setIntrinsicHeight(intrinsicHeight);
        rectShapeDrawable.setIntrinsicWidth(intrinsicWidth);
        
        return rectShapeDrawable;
	}

	/**
	 * Draws a fixed outline on a 45-unit grid, with every coordinate multiplied by size. The
	 * intrinsic size truncates 45*size, so size 1.5 gives 67 px while the path box is 67.5.
	 */
	public static ShapeDrawable getTick(int fillColor, int strokeColor, int strokeWidth, float size) {
        Path rectPath = new Path();
        
        rectPath.moveTo  (1.0f*size, 25.0f*size);
        rectPath.lineTo  (5.0f*size, 21.0f*size);
        rectPath.lineTo  (9.0f*size, 21.0f*size);
        rectPath.lineTo  (13.0f*size, 25.0f*size);
        rectPath.lineTo  (13.0f*size, 27.0f*size);
        rectPath.lineTo  (15.0f*size, 27.0f*size);
        rectPath.lineTo  (27.0f*size, 11.0f*size);
        rectPath.lineTo  (38.0f*size, 2.0f*size);
        rectPath.lineTo  (41.0f*size, 2.0f*size);
        rectPath.lineTo  (43.0f*size, 4.0f*size);
        rectPath.lineTo  (31.0f*size, 15.0f*size);
        rectPath.lineTo  (24.0f*size, 24.0f*size);
        rectPath.lineTo  (19.0f*size, 33.0f*size);
        rectPath.lineTo  (17.0f*size, 36.0f*size);
        rectPath.lineTo  (11.0f*size, 41.0f*size);
        rectPath.lineTo  (18.0f*size, 35.0f*size);
        rectPath.lineTo  (5.0f*size, 29.0f*size);
        rectPath.lineTo  (1.0f*size, 25.0f*size);
        rectPath.close();

        ShapeDrawable rectShapeDrawable = new ShapeUtils(new PathShape(rectPath, 45.0f*size, 45.0f*size), strokeColor, strokeWidth);
        rectShapeDrawable.getPaint().setColor(fillColor);
        rectShapeDrawable.setIntrinsicHeight((int) (45*size));
        rectShapeDrawable.setIntrinsicWidth((int) (45*size));
        
        return rectShapeDrawable;
	}
	
	/**
	 * Uses a four-corner path in a PathShape, so the corners are placed inside the intrinsic box,
	 * scale with the bounds, and can be outlined by the stroking constructor.
	 */
	public static ShapeDrawable getRect(int left, int top, int right, int bottom, int intrinsicHeight, int intrinsicWidth, int fillColor, int strokeColor, int strokeWidth) {
        Path rectPath = new Path();
        
        rectPath.moveTo  (left, top);
        rectPath.lineTo  (right, top);
        rectPath.lineTo  (right, bottom);
        rectPath.lineTo  (left, bottom);
        rectPath.close();

        ShapeDrawable rectShapeDrawable = new ShapeUtils(new PathShape(rectPath, intrinsicWidth, intrinsicHeight), strokeColor, strokeWidth);
        rectShapeDrawable.getPaint().setColor(fillColor);
        rectShapeDrawable.setIntrinsicHeight(intrinsicHeight);
        rectShapeDrawable.setIntrinsicWidth(intrinsicWidth);
        
        return rectShapeDrawable;
	}

	/**
	 * The shader takes the place of a plain colour, so the oval is filled with the bitmap repeated
	 * from the top-left corner of its bounds.
	 */
	public static ShapeDrawable getOval(BitmapDrawable bdRepeat, int height, int width) {
    	ShapeDrawable ovalShapeDrawable = new ShapeUtils(new OvalShape());
    	ovalShapeDrawable.setBounds(0, 0, width, height);
    	ovalShapeDrawable.getPaint().setShader(makeTilingShader(bdRepeat));
    	ovalShapeDrawable.setIntrinsicHeight(height);
    	ovalShapeDrawable.setIntrinsicWidth(width);
    	return ovalShapeDrawable;
	}

	public static ShapeDrawable getOval(int fillColor, int height, int width) {
    	ShapeDrawable ovalShapeDrawable = new ShapeUtils(new OvalShape());
    	ovalShapeDrawable.setBounds(0, 0, width, height);
    	ovalShapeDrawable.getPaint().setColor(fillColor);
    	ovalShapeDrawable.setIntrinsicHeight(height);
    	ovalShapeDrawable.setIntrinsicWidth(width);
    	return ovalShapeDrawable;
	}	

	/**
	 * The enabled entry goes first because the empty state set matches everything. A disabled view
	 * fails the enabled entry and falls through to the disabled colour.
	 */
	public static StateListDrawable getOval(int fillColorEnabled, int fillColorDisabled, int height, int width) {
		ShapeDrawable ovalShapeDrawableDisabled = getOval(fillColorDisabled, height, width);
		ShapeDrawable ovalShapeDrawableEnabled = getOval(fillColorEnabled, height, width);
		
	    StateListDrawable statesImage = new StateListDrawable();
	    statesImage.addState(new int[] {android.R.attr.state_enabled}, ovalShapeDrawableEnabled);
	    statesImage.addState(new int[] { }, ovalShapeDrawableDisabled);
	    return statesImage;
	}
}
