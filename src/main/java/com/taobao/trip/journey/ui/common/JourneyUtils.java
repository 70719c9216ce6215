package com.taobao.trip.journey.ui.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class JourneyUtils {
    /**
     * 创建透明背景、中心绘有实心圆的图片
     * @param side_x 图片宽度
     * @param side_y 图片高度
     * @param radius 圆的半径
     * @param color 圆的颜色
     * @return 生成的图片
     */
    public static Bitmap createCircleBitmap(int side_x,int side_y,int radius,int color){
        // ARGB_8888 keeps alpha, so pixels outside the circle stay transparent.
        Bitmap bitmap=Bitmap.createBitmap(side_x, side_y, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        Paint paint=new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Integer halving truncates odd sizes, so width 5 centers at x 2; a radius beyond half a
        // side gets clipped.
        canvas.drawCircle(side_x/2, side_y/2, radius, paint);
        return bitmap;
    }
}
