/*
 * Draws the personal-status month grid through the GeRenMonthView drawing hooks: separator lines,
 * a circle highlighting the selected day, an event dot and the day number, with event info text
 * under it. All hooks share one paint object, so each one resets style, colour and text size
 * before drawing. The info for each date comes from iscalendarInfo, and both drawDecor and
 * drawText depend on whether it is empty.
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
 *  个人状态
 *
 * 绘制带有事件的月历样式。可重写相关绘制方法定义其他样式。
 */
public class GeRenCircleMonthView
		extends GeRenMonthView {

	public GeRenCircleMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void createTheme() {
		theme = new DefaultDayTheme();
	}

	/**
	 * Strokes a full-width horizontal line at each multiple of rowSize, from 1 to lineCounts.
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
			// Shrinks the selected cell by one pixel on every side before taking its centre. For a
			// 100 × 120 cell at column 1, row 2, the centre is (150, 300).
			float left = x * columnSize + 1;
			float top = y * rowSize + 1;
			float right = left + columnSize - 2;
			float bottom = top + rowSize - 2;

			float centerX = (left + right) / 2f;
			float centerY = (top + bottom) / 2f;

			// Shifts the circle 10 px downward so it lines up with the lowered day number drawn in
			// drawText.
			centerY += 10;
			float radius = columnSize < rowSize ? columnSize : rowSize;
			// Bases the radius on the smaller of the two cell sides: with 100 and 120, that gives
			// 100 / 3 + 10 ≈ 43.3. The circle is filled first and then outlined in a second
			// colour.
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

		// Draws the event dot only when the list is non-empty and this date has a non-empty info
		// string.
		if (calendarInfos != null && calendarInfos.size() > 0) {// 绘制事件标记

			if (TextUtils.isEmpty(iscalendarInfo(year, month, day))) {
				return;
			}
			paint.setColor(theme.colorDecor());
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle((float) (x * columnSize + columnSize * 0.8), (float) (rowSize * y + rowSize * 0.2),
					theme.sizeDecor(), paint);
		}
	}

	@Override
	protected void drawText(Canvas canvas, int x, int y, int year, int month, int day) {

		paint.setTextSize(theme.sizeDay());
		float startX = x * columnSize + (columnSize - paint.measureText(day + "")) / 2;
		// Baseline for vertically centred digits: the cell centre minus half of (ascent +
		// descent), where ascent is negative. With ascent −30 and descent 8, the baseline sits 11
		// px below the centre.
		float startY = y * rowSize + rowSize / 2f - (paint.ascent() + paint.descent()) / 2;
		paint.setStyle(Paint.Style.FILL);

		Log.d("判断里程", "年==" + year+"月"+month+"日"+day);

		String info = iscalendarInfo(year, month, day);
		if (day == selDay) { // 选中
			if (!TextUtils.isEmpty(info)) {

				paint.setColor(theme.colorSelectDay());
				canvas.drawText(day + "", startX, (int) (startY + 10), paint);
				paint.setTextSize(theme.sizeDesc());
				int xCenter = (int) (x * columnSize + (columnSize - paint.measureText(info)) / 2);//x坐标居中
				canvas.drawText(info, xCenter, (int) (startY + 45), paint);
			} else {
				paint.setColor(theme.colorSelectDay());
				canvas.drawText(day + "", startX, startY, paint);
			}

		} else if (day == currDay&& currDay!=selDay && currMonth==selMonth) { // 今天
			paint.setColor(theme.colorToday());
			canvas.drawText(day + "", startX, (int) (startY + 10), paint);
			paint.setTextSize(theme.sizeDesc());
			int xCenter = (int) (x * columnSize + Math.abs((columnSize - paint.measureText(info)) / 2));//x坐标居中
			canvas.drawText(info, xCenter, (int) (startY + 45), paint);

		} else {
			if (!TextUtils.isEmpty(info)) {

				paint.setColor(theme.colorWeekday());
				canvas.drawText(day + "", startX, (int) (startY+ 10), paint);

               // The info text is re-measured at the smaller description size and centred within
               // the column, 45 px below the centred baseline.
               paint.setTextSize(theme.sizeDesc());
				paint.setColor(theme.colorDesc());
               int xCenter = (int) (x * columnSize + Math.abs((columnSize - paint.measureText(info)) / 2));//x坐标居中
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
