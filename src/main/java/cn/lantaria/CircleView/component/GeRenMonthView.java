/*
 * Abstract month calendar view that lays the days of a month out in a seven-column grid, leaves
 * the painting of each cell to subclasses through drawBG and drawText, turns a short tap into a
 * day selection, and steps months through onLeftClick and onRightClick. Each month step writes the
 * month range into EXData, posts an HTTP request for daily distance data and, once a still-current
 * reply arrives, builds one CalendarInfo per day and hands the list to showLiCheng. daysString,
 * rowSize and columnSize are filled while drawing and read back on taps, so a tap only maps
 * correctly after at least one draw.
 */
package cn.lantaria.CircleView.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import cn.lantaria.CircleView.entity.CalendarInfo;
import cn.lantaria.CircleView.theme.IDayTheme;
import cn.lantaria.CircleView.utils.DateUtils;
import cn.lantaria.application.GlobalApplication;
import cn.lantaria.data.EXData;
import cn.lantaria.data.LiChengData;
import cn.lantaria.util.GsonUtils;
import cn.lantaria.util.HelpUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GeRenMonthView extends View {

	protected int NUM_COLUMNS = 7;// 一周7天
	protected int NUM_ROWS = 6;// 默认行数
	/**
	 * Rebuilt as a 6x7 table on every drawDate call; 0 marks a cell with no day.
	 */
	protected int[][] daysString;// 存放日期
	protected float density;
	protected float rowSize;
	/**
	 * Row height from the theme, kept for measuring; rowSize itself is recomputed from the real
	 * height each time a month is drawn.
	 */
	protected float baseRowSize;
	protected float columnSize;

	protected IDayTheme theme;

	protected int currYear;
	protected int currMonth;
	protected int currDay;
	protected int selYear;
	protected int selMonth;
	protected int selDay;

	protected Paint paint;

	// left month
	private int leftYear;
	private int leftMonth;

	// right month
	private int rightYear;
	private int rightMonth;

	// horizontal scroll
	private int smoothMode;
	private Scroller mScroller;
	private int mTouchSlop;
	private int indexMonth;

	private int downX = 0;
	private int downY = 0;
	private int lastMoveX;

	private int width;

	// 事件
	private IDateClick dateClick;
	private IMonthLisener monthLisener;

	protected List<CalendarInfo> calendarInfos = new ArrayList<CalendarInfo>();

	/**
	 * Per-day distance entries for the month last requested; cleared before each request and
	 * refilled by the reply callback.
	 */
	List<CalendarInfo> lichenglist = new ArrayList<CalendarInfo>();

	public GeRenMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		// 获取当前日期
		Calendar calendar = Calendar.getInstance();
		currYear = calendar.get(Calendar.YEAR);
		currMonth = calendar.get(Calendar.MONTH);
		currDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 性质初始化
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The selection starts on today, with a 0-based month as Calendar returns it.
		setSelectDate(currYear, currMonth, currDay);

		// 设置主题
		createTheme();
		rowSize = (theme == null ? 120 : theme.dateHeight());
		baseRowSize = rowSize;
		// 设置左右滑动方式
		smoothMode = theme == null ? 0 : theme.smoothMode();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == MeasureSpec.AT_MOST) {
			// Under AT_MOST the width is fixed at 300 dp, e.g. 900 px at density 3.
			width = (int) (300 * density);
		}
		this.width = width;

		NUM_ROWS = 6;
		// Height always leaves room for six rows, the most a month can need, e.g. 6 * 120 = 720
		// px.
		int height = (int) (NUM_ROWS * baseRowSize);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(theme.colorMonthView());
		// 当月日期
		switch (smoothMode) {
		case 1:
			// Mode 1 paints only the selected month; other modes also paint the neighbour months
			// one view width to each side.
			drawDate(canvas, selYear, selMonth, indexMonth * width, 0);
			break;
		default:
			drawDate(canvas, leftYear, leftMonth, (indexMonth - 1) * width, 0);
			drawDate(canvas, rightYear, rightMonth, (indexMonth + 1) * width, 0);
			// The selected month is drawn last, so it sits on top and leaves NUM_ROWS, rowSize and
			// daysString set for it, which doClickAction relies on.
			drawDate(canvas, selYear, selMonth, indexMonth * width, 0);
			break;
		}
	}

	/**
	 * 画出日期
	 * 
	 * @param canvas
	 * @param year
	 * @param month
	 * @param startX
	 * @param startY
	 */
	private void drawDate(Canvas canvas, int year, int month, int startX,
			int startY) {
		canvas.save();
		// 设置移动距离
		canvas.translate(startX, startY);
		NUM_ROWS = getMonthRowNumber(year, month);
		columnSize = getWidth() * 1f / NUM_COLUMNS;
		// Rows share the full height, so a five-row month gets taller cells than a six-row one.
		rowSize = getHeight() * 1f / NUM_ROWS;

		// 画日期
		daysString = new int[6][7];
		int countDay = DateUtils.getMonthDays(year, month);
		// Turns the 1-based weekday of the 1st into a 0-based column.
		int index = DateUtils.getFirstDayWeek(year, month) - 1; // 第一天是星期几
		int curDay = 0;
		while (curDay < countDay) {
			// Cell position comes from the day offset; with index 5 and 31 days, day 1 lands at
			// row 0 column 5 and day 31 at (30+5)=35, row 5 column 0.
			int r = (curDay + index) / 7;
			int c = (curDay + index) % 7;
			daysString[r][c] = ++curDay;
			// 当天bg
			drawBG(canvas, c, r, daysString[r][c]);
			// 日历信息
			drawText(canvas, c, r, year, month, daysString[r][c]);
		}
		canvas.restore();
	}

	/**
	 * 画背景
	 * 
	 * @param canvas
	 * @param column
	 * @param row
	 * @param day
	 */
	protected abstract void drawBG(Canvas canvas, int column, int row, int day);

	/**
	 * 画日期
	 * 
	 * @param canvas
	 * @param column
	 * @param row
	 * @param year
	 * @param month
	 * @param day
	 */
	protected abstract void drawText(Canvas canvas, int column, int row,
			int year, int month, int day);

	/**
	 * 日期的背景
	 * 
	 * @param canvas
	 * @param realStartX
	 * @param realStartY
	 * @param columnSize
	 * @param rowSize
	 * @param day
	 */
	protected abstract void drawDecor(Canvas canvas, int realStartX,
			int realStartY, int columnSize, int rowSize, int day);

	/**
	 * 可能数据
	 * 
	 * @param canvas
	 * @param column
	 * @param row
	 * @param year
	 * @param month
	 * @param day
	 */
	protected abstract void drawRest(Canvas canvas, int column, int row,
			int year, int month, int day);

	/**
	 * 横着的虚线
	 * 
	 * @param canvas
	 * @param rowsNumber
	 */
	protected abstract void drawLines(Canvas canvas, int rowsNumber);

	/**
	 * 创建主题(*自定义回调方法*)
	 */
	protected abstract void createTheme();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int upX = (int) event.getX();
			int upY = (int) event.getY();
			// Counts as a tap only when the finger moved under 10 px on both axes; the cell is
			// then picked at the midpoint of down and up.
			if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
				performClick();
				doClickAction((upX + downX) / 2, (upY + downY) / 2);
			}
			break;
		}
		// Returning true for every event keeps the gesture coming to this view, so the UP event
		// that follows a DOWN arrives here.
		return true;
	}

	protected void setSelectDate(int year, int month, int day) {
		selYear = year;
		selMonth = month;
		selDay = day;
	}

	protected int getMonthRowNumber(int year, int month) {
		// Cells used equals leading blanks plus days, rounded up to whole weeks: 31 days after 5
		// blanks gives 36, so 6 rows; 28 days with none gives exactly 4.
		int length = DateUtils.getMonthDays(year, month)
				+ DateUtils.getFirstDayWeek(year, month) - 1;
		if (length % 7 == 0) {
			return length / 7;
		} else {
			return length / 7 + 1;
		}
	}

	public void setCalendarInfos(List<CalendarInfo> infos) {
		this.calendarInfos = infos;
		invalidate();
	}

	protected String iscalendarInfo(int year, int month, int day) {
		if (calendarInfos == null || calendarInfos.size() == 0) {
			return "";
		}
		for (CalendarInfo info : calendarInfos) {
			// CalendarInfo months are 1-based while month here is 0-based, hence month + 1; the
			// first match wins and a missing day yields "".
			if (info.day == day && info.month == month + 1 && info.year == year) {

				Log.d("日历里程", "年==" + info.year + "月" + info.month + "日" + info.day
						+ "=" + info.des);
				return info.des;
			}
		}
		return "";
	}

	private void doClickAction(int upX, int upY) {
		// 判断点击点在哪个cell
		int row = (int) (upY / rowSize);
		int column = (int) (upX / columnSize);
		if (daysString[row][column] == 0)
			return; // 月初月末的空格不是日期

		// 通知点击效果
		setSelectDate(selYear, selMonth, daysString[row][column]);
		invalidate();
		if (dateClick != null)
			dateClick.onClickOnDate(selYear, selMonth + 1, selDay);
	}

	public void onLeftClick() {
		setLeftDate();
		// 改变日期
		invalidate();
		if (monthLisener != null) {
			monthLisener.setTextMonth();
		}
	}

	public void onRightClick() {
		setRightDate();
		// 改变日期
		invalidate();
		if (monthLisener != null) {
			monthLisener.setTextMonth();
		}
	}

	private int[] daysInGregorianMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
			31, 30, 31 };

	private void setLeftDate() {
		int year = selYear;
		int month = selMonth;
		int day = selDay;
		// January steps back to December of the previous year; other months step back one and
		// clamp the day, so the 31st becomes the 28th or 29th in February.
		if (month == Calendar.JANUARY) {
			year = selYear - 1;
			month = Calendar.DECEMBER;
		} else {
			month -= 1;
			if (DateUtils.getMonthDays(year, month) < day)
				day = DateUtils.getMonthDays(year, month);
		}
		// Stores the real length, so February of a leap year holds 29; the reply callback compares
		// drList's size against this entry.
		daysInGregorianMonth[month] = DateUtils.getMonthDays(year, month); // 闰年二月 29 天
		// The range must be set before the request, since loadReportDistance reads it through
		// monthBegin and monthEnd; the strings are unpadded, like year-2-1 to year-2-29.
		setMonthRange(year + "-" + (month + 1) + "-1", year + "-" + (month + 1) + "-"
				+ daysInGregorianMonth[month]);
		setlichengdata(year, month + 1);
		// The selection moves after the request is sent, so the callback's check compares against
		// the new month by the time a reply arrives.
		setSelectDate(year, month, day);
		computeDate();
	}

	private void setRightDate() {
		int year = selYear;
		int month = selMonth;
		int day = selDay;
		// Mirror of setLeftDate: December rolls over to January of the next year, other months
		// step forward with the same day clamp.
		if (month == Calendar.DECEMBER) {
			year = selYear + 1;
			month = Calendar.JANUARY;
		} else {
			month += 1;
			if (DateUtils.getMonthDays(year, month) < day)
				day = DateUtils.getMonthDays(year, month);
		}
		daysInGregorianMonth[month] = DateUtils.getMonthDays(year, month);
		setMonthRange(year + "-" + (month + 1) + "-1", year + "-" + (month + 1) + "-"
				+ daysInGregorianMonth[month]);
		setlichengdata(year, month + 1);
		setSelectDate(year, month, day);
		computeDate();
	}

	/**
	 * Neighbour months follow from the selection, wrapping the year at January and December, and
	 * feed the side pages painted in onDraw.
	 */
	private void computeDate() {
		if (selMonth == Calendar.JANUARY) {
			leftYear = selYear - 1;
			leftMonth = Calendar.DECEMBER;
			rightYear = selYear;
			rightMonth = selMonth + 1;
		} else if (selMonth == Calendar.DECEMBER) {
			leftYear = selYear;
			leftMonth = selMonth - 1;
			rightYear = selYear + 1;
			rightMonth = Calendar.JANUARY;
		} else {
			leftYear = selYear;
			leftMonth = selMonth - 1;
			rightYear = selYear;
			rightMonth = selMonth + 1;
		}
		if (monthLisener != null) {
			monthLisener.setTextMonth();
		}
	}

	public void setDateClick(IDateClick dateClick) {
		this.dateClick = dateClick;
	}

	public void setMonthLisener(IMonthLisener monthLisener) {
		this.monthLisener = monthLisener;
	}

	public void setTheme(IDayTheme theme) {
		this.theme = theme;
		invalidate();
	}

	public int getSelYear() {
		return selYear;
	}

	public int getSelMonth() {
		return selMonth;
	}

	public interface IDateClick {
		void onClickOnDate(int year, int month, int day);
	}

	public void setlichengdata(int year, int m) {
		lichenglist.clear();
		loadReportDistance(year, m);
	}

	public interface IMonthLisener {
		void setTextMonth();
	}

	public void loadReportDistance(final int year, final int month) {
		String url = "http://" + EXData.sip + ":89/"
				+ GlobalApplication.getInstance(EXData.globalApplicationContext).report_method
				+ "/phoneVehicleAction_dailyReportByIds.action";
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("pids", EXData.lichengvid);
		params.addBodyParameter("btime", monthBegin() + " 00:00:00");
		params.addBodyParameter("etime", monthEnd() + " 23:59:59");
		System.out.println("获取里程统计数据" + url + "?pids=" + EXData.lichengvid + "&btime"
				+ monthBegin() + " 00:00:00&etime="
				+ monthEnd() + " 23:59:59");
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The month argument is 1-based, so it is matched against selMonth + 1.
				if (year != selYear || month != selMonth + 1)
					return; // 已换到别的月份: 旧回复不进 lichenglist
				String result = responseInfo.result;
				System.out.println("里程数据" + result);
				if (result != null) {
					EXData.liChengData = GsonUtils.GsonToBean(result,
							LiChengData.class);
					JSONObject json = HelpUtil.getJSONObject(result);
					try {
						// Only the first entry of drListAll is read.
						JSONArray drListAll = json.getJSONArray("drListAll");
						JSONObject jsonobj = (JSONObject) drListAll.get(0);
						JSONArray drList = jsonobj.getJSONArray("drList");
						// When the reply does not cover every day, each day starts as "-" and only
						// days that appear in drList are replaced.
						if (drList.length() != daysInGregorianMonth[month - 1]) {
							int i = 0;
							while (i < daysInGregorianMonth[month - 1]) {
								i++;
								lichenglist.add(new CalendarInfo(year, month,
										i, "-"));
							}
							for (int i1 = drList.length() - 1; i1 >= 0; i1--) {
								JSONObject jsonobj1 = (JSONObject) drList.get(i1);
								String date = jsonobj1.getString("date");
								// The day number is the last "-"-separated part of date, so the
								// entry for the 7th overwrites index 6.
								int dateint = Integer.valueOf(date.split("-")[date.split("-").length - 1]);
								lichenglist.set(
										dateint - 1,
										new CalendarInfo(lichenglist.get(
												dateint - 1).year, lichenglist
												.get(dateint - 1).month,
												lichenglist.get(dateint - 1).day,
												jsonobj1.getString("daydis")));
							}
						} else if (drList.length() == daysInGregorianMonth[month - 1]) {
							int i = 0;
							// When counts match, the list is read from its end, so the last drList
							// element becomes day 1 and the first becomes the month's last day.
							for (int i1 = drList.length() - 1; i1 >= 0; i1--) {
								i++;
								JSONObject jsonobj1 = (JSONObject) drList.get(i1);
								lichenglist.add(new CalendarInfo(year, month, i,
										jsonobj1.getString("daydis")));
							}
						}
						System.out.print("结果=" + lichenglist);
						// Any parse failure skips this call, so the view keeps whatever infos it
						// had.
						showLiCheng(lichenglist);
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
	}

	// 换月的请求范围与里程的去处: 个人日历用 EXData.gerenlicheng* 和 gerencircleCalendarView, MonthView 用它自己的
	protected void setMonthRange(String begin, String end) {
		EXData.gerenlichengkaishishijian = begin;
		EXData.gerenlichengjieshushijian = end;
	}

	protected String monthBegin() {
		return EXData.gerenlichengkaishishijian;
	}

	protected String monthEnd() {
		return EXData.gerenlichengjieshushijian;
	}

	/**
	 * Hands the finished list to the shared calendar view held in EXData; subclasses can override
	 * it to send the list elsewhere.
	 */
	protected void showLiCheng(List<CalendarInfo> infos) {
		EXData.gerencircleCalendarView.setCalendarInfos(infos);
	}
}
