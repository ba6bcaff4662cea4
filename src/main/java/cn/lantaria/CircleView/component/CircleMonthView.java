/*
 * Renders one month grid on a Canvas by overriding the drawing hooks of MonthView: horizontal row
 * separators, a circle behind the selected day, a small dot on days that have event info, and the
 * day number with that info text beneath it. Every hook draws with the same shared paint, so each
 * one sets its own style, colour and text size before drawing rather than relying on an earlier
 * call. Cell positions come from the column and row indices times columnSize and rowSize.
 */
package cn.lantaria.CircleView.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import cn.lantaria.CircleView.theme.DefaultDayTheme;

/**
 * 单选圆点
 *
 * 绘制带有事件的月历样式。可重写相关绘制方法定义其他样式。
 */
public class CircleMonthView
		extends MonthView {

	public CircleMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void createTheme() {
		theme = new DefaultDayTheme();
	}

	/**
	 * Draws one line under each row, from y = rowSize down to y = lineCounts × rowSize, so no line
	 * is drawn along the top edge.
	 */
	@Override
	protected void drawLines(Canvas canvas, int lineCounts) {

		int width = getWidth();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(theme.colorLine());

		for (int i = 1; i <= lineCounts; i++) {

			float startY = i * rowSize;
			Path path = new Path();
			path.moveTo(0, startY);
			path.lineTo(width, startY);
			canvas.drawPath(path, paint);
		}
	}

	@Override
	protected void drawBG(Canvas canvas, int x, int y, int day) {
		// 绘制选择状态

		if (day == selDay) {
			// Insets the cell by one pixel on each side; with columnSize 100 and rowSize 120, cell
			// (1,2) gives left 101, right 199, top 241, bottom 359, so the centre is (150, 300).
			float left = x * columnSize + 1;
			float top = y * rowSize + 1;
			float right = left + columnSize - 2;
			float bottom = top + rowSize - 2;

			float centerX = (left + right) / 2f;
			float centerY = (top + bottom) / 2f;

			// Moves the circle down 10 px, which matches the +10 baseline offset used for the
			// number in drawText.
			centerY += 10;
			float radius = columnSize < rowSize ? columnSize : rowSize;
			// Takes a third of the shorter cell side plus 10; with sides 100 and 120 the radius is
			// about 43.3.
			radius = radius / 3f + 10;

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.parseColor("#557FFFAA"));
			canvas.drawCircle(centerX, centerY, radius, paint);

			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.parseColor("#008000"));
			canvas.drawCircle(centerX, centerY, radius, paint);
		}
	}

	@Override
	protected void drawDecor(Canvas canvas, int x, int y, int year, int month, int day) {

		// Skips the dot when there is no event list or when the lookup for this date returns
		// empty.
		if (calendarInfos != null && calendarInfos.size() > 0) {// 绘制事件标记

			if (TextUtils.isEmpty(iscalendarInfo(year, month, day))) {
				return;
			}
			paint.setColor(theme.colorDecor());
			paint.setStyle(Paint.Style.FILL);
			// Places the dot 80% across and 20% down the cell; for cell (1,2) with sides 100 and
			// 120, that is (180, 264).
			canvas.drawCircle((float) (x * columnSize + columnSize * 0.8), (float) (rowSize * y + rowSize * 0.2),
					theme.sizeDecor(), paint);
		}
	}

	@Override
	protected void drawText(Canvas canvas, int x, int y, int year, int month, int day) {

		paint.setTextSize(theme.sizeDay());
		float startX = x * columnSize + (columnSize - paint.measureText(day + "")) / 2;
		// Puts the baseline below the cell centre by half of (ascent + descent) so the digits sit
		// vertically centred; with ascent −30 and descent 8, that adds 11.
		float startY = y * rowSize + rowSize / 2f - (paint.ascent() + paint.descent()) / 2;
		paint.setStyle(Paint.Style.FILL);

		Log.d("判断里程", "年==" + year+"月"+month+"日"+day);

		String info = iscalendarInfo(year, month, day);

		int xCenter ;
		// When info exists, the number moves 10 px down and the smaller info text goes 45 px below
		// the centred baseline. Without info, the number stays centred.
		if (day == selDay) { // 选中
			if (!TextUtils.isEmpty(info)) {

				paint.setColor(theme.colorSelectDay());
				canvas.drawText(day + "", startX, (int) (startY + 10), paint);
				paint.setTextSize(theme.sizeDesc());
				xCenter = (int) (x * columnSize + (columnSize - paint.measureText(info)) / 2);//x坐标居中
				canvas.drawText(info, xCenter, (int) (startY + 45), paint);
			} else {
				paint.setColor(theme.colorSelectDay());
				canvas.drawText(day + "", startX, startY, paint);
			}

		} else if (day == currDay&& currDay!=selDay && currMonth==selMonth) { // 今天
			paint.setColor(theme.colorToday());
			canvas.drawText(day + "", startX, (int) (startY + 10), paint);
			paint.setTextSize(theme.sizeDesc());
			xCenter = (int) (x * columnSize + Math.abs((columnSize - paint.measureText(info)) / 2));//x坐标居中
			canvas.drawText(info, xCenter, (int) (startY + 45), paint);

		} else {
			if (!TextUtils.isEmpty(info)) {

				paint.setColor(theme.colorWeekday());
				canvas.drawText(day + "", startX, (int) (startY + 10), paint);

               paint.setTextSize(theme.sizeDesc());
				paint.setColor(theme.colorDesc());
               xCenter = (int) (x * columnSize + Math.abs((columnSize - paint.measureText(info)) / 2));//x坐标居中
               canvas.drawText(info, xCenter, (int) (startY + 45), paint);
			}else{
				paint.setColor(theme.colorWeekday());
				canvas.drawText(day + "", startX, startY, paint);
			}
		}
	}

	@Override
	protected void drawRest(Canvas canvas, int x, int y,int year ,int month, int day) {
	}
}
