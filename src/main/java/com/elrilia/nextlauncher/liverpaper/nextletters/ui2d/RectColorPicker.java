/*
 * Custom view that draws a horizontal rainbow bar, 400 by 40 pixels centred in the view, and turns
 * touches on it into a colour. A touch's x offset picks one of six segments between seven gradient
 * stops and is interpolated linearly inside that segment. The colour's hue from BitmapHelper.toHsv
 * is stored in hue and sent with position to every registered OnValueChangeListener, and the view
 * redraws a small circle at the touch point. Touches outside the bar fall through to the default
 * View handling.
 */
package com.elrilia.nextlauncher.liverpaper.nextletters.ui2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public class RectColorPicker extends View {
    private Paint gradientPaint;
    private Shader gradientShader;
	private int[] gradientColors;
    private Paint borderPaint;
    private Paint indicatorPaint;
    /**
     * Stays -1 until the first dispatched touch, then holds the last hue in degrees (0 to 360).
     */
    public float hue = -1;
	/**
	 * Untyped list of OnValueChangeListener, created by the first addListener; while it is null,
	 * dispatchColor does nothing.
	 */
	private ArrayList listeners;
	/**
	 * The last touch inside the bar, measured from the view centre; the circle is drawn here.
	 */
	private float touchX;
	private float touchY;
	/**
	 * The bar's bounds relative to the view centre, set in initPaints to x -200..200 and y
	 * -20..20.
	 */
	private float left;
	private float top;
	private float right;
	private float bottom;
	/**
	 * Sent with each hue; in this class only resetPosition writes it, setting it to 0.
	 */
	private int position = 0;
	/**
	 * The size is cached in onDraw, and onTouchEvent uses it to centre touch coordinates; before
	 * the first draw both are 0.
	 */
	private int viewWidth;
	private int viewHeight;

	/**
	 * Rounded linear blend from a to b. Example: a=255, b=0, proportion=0.25 gives round(-63.75) +
	 * 255 = -64 + 255 = 191.
	 */
	private static int interpolate(int a, int b, float proportion) {
	    return Math.round((b - a) * proportion) + a;
	}
    private void dispatchColor(int color) {
        if (listeners != null) {
        	// The hue is computed and stored even if every listener ignores it; duplicates in the
        	// list receive the call once per entry.
        	float hue = BitmapHelper.toHsv(color).x;
            this.hue = hue;
            for (Iterator it = listeners.iterator(); it.hasNext();) {
                ((OnValueChangeListener) it.next()).onValueChanged(hue,position);
            }
        }
    }
    private void initPaints() {
        // The stops are red, yellow, green, cyan, blue, magenta and back to red. With null
        // positions the gradient spaces them evenly across the bar.
        gradientColors = new int[] { 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000 };
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStrokeWidth(1);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStrokeWidth(1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFF000000);
        // 设置颜色为黑色
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // During construction the view has not been laid out, so this logs a width of 0.
        Log.i("data", "宽:\t"+getWidth());
        // 设置渐变色谱的位置（相对于视图中心）
        left = -200;
        top = -20;
        right = 200;
        bottom = 20;
    }

    public RectColorPicker(Context context, AttributeSet attrs) {
    super(context,attrs);
    initPaints();
    }

    public RectColorPicker(Context context, int l, int t) {
    super(context);
    initPaints();
    }

    public RectColorPicker(Context context, AttributeSet attrs, int defStyle) {
    super(context,attrs,defStyle);
    initPaints();
    }

    public RectColorPicker(Context context) {
    super(context);
    initPaints();
    }
    public final void resetPosition() {
        position = 0;
    }
	public final void addListener(OnValueChangeListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Translating the canvas to the centre lets the bar and circle use the same centred
		// coordinates as onTouchEvent.
		viewWidth = getWidth();
		viewHeight = getHeight();
		// 画渐变色谱
		canvas.translate(viewWidth/2, viewHeight/2);
	      //建立渐变色
        gradientShader = new LinearGradient(
        		            left,0, right,0,
    						gradientColors,
                            null,
                            Shader.TileMode.MIRROR);
        // The shader is rebuilt each frame over exactly left..right. MIRROR tiling would only
        // affect pixels outside that span, which the rectangle does not cover.
        gradientPaint.setShader(gradientShader);
        canvas.drawRect(left, top, right, bottom,  gradientPaint);
        // The circle has radius 5 and uses the black stroke paint, centred on the last accepted
        // touch.
        canvas.drawCircle(touchX, touchY, 5, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handleEvent = false;
		PointF p = new PointF();
		p.x = event.getX() - viewWidth/2;
		p.y = event.getY() - viewHeight/2;
		float x = p.x;
	    float y = p.y;
	    Log.i("position", "p.x"+p.x+"\tp.y"+p.y);
	    // The comparisons are strict, so touches exactly on an edge count as outside, and dis
	    // stays strictly between 0 and 400.
	    boolean insideX = x > left && x < right;// 判断是否在范围内
	    boolean insideY = y < bottom && y > top;
	    Log.i("position", "p.x"+p.x+"\tp.y"+p.y+insideX+insideY);
	    if (insideX && insideY) {
	    	touchX = p.x;
	    	touchY = p.y;
	        float dis = p.x - left;
	        // Each of the 6 segments is about 66.67 pixels wide. Example: x=100 gives dis=300 and
	        // index=4, so the segment runs from blue to magenta. Then s = 33.33/66.67 = 0.5,
	        // giving the colour (128, 0, 255) and a hue of 240 + 60*128/255 ≈ 270.1.
	        float area = (right - left) / 6;
	        int index = (int) (dis / area);
	        int fromColor = gradientColors[index];
	        // 如果已经是渐变色的尽头了，指定第一个颜色
	        Log.i("dis", "区间:\t"+(index + 1));
	        int toColor = gradientColors[index+1>6?0:(index+1)];
	        // The remainder of dis within its segment, scaled to 0..1, is the blend fraction
	        // between the two stops.
	        float s = dis % area / area;
	        int cr = interpolate(Color.red(fromColor), Color.red(toColor), s);
	        int cg = interpolate(Color.green(fromColor), Color.green(toColor), s);
	        int cb = interpolate(Color.blue(fromColor), Color.blue(toColor), s);
	        int color = Color.argb(255, cr, cg, cb);
            indicatorPaint.setColor(color);
            dispatchColor(color);
	        handleEvent = true;
	        // Redrawing moves the indicator circle to the new touch point.
	        invalidate();
	    }else{
	    	// Touches outside the bar keep no colour and report whatever the base View returns.
	    	handleEvent = super.onTouchEvent(event);
	    }
	    return handleEvent;
	}
}
