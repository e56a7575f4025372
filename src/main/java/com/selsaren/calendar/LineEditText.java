/*
 * EditText that draws ruled lines behind its text: grey horizontal lines below the first text
 * line, spaced one line height apart, and two red vertical lines at x 50 and 55.
 */
package com.selsaren.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText
{
    private Paint linePaint;

    public LineEditText(Context context, AttributeSet attrs)
    { 
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);
        linePaint.setAntiAlias(true);
    } 
    @Override
    protected void onDraw(Canvas canvas)
    { 
        Rect rect = new Rect(); 
        Paint paint = new Paint();
        // 设置边框样式
        paint.setStyle(Paint.Style.STROKE);
        //设置边框颜色
        paint.setColor(Color.GRAY);
        
        int start = getLineBounds(0, rect);
        int space = this.getLineHeight(); 
        // Division binds first, so with measured height 600, start 40 and line height 50 this
        // gives 600 - 0 = 600 lines, most drawn past the view's bottom.
        int count = getMeasuredHeight() - start / space; 
        //绘制横线
        for (int i = 0; i < count; i++)
        {
           // Each line sits 10 px below a text baseline and runs from x 15 to the right edge of
           // the first line.
           canvas.drawLine(15, start + 10 + space * i, rect.right, start + 10 + space * i, paint);
        }
        //绘制竖线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        canvas.drawLine(50, rect.top, 50, 10000, paint);
        canvas.drawLine(55, rect.top, 55, 10000, paint);
        //注意super方法放在后面
        super.onDraw(canvas);
    }
    
}
