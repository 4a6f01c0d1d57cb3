/*
 * Draws a white, 4-pixel outline around the whole view, with a short tick pointing inward from the
 * middle of each edge, to form a focus frame. All three constructors go through commonInit, so the
 * shared Paint exists before onDraw runs.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CaptureFocuseView extends View{

    /**
     * Length in pixels of each inward tick; for a 200x100 view the top tick runs from (100,0) to
     * (100,10).
     */
    private static final int kk = 10;
	private Paint paint;

  
    public CaptureFocuseView(Context context) {  
        super(context);  
        commonInit();
    }  
      
    public CaptureFocuseView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        commonInit();
      
    }  
      
    public CaptureFocuseView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        commonInit();
    }  
      
    private void commonInit(){
    	paint = new Paint();
        //设置画笔的颜色  
        paint.setColor(Color.WHITE);  
        //设置画笔的执笔度(宽度)  
        paint.setStrokeWidth(4.0f); 
    }
    @Override  
    protected void onDraw(Canvas canvas) {  
        super.onDraw(canvas); 
        // Size is read on each draw, so the frame follows layout changes; integer halving puts the
        // ticks of a 201-pixel-wide view at x=100.
        int width=getWidth();
        int height=getHeight();
        int wCenter=width/2;
        int hCeter=height/2;
        // 边框
        canvas.drawLine(0, 0, width, 0, paint);
        canvas.drawLine(width, 0, width, height, paint);
        canvas.drawLine(width, height, 0, height, paint);
        canvas.drawLine(0, height, 0, 0, paint);
        //top
        canvas.drawLine(wCenter, 0, wCenter, kk, paint);		
        //bottom
        canvas.drawLine(wCenter, height, wCenter,height-kk, paint);
        //left
        canvas.drawLine(0,hCeter,kk,hCeter, paint);
       //right
        canvas.drawLine(width, hCeter, width-kk, hCeter, paint);
    } 
}
